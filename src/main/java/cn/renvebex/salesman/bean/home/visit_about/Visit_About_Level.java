/*
 * Holds a business level as an id, a name and an industry id, and is Serializable.
 */
package cn.renvebex.salesman.bean.home.visit_about;

import java.io.Serializable;

/**
 *拜访基本信息 关联商家 等级信息（商业等级）
 *
 */
public class Visit_About_Level implements Serializable{
    public int Level_Id;
    public String Level_Name;
    public int Level_Industry_Id;
}
