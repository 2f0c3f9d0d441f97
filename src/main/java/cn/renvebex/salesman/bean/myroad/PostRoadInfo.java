/*
 * Holds one post road's details, its salesman and its area. Unlike the visit_about counterparts,
 * none of these types are Serializable.
 */
package cn.renvebex.salesman.bean.myroad;

public class PostRoadInfo {
    public int PostRoad_Id;
    public String PostRoad_Code;
    public String PostRoad_Mileage;
    public String PostRoad_InputTime;
    public int PostRoad_User_Id;
    public String PostRoad_Name;
    public String PostRoad_Partner;
    public PostRoadSalesman PostRoad_Salesman;
    public String PostRoad_CoverTown;
    public PostRoadArea PostRoad_Area;

}
