/*
 * Page of shop records with status code and a next-page value.
 */
package cn.renvebex.salesman.bean.home.customer_no_deal;

import java.util.ArrayList;

public class NoDeal {
    public int code;
    public int nextpage;
    public ArrayList<DataNoDeal> datas;
}
