/*
 * Runs a settings screen with two on/off rows, each backed by a string preference in PrefsHelper
 * (getAppShengyin and getAppShowQus), where "1" means on. onCreate reads both values and picks the
 * radio icon for "1" and radio2 otherwise. Each row's click flips the stored value and its icon
 * together. Any stored value other than "1" counts as off, and tapping it writes "1".
 */
package com.brineria.xxyykbdd.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;

import com.gyf.immersionbar.ImmersionBar;
import app.main.common.util.PrefsHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity {
    @ViewInject(R.id.iv1)
    private ImageView iv1;
    @ViewInject(R.id.iv2)
    private ImageView iv2;
    @ViewInject(R.id.ll1)
    private LinearLayout ll1;
    @ViewInject(R.id.ll2)
    private LinearLayout ll2;
    @ViewInject(R.id.left_ll)//标题栏左侧布局
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)//标题
    private TextView title_tv;

    /**
     * Uses the toolbar as the title bar with dark status bar text; init() comes after the options
     * so they take effect.
     */
    @Override
    public void initImmersionBar() {
        // 初始化沉浸式状态栏
        ImmersionBar bar = ImmersionBar.with(this);
        bar.titleBar(R.id.toolbar);
        bar.statusBarDarkFont(true);
        bar.init();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("设置");
        // Icons are chosen from the stored strings, not from any default, so the screen reflects
        // whatever was last saved.
        if (PrefsHelper.getAppShengyin(this).equals("1")) {
            iv1.setImageResource(R.mipmap.radio);
        } else {
            iv1.setImageResource(R.mipmap.radio2);
        }
        if (PrefsHelper.getAppShowQus(this).equals("1")) {
            iv2.setImageResource(R.mipmap.radio);
        } else {
            iv2.setImageResource(R.mipmap.radio2);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.this.finish();
            }
        });
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current value is re-read from preferences on each tap instead of being
                // inferred from the icon, so the stored value decides the new state. For example,
                // stored "1" becomes "0" and shows radio2.
                if (PrefsHelper.getAppShengyin(SettingsActivity.this).equals("1")) {
                    PrefsHelper.setAppShengyin(SettingsActivity.this, "0");
                    iv1.setImageResource(R.mipmap.radio2);
                } else {
                    PrefsHelper.setAppShengyin(SettingsActivity.this, "1");
                    iv1.setImageResource(R.mipmap.radio);
                }
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle rule as the first row, applied to the second preference and iv2.
                if (PrefsHelper.getAppShowQus(SettingsActivity.this).equals("1")) {
                    PrefsHelper.setAppShowQus(SettingsActivity.this, "0");
                    iv2.setImageResource(R.mipmap.radio2);
                } else {
                    PrefsHelper.setAppShowQus(SettingsActivity.this, "1");
                    iv2.setImageResource(R.mipmap.radio);
                }
            }
        });
    }
}
