/*
 * One row of buyer total, sales amount and flag, all strings.
 */
package cn.renvebex.salesman.bean.home.customer;

import java.io.Serializable;

public class CustomerList implements Serializable{
    public String buyer_total;
    public String sales_amount;
    public String flag;
}
