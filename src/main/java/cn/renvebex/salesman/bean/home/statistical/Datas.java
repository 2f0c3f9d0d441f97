/*
 * Payload pairing the list of per-route rows with the date range.
 */
package cn.renvebex.salesman.bean.home.statistical;

import java.util.ArrayList;

public class Datas {
    public ArrayList<StatisticalContent> list;        //信息
    public Data date;                   //日期
}
