/*
 * Page of order rows with status code and next-page value.
 */
package cn.renvebex.salesman.bean.home.home_all;

import java.util.ArrayList;

/**
 * 全部订单相关表
 */
public class HomeAll {
    public int code;
    public int nextpage;
    public  ArrayList<DataHome> datas;
}
