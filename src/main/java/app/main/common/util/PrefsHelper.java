/*
 * Reads and writes single values in one private SharedPreferences file named kaouyu, with one
 * static getter or setter per key. Setters use commit, so each call writes one key synchronously
 * on the calling thread, while clearAll uses apply and wipes every key in the file. Getters return
 * a fixed default when a key is absent, and those defaults differ from key to key. Int keys and
 * string keys must be read back with the matching type, because SharedPreferences throws
 * ClassCastException on a type mismatch.
 */
package app.main.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置工具
 */

public class PrefsHelper {


    /**
     * commit blocks until the value is written, so calling this on the main thread does disk work
     * there.
     */
    public static void setUserId(Context context, String value) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("user_id", value);
        prefs.commit();
    }


    /**
     * Defaults to "1" rather than "" like the other string keys, so a user id that was never set
     * reads as "1", which StringUtils.isBlank reports as not blank.
     */
    public static String getUserId(Context context) {
        String str = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .getString("user_id", "1");
        return str;
    }


    public static void setBookId(Context context, String value) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("book_id", value);
        prefs.commit();
    }

    /**
     * Returns "" when unset; data_book_id is a separate key, so setDataBookId does not change this
     * value.
     */
    public static String getBookId(Context context) {
        String str = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .getString("book_id", "");
        return str;
    }


    /**
     * Stored as a string under book_status, whatever the parameter is called.
     */
    public static void setBookStatus(Context context, String password) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("book_status", password);
        prefs.commit();
    }

    public static String getBookStatus(Context context) {
        String str = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .getString("book_status", "");
        return str;
    }


    public static void setBook(Context context, String value) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("book", value);
        prefs.commit();
    }

    /**
     * Returns "" when nothing was stored under book.
     */
    public static String getBook(Context context) {
        String str = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .getString("book", "");
        return str;
    }

    public static void setUnid(Context context, String value) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("unid", value);
        prefs.commit();
    }


    /**
     * Returns "" until setUnid has written a value.
     */
    public static String getUnid(Context context) {
        String str = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .getString("unid", "");
        return str;
    }


    /**
     * Writes openid as a string; reading it through getInt would throw.
     */
    public static void setOpenid(Context context, String value) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("openid", value);
        prefs.commit();
    }

    /**
     * Stores the value as a string under app_shares.
     */
    public static void setAppShares(Context context, String value) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("app_shares", value);
        prefs.commit();
    }

    public static void setAppAds(Context context, String value) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("app_ads", value);
        prefs.commit();
    }

    /**
     * Returns "" when unset, the same as an empty stored value, so the two cases cannot be told
     * apart.
     */
    public static String getAppAds(Context context) {
        String str = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .getString("app_ads", "");
        return str;
    }


    /**
     * Stored as an int under open_new, so it must be read with getInt.
     */
    public static void setOpenNew(Context context, int i) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putInt("open_new", i);
        prefs.commit();
    }


    public static void setHomeAd(Context context, int i) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putInt("home_ad", i);
        prefs.commit();
    }

    /**
     * Returns 0 when unset, so an unset value reads the same as a stored 0.
     */
    public static int getHomeAd(Context context) {
        int num = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getInt(
                "home_ad", 0);
        return num;
    }

    public static void setWelcomeAd(Context context, int i) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putInt("welcome_ad", i);
        prefs.commit();
    }

    /**
     * Returns 0 when unset, like home_ad, but from its own separate key.
     */
    public static int getWelcomeAd(Context context) {
        int num = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getInt(
                "welcome_ad", 0);
        return num;
    }

    public static void setAppShengyin(Context context, String value) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("app_shengyin", value);
        prefs.commit();
    }

    /**
     * Returns "" when unset.
     */
    public static String getAppShengyin(Context context) {
        String str = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .getString("app_shengyin", "");
        return str;
    }

    public static void setAppShowQus(Context context, String value) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("app_show_qus", value);
        prefs.commit();
    }

    /**
     * Returns "" when unset; the value is free text, not an int.
     */
    public static String getAppShowQus(Context context) {
        String str = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .getString("app_show_qus", "");
        return str;
    }


    public static void setIfFree(Context context, int i) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putInt("if_free", i);
        prefs.commit();
    }

    /**
     * Returns 0 when unset, so a stored 0 and a missing key give the same answer.
     */
    public static int getIfFree(Context context) {
        int num = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getInt(
                "if_free", 0);
        return num;
    }


    public static void setLwordRdCs(Context context, int i) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putInt("lword_rd_cs", i);
        prefs.commit();
    }

    /**
     * Defaults to 2 when unset, the same default as word_rd_cs, but the two are separate keys.
     */
    public static int getLwordRdCs(Context context) {
        int num = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getInt(
                "lword_rd_cs", 2);
        return num;
    }


    public static void setLwordRdOd(Context context, int i) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putInt("lword_rd_od", i);
        prefs.commit();
    }

    /**
     * Defaults to 1 when unset, unlike most int keys here, which default to 0.
     */
    public static int getLwordRdOd(Context context) {
        int num = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getInt(
                "lword_rd_od", 1);
        return num;
    }


    public static void setShouldGoLogin(Context context, int i) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putInt("should_go_login", i);
        prefs.commit();
    }

    /**
     * Returns 0 until setShouldGoLogin stores another value.
     */
    public static int getShouldGoLogin(Context context) {
        int num = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getInt(
                "should_go_login", 0);
        return num;
    }


    public static void setLwordRdJg(Context context, int i) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putInt("lword_rd_jg", i);
        prefs.commit();
    }

    /**
     * Defaults to 2000 when unset; setting it does not affect word_rd_jg.
     */
    public static int getLwordRdJg(Context context) {
        int num = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getInt(
                "lword_rd_jg", 2000);
        return num;
    }


    public static void setWordRdCs(Context context, int i) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putInt("word_rd_cs", i);
        prefs.commit();
    }

    /**
     * Defaults to 2, the same as lword_rd_cs; writes to one key never change the other.
     */
    public static int getWordRdCs(Context context) {
        int num = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getInt(
                "word_rd_cs", 2);
        return num;
    }

    public static void setWordRdJg(Context context, int i) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putInt("word_rd_jg", i);
        prefs.commit();
    }

    /**
     * Defaults to 2000 when unset, the same default as lword_rd_jg.
     */
    public static int getWordRdJg(Context context) {
        int num = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getInt(
                "word_rd_jg", 2000);
        return num;
    }


    /**
     * Returns 0 until setXieyi stores another value.
     */
    public static int getXieyi(Context context) {
        int num = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getInt(
                "xieyi", 0);
        return num;
    }


    public static void setXieyi(Context context, int i) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putInt("xieyi", i);
        prefs.commit();
    }

    public static void setUser(Context context, String value) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("user", value);
        prefs.commit();
    }


    /**
     * Returns "" when no value is stored under user.
     */
    public static String getUser(Context context) {
        String str = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .getString("user", "");
        return str;
    }

    /**
     * Stored as a string even though the parameter is named i, so it must be read with getString,
     * as getShowJb does.
     */
    public static void setShowJb(Context context, String i) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("show_jb", i);
        prefs.commit();
    }

    public static String getShowJb(Context context) {
        String str = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .getString("show_jb", "");
        return str;
    }


    /**
     * Writes data_book_id, a separate key from book_id, which getBookId reads.
     */
    public static void setDataBookId(Context context, String value) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("data_book_id", value);
        prefs.commit();
    }

    public static void setOutTradeNo(Context context, String password) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("out_trade_no", password);
        prefs.commit();
    }


    /**
     * Returns "" when unset.
     */
    public static String getOutTradeNo(Context context) {
        String str = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .getString("out_trade_no", "");
        return str;
    }



    /**
     * Stored under aliuserid as a string, replacing any earlier value.
     */
    public static void setAliUserId(Context context, String password) {
        SharedPreferences.Editor prefs = context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("aliuserid", password);
        prefs.commit();
    }

    /**
     * 清除本地数据
     */
    public static void clearAll(Context context) {
        SharedPreferences prefs =  context
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.apply();
    }

}
