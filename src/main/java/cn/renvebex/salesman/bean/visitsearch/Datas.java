/*
 * Holds one page of search results: the business list and an int nextPager.
 */
package cn.renvebex.salesman.bean.visitsearch;

import java.util.ArrayList;

public class Datas {
    public ArrayList<VisitSearchBusiness> businessList;
    public int nextPager;
}
