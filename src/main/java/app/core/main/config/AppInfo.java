/*
 * Mutable app-wide state: user, book, device and version numbers, update and payment details, and
 * cached read-along data. All of it sits in public fields that any screen may read or write.
 * getInstance creates the object on its first call and returns that same object afterwards.
 */
package app.core.main.config;

import android.graphics.Bitmap;

import app.core.data.order.ItemRequest;
import app.core.data.order.OrderRequest;

import java.util.ArrayList;

/**
 * 应用运行状态（MyApplication.appInfo，页面中的 myuser）
 */
public class AppInfo {

    /**
     * The field is public, so code can also replace or clear the shared object directly.
     */
    public static AppInfo instance;

    public static AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    /** 后端选择：true 走商城接口，false（默认）走 v3 接口 */
    public boolean isOnline = false;

    /** 用户编号（v3 由 userlogin2 分配） */
    public int userId;
    public int bookId;
    public String appId = "369";
    public int deviceId;
    public int resVersion;
    public int dataVersion;

    public boolean isVip;
    public boolean videoDisabled;
    public boolean emailContact;
    public boolean needsResultCheck;

    // 版本更新
    public int updateLevel;
    public String updateContent;
    public String apkName;

    // 支付
    public String wxKey;
    public String aliKey;
    /**
     * Bitmaps held here stay in memory for as long as this object is reachable.
     */
    public Bitmap wxBitmap;
    public Bitmap aliBitmap;
    public long createTime;
    public String tradeNo;
    public String shareCode;
    /** 微信授权请求的 state */
    public String state;

    /** 录音最长时间（毫秒） */
    public int recorderMaxLength = 10000;

    // 点读数据缓存
    public ArrayList<ItemRequest> cateList;
    public ArrayList<OrderRequest> pageList;

    /**
     * This only changes the in-memory value; nothing is written to prefs.
     */
    public void setCurrentBookId(int bookId) {
        this.bookId = bookId;
    }
}
