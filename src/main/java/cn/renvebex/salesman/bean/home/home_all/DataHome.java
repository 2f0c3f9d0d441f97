/*
 * One order row: identifiers, store, receiver and delivery details, amounts, time and state. Every
 * field, money and state included, is a string.
 */
package cn.renvebex.salesman.bean.home.home_all;

/**
 * 订单相关
 */
public class DataHome {
    public String order_id;
    public String order_sn;
    public String store_name;
    public String receiver;
    public String receiver_mb_phone;
    public String delivery_address;
    public String goods_amount;
    public String shipping_fee;
    public String pd_amount;
    public String order_amount;
    public String add_time;
    public String order_state;
    public String pay_sn;
}
