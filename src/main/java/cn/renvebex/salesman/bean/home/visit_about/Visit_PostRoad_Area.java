/*
 * Holds a post road's area as a county id plus province, city and county names.
 */
package cn.renvebex.salesman.bean.home.visit_about;

import java.io.Serializable;

/**
 * 关联邮路 地区
 *
 */
public class Visit_PostRoad_Area implements Serializable {
    public int Area_County_Id;
    public String Area_City;
    public String Area_Province;
    public String Area_County;
}
