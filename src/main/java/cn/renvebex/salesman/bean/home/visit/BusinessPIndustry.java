/*
 * Industry entry with id, name and parent id, shaped like BusinessCIndustry.
 */
package cn.renvebex.salesman.bean.home.visit;

public class BusinessPIndustry {
    public int Industry_Id;
    public String Industry_Name;
    public int Industry_Parent_Id;
}
