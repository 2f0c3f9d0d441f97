/*
 * Holds a post road's salesman as int ids and state, contact and identity strings, and a nested
 * SalesmanArea from this same package.
 */
package cn.renvebex.salesman.bean.myroad;

public class PostRoadSalesman {
    public int Salesman_Id;
    public String Salesman_QQ;
    public String Salesman_Name;
    public String Salesman_CardId;
    public String Salesman_DDId;
    public String Salesman_RoleCode;
    public String Salesman_InputTime;
    public int Salesman_User_Id;
    public int Salesman_State;
    public String Salesman_Tel;
    public String Salesman_WorkId;
    public SalesmanArea Salesman_Area;
}
