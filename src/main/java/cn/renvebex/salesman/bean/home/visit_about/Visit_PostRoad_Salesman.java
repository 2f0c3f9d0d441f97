/*
 * Holds the salesman on a post road: int ids and state, contact and identity strings, and a nested
 * Visit_SalesmanArea. Every part is Serializable so it can nest inside Visit_About_BPostRoad.
 */
package cn.renvebex.salesman.bean.home.visit_about;

import java.io.Serializable;

/**
 * 关联邮路 业务员
 *
 */
public class Visit_PostRoad_Salesman implements Serializable {
    public int Salesman_Id;
    public int Salesman_User_Id;
    public String Salesman_Name;
    public String Salesman_Tel;
    public int Salesman_State;
    public String Salesman_InputTime;
    public String Salesman_QQ;
    public String Salesman_CardId;
    public String Salesman_WorkId;
    public String Salesman_DDId;
    public String Salesman_RoleCode;
    public Visit_SalesmanArea Salesman_Area;
}
