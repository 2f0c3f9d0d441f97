/*
 * Reply with a status code and a list of per-route statistics.
 */
package cn.renvebex.salesman.bean.home.customer;

import java.util.ArrayList;

/**
 * 客户相关信息表
 */
public class Customer {
    public int code;
    public ArrayList<Datas> datas;
}
