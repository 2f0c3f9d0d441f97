/*
 * Holds a login reply: member number, names and mobile, market_limits, key and message as strings,
 * plus an int code.
 */
package cn.renvebex.salesman.bean.login;

public class LoginData {
    public String member_num;

    public String member_name;

    public String member_truename;

    public String member_mobile;

    public String market_limits;

    public String key;

    public String message;

    public int code;
}
