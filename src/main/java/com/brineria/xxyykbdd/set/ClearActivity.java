/*
 * Runs a cache-clearing screen whose title bar back button closes it and whose one row opens a
 * confirmation dialog. On confirm, the dialog closes and a wait dialog appears, then a worker
 * thread empties the app's internal files directory through deleteFile. A toast is then posted
 * back to the UI thread. deleteFile recurses into subdirectories and deletes only plain files, so
 * the folder tree itself stays in place.
 */
package com.brineria.xxyykbdd.set;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;

import app.common.ui.widget.SimpleDialog;
import app.common.ui.widget.ToastUtils;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_clear)
public class ClearActivity extends BaseActivity {
    @ViewInject(R.id.ll1)
    private LinearLayout ll1;
    @ViewInject(R.id.left_ll)//标题栏左侧布局
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)//标题
    private TextView title_tv;

    // 递归删除文件夹里面的文件
    public void deleteFile(File dir) {
        // Each entry is either recursed into or deleted. Directories are never deleted themselves,
        // so for files/a/b.txt the call removes b.txt and leaves an empty a.
        File[] files = dir.listFiles();
        for (File file : files) {
            // Prints the name of the directory being scanned, once per entry rather than once per
            // directory.
            System.out.println(dir.getName());
            if (file.isDirectory())
                deleteFile(file);
            else
                file.delete();
        }
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("清除缓存");
    }

    @Override
    public void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearActivity.this.finish();
            }
        });
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogInterface.OnClickListener sureClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The wait dialog is shown before the thread starts, so it covers the
                        // whole deletion; the handle is final so the worker can dismiss it.
                        final Dialog waitDialog = ClearActivity.this.showWaitDialog("", true, null);
                        // File deletion runs off the UI thread so a large directory does not block
                        // the screen.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                deleteFile(getApplicationContext().getFilesDir());
                                if (waitDialog != null && waitDialog.isShowing()) {
                                    waitDialog.dismiss();
                                }
                                // run() executes on the worker thread, so the toast is posted to
                                // the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShortToast("缓存已清除");
                                    }
                                });
                            }
                        }).start();
                    }
                };
                final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                // The arguments are the message, then the confirm and cancel labels, each paired
                // with its listener.
                SimpleDialog.build(
                        ClearActivity.this,
                        "缓存的存在将为您节省流量，确定要清空吗？",
                        null,
                        null,
                        "确定",
                        sureClickListener,
                        "取消",
                        cancelClickListener,
                        false,
                        false).show();
            }
        });
    }
}
