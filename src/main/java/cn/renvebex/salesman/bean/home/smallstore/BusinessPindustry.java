/*
 * Industry entry with id, name and parent id; same fields as BusinessCidustry.
 */
package cn.renvebex.salesman.bean.home.smallstore;

public class BusinessPindustry {
    public int Industry_Id;
    public String Industry_Name;
    public int Industry_Parent_Id;
}
