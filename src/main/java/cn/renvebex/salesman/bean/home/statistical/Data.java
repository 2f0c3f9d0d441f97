/*
 * A report's start and end dates, date type and flag, plus isBefore and isAfter booleans.
 */
package cn.renvebex.salesman.bean.home.statistical;

public class Data {
    public String date_flag;
    public String start_date;
    public String date_type;
    public boolean isBefore;
    public boolean isAfter;
    public String end_date;
}
