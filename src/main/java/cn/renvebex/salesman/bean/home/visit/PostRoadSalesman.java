/*
 * A salesman record with name, phone, card, work and other ids, role code, state, entry time and
 * area. Numeric ids are ints.
 */
package cn.renvebex.salesman.bean.home.visit;

public class PostRoadSalesman {
    public int Salesman_User_Id;
    public String Salesman_CardId;
    public SalesmanArea Salesman_Area;
    public int Salesman_Id;
    public String Salesman_DDId;
    public String Salesman_WorkId;
    public int Salesman_State;
    public String Salesman_Tel;
    public String Salesman_RoleCode;
    public String Salesman_InputTime;
    public String Salesman_QQ;
    public String Salesman_Name;
}
