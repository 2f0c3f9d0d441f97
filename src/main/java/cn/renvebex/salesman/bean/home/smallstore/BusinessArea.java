/*
 * A shop's province, city and county, with a numeric county id.
 */
package cn.renvebex.salesman.bean.home.smallstore;

public class BusinessArea {
    public String Area_Province;
    public String Area_City;
    public int Area_County_Id;
    public String Area_County;
}
