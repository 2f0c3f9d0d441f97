/*
 * A visit result's name and id, tied to an industry id.
 */
package cn.renvebex.salesman.bean.home.visit;

public class VisitVisitResult {
    public String VisitResult_Name;
    public int VisitResult_Industry_Id;
    public int VisitResult_Id;
}
