/*
 * Shop query reply: status code, message and a page of shops.
 */
package cn.renvebex.salesman.bean.home.smallstore;

/**
 * 小店实体类
 */
public class SmallStore {
    public int code;
    public String msg;
    public Datas datas;
}
