/*
 * Lets the user pick a book category and then a grade within it. initView asks ApiClient for the
 * category list with categoriesHandler. On success the handler turns rows of category and grade
 * into a row of labels, each tagged with its grade list, and simulates a click on a default label.
 * LabelClickListener highlights the tapped label and shows its grades through BookGridAdapter.
 * Tapping a grade opens BookDetailActivity with it in the gradetype extra.
 */
package com.brineria.xxyykbdd.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;

import app.main.base.adapter.BaseListAdapter;
import app.core.main.ApiClient.ApiClient;
import app.common.ui.widget.ToastUtils;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_book)
@SuppressLint("NonConstantResourceId")
public class BookActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.listview)
    public ListView listview;
    @ViewInject(R.id.llLabel)
    public LinearLayout llLabel;

    /**
     * Substring matched against category names to pick the label that is selected when the list
     * loads.
     */
    private final String preferredCategory = "新概念";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.toolbar);  //解决状态栏和布局重叠问题
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void initView() {
        super.initView();

        title_tv.setText("请选择类别");

        // The result is delivered to categoriesHandler, which builds the labels and the first
        // grade list.
        ApiClient.getInstance(categoriesHandler).getBookType();
    }

    @Override
    public void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookActivity.this.finish();
            }
        });
    }

    /**
     * Lists the grades of one category; its items are the same list that is stored as a label's
     * tag.
     */
    public class BookGridAdapter extends BaseListAdapter<String> {

        public BookGridAdapter(Context context, ArrayList<String> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Recycled rows keep their TextView in a ViewHolder tag, so inflating and lookup
            // happen once per row view.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.book_grid_item, parent, false);
                TextView textView = convertView.findViewById(R.id.tv);
                vh = new ViewHolder(textView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.textView.setText(items.get(position));
            // The listener is set on every bind because a recycled row may now show another
            // position; it reads the grade at click time.
            vh.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String gradetype = items.get(position);
                    Intent intent1 = new Intent(BookActivity.this.getApplicationContext(),
                            BookDetailActivity.class);
                    intent1.putExtra("gradetype", gradetype);
                    BookActivity.this.startActivity(intent1);
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public final TextView textView;

            public ViewHolder(TextView textView) {
                this.textView = textView;
            }
        }
    }

    /**
     * Bound to the main looper, so the label and list changes below run on the UI thread.
     */
    public Handler categoriesHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg != null) {
                // Code 104 carries the category rows as a JSONArray in obj; any other code shows
                // an error toast, and a null array is ignored.
                if (msg.what == 104) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray == null) {
                        return;
                    }
                    // Clears labels from an earlier response so a repeated request does not
                    // duplicate them.
                    llLabel.removeAllViews();
                    String category = "";
                    String grade = "";
                    ArrayList<String> items = null;
                    TextView label = null;
                    LabelClickListener labelClick = new LabelClickListener();
                    TextView defaultLabel = null;
                    for(int i=0; i<jsonArray.length(); i++){
                        // Each row is read as [category, grade]; a missing element becomes an
                        // empty string.
                        JSONArray item = jsonArray.optJSONArray(i);
                        String rowCategory = item.optString(0, "");
                        String rowGrade = item.optString(1, "");
                        // A label is made only when the category changes from the previous row, so
                        // rows are grouped only if adjacent: [A,1],[A,2],[B,1],[A,3] gives labels
                        // A(1,2), B(1) and a second A(3).
                        if (!category.equals(rowCategory)) {
                            TextView textView = new TextView(BookActivity.this);
                            textView.setText(rowCategory);
                            textView.setBackgroundColor(getResources().getColor(R.color.white));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            textView.setTextColor(getResources().getColor(R.color.common_tv_color));
                            textView.setGravity(Gravity.CENTER);
                            // Zero width with weight 3 shares the row among labels; the height is
                            // 50dp, while the 5 side margins are raw pixels.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                                    DensityUtil.dip2px(50.0f), 3.0f);
                            params.gravity = Gravity.CENTER;
                            params.setMargins(5, 0, 5, 0);
                            textView.setLayoutParams(params);
                            textView.setOnClickListener(labelClick);
                            llLabel.addView(textView);
                            // A 1-pixel-wide, 30dp-high divider follows each label; it has no tag,
                            // which lets LabelClickListener tell it apart from labels.
                            TextView textViewDivider = new TextView(BookActivity.this);
                            textViewDivider.setBackgroundColor(getResources().getColor(R.color.light_gray));
                            int pixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, getResources().getDisplayMetrics());
                            LinearLayout.LayoutParams layoutParamsDivider = new LinearLayout.LayoutParams(1, pixel);
                            layoutParamsDivider.gravity = Gravity.CENTER;
                            textViewDivider.setLayoutParams(layoutParamsDivider);
                            llLabel.addView(textViewDivider);
                            // 新类别从空的年级开始比较
                            grade = "";
                            items = new ArrayList<String>();
                            label = textView;
                            // The tag is the list itself, so grades added by later rows of this
                            // category appear in it.
                            label.setTag(items);
                            // The first label is the default, but any later label whose name
                            // contains preferredCategory takes over, so the last such match wins.
                            if (defaultLabel == null) {
                                defaultLabel = label;
                            }
                            if (rowCategory.contains(preferredCategory)) {
                                defaultLabel = label;
                            }
                        }
                        category = rowCategory;
                        // items is null only until the first label exists. If the first rows have
                        // an empty category, no label is made and those rows are skipped.
                        // Consecutive repeats are filtered by grade, and later repeats by
                        // contains.
                        if (!grade.equals(rowGrade) &&
                                (items != null) &&
                                !items.contains(rowGrade)) {
                                // With rows [A,1],[A,1],[A,2],[A,1], the first check drops the
                                // second 1 and contains drops the last, leaving [1,2]; an empty
                                // grade in a category's first row is never added.
                                items.add(rowGrade);
                        }
                        grade = rowGrade;
                    }
                    // defaultLabel is null when no label was made, e.g. for an empty array or only
                    // empty categories; the list then stays as it was.
                    if (defaultLabel != null) {
                        labelClick.onClick(defaultLabel);
                    }
                }
                else {
                    ToastUtils.showShortToast("获取书本分类信息出错！");
                }
            }
        }
    };

    /**
     * Shared by all labels, and also called directly by the handler to select the default label.
     */
    public class LabelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Every label goes back to the normal color; dividers carry no tag and are left alone.
            for (int i = 0; i < llLabel.getChildCount(); i++) {
                TextView child = (TextView) llLabel.getChildAt(i);
                Object tag = child.getTag();
                if (tag instanceof ArrayList) {
                    child.setTextColor(getResources().getColor(R.color.common_tv_color));
                }
            }
            TextView textView = (TextView) v;
            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            // Unchecked cast; the handler sets tags only to ArrayList<String>.
            ArrayList<String> items = (ArrayList<String>) v.getTag();
            // A label with no grades is highlighted but keeps the previous adapter, so the list
            // still shows the last category's grades.
            if ((items != null) &&
                    (items.size() > 0)) {
                BookGridAdapter adapter = new BookGridAdapter(BookActivity.this, items);
                listview.setAdapter(adapter);
            }
        }
    }

}
