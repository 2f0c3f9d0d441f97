/*
 * Holds a search-result business's parent industry as an id, a parent id and a name.
 */
package cn.renvebex.salesman.bean.visitsearch;

public class BusinessPindustry {
    public int Industry_Id;
    public int Industry_Parent_Id;
    public String Industry_Name;
}
