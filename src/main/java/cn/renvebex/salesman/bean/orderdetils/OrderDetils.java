/*
 * Reuses Visit_About_Data for its single datas object, so a detail reply has the same shape as one
 * entry of Visit_About.datas.
 */
package cn.renvebex.salesman.bean.orderdetils;

import cn.renvebex.salesman.bean.home.visit_about.Visit_About_Data;

public class OrderDetils {
    public Visit_About_Data datas;
    public String msg;
    public int code;
}
