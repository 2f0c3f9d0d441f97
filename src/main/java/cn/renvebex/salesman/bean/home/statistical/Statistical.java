/*
 * Report reply: status code and a payload of rows and dates.
 */
package cn.renvebex.salesman.bean.home.statistical;

/**
 * 统计表
 */
public class Statistical {
    public int code;
    public Datas datas;
}
