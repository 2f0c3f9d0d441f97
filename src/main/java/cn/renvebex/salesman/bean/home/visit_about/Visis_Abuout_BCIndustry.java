/*
 * Holds one sub-industry of a business: its id, its parent industry's id and its name.
 */
package cn.renvebex.salesman.bean.home.visit_about;

import java.io.Serializable;

/**
 * 拜访详情
 * 关联商家集合实体（子行业）
 */
public class Visis_Abuout_BCIndustry implements Serializable{
    public int Industry_Id;
    public int Industry_Parent_Id;
    public String Industry_Name;
}
