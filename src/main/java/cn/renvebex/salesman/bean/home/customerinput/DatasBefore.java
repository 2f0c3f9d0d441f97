/*
 * One member's id, account name and real name, all as strings.
 */
package cn.renvebex.salesman.bean.home.customerinput;

public class DatasBefore {
    public String member_id;
    public String member_name;
    public String member_truename;
}
