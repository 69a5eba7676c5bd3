/*
 * Shows the privacy policy with the same layout and flow as the agreement page. onCreate sets the
 * title, lets tvView scroll its own text and requests the HTML named by the file_policy string
 * resource. policyHandler, on the main looper, renders the first element of a what-96 JSON array
 * reply into tvView as HTML.
 */
package com.brineria.xxyykbdd.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;

import com.gyf.immersionbar.ImmersionBar;

import app.core.main.ApiClient.ApiClient;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户隐私
 */
@ContentView(R.layout.activity_user_xieyi)
public class UserYinsiActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;

    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    @ViewInject(R.id.tvView)
    private TextView tvView;

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("用户隐私政策");
        // Makes a policy text taller than the view scroll inside tvView itself.
        tvView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The request is asynchronous; onCreate returns before the policy text is set.
        ApiClient.getInstance(policyHandler).getHtml(getString(R.string.file_policy));
    }

    @Override
    public void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler policyHandler = new Handler(Looper.getMainLooper()) {//用 getMainLooper 保证主线程回调
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null) {
                // Replies with any code other than 96 are dropped, leaving tvView unchanged.
                switch (message.what) {
                    case 96:
                        JSONArray jsonArray = (JSONArray) message.obj;
                        if (jsonArray != null) {
                            // With an empty array this yields "", so the view is cleared rather
                            // than the handler throwing.
                            String string = jsonArray.optString(0, "");//取第一个字段
                            // Tags in the fetched markup become styled spans instead of literal
                            // text.
                            tvView.setText(Html.fromHtml(string));
                        }
                        break;
                }
            }
        }
    };
}
