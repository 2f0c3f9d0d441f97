/*
 * Visit query reply: status code, message and a page of visits.
 */
package cn.renvebex.salesman.bean.home.visit;

/**
 * 拜访记录实体类
 */
public class Visit {
    public int code;
    public String msg;
    public Datas datas;
}
