/*
 * Mutable static fields pass values from one screen to the next. A writer must set them before the
 * reading screen opens, and they keep their values for the life of the process.
 */
package lib.app.core;

/**
 * 页面之间共享的数据
 */
public class GlobalData {

    /** 微信开放平台的应用编号 */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /** 微信支付状态：发起支付时置 "0"，支付结果页据此确认 */
    public static String payStatus = "";

    /** 当前单词列表（JSON），由单词列表、听写列表写入，播放、拼写、单词页读取 */
    public static String wordListJson = "";

    /** 拼写页结束后可做的练习（JSON），由单词列表清空 */
    public static String exerciseJson = "";

    // 听写单元
    public static String bookId;
    public static String unitId;
    public static String unitName;

    // 点读：目录页写入，点读页读取
    /** 选中页在页面列表中的位置 */
    public static int position;
    /** 免费时可看到的最后一页的位置 */
    public static int firstPage;
    /** 页面列表（JSON） */
    public static String pagesJson;
}
