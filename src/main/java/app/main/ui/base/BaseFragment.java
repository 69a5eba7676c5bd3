package app.main.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;

import app.core.main.config.AppInfo;

import org.xutils.x;

/**
 * 页面片段基类：onCreateView 注入视图，再依次调用 initData、initView、setListener
 */
public class BaseFragment extends Fragment {

    public AppInfo myuser;
    public Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        return BaseActivity.showWaitDialog(context, message, cancelable);
    }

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
