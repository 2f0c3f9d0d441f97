/*
 * Pairs one PostRoadInfo with its business count, which is kept as a String rather than a number.
 */
package cn.renvebex.salesman.bean.myroad;

public class Datas {
    public String BusinessCount;
    public PostRoadInfo PostRoad;
}
