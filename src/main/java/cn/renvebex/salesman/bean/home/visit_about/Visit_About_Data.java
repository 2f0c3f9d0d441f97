package cn.renvebex.salesman.bean.home.visit_about;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Writing this object writes every referenced type, including list elements, so each must be
 * Serializable or NotSerializableException is thrown. Coordinates and accuracy are strings, and
 * int fields read 0 when not set. The single parent industry sits beside a list of child
 * industries.
 */
public class Visit_About_Data implements Serializable {
    /**
     * 商业名称
     */
    public String Business_Name;
    /**
     * 创建时间
     */
    public String Business_InputTime;
    /**
     * 商家地址X
     */
    public String Business_AddressX;
    /**
     * 正面照
     */
    public String Business_ImageA;
    /**
     * 正面照
     */
    public String Business_ImageB;
    //关联商家信息所属的邮路

    public Visit_About_BPostRoad Business_PostRoad;
    //关联商家商机等级
    public Visit_About_Level Business_Level;
    /**
     * 关联商家联系方式
     */
    public String Business_TelA;
    /**
     * 关联商家联系人
     */
    public String Business_Contacts;
    /**
     * Business_Id
     * 客户ID
     */
    public int Business_Id;
    /**
     * 拜访基本信息 关联商家精度
     */
    public String Business_Accuracy;
    /**
     * 拜访基本信息 关联商家
     *
     * 商家的父栏目ID
     */
    public Visis_Abuout_BPIndustry Business_PIndustry;
    /**
     * 拜访基本信息 关联商家 地址信息
     */
    public Visit_About_BArea  Business_Area;
    /**
     * 拜访基本信息 关联商家
     * Business_PlatformId 是  String 平台ID
     */
    public String  Business_PlatformId;
    /**
     * 拜访基本信息 关联商家
     * Business_Provider 否 服务提供商
     */
    public String  Business_Provider;
    /**
     * 关联商家地址
     */
    public String Business_Address;
    /**
     * 拜访基本信息 关联商家
     * Business_IsConversion 是  Int 是否停用(1=停用），0=使用正常
     */
    public int Business_IsConversion;
    /**
     * 最后一次拜访时间
     */
    public String Business_LastVistTime;
    /**
     * 拜访基本信息 关联商家
     * Business_AddressY 否  String 商家地址Y
     */
    public String Business_AddressY;
    /**
     * 关联商家子行业集合
     */
    public ArrayList<Visis_Abuout_BCIndustry> Business_CIndustry;

}
