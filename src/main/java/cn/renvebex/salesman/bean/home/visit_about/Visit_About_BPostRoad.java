/*
 * Holds the post road linked to a business, with its assigned salesman and area nested inside.
 * Every nested type is Serializable too, so the whole object can go through Java serialization.
 */
package cn.renvebex.salesman.bean.home.visit_about;

import java.io.Serializable;

/**
 * 拜访基本信息 关联商家 邮路信息
 *
 *
 */
public class Visit_About_BPostRoad implements Serializable {
    public int PostRoad_Id;
    public int PostRoad_User_Id;
    public String PostRoad_Name;
    public String PostRoad_CoverTown;
    public String PostRoad_Mileage;
    public String PostRoad_Code;
    public String PostRoad_Partner;
    public String PostRoad_InputTime;
    //关联邮路  业务员
    public Visit_PostRoad_Salesman PostRoad_Salesman;
    //关联邮路  地区
    public Visit_PostRoad_Area PostRoad_Area;

}
