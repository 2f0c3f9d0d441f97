/*
 * Holds one business from a search result. It has every field of Visit_About_Data except
 * Business_LastVistTime, but is built from this package's types, none of which are Serializable.
 */
package cn.renvebex.salesman.bean.visitsearch;

import java.util.ArrayList;

public class VisitSearchBusiness {
    public int Business_Id;
    public String Business_Provider;
    public String Business_AddressY;
    public String Business_Contacts;
    public String Business_AddressX;
    public String Business_PlatformId;
    public String Business_Address;
    public String Business_Accuracy;
    public String Business_Name;
    public String Business_TelA;
    public String Business_ImageA;
    public String Business_ImageB;
    public String Business_InputTime;
    public int Business_IsConversion;
    /**
     * Holds any number of sub-industries, while Business_PIndustry holds a single parent industry.
     */
    public ArrayList<BusinessCidustry> Business_CIndustry;
    public BusinessPostRoad Business_PostRoad;
    public BusinessPindustry Business_PIndustry;
    public BusinessArea Business_Area;
    public BusinessLevel Business_Level;

}
