/*
 * Base for screens built with xUtils view injection. Subclasses override the three empty hooks. By
 * the time a hook runs, the injected views and myuser are already set, and initData always runs
 * before initView, so data loaded there is ready for display. The helpers supply a wait dialog, a
 * styled word chip and short feedback sounds.
 */
package app.main.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;

import app.core.main.config.AppInfo;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

/**
 * 页面片段基类：onCreateView 注入视图，再依次调用 initData、initView、setListener
 */
public class BaseFragment extends Fragment {

    public AppInfo myuser;
    public Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection happens before the hooks, because the annotated view fields are null until it
        // returns.
        View view = x.view().inject(this, inflater, container);
        myuser = MyApplication.appInfo;
        initData();
        initView();
        setListener();
        return view;
    }

    public void initData() {
    }

    public void initView() {
    }

    public void setListener() {
    }

    /** 显示等待对话框 */
    public Dialog showWaitDialog2(Context context, String message, boolean cancelable, Object tag) {
        // Passes the call to BaseActivity; the tag argument is ignored.
        return BaseActivity.showWaitDialog(context, message, cancelable);
    }

    /** 候选词块：可点或可拖的黄色小块 */
    public TextView newChip(String text, int minWidthDp) {
        TextView chip = new TextView(getContext());
        chip.setText(text);
        chip.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 5 dp margin on every side, converted to pixels for the screen density.
        lp.setMargins(DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5));
        chip.setLayoutParams(lp);
        chip.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
        chip.setGravity(Gravity.CENTER);
        // The caller's minimum width and a fixed 40 dp minimum height give one-letter chips a
        // steady tap size.
        chip.setMinWidth(DensityUtil.dip2px(minWidthDp));
        chip.setMinHeight(DensityUtil.dip2px(40));
        return chip;
    }

    /**
     * Each sound helper plays a raw resource through BaseActivity using this fragment's context.
     * That context is null while the fragment is detached.
     */
    public void playRightAudio() {
        BaseActivity.playRaw(getContext(), R.raw.right);
    }

    public void playErrorAudio() {
        BaseActivity.playRaw(getContext(), R.raw.error);
    }

    public void playOneAudio() {
        BaseActivity.playRaw(getContext(), R.raw.one);
    }

    public void playTwoAudio() {
        BaseActivity.playRaw(getContext(), R.raw.two);
    }
}
