/*
 * Holds a search-result business's level as an id, a name and an industry id.
 */
package cn.renvebex.salesman.bean.visitsearch;

public class BusinessLevel {
    public int Level_Id;
    public String Level_Name;
    public int Level_Industry_Id;
}
