/*
 * A route with code, name, town, mileage, partner, area and salesman; PostRoad_Id is a string
 * here, unlike the int in the visit package.
 */
package cn.renvebex.salesman.bean.home.smallstore;

public class BusinessPostRoad {
    public String PostRoad_Code;
    public String PostRoad_CoverTown;
    public PostRoadSalesman PostRoad_Salesman;
    public String PostRoad_InputTime;
    public String PostRoad_Mileage;
    public PostRoadArea PostRoad_Area;
    public String PostRoad_Id;
    public int PostRoad_User_Id;
    public String PostRoad_Partner;
    public String PostRoad_Name;

}
