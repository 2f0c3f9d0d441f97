/*
 * One visit: way, content, price, result and input time, string coordinates with their deviation,
 * the address, and the shop that was visited.
 */
package cn.renvebex.salesman.bean.home.visit;

public class VisitList {
    public String Visit_Address;
    public VisitBusiness Visit_Business;
    public String Visit_Content;
    public VisitVisitResult Visit_VisitResult;
    public String Visit_Deviation;
    public String Visit_Way;
    public String Visit_Price;
    public String Visit_AddressX;
    public int Visit_Id;
    public String Visit_AddressY;
    public String Visit_InputTime;
}
