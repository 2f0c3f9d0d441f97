/*
 * Holds a business's area as a county id plus province, city and county names, and is
 * Serializable.
 */
package cn.renvebex.salesman.bean.home.visit_about;

import java.io.Serializable;

/**
 * 拜访基本信息 关联商家 地址信息
 *
 */
public class Visit_About_BArea implements Serializable {
    public int Area_County_Id;
    public String Area_City;
    public String Area_Province;
    public String Area_County;
}
