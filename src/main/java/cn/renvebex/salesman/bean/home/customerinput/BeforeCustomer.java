/*
 * Status code with one member record, not a list, as payload.
 */
package cn.renvebex.salesman.bean.home.customerinput;

public class BeforeCustomer {
    public int code;
    public DatasBefore datas;
}
