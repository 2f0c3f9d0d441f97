/*
 * A salesman's province, city and county names with the county id.
 */
package cn.renvebex.salesman.bean.home.smallstore;

public class SalesmanArea {
    public String Area_Province;
    public String Area_City;
    public String Area_County;
    public int Area_County_Id;
}
