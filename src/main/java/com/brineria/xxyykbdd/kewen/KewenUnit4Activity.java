/*
 * Shows the list of textbook units for the current book. It fetches them through ApiClient on one
 * of two paths, chosen by myuser.isOnline, and handles the result in a main-looper Handler. That
 * handler turns either a ready WordExercise list or a JSON array of row arrays into items and sets
 * a UnitAdapter on the list view; if there is nothing to show or the code is unknown, it shows a
 * toast instead. The adapter shows each unit name with a lock overlay. On tap it opens either
 * KewenList4Activity with the book id, unit id and name, or PayDemoActivity, using one access test
 * for both the lock and the tap.
 */
package com.brineria.xxyykbdd.kewen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.alipay.PayDemoActivity;

import com.gyf.immersionbar.ImmersionBar;
import app.core.main.ApiClient.ApiClient;
import app.common.ui.widget.ToastUtils;
import app.main.ui.word.WordExercise;
import app.main.common.util.PrefsHelper;
import app.main.base.adapter.BaseListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_word_unit)
public class KewenUnit4Activity extends BaseActivity {
    /**
     * Tapping this area finishes the activity; the listener is attached in setListener.
     */
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.listview)
    public ListView listview;

    @ViewInject(R.id.gridView)
    public GridView gridView;

    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    public ImageOptions imageOptions;

    /**
     * titleBar pads the toolbar below the status bar, and statusBarDarkFont switches the status
     * bar icons to dark, so they show on a light title area.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }
    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))//图片大小
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        title_tv.setText("课文详解");

        // On the store path, units are chosen by the stored unid, user id and book id. Otherwise
        // they are chosen by the user's book id.
        if(myuser.isOnline){
            // Only the request is sent here; the list stays empty until a message reaches
            // unitsHandler.
            ApiClient.getInstance(unitsHandler).getUnits(PrefsHelper.getUnid(this), PrefsHelper.getUserId(this), PrefsHelper.getBookId(getBaseContext()));
        }else {
            ApiClient.getInstance(unitsHandler).getTextbookUnit(String.valueOf(myuser.bookId));
        }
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
     * 处理单元列表数据
     */
    public Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int code = msg.what;
                String message = null;
                switch (code) {
                    // unit list already parsed into items
                    case 72:
                        // For code 72 the message object must be a non-null WordExercise list. A null
                        // here would fail on size().
                        ArrayList<WordExercise> unitItems = (ArrayList<WordExercise>)msg.obj;
                        if(unitItems.size() > 0) {
                            listview.setAdapter(new UnitAdapter(getBaseContext(), unitItems));
                            // Returning skips the toast at the bottom; only an empty list falls
                            // through to it.
                            return;
                        } else  {
                            message = "数据整理中";
                            break;
                        }
                    // unit rows delivered as raw JSON arrays
                    case 133:
                        JSONArray jsonArray = (JSONArray)msg.obj;

                        if (jsonArray != null) {
                            ArrayList<WordExercise> vocabularyList = new ArrayList<>();

                            // Each element must itself be a JSON array, because optJSONArray gives
                            // null for anything else and arr.optInt would then throw. Index 0
                            // becomes the unit id, and indexes 1 and 2 are joined with a space as
                            // the shown name. For example, [5, "Unit 5", "Spring"] gives id "5"
                            // and name "Unit 5 Spring". The book id comes from myuser, not from
                            // the row.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                WordExercise item = new WordExercise();
                                JSONArray arr = jsonArray.optJSONArray(i);
                                int  voc_id = arr.optInt(0, 0);
                                String voc_title = arr.optString(1, "");
                                String voc_image = arr.optString(2, "");
                                String content = arr.optString(3, "");
                                int sound_id = arr.optInt(4, 0);
                                String sound_text = arr.optString(5, "");
                                String sound_name = arr.optString(6, "");

                                item.setBookId(String.valueOf(myuser.bookId));
                                item.setUnitId(String.valueOf(voc_id));
                                item.setUnitName(voc_title + " " + voc_image);

                                vocabularyList.add(item);
                            }
                            if(vocabularyList.size() > 0) {
                                listview.setAdapter(new UnitAdapter(getBaseContext(), vocabularyList));
                                return;
                            } else  {
                                message = "数据整理中...";
                                break;
                            }
                        }
                        // Reached only when the payload is null, since a non-null payload of
                        // another type would already have failed at the cast.
                        message = "数据整理中....";
                        break;
                    default:
                        message = "读取单元数据出错。";
                        break;
                }
                // Shown for an empty list, a null array, or any code other than 72 or 133.
                ToastUtils.showShortToast(message);
            }
        }

    };
    /**
     * Reads items and inflater straight from BaseListAdapter, so those must be set by its
     * constructor.
     */
    public class UnitAdapter extends BaseListAdapter<WordExercise> {

        public UnitAdapter(Context context, ArrayList<WordExercise> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int i) {
            // Ids are just positions, so they do not identify a unit once the adapter is replaced.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if(view == null) {
                // Inflated without a parent, so the list does not apply the layout params declared
                // on the row's root.
                view = inflater.inflate(R.layout.word_unit_list_item, null);
                ImageView icon = (ImageView)view.findViewById(R.id.iv);
                TextView title = (TextView)view.findViewById(R.id.tv);
                LinearLayout lockLayout = (LinearLayout)view.findViewById(R.id.lock_ll);
                LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.ll);

                holder = new ViewHolder(title, icon, lockLayout, linearLayout);
                // The tag keeps the found views with the row, so a recycled row skips the
                // findViewById lookups.
                view.setTag(holder);
            }else {
                // Relies on every row view having been created by this adapter, so its tag is a
                // ViewHolder.
                holder = (ViewHolder)view.getTag();
            }
            // The row icon is hidden for every unit in this list.
            holder.icon.setVisibility(View.GONE);

            holder.title.setText(items.get(position).getUnitName());

            // the first unit is free; the rest stay locked until paid
            holder.lockLayout.setVisibility((PrefsHelper.getIfFree(KewenUnit4Activity.this) == 1 || PrefsHelper.getBookStatus(KewenUnit4Activity.this).equals("1") || position <= 0) ? View.GONE : View.VISIBLE);

            // The listener is set on every bind, not only when a row is inflated. This way a
            // recycled row opens the unit at its current position rather than the one it was first
            // created for.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // This test must match the lock visibility above; otherwise a row could look
                    // unlocked yet open payment. With getIfFree 0 and book status "0", position 0
                    // opens the lesson list and position 2 opens PayDemoActivity. If either flag
                    // is set, every position opens the list.
                    if(PrefsHelper.getIfFree(KewenUnit4Activity.this) == 1 || PrefsHelper.getBookStatus(KewenUnit4Activity.this).equals("1") || position <= 0){
                        //课文列表页面
                        intent = new Intent(getApplicationContext(), KewenList4Activity.class);
                        intent.putExtra("book_id", items.get(position).getBookId());
                        intent.putExtra("unit_id", items.get(position).getUnitId());
                        intent.putExtra("unit_name",  items.get(position).getUnitName());
                    }else {
                        intent = new Intent(getApplicationContext(), PayDemoActivity.class);
                    }
                    startActivity(intent);
                }
            });

            return view;
        }
    }

    /**
     * Holds the four row views found once per inflated row. contentLayout is the click target, and
     * lockLayout is the overlay shown or hidden for each position.
     */
    public class ViewHolder {
        public TextView title;
        public ImageView icon;
        public LinearLayout lockLayout;
        public LinearLayout contentLayout;
        public ViewHolder(TextView title, ImageView icon, LinearLayout lockLayout,LinearLayout contentLayout) {
            this.title = title;
            this.icon = icon;
            this.lockLayout = lockLayout;
            this.contentLayout = contentLayout;
        }
    }
}
