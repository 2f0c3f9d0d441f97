/*
 * An industry entry with its id, name and parent industry id.
 */
package cn.renvebex.salesman.bean.home.smallstore;

public class BusinessCidustry {
    public int Industry_Id;
    public String Industry_Name;
    public int Industry_Parent_Id;
}
