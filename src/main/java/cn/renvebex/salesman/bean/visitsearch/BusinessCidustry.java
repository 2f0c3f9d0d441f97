/*
 * Holds one sub-industry of a search-result business: its id, its parent id and its name.
 */
package cn.renvebex.salesman.bean.visitsearch;

public class BusinessCidustry {
    public int Industry_Id;
    public int Industry_Parent_Id;
    public String Industry_Name;
}
