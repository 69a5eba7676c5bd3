/*
 * Wires every screen the same way: onCreate takes the shared app info, injects the annotated
 * views, registers the activity with the application, then runs four overridable hooks in a fixed
 * order. It also offers a wait dialog and a permission helper that routes results back to
 * per-request callbacks. Short sound cues free their player when done.
 */
package com.brineria.xxyykbdd;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.brineria.xxyykbdd.application.MyApplication;

import app.core.main.config.AppInfo;

import org.xutils.x;

/**
 * 页面基类：注入视图、登记页面，再依次调用 initImmersionBar、initData、initView、setListener
 */
public class BaseActivity extends FragmentActivity {

    public AppInfo myuser;
    public Dialog dialog;

    /** 权限申请结果回调 */
    public interface PermissionCallback {
        void onRequestPermissionsResult(int requestCode, int[] grantResults);
    }

    /**
     * Pending callbacks keyed by request code; a second request with the same code replaces the
     * first.
     */
    private final SparseArray<PermissionCallback> permissionCallbacks = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // myuser is set and the views are injected before the hooks run, so initData and the later
        // hooks can use both.
        myuser = MyApplication.appInfo;
        x.view().inject(this);
        MyApplication.getInstance().addActivity(this);
        initImmersionBar();
        initData();
        initView();
        setListener();
    }

    public void initImmersionBar() {
    }

    public void initData() {
    }

    public void initView() {
    }

    public void setListener() {
    }

    /** 显示等待对话框 */
    public Dialog showWaitDialog(String message, boolean cancelable, Object tag) {
        return showWaitDialog(this, message, cancelable);
    }

    public static Dialog showWaitDialog(android.content.Context context, String message, boolean cancelable) {
        Dialog waitDialog = new Dialog(context, R.style.DialogTools);
        View view = View.inflate(context, R.layout.view_progress, null);
        ((TextView) view.findViewById(R.id.tvDetail)).setText(message);
        waitDialog.setContentView(view);
        waitDialog.setCancelable(cancelable);
        waitDialog.show();
        return waitDialog;
    }

    /** 申请权限；已有全部权限时直接回调 */
    public void requestPermission(int requestCode, PermissionCallback callback, String... permissions) {
        int[] results = new int[permissions.length];
        boolean granted = true;
        // With no permissions at all, granted stays true and the callback runs at once with an
        // empty array.
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(this, permissions[i]);
            granted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // When everything is already granted, the callback runs synchronously and the system
            // dialog is skipped.
            callback.onRequestPermissionsResult(requestCode, results);
        } else {
            permissionCallbacks.put(requestCode, callback);
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = permissionCallbacks.get(requestCode);
        if (callback != null) {
            // The callback is removed before the call, so it fires at most once even if the same
            // code is reported again.
            permissionCallbacks.remove(requestCode);
            callback.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    public void playRightAudio() {
        playRaw(R.raw.right);
    }

    public void playErrorAudio() {
        playRaw(R.raw.error);
    }

    public void playWellAudio() {
        playRaw(R.raw.well);
    }

    /** 播放一段提示音，播完释放 */
    public static void playRaw(android.content.Context context, int rawId) {
        // create returns null when the player cannot be set up, and then nothing plays.
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player != null) {
            // Each cue gets its own player, released on completion, so overlapping cues do not
            // share a player.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    private void playRaw(int rawId) {
        playRaw(this, rawId);
    }
}
