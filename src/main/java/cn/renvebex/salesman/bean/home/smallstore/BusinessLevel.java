/*
 * A level's id and name, tied to an industry by id.
 */
package cn.renvebex.salesman.bean.home.smallstore;

public class BusinessLevel {
    public int Level_Id;
    public String Level_Name;
    public int Level_Industry_Id;
}
