/*
 * Formats the current moment as a date string in one of two field orders, creating a new
 * SimpleDateFormat on each call with the default locale and time zone.
 */
package app.main.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转化帮助类
 *
 */
public class DateUtils {



    /**获得时间字符串：  MMddyyyy  */
    public static String getDateMmddyyyy(){
        Date date=new Date();
        return new SimpleDateFormat("MMddyyyy").format(date);
    }


    /**获得时间字符串：  MMyyyydd  */
    public static String getDateMmyyyydd(){
        // Same digits as getDateMmddyyyy, but with the year placed between the month and the day.
        Date date=new Date();
        return new SimpleDateFormat("MMyyyydd").format(date);
    }
}
