/*
 * One route's figures: its id, name and code, buyer totals over fifteen and thirty days, and a
 * list of statistic rows. Counts arrive as strings.
 */
package cn.renvebex.salesman.bean.home.customer;

import java.util.ArrayList;

public class Datas {
    public int postroad_id;           //物流id
    public String postroad_name;      //拜访线路
    public String buyer_total;        //客户总数
    public ArrayList<CustomerList> sales_statistics;        //统计list
    public String fifteen_day;        //十五天客户总数
    public String thirty_day;         //三十天客户总数
    public String postroad_code;      //物流代码
}
