/*
 * Holds a search post road's area as a county id plus province, city and county names.
 */
package cn.renvebex.salesman.bean.visitsearch;

public class PostRoadArea {
    public int Area_County_Id;
    public String Area_City;
    public String Area_Province;
    public String Area_County;
}
