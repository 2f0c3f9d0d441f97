/*
 * Holds a reply made of a message text and an int code.
 */
package cn.renvebex.salesman.bean.updatepwd;

public class UpDate {
    public String message;
    public int code;
}
