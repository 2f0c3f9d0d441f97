/*
 * Holds the post road of a search-result business, with its salesman and area. PostRoad_Id is a
 * String here, while the other post-road types declare it as int.
 */
package cn.renvebex.salesman.bean.visitsearch;

public class BusinessPostRoad {
    public String PostRoad_Id;
    public int PostRoad_User_Id;
    public String PostRoad_Name;
    public String PostRoad_CoverTown;
    public String PostRoad_Mileage;
    public String PostRoad_InputTime;
    public String PostRoad_Code;
    public String PostRoad_Partner;
    public PostRoadSalesman PostRoad_Salesman;
    public PostRoadArea PostRoad_Area;

}
