/*
 * Holds a business's parent industry as an id, a parent id and a name, in Serializable form.
 */
package cn.renvebex.salesman.bean.home.visit_about;

import java.io.Serializable;

/**
 * 关联商家 （父级行业）
 */
public class Visis_Abuout_BPIndustry implements Serializable{
    public int Industry_Id;
    public int Industry_Parent_Id;
    public String Industry_Name;
}
