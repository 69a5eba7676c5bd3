/*
 * Public status, name and code fields with getters; the boxed status may be null.
 */
package app.core.data.model;

public class ResultBean {

    public Integer status;
    public String name;
    public String code;

    public Integer getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
