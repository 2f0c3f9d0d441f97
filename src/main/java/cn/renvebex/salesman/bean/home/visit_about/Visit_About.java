/*
 * Wraps a list of Visit_About_Data entries together with an int code and a message.
 */
package cn.renvebex.salesman.bean.home.visit_about;

import java.util.ArrayList;

public class Visit_About {
    public ArrayList<Visit_About_Data> datas;
    public int code;
    public String msg;
}
