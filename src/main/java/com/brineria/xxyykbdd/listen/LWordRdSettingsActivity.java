/*
 * Shows three single-choice groups whose values are kept through PrefsHelper: one of five values
 * (1000, 2000, 4000, 6000 or 8000) saved with setLwordRdJg, a count from 1 to 5 saved with
 * setLwordRdCs, and an option of 1 or 2 saved with setLwordRdOd. onCreate reads each saved value
 * and switches the matching row's icon to R.mipmap.radio2. Each click handler in setListener reads
 * the saved value again and writes the new one only if it differs. It then repaints that group's
 * icons so one shows radio2. The stored preferences are the real state, and the int fields are
 * scratch copies refreshed on each read. Changing the last group also closes this screen and opens
 * LWordListActivity.
 */
package com.brineria.xxyykbdd.listen;

import android.content.Intent;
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

/**
 * The layout and the annotated view fields are bound through xUtils annotations, and both onCreate
 * and the handlers assume these views are non-null once the base class has handled the
 * annotations.
 */
@ContentView(R.layout.activity_word_rd_settings2)
public class LWordRdSettingsActivity extends BaseActivity {
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.jg1_l0)
    private LinearLayout jg1_l0;
    @ViewInject(R.id.jg1_ll)
    private LinearLayout jg1_ll;
    @ViewInject(R.id.jg2_ll)
    private LinearLayout jg2_ll;
    @ViewInject(R.id.jg3_ll)
    private LinearLayout jg3_ll;
    @ViewInject(R.id.jg4_ll)
    private LinearLayout jg4_ll;
    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.iv1)
    private ImageView iv1;
    @ViewInject(R.id.iv2)
    private ImageView iv2;
    @ViewInject(R.id.iv3)
    private ImageView iv3;
    @ViewInject(R.id.iv4)
    private ImageView iv4;
    /**
     * The starting value is a placeholder: onCreate and every jg handler overwrite it from
     * PrefsHelper before comparing.
     */
    private int time_jg=2000;
    @ViewInject(R.id.cs0_ll)
    private LinearLayout cs0_ll;
    @ViewInject(R.id.cs1_ll)
    private LinearLayout cs1_ll;
    @ViewInject(R.id.cs2_ll)
    private LinearLayout cs2_ll;
    @ViewInject(R.id.cs3_ll)
    private LinearLayout cs3_ll;
    @ViewInject(R.id.cs4_ll)
    private LinearLayout cs4_ll;
    @ViewInject(R.id.iv0)
    private ImageView iv0;
    @ViewInject(R.id.iv5)
    private ImageView iv5;
    @ViewInject(R.id.iv6)
    private ImageView iv6;
    @ViewInject(R.id.iv7)
    private ImageView iv7;
    @ViewInject(R.id.iv8)
    private ImageView iv8;
    /**
     * Follows the same pattern as time_jg, holding a count from 1 to 5 for the cs*_ll rows.
     */
    private int read_times=2;
    @ViewInject(R.id.od_ll1)
    private LinearLayout od_ll1;
    @ViewInject(R.id.od_ll2)
    private LinearLayout od_ll2;
    @ViewInject(R.id.od_iv1)
    private ImageView od_iv1;
    @ViewInject(R.id.od_iv2)
    private ImageView od_iv2;
    /**
     * Starts at 1 but, like the other two fields, is replaced by the stored value before it is
     * used.
     */
    private int play_order=1;



    @Override
    public void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        // titleBar offsets the toolbar below the status bar and statusBarDarkFont makes the
        // status-bar icons dark, and init must run last because the earlier calls only configure
        // the builder.
        mImmersionBar.titleBar(R.id.toolbar);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are used right after this call, so the base onCreate must set the content view and
        // inject the fields before it returns.
        super.onCreate(savedInstanceState);
        title_tv.setText("纸质听写设置");
        // Only the icon that matches is switched to radio2, and the others keep what the layout
        // gives them. A stored value outside the five handled ones, for example 3000, falls
        // through every branch and leaves no row marked.
        time_jg= PrefsHelper.getLwordRdJg(this);
        if(time_jg==1000){
            iv.setImageResource(R.mipmap.radio2);
        }else if(time_jg==2000){
            iv1.setImageResource(R.mipmap.radio2);
        }else if(time_jg==4000){
            iv2.setImageResource(R.mipmap.radio2);
        }else if(time_jg==6000){
            iv3.setImageResource(R.mipmap.radio2);
        }else if(time_jg==8000){
            iv4.setImageResource(R.mipmap.radio2);
        }
        // Mapping for this group is 1 to iv0, 2 to iv5, 3 to iv6, 4 to iv7 and 5 to iv8, so the
        // icon numbers do not follow the counts.
        read_times= PrefsHelper.getLwordRdCs(this);
        if(read_times==1){
            iv0.setImageResource(R.mipmap.radio2);
        }else if(read_times==2){
            iv5.setImageResource(R.mipmap.radio2);
        }else if(read_times==3){
            iv6.setImageResource(R.mipmap.radio2);
        }else if(read_times==4){
            iv7.setImageResource(R.mipmap.radio2);
        }else if(read_times==5){
            iv8.setImageResource(R.mipmap.radio2);
        }
        // Only 1 and 2 are handled, and any other stored value leaves od_iv1 and od_iv2 as the
        // layout draws them.
        play_order= PrefsHelper.getLwordRdOd(this);
        if(play_order==1){
            od_iv1.setImageResource(R.mipmap.radio2);
        }else if(play_order==2){
            od_iv2.setImageResource(R.mipmap.radio2);
        }

    }
    @Override
    public void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back row only closes the screen, and nothing needs saving here because each
                // choice is written as soon as it is clicked.
                finish();
            }
        });
        // Rows map as jg1_l0 to 1000 and iv, jg1_ll to 2000 and iv1, jg2_ll to 4000 and iv2,
        // jg3_ll to 6000 and iv3, and jg4_ll to 8000 and iv4, and every handler repeats the same
        // steps.
        jg1_l0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison uses the stored preference rather than the field, so it stays
                // correct even if the value was changed elsewhere after onCreate.
                time_jg= PrefsHelper.getLwordRdJg(LWordRdSettingsActivity.this);
                // Tapping the row that is already selected does nothing. Otherwise the new value
                // is saved first and then all five icons are set. For example, with 2000 stored, a
                // tap here saves 1000, marks iv and clears iv1 through iv4.
                if(time_jg!=1000){
                    PrefsHelper.setLwordRdJg(LWordRdSettingsActivity.this,1000);
                    iv.setImageResource(R.mipmap.radio2);
                    iv1.setImageResource(R.mipmap.radio);
                    iv2.setImageResource(R.mipmap.radio);
                    iv3.setImageResource(R.mipmap.radio);
                    iv4.setImageResource(R.mipmap.radio);
                }
            }
        });
        jg1_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_jg= PrefsHelper.getLwordRdJg(LWordRdSettingsActivity.this);
                if(time_jg!=2000){
                    PrefsHelper.setLwordRdJg(LWordRdSettingsActivity.this,2000);
                    iv1.setImageResource(R.mipmap.radio2);
                    iv2.setImageResource(R.mipmap.radio);
                    iv3.setImageResource(R.mipmap.radio);
                    iv4.setImageResource(R.mipmap.radio);
                    iv.setImageResource(R.mipmap.radio);
                }
            }
        });
        jg2_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_jg= PrefsHelper.getLwordRdJg(LWordRdSettingsActivity.this);
                if(time_jg!=4000){
                    PrefsHelper.setLwordRdJg(LWordRdSettingsActivity.this,4000);
                    iv1.setImageResource(R.mipmap.radio);
                    iv2.setImageResource(R.mipmap.radio2);
                    iv3.setImageResource(R.mipmap.radio);
                    iv4.setImageResource(R.mipmap.radio);
                    iv.setImageResource(R.mipmap.radio);
                }
            }
        });
        jg3_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_jg= PrefsHelper.getLwordRdJg(LWordRdSettingsActivity.this);
                if(time_jg!=6000){
                    PrefsHelper.setLwordRdJg(LWordRdSettingsActivity.this,6000);
                    iv1.setImageResource(R.mipmap.radio);
                    iv2.setImageResource(R.mipmap.radio);
                    iv3.setImageResource(R.mipmap.radio2);
                    iv4.setImageResource(R.mipmap.radio);
                    iv.setImageResource(R.mipmap.radio);
                }
            }
        });
        jg4_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_jg= PrefsHelper.getLwordRdJg(LWordRdSettingsActivity.this);
                if(time_jg!=8000){
                    PrefsHelper.setLwordRdJg(LWordRdSettingsActivity.this,8000);
                    iv1.setImageResource(R.mipmap.radio);
                    iv2.setImageResource(R.mipmap.radio);
                    iv3.setImageResource(R.mipmap.radio);
                    iv4.setImageResource(R.mipmap.radio2);
                    iv.setImageResource(R.mipmap.radio);
                }
            }
        });
        // Uses the same read, compare, write and repaint steps as the jg rows, with cs0_ll giving
        // 1 through cs4_ll giving 5. Repainting all five icons keeps a single mark when switching.
        // For example, going from 2 to 3 clears iv5 and marks iv6.
        cs0_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read_times= PrefsHelper.getLwordRdCs(LWordRdSettingsActivity.this);
                if(read_times!=1){
                    PrefsHelper.setLwordRdCs(LWordRdSettingsActivity.this,1);
                    iv0.setImageResource(R.mipmap.radio2);
                    iv5.setImageResource(R.mipmap.radio);
                    iv6.setImageResource(R.mipmap.radio);
                    iv7.setImageResource(R.mipmap.radio);
                    iv8.setImageResource(R.mipmap.radio);
                }
            }
        });
        cs1_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read_times= PrefsHelper.getLwordRdCs(LWordRdSettingsActivity.this);
                if(read_times!=2){
                    PrefsHelper.setLwordRdCs(LWordRdSettingsActivity.this,2);
                    iv0.setImageResource(R.mipmap.radio);
                    iv5.setImageResource(R.mipmap.radio2);
                    iv6.setImageResource(R.mipmap.radio);
                    iv7.setImageResource(R.mipmap.radio);
                    iv8.setImageResource(R.mipmap.radio);
                }
            }
        });
        cs2_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read_times= PrefsHelper.getLwordRdCs(LWordRdSettingsActivity.this);
                if(read_times!=3){
                    PrefsHelper.setLwordRdCs(LWordRdSettingsActivity.this,3);
                    iv0.setImageResource(R.mipmap.radio);
                    iv5.setImageResource(R.mipmap.radio);
                    iv6.setImageResource(R.mipmap.radio2);
                    iv7.setImageResource(R.mipmap.radio);
                    iv8.setImageResource(R.mipmap.radio);
                }
            }
        });
        cs3_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read_times= PrefsHelper.getLwordRdCs(LWordRdSettingsActivity.this);
                if(read_times!=4){
                    PrefsHelper.setLwordRdCs(LWordRdSettingsActivity.this,4);
                    iv0.setImageResource(R.mipmap.radio);
                    iv5.setImageResource(R.mipmap.radio);
                    iv6.setImageResource(R.mipmap.radio);
                    iv7.setImageResource(R.mipmap.radio2);
                    iv8.setImageResource(R.mipmap.radio);
                }
            }
        });
        cs4_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read_times= PrefsHelper.getLwordRdCs(LWordRdSettingsActivity.this);
                if(read_times!=5){
                    PrefsHelper.setLwordRdCs(LWordRdSettingsActivity.this,5);
                    iv0.setImageResource(R.mipmap.radio);
                    iv5.setImageResource(R.mipmap.radio);
                    iv6.setImageResource(R.mipmap.radio);
                    iv7.setImageResource(R.mipmap.radio);
                    iv8.setImageResource(R.mipmap.radio2);
                }
            }
        });
        // Unlike the other groups, a change here leaves the screen. The choice is saved and the
        // icons updated, then this activity finishes and LWordListActivity starts.
        od_ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_order= PrefsHelper.getLwordRdOd(LWordRdSettingsActivity.this);
                if(play_order!=1){
                    PrefsHelper.setLwordRdOd(LWordRdSettingsActivity.this,1);
                    od_iv1.setImageResource(R.mipmap.radio2);
                    od_iv2.setImageResource(R.mipmap.radio);
                    // finish only asks for the activity to close, so the startActivity call that
                    // follows still runs. The icon changes just made are not seen once the screen
                    // goes.
                    finish();
                    Intent intent=new Intent(getApplicationContext(), LWordListActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Mirrors od_ll1 with the value 2. Tapping the current choice again neither saves nor
        // navigates, so the screen stays open.
        od_ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_order= PrefsHelper.getLwordRdOd(LWordRdSettingsActivity.this);
                if(play_order!=2){
                    PrefsHelper.setLwordRdOd(LWordRdSettingsActivity.this,2);
                    od_iv1.setImageResource(R.mipmap.radio);
                    od_iv2.setImageResource(R.mipmap.radio2);
                    finish();
                    Intent intent=new Intent(getApplicationContext(), LWordListActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

}
