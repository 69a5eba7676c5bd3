/*
 * Runs off the UI thread and binds this device to the first record whose user and book numbers are
 * both positive. The user goes into prefs and into the shared app state, and the book goes through
 * PrefsHelper. Afterwards it always switches to the UI thread, clears the stored ads, closes every
 * activity and starts LoginActivity, whether or not a record matched.
 */
package app.core.data.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brineria.xxyykbdd.LoginActivity;
import com.brineria.xxyykbdd.application.MyApplication;

import app.main.common.util.PrefsHelper;

import org.json.JSONArray;

/**
 * 微信登录查到付费记录后，把本机绑定到付费的用户与书本（行：[用户编号, 书本编号, ...]），再从启动页重新开始
 */
public class UserBindTask extends Thread {
    private final Activity activity;
    private final JSONArray records;

    public UserBindTask(Activity activity, JSONArray records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public void run() {
        for (int i = 0; i < records.length(); i++) {
            JSONArray record = records.optJSONArray(i);
            // A missing row, a non-array row or a non-numeric cell falls to 0 and is skipped by
            // the check below. Later records are tried until one passes.
            int userId = record == null ? 0 : record.optInt(0, 0);
            int bookId = record == null ? 0 : record.optInt(1, 0);
            if (userId > 0 && bookId > 0) {
                // commit() blocks until the value is written. That is acceptable on this worker
                // thread, and it means the user number is on disk before the restart below.
                activity.getSharedPreferences("kaouyu", Context.MODE_PRIVATE).edit().putInt("UserID", userId).commit();
                MyApplication.appInfo.userId = userId;
                PrefsHelper.setBookId(activity, String.valueOf(bookId));
                break;
            }
        }
        // Activity and view work must run on the UI thread, so the restart is posted there from
        // the worker.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrefsHelper.setAppAds(activity, "");
                MyApplication.getInstance().finishAllActivities();
                activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class));
            }
        });
    }
}
