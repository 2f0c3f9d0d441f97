/*
 * One shop in full: name, contact, phone, address and string coordinates with accuracy, area,
 * industries, level, route, two images and entry time. Business_CIndustry is a list, so a shop can
 * carry several such entries, but it has only one Business_PIndustry.
 */
package cn.renvebex.salesman.bean.home.smallstore;

import java.util.ArrayList;

public class SmallStoreBusiness {
    public String Business_Name;
    public String Business_PlatformId;
    public String Business_AddressY;
    public int Business_Id;
    public String Business_AddressX;
    public String Business_Accuracy;          //精度
    public BusinessLevel Business_Level;
    public int Business_IsConversion;
    public ArrayList<BusinessCidustry> Business_CIndustry;
    public String Business_TelA;
    public String Business_Address;
    public BusinessArea Business_Area;
    public BusinessPindustry Business_PIndustry;
    public String Business_InputTime;
    public String Business_Contacts;
    public String Business_ImageA;
    public BusinessPostRoad Business_PostRoad;
    public String Business_Provider;
    public String Business_ImageB;
}
