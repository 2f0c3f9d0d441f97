/*
 * Status code, message, and a payload carried as a raw string.
 */
package cn.renvebex.salesman.bean.customerinput;

public class CustomerInput {
    public int code;
    public String msg;
    public String Datas;
}
