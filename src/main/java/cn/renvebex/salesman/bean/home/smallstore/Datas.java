/*
 * Payload of one page of shop records plus the value for the next page.
 */
package cn.renvebex.salesman.bean.home.smallstore;

import java.util.ArrayList;

public class Datas {
    public int nextPager;
    public ArrayList<SmallStoreBusiness> businessList;
}
