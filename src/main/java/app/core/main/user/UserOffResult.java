/*
 * A response holder: only code has a getter, and msg is read as a plain field.
 */
package app.core.main.user;

/**
 * 注销结果；code 为 "0" 表示成功
 */
public class UserOffResult {
    public String code;
    public String msg;

    public String getCode() {
        return code;
    }
}
