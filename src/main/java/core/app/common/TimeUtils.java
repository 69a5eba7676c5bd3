/*
 * Pads 0 to 9 to two digits: 7 gives 07, while 12 and -3 are unchanged.
 */
package core.app.common;

/**
 * 时间格式帮助类
 */
public class TimeUtils {

    /** 两位数字：0~9 前补 0 */
    public static String unitFormat(int i) {
        return i >= 0 && i < 10 ? "0" + i : String.valueOf(i);
    }
}
