/*
 * Shows the about-us text. On create it sets the title, makes the text view scrollable and asks
 * ApiClient for the HTML file named by R.string.file_about, passing aboutHandler so the result can
 * come back as a Message. The handler reads element 0 of the JSONArray in msg.obj and renders it
 * as HTML. The back button only finishes the activity.
 */
package com.brineria.xxyykbdd.user;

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

@ContentView(R.layout.activity_user_xieyi)
public class AboutUsActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.tvView)
    private TextView tvView;
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;


    @Override
    public void initImmersionBar() {
        ImmersionBar bar = ImmersionBar.with(this);
        bar.titleBar(R.id.toolbar);
        bar.statusBarDarkFont(true);
        bar.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("关于我们");

        // Lets the TextView scroll long text within its own bounds.
        tvView.setMovementMethod(ScrollingMovementMethod.getInstance());
        ApiClient.getInstance(aboutHandler).getHtml(getString(R.string.file_about));
    }

    @Override
    public void setListener() {
        super.setListener();

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Bound to the main looper, so setText touches the view on the UI thread. Any other what
     * value, or a null array, leaves the text unchanged.
     */
    public Handler aboutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 96://获取规定的字符串
                    JSONArray array = (JSONArray) msg.obj;
                    if (array != null) {
                        // Falls back to an empty string when index 0 is missing, so the view is
                        // cleared rather than failing.
                        String jieshao = array.optString(0, "");
                        tvView.setText(Html.fromHtml(jieshao));
                    }
                    break;
                default:
                    break;
            }

        }
    };
}
