/*
 * Payload of one page of visit entries plus the next-page value.
 */
package cn.renvebex.salesman.bean.home.visit;

import java.util.ArrayList;

public class Datas {
    public int nextPager;
    public ArrayList<VisitList> visitList;
}
