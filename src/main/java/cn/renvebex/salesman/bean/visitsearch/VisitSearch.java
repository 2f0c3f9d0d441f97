/*
 * Wraps one Datas page with a message and an int code.
 */
package cn.renvebex.salesman.bean.visitsearch;

public class VisitSearch {
    public String msg;
    public Datas datas;
    public int code;
}
