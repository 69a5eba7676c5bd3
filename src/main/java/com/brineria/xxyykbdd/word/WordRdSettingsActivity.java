/*
 * A settings screen for word read-along with two radio-style groups: one for the pause interval,
 * five choices from 1000 to 8000 ms, and one for the repeat count, 1 to 5. The choices are stored
 * through PrefsHelper. onCreate reads both stored values and highlights the matching icon. Each
 * row's click listener, set up in setListener, re-reads the stored value. If the row is already
 * selected it does nothing. Otherwise it writes the new value and redraws all five icons in that
 * group, so exactly one shows radio2.
 */
package com.brineria.xxyykbdd.word;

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

@ContentView(R.layout.activity_word_rd_settings)
public class WordRdSettingsActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;  //左上角返回布局
    @ViewInject(R.id.title_tv)
    private TextView title_tv;  //顶部标题

    @ViewInject(R.id.jg1_l0)//间隔时间设置
    private LinearLayout jg1_l0;
    @ViewInject(R.id.jg1_ll)
    private LinearLayout jg1_ll;
    @ViewInject(R.id.jg2_ll)
    private LinearLayout jg2_ll;
    @ViewInject(R.id.jg3_ll)
    private LinearLayout jg3_ll;
    @ViewInject(R.id.jg4_ll)
    private LinearLayout jg4_ll;
    /**
     * Holds the pause interval in milliseconds. The 2000 default is replaced in onCreate by the
     * stored value, and each interval click overwrites it with a fresh read, so the preference,
     * not this field, is the real setting.
     */
    private int time_jg = 2000;  //内容暂停时间，单位毫秒

    /**
     * The interval indicators, in row order: iv marks 1000 ms, then iv1 2000, iv2 4000, iv3 6000
     * and iv4 8000; radio2 is the selected image and radio the unselected one.
     */
    @ViewInject(R.id.iv)
    private ImageView iv;//小图标
    @ViewInject(R.id.iv1)//小图标
    private ImageView iv1;
    @ViewInject(R.id.iv2)//小图标
    private ImageView iv2;
    @ViewInject(R.id.iv3)//小图标
    private ImageView iv3;
    @ViewInject(R.id.iv4)//小图标
    private ImageView iv4;

    /**
     * Repeat-count rows map in order to 1 to 5 times: cs0_ll is 1, cs1_ll is 2, through cs4_ll,
     * which is 5.
     */
    @ViewInject(R.id.cs0_ll)//跟读次数设置
    private LinearLayout cs0_ll;
    @ViewInject(R.id.cs1_ll)
    private LinearLayout cs1_ll;
    @ViewInject(R.id.cs2_ll)
    private LinearLayout cs2_ll;
    @ViewInject(R.id.cs3_ll)
    private LinearLayout cs3_ll;
    @ViewInject(R.id.cs4_ll)
    private LinearLayout cs4_ll;
    /**
     * Same pattern as time_jg: the default 2 is overwritten from PrefsHelper in onCreate and in
     * every count click.
     */
    private int read_times = 2;  //单词跟读遍数默认为2次

    /**
     * Count indicators: iv0 marks 1, and iv5, iv6, iv7 and iv8 mark 2 to 5, so the icon numbers do
     * not match the count they show.
     */
    @ViewInject(R.id.iv0)//小图标
    private ImageView iv0;
    @ViewInject(R.id.iv5)//小图标
    private ImageView iv5;
    @ViewInject(R.id.iv6)//小图标
    private ImageView iv6;
    @ViewInject(R.id.iv7)//小图标
    private ImageView iv7;
    @ViewInject(R.id.iv8)//小图标
    private ImageView iv8;



    @Override
    public void initImmersionBar() {
        // titleBar makes the library lay out the toolbar below the status bar, and
        // statusBarDarkFont asks for dark status icons on the light title area; none of this takes
        // effect until init() runs, so it must stay last.
        ImmersionBar immersionBar = ImmersionBar.with( this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void initView() {
        // Adds nothing to the base behaviour.
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injected views are used only after this call, since title_tv and the icons must
        // already be bound here or the setText and setImageResource calls below would fail on
        // null.
        super.onCreate(savedInstanceState);

        title_tv.setText("单词跟读设置");

        // Only the five exact option values highlight an icon; for example, a stored 4000 marks
        // iv2, while a value such as 3000 matches no branch and leaves every interval icon as the
        // layout drew it. Icons are only switched on here, never reset to radio.
        time_jg = PrefsHelper.getWordRdJg(this);
       if (time_jg == 1000) {
            iv.setImageResource(R.mipmap.radio2);
        }else if (time_jg == 2000) {
           iv1.setImageResource(R.mipmap.radio2);
        }else if (time_jg == 4000) {
           iv2.setImageResource(R.mipmap.radio2);
        }else if (time_jg == 6000) {
           iv3.setImageResource(R.mipmap.radio2);
        }else if (time_jg == 8000) {
           iv4.setImageResource(R.mipmap.radio2);
        }

        // Works like the interval block: a stored 3 highlights iv6, and a count outside 1 to 5
        // highlights nothing.
        read_times = PrefsHelper.getWordRdCs(this);
        if (read_times == 1) {
            iv0.setImageResource(R.mipmap.radio2);
        }else if (read_times == 2) {
            iv5.setImageResource(R.mipmap.radio2);
        }else if (read_times == 3) {
            iv6.setImageResource(R.mipmap.radio2);
        }else if (read_times == 4) {
            iv7.setImageResource(R.mipmap.radio2);
        }else if (read_times == 5) {
            iv8.setImageResource(R.mipmap.radio2);
        }

    }

    @Override
    public void setListener() {
        // The listeners below reach the injected fields, so the views must already be bound when
        // this runs.
        super.setListener();

        //左上角返回按钮监听
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen with nothing to save, because every choice is written to
                // preferences at the moment its row is tapped.
                finish();
            }
        });

        //间隔
        jg1_l0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value again instead of trusting the field. If 1000 is already
                // stored, the early return skips both the write and the redraw.
                time_jg = PrefsHelper.getWordRdJg(WordRdSettingsActivity.this);
                if (time_jg == 1000) return;
                PrefsHelper.setWordRdJg(WordRdSettingsActivity.this, 1000);
                // All five icons are set, not just the old and new ones, so the group ends with
                // exactly one radio2 whatever it showed before.
                iv.setImageResource(R.mipmap.radio2);
                iv1.setImageResource(R.mipmap.radio);
                iv2.setImageResource(R.mipmap.radio);
                iv3.setImageResource(R.mipmap.radio);
                iv4.setImageResource(R.mipmap.radio);
            }
        });
        // Despite its name, jg1_ll is the 2000 ms row; jg1_l0 above is the 1000 ms one.
        jg1_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_jg = PrefsHelper.getWordRdJg(WordRdSettingsActivity.this);
                if (time_jg == 2000) return;
                PrefsHelper.setWordRdJg(WordRdSettingsActivity.this, 2000);
                iv.setImageResource(R.mipmap.radio);
                iv1.setImageResource(R.mipmap.radio2);
                iv2.setImageResource(R.mipmap.radio);
                iv3.setImageResource(R.mipmap.radio);
                iv4.setImageResource(R.mipmap.radio);
            }
        });
        // 4000 ms option, shown by iv2; it follows the same read, compare, write and redraw steps.
        jg2_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_jg = PrefsHelper.getWordRdJg(WordRdSettingsActivity.this);
                if (time_jg == 4000) return;
                PrefsHelper.setWordRdJg(WordRdSettingsActivity.this, 4000);
                iv.setImageResource(R.mipmap.radio);
                iv1.setImageResource(R.mipmap.radio);
                iv2.setImageResource(R.mipmap.radio2);
                iv3.setImageResource(R.mipmap.radio);
                iv4.setImageResource(R.mipmap.radio);
            }
        });
        // 6000 ms option, shown by iv3.
        jg3_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_jg = PrefsHelper.getWordRdJg(WordRdSettingsActivity.this);
                if (time_jg == 6000) return;
                PrefsHelper.setWordRdJg(WordRdSettingsActivity.this, 6000);
                iv.setImageResource(R.mipmap.radio);
                iv1.setImageResource(R.mipmap.radio);
                iv2.setImageResource(R.mipmap.radio);
                iv3.setImageResource(R.mipmap.radio2);
                iv4.setImageResource(R.mipmap.radio);
            }
        });
        // 8000 ms option, the longest pause, shown by iv4.
        jg4_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_jg = PrefsHelper.getWordRdJg(WordRdSettingsActivity.this);
                if (time_jg == 8000) return;
                PrefsHelper.setWordRdJg(WordRdSettingsActivity.this, 8000);
                iv.setImageResource(R.mipmap.radio);
                iv1.setImageResource(R.mipmap.radio);
                iv2.setImageResource(R.mipmap.radio);
                iv3.setImageResource(R.mipmap.radio);
                iv4.setImageResource(R.mipmap.radio2);
            }
        });

        //次数
        cs0_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count handlers mirror the interval ones: read the stored count, return if it
                // already equals this row's value, else store it and redraw iv0 and iv5 to iv8 so
                // only this row's icon shows radio2.
                read_times = PrefsHelper.getWordRdCs(WordRdSettingsActivity.this);
                if (read_times == 1) return;
                PrefsHelper.setWordRdCs(WordRdSettingsActivity.this, 1);
                iv0.setImageResource(R.mipmap.radio2);
                iv5.setImageResource(R.mipmap.radio);
                iv6.setImageResource(R.mipmap.radio);
                iv7.setImageResource(R.mipmap.radio);
                iv8.setImageResource(R.mipmap.radio);
            }
        });
        // Count 2, which is also the field's default, highlights iv5.
        cs1_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read_times = PrefsHelper.getWordRdCs(WordRdSettingsActivity.this);
                if (read_times == 2) return;
                PrefsHelper.setWordRdCs(WordRdSettingsActivity.this, 2);
                iv0.setImageResource(R.mipmap.radio);
                iv5.setImageResource(R.mipmap.radio2);
                iv6.setImageResource(R.mipmap.radio);
                iv7.setImageResource(R.mipmap.radio);
                iv8.setImageResource(R.mipmap.radio);
            }
        });
        // Count 3 highlights iv6.
        cs2_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read_times = PrefsHelper.getWordRdCs(WordRdSettingsActivity.this);
                if (read_times == 3) return;
                PrefsHelper.setWordRdCs(WordRdSettingsActivity.this, 3);
                iv0.setImageResource(R.mipmap.radio);
                iv5.setImageResource(R.mipmap.radio);
                iv6.setImageResource(R.mipmap.radio2);
                iv7.setImageResource(R.mipmap.radio);
                iv8.setImageResource(R.mipmap.radio);
            }
        });
        // Count 4 highlights iv7.
        cs3_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read_times = PrefsHelper.getWordRdCs(WordRdSettingsActivity.this);
                if (read_times == 4) return;
                PrefsHelper.setWordRdCs(WordRdSettingsActivity.this, 4);
                iv0.setImageResource(R.mipmap.radio);
                iv5.setImageResource(R.mipmap.radio);
                iv6.setImageResource(R.mipmap.radio);
                iv7.setImageResource(R.mipmap.radio2);
                iv8.setImageResource(R.mipmap.radio);
            }
        });
        // Count 5, the highest choice offered, highlights iv8.
        cs4_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read_times = PrefsHelper.getWordRdCs(WordRdSettingsActivity.this);
                if (read_times == 5) return;
                PrefsHelper.setWordRdCs(WordRdSettingsActivity.this, 5);
                iv0.setImageResource(R.mipmap.radio);
                iv5.setImageResource(R.mipmap.radio);
                iv6.setImageResource(R.mipmap.radio);
                iv7.setImageResource(R.mipmap.radio);
                iv8.setImageResource(R.mipmap.radio2);
            }
        });



    }


}
