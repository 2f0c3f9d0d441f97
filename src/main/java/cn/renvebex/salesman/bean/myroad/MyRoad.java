/*
 * Wraps the list of post-road entries with a message and an int code.
 */
package cn.renvebex.salesman.bean.myroad;

import java.util.ArrayList;

public class MyRoad {
    public String msg;
    public ArrayList<Datas> datas;
    public int code;
}
