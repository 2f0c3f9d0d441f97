/*
 * One route's report row: buyer totals, visit and commissioned-order counts, promoted-goods
 * counts, and the related amounts and percentages. Every figure, percentages included, is a
 * string, so any arithmetic needs parsing first.
 */
package cn.renvebex.salesman.bean.home.statistical;

public class StatisticalContent {
    public String postroad_code;           //线路编号
    public String postroad_name;         //线路名称
    public String buyer_total;           //买家总数
    public String buyer_visit;           //被访频率
    public String agency_order;          //委托订货
    public String active_goods;          //活动商品
    public String visit_percetage;       //重访完成比例
    public String active_goods_percentage;     //活动商品比例
    public String postroad_percentage;         //报表内的拜访比重
    public String sales_amount;                //总金额
    public String active_goods_amount;         //活动金额
}
