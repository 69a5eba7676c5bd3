/*
 * Shows the units of the current book as a list, each with a picture, a title and a lock overlay,
 * and opens either a word list or a payment screen when a unit is tapped. onCreate resets the unit
 * global and asks ApiClient for units, choosing the request by the user's online flag. ApiClient
 * answers through unitsHandler, which builds WordExercise items and hands them to UnitListAdapter.
 * The adapter reads the same online flag to pick where pictures load from, and writes the chosen
 * unit into GlobalData before the word list starts.
 */
package com.brineria.xxyykbdd.listen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.brineria.xxyykbdd.application.MyApplication;

import com.gyf.immersionbar.ImmersionBar;
import lib.app.core.GlobalData;
import app.main.base.adapter.BaseListAdapter;
import app.main.ui.word.WordExercise;
import app.core.main.ApiClient.ApiClient;
import app.common.ui.widget.ToastUtils;
import app.main.common.util.PrefsHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_word_unit)
public class LWordUnitActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;

    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    @ViewInject(R.id.listview)
    public ListView listview;

    @ViewInject(R.id.gridView)
    public GridView gridView;


    /**
     * Shared by every row's image load; it is built in onCreate, while rows only appear once
     * unitsHandler sets an adapter.
     */
    public ImageOptions imageOptions;

    @Override
    public void initImmersionBar() {
        // Treats the toolbar as the title bar so it sits below the status bar, and uses dark
        // status-bar icons.
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true).init();
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Row images load at 120dp square with 5dp rounded corners, center-cropped, and show the
        // launcher icon while loading and when loading fails.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        title_tv.setText("听写助手");
        // The unit id global is reset to "0" each time this screen is created, before any unit is
        // chosen.
        GlobalData.unitId = "0";

        // Online users ask for the units of the saved book using stored ids from PrefsHelper;
        // otherwise units are requested by user id alone. The result arrives later on
        // unitsHandler, so the list stays empty until then.
        if (myuser.isOnline) {
            ApiClient.getInstance(unitsHandler)
                    .getUnitsByBook(PrefsHelper.getUnid(LWordUnitActivity.this), PrefsHelper.getUserId(LWordUnitActivity.this), PrefsHelper.getBookId(getBaseContext()));
        } else {
            ApiClient.getInstance(unitsHandler)
                    .getWordUnit(String.valueOf(myuser.userId));
        }


    }

    @Override
    public void setListener() {
        super.setListener();
        // The left header area acts as back and closes this screen.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LWordUnitActivity.this.finish();
            }
        });
    }

    /**
     * Keeps the four row views found by id, so a recycled row skips the findViewById lookups.
     */
    public class UnitItemViewHolder {
        public LinearLayout lockLayout;
        public LinearLayout itemLayout;
        public ImageView iconView;
        public TextView titleView;

        public UnitItemViewHolder(TextView titleView, ImageView iconView, LinearLayout lockLayout, LinearLayout itemLayout) {
            this.itemLayout = itemLayout;
            this.lockLayout = lockLayout;
            this.iconView = iconView;
            this.titleView = titleView;
        }
    }

    /**
     * The items list and inflater it reads are inherited from BaseListAdapter.
     */
    public class UnitListAdapter extends BaseListAdapter<WordExercise> {

        public UnitListAdapter(Context mContext, ArrayList<WordExercise> items) {
            super(mContext, items);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are unique only within one list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final UnitItemViewHolder holder;
            // A new row is inflated and its holder stored as the tag; a recycled row reuses that
            // tag, so every row in this list must come from this method.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.word_unit_list_item2,
                        null);
                ImageView iconView = convertView.findViewById(R.id.iv);
                TextView titleView = convertView.findViewById(R.id.tv);
                LinearLayout lockLayout = convertView.findViewById(R.id.lock_ll);
                LinearLayout itemLayout = convertView.findViewById(R.id.ll);
                holder = new UnitItemViewHolder(titleView, iconView, lockLayout, itemLayout);
                convertView.setTag(holder);
            } else {
                holder = (UnitItemViewHolder) convertView.getTag();
            }

            final WordExercise unit = items.get(position);

            // Online, the picture is fetched from the server's unit upload path with the image
            // name appended.
            if (myuser.isOnline) {
                x.image().bind(holder.iconView, "https://app.example/upload/unit/" + unit.getImageNames(), imageOptions, new ImageLoadCallback(holder));
            } else {
                //判断一下 视频或图片 是不是已经缓存了
                String cachePath = MyApplication.videoCacheDirectory + myuser.userId + "_" + unit.getImageNames();
                // Offline, an image already cached under the video cache directory is used as is;
                // for user 7 and image a.png the path is that directory followed by 7_a.png.
                // Otherwise it goes through the proxy cache server, built from the unit's note
                // plus &filename= and the image name.
                File file = new File(cachePath);
                String proxyURL = cachePath;
                if (!file.exists()) {
                    proxyURL = MyApplication.getProxyCacheServer().getProxyUrl(unit.note + "&filename=" + unit.getImageNames());
                }
                x.image().bind(holder.iconView, proxyURL, imageOptions, new ImageLoadCallback(holder));
            }
            holder.titleView.setText(unit.getAudioName());

            // Every unit after the first is locked unless the user is free or the book is unlocked
            if (!String.valueOf(PrefsHelper.getIfFree(LWordUnitActivity.this)).equals("1") && !PrefsHelper.getBookStatus(LWordUnitActivity.this).equals("1") && position > 0) {
                holder.lockLayout.setVisibility(View.VISIBLE);
            } else {
                holder.lockLayout.setVisibility(View.GONE);
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i;
                    // The lock test is repeated at tap time, so it uses the preferences as they
                    // are then. With free flag 0, book status 0 and position 2 the tap opens the
                    // payment screen; position 0 always opens the word list.
                    if (!String.valueOf(PrefsHelper.getIfFree(LWordUnitActivity.this)).equals("1") && !PrefsHelper.getBookStatus(LWordUnitActivity.this).equals("1") && position > 0) {
                        i = new Intent(getApplicationContext(),
                                PayDemoActivity.class);
                    } else {
                        i = new Intent(getApplicationContext(),
                                LWordListActivity.class);
                        // Only the unlocked branch stores the chosen unit in GlobalData: book id
                        // from options, unit id from answer, name from audio name.
                        GlobalData.bookId = unit.getOptions();
                        GlobalData.unitId = unit.getAnswer();
                        GlobalData.unitName = unit.getAudioName();
                    }
                    LWordUnitActivity.this.startActivity(i);
                }
            });
            return convertView;
        }

    }


    /**
     * Bound to the main looper, so the adapter is set on the UI thread whatever thread ApiClient
     * posts from. Code 2 carries a ready WordExercise list, code 130 a JSONArray of rows, and any
     * other code shows an error toast. An empty result leaves the current adapter in place.
     */
    public Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (msg.what == 2) {
                @SuppressWarnings("unchecked")
                ArrayList<WordExercise> units = (ArrayList<WordExercise>) msg.obj;
                if (units.size() > 0) {
                    listview.setAdapter(new UnitListAdapter(getBaseContext(), units));
                }
            } else if (msg.what == 130) {
                JSONArray rows = (JSONArray) msg.obj;
                if (rows == null) {
                    return;
                }
                ArrayList<WordExercise> units = new ArrayList<>();
                // Each row is a positional array. Only indexes 1, 2, 12 and 13 reach the unit, and
                // missing values default to 0 or an empty string. Options gets the second value
                // and answer the current user id, both later copied into GlobalData on tap.
                for (int i = 0; i < rows.length(); i++) {
                    WordExercise unit = new WordExercise();
                    JSONArray item = rows.optJSONArray(i);
                    int id = item.optInt(0, 0);
                    int unid = item.optInt(1, 0);
                    String audioName = item.optString(2, "");
                    String command = item.optString(3, "");
                    String auContent = item.optString(4, "");
                    int audioTime = item.optInt(5, 0);
                    int audioState = item.optInt(6, 0);
                    int audioType = item.optInt(7, 0);
                    int boardflag = item.optInt(8, 0);
                    int catid = item.optInt(9, 0);
                    int position = item.optInt(10, 0);
                    int levels = item.optInt(11, 0);
                    String images = item.optString(12, "");
                    String note = item.optString(13, "");
                    unit.setOptions(String.valueOf(unid));
                    unit.setAnswer(String.valueOf(myuser.userId));
                    unit.setAudioName(audioName);
                    unit.setImageNames(images);
                    unit.note = note;

                    units.add(unit);
                }
                if (units.size() > 0) {
                    listview.setAdapter(new UnitListAdapter(getBaseContext(), units));
                }
            } else {
                ToastUtils.showShortToast("获取听写单元信息出错！");
            }
        }
    };


    /**
     * Passed to every image bind; it keeps no reference to the holder and each override is empty,
     * so loading and failure show only through the placeholder drawables in imageOptions.
     */
    public class ImageLoadCallback implements Callback.ProgressCallback<Drawable> {

        public ImageLoadCallback(UnitItemViewHolder holder) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onSuccess(Drawable result) {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }
    }

}
