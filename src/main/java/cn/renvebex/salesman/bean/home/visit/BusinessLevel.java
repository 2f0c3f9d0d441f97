/*
 * A level record: id, name and the industry id it belongs to.
 */
package cn.renvebex.salesman.bean.home.visit;

public class BusinessLevel {
    public int Level_Id;
    public String Level_Name;
    public int Level_Industry_Id;
}
