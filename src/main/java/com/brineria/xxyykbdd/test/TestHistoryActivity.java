/*
 * Shows past test results for one unit. initData takes unit_id from the intent extras and asks
 * ApiClient for records, and replies arrive on testHandler on the main looper. Message 35 carries
 * a ready list of PageRecord, and message 137 carries a JSONArray of rows that are turned into
 * PageRecords. A non-empty list is bound to ResultAdapter, which shows each record's date cut to
 * 16 characters and the integer part of its score. Any other outcome shows "暂无记录！" and finishes
 * the activity.
 */
package com.brineria.xxyykbdd.test;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;

import com.gyf.immersionbar.ImmersionBar;
import app.core.main.ApiClient.ApiClient;
import app.main.common.util.PrefsHelper;
import app.common.ui.widget.ToastUtils;
import app.data.model.page.PageRecord;
import app.main.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_test_history)
public class TestHistoryActivity extends BaseActivity {
    private String unit_id;
    private ResultAdapter listviewResultAdpater;// 成绩结果适配器
    /**
     * Replaced by each 35 reply or each non-null 137 reply; a 137 reply with a null payload leaves
     * the previous value in place.
     */
    private ArrayList<PageRecord> testResultArrayList;
    @ViewInject(R.id.left_ll)//标题栏左侧布局
    private LinearLayout left_ll;
    @ViewInject(R.id.listview_result)
    private ListView listview_result;// 测试成绩结果列表

    @Override
    public void initData() {
        unit_id = getIntent().getExtras().getString("unit_id");
        // A null or empty unit_id sends no request and only shows a toast; the activity stays open
        // with an empty list.
        if (unit_id != null && !unit_id.equals("")) {
            // When myuser.isOnline is true, the request also sends the saved unid and user id.
            // Otherwise only the unit id is sent.
            if (myuser.isOnline) {
                ApiClient.getInstance(testHandler)
                        .postUserQuiz(PrefsHelper.getUnid(this), PrefsHelper.getUserId(this), unit_id);
            } else {
                ApiClient.getInstance(testHandler)
                        .getExerRecord(unit_id);
            }
        } else {
            ToastUtils.showLongToast("数据错误！");
        }
    }

    @Override
    public void initImmersionBar() {
        // 初始化沉浸式状态栏
        ImmersionBar bar = ImmersionBar.with(this);
        bar.titleBar(R.id.toolbar);
        bar.statusBarDarkFont(true);
        bar.init();
    }

    /**
     * Empty override with no super call, so the base initView is not run here.
     */
    @Override
    public void initView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unlike the other screens, this does not call super.setListener, so only the back button
     * listener is set.
     */
    @Override
    public void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestHistoryActivity.this.finish();
            }
        });
    }

    /**
     * 测试数据加载回调方法
     */
    public Handler testHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the codes 35 and 137 fill the list; any other code falls through to the check
            // below and closes the screen.
            if (msg != null) {
                if (msg.what == 35) {
                    testResultArrayList = (ArrayList<PageRecord>) msg.obj;
                } else if (msg.what == 137) {
                    // Each row is an array [id, date, total, pattern, duration], and missing slots
                    // default to 0 or "". For example, the row [7, d, 85, 1, "03:20"] becomes id
                    // "7", score "85", mode "1" and time "03:20".
                    JSONArray list = (JSONArray) msg.obj;
                    if (null != list) {
                        testResultArrayList = new ArrayList<PageRecord>();
                        PageRecord record;
                        for (int i = 0; i < list.length(); i++) {
                            JSONArray lines = list.optJSONArray(i);
                            int id = lines.optInt(0, 0);
                            String test_date = lines.optString(1, "");
                            int total = lines.optInt(2, 0);
                            int pattern = lines.optInt(3, 0);
                            String duration = lines.optString(4, "");
                            record = new PageRecord();
                            record.setId(String.valueOf(id));
                            // The user and unit come from the current user and this screen's
                            // unit_id, not from the row.
                            record.setUserId(String.valueOf(myuser.userId));
                            record.setUnitId(unit_id);
                            record.setMode(String.valueOf(pattern));
                            record.setScore(String.valueOf(total));
                            record.setTime(duration);
                            record.setDate(test_date);
                            testResultArrayList.add(record);
                        }
                    }
                }
                // A 35 or 137 reply with a non-empty list fills the view. An empty or null list,
                // or any other code, shows "暂无记录！" and finishes.
                if ((msg.what == 35 || msg.what == 137)
                        && testResultArrayList != null && testResultArrayList.size() > 0) {
                    listviewResultAdpater = new ResultAdapter(TestHistoryActivity.this,
                            testResultArrayList);
                    listview_result.setAdapter(listviewResultAdpater);
                } else {
                    ToastUtils.showShortToast("暂无记录！");
                    TestHistoryActivity.this.finish();
                }
            }
        }
    };

    public class ResultAdapter extends BaseListAdapter<PageRecord> {
        public ResultAdapter(Context context, List<PageRecord> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, since records carry no numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and tagged with its holder only when
            // convertView is null, and otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.test_result_item, null);
                TextView dateView = (TextView) convertView
                        .findViewById(R.id.tv);
                TextView resultView = (TextView) convertView
                        .findViewById(R.id.tv2);
                holder = new ViewHolder(dateView, resultView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PageRecord record = items.get(position);
            // Keeps the first 16 characters, so a "yyyy-MM-dd HH:mm:ss" string shows as
            // "yyyy-MM-dd HH:mm".
            holder.dateView.setText(record.getDate().substring(0, 16));
            // Scores are cut at the first dot without rounding, so "85.7" shows as "85".
            if (record.getScore().contains(".")) {
                String result = record.getScore();
                String s = result.split("\\.")[0];
                holder.resultView.setText(s);
            } else {
                holder.resultView.setText(record.getScore());
            }
            return convertView;
        }
    }

    /**
     * Caches a row's date and score views so binding does not repeat findViewById.
     */
    public class ViewHolder {
        public TextView dateView;
        public TextView resultView;

        public ViewHolder(TextView dateView, TextView resultView) {
            this.dateView = dateView;
            this.resultView = resultView;
        }
    }
}
