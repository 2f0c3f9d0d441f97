/*
 * Industry entry with id, name and the parent industry id.
 */
package cn.renvebex.salesman.bean.home.visit;

public class BusinessCIndustry {
    public int Industry_Id;
    public String Industry_Name;
    public int Industry_Parent_Id;
}
