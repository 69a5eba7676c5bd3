package lib.app.core;

/**
 * 页面之间共享的数据
 */
public class GlobalData {

    /** 微信开放平台的应用编号 */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /** 当前单词列表（JSON），由单词列表、听写列表写入，播放、拼写、单词页读取 */
    public static String wordListJson = "";

    /** 当前单词练习（JSON），为空时拼写结果页不显示练习入口 */
    public static String exerciseJson = "";

    // 听写单元
    public static String bookId;
    public static String unitId;
    public static String unitName;
}
