/*
 * A salesman record: name, phone, card and work ids, role code, state, entry time and area. Ids
 * that are numbers are ints, the rest strings.
 */
package cn.renvebex.salesman.bean.home.smallstore;

public class PostRoadSalesman {
    public SalesmanArea Salesman_Area;
    public String Salesman_DDId;
    public int Salesman_User_Id;
    public int Salesman_Id;
    public String Salesman_RoleCode;
    public String Salesman_Name;
    public String Salesman_CardId;
    public int Salesman_State;
    public String Salesman_QQ;
    public String Salesman_WorkId;
    public String Salesman_InputTime;
    public String Salesman_Tel;
}
