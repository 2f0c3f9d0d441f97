/*
 * One shop record with name, phone, contact, address and industry. Its coordinates are strings and
 * must be parsed before any math, and Business_IsConversion holds the deal state as an int.
 */
package cn.renvebex.salesman.bean.home.customer_no_deal;

public class DataNoDeal {
    public int Business_Id;            //小店id
    public String Business_Name;        //小店名称
    public String Business_TelA;        //小店电话
    public String Business_AddressX;        //小店x坐标
    public String Business_AddressY;        //小店Y坐标
    public int Business_IsConversion;       //是否成交
    public String Business_PIndustry;       //一级行业
    public int Business_PIndustryId;        //一级行业id
    public String Business_Address;        //小店地址
    public String Business_Contacts;       //联系人
}
