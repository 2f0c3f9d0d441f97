/*
 * Holds a version string, its description text and an int code.
 */
package cn.renvebex.salesman.bean.version;

public class UpdateVersion {
    public String version;
    public String description;
    public int code;
}
