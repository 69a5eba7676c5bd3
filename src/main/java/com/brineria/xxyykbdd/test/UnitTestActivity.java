/*
 * Shows a grid of exercise units for the current book and opens the test screen or a payment
 * screen when a unit is tapped. onCreate builds shared image options, then asks ApiClient for the
 * unit list, online or offline depending on the user. Replies arrive as Messages on unitsHandler,
 * which turns them into WordExercise lists and installs a new UnitGridAdapter. The adapter binds
 * each unit's name and picture and decides from stored prefs whether the unit is locked. The
 * picture comes from a remote path when online, or from a local cache file or proxy URL when
 * offline.
 */
package com.brineria.xxyykbdd.test;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.alipay.PayDemoActivity;
import com.brineria.xxyykbdd.application.MyApplication;

import app.main.common.util.PrefsHelper;
import app.core.main.ApiClient.ApiClient;
import app.main.ui.word.WordExercise;
import app.common.ui.widget.ToastUtils;
import app.main.base.adapter.BaseListAdapter;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_unit_lesson)
public class UnitTestActivity extends BaseActivity {

    /**
     * Views are filled in by xUtils injection from the activity_unit_lesson layout, so they are
     * usable after super.onCreate returns.
     */
    @ViewInject(R.id.gridView)
    public GridView gridView;
    @ViewInject(R.id.tbkt_in_rl)
    public RelativeLayout tbkt_in_rl;
    @ViewInject(R.id.close_iv)
    public ImageView close_iv;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;

    /**
     * Shared by every grid cell's image load, so it must be built before any adapter is installed.
     */
    public ImageOptions imageOptions;



    //数据解析结果
    public Handler unitsHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String message = "获取练习单元信息出错！";

            //单元信息
            if (msg != null){

                switch (msg.what) {

                    // The message object must be a list of WordExercise; an empty list leaves the
                    // grid unchanged without any toast.
                    case 2: {

                        ArrayList<WordExercise> units = (ArrayList<WordExercise>) msg.obj;

                        if (units.size() > 0){

                            // Only the last entry is checked, so [U1, U2, Review] becomes [U1,
                            // U2], while a Review entry elsewhere in the list stays.
                            if (units.get(units.size() - 1).getAudioName().equals("Review")){
                                //去掉末尾的Review项
                                units.remove(units.size() - 1);
                            }

                            //刷新列表
                            gridView.setAdapter(new UnitGridAdapter(getBaseContext(), units));
                        }

                        break;
                    }
                    // Each element of the array is itself a row array whose fields are read by
                    // position, with opt defaults standing in for missing or mistyped values.
                    case 135: {
                        JSONArray array = (JSONArray)msg.obj;
                        String note = "数据整理中...";
                        if (array != null){
                            ArrayList<WordExercise> units = new ArrayList<>();
                            //容错加载单元信息
                            for (int j = 0; j < array.length(); j++) {

                                WordExercise unit = new WordExercise();
                                JSONArray row = array.optJSONArray(j);
                                // For a row such as [0, 17, "Unit 1", ...], id is 17 and title is
                                // "Unit 1"; a row with too few entries falls back to the given
                                // defaults.
                                int index = row.optInt(0, -1);
                                int id = row.optInt(1, 0);
                                String title = row.optString(2, "");
                                String title_cn = row.optString(3, "");
                                String library_name = row.optString(4, "");
                                int chapter_id = row.optInt(5, 0);
                                String percent = row.optString(6,"0.0%");
                                percent = row.optString(7,"0.0%");
                                String sourceUrl = row.optString(8,"0.0%");
                                // The row id goes into the options field and the current user id
                                // into the answer field; the click handler later sends these as
                                // the book_id and unit_id extras.
                                unit.setOptions(String.valueOf(id));
                                unit.setAnswer(String.valueOf(myuser.userId));
                                unit.setAudioName(title);
                                // The imageNames field receives the text read from position 7 of
                                // the row and is later used as the picture's file name; note holds
                                // position 8, which the offline image path uses as a base URL.
                                unit.setImageNames(percent);
                                unit.note = sourceUrl;
                                units.add(unit);
                            }
                            // A non-empty array can only yield an empty list when it has no rows,
                            // because every row adds a unit.
                            if (units.size() > 0){
                                //刷新列表
                                gridView.setAdapter(new UnitGridAdapter(getBaseContext(), units));
                            }else{
                                ToastUtils.showShortToast("数据整理中..");
                            }
                        }else{
                            ToastUtils.showShortToast(note);
                        }
                        break;
                    }
                    // Any other what code, including codes for request failures, shows a generic
                    // error toast.
                    default: {
                        ToastUtils.showShortToast(message);
                    }
                }

             }

        }
    };

   @Override
    public void initImmersionBar() {
        // Marks the toolbar as the title bar and uses dark status bar text, which suits a light
        // toolbar.
        ImmersionBar immersionbar = ImmersionBar.with(this);
        immersionbar.titleBar(R.id.toolbar);

        immersionbar.statusBarDarkFont(true);
        immersionbar.init();
    }

    @Override
        public void initView() {
        super.initView();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cells request 120dp square images, with the launcher icon shown both while loading and
        // when loading fails.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setImageScaleType(ImageView.ScaleType.CENTER)

                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        title_tv.setText("单元练习");
        // Online users fetch units by book using ids stored in PrefsHelper; offline users fetch
        // exercise units by user id. Either reply comes back through unitsHandler.
        if (myuser.isOnline){
            ApiClient.getInstance(unitsHandler).getUnitsByBook(PrefsHelper.getUnid(this),PrefsHelper.getUserId(this),PrefsHelper.getBookId(getBaseContext()));
        }else {
            //获取单元信息
            ApiClient.getInstance(unitsHandler).getExerUnit(String.valueOf(myuser.userId));
        }

    }

    @Override
    public void setListener() {
        super.setListener();

        // The close button hides only the tbkt_in_rl panel; the grid stays visible.
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbkt_in_rl.setVisibility(View.GONE);
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnitTestActivity.this.finish();
            }
        });

    }


    /**
     * Adapter for the grid; BaseListAdapter supplies items and inflater, and a new adapter is
     * created for each unit list.
     */
    public class UnitGridAdapter extends BaseListAdapter<WordExercise> {

        public UnitGridAdapter(Context context, ArrayList<WordExercise> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UnitViewHolder holder;
            View view = convertView;

            // A new row inflates the layout once and caches its views in a holder kept as the
            // view's tag; recycled rows reuse the holder and skip findViewById.
            if (view == null) {

                view = inflater.inflate(R.layout.unit_grid_item, null);

                ImageView iconIv = (ImageView) view.findViewById(R.id.iv);
                TextView tagTv = (TextView) view.findViewById(R.id.tv);
                TextView nameTv = (TextView) view.findViewById(R.id.tv2);

                LinearLayout lock_layout = (LinearLayout)view.findViewById(R.id.lock_ll);

                holder = new UnitViewHolder(tagTv, nameTv, iconIv, lock_layout);
                view.setTag(holder);

            } else {

                holder = (UnitViewHolder) view.getTag();
            }

            final WordExercise exercise = items.get(position);

            if (myuser.isOnline){ //服务器数据图片

                x.image().bind(holder.iconIv, "https://media.example/upload/unit/"+exercise.getImageNames(), imageOptions, new ImageLoadCallback(holder));
            }else {
                String imgUrl = "";
                // For example, user 42 with image name a.png looks for the file named 42_a.png in
                // the video cache directory.
                String unitFullPath = MyApplication.videoCacheDirectory + myuser.userId + "_" + exercise.getImageNames();
                File imgFile = new File(unitFullPath);
                //缓存中是否存在
                if (!imgFile.exists()) {

                    // When the file is missing, the image is loaded through the proxy cache server
                    // from note plus a filename query parameter.
                    imgUrl = MyApplication.getProxyCacheServer().getProxyUrl(exercise.note + "&filename=" + exercise.getImageNames());
                }  else {

                    imgUrl = unitFullPath;
                }
                x.image().bind(holder.iconIv, imgUrl, imageOptions, new ImageLoadCallback(holder));

            }


            holder.tagTv.setVisibility(View.GONE);
            holder.nameTv.setText(exercise.getAudioName());

            // The lock rule: a free account or a book status of "1" unlocks everything; otherwise
            // only position 0 is open. With three units on a paid book, rows 1 and 2 show the
            // lock.
            if (PrefsHelper.getIfFree(UnitTestActivity.this)==1 || PrefsHelper.getBookStatus(UnitTestActivity.this).equals("1")) {
                holder.lockLayout.setVisibility(View.GONE);
            } else if(position>0) {
                holder.lockLayout.setVisibility(View.VISIBLE);
            }else
            {
                holder.lockLayout.setVisibility(View.GONE);
            }
            // The listener is reset on every bind so that it captures this row's exercise and
            // position, not those of an earlier row that used the recycled view.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // This must match the lock rule above, so a row without a lock opens the test
                    // and a locked row opens the payment screen.
                    if(PrefsHelper.getIfFree(UnitTestActivity.this) == 1 || PrefsHelper.getBookStatus(UnitTestActivity.this).equals("1"))
                    {
                        intent = new Intent(getApplicationContext(), TestMainActivity.class);
                        intent.putExtra("book_id", exercise.getOptions());
                        intent.putExtra("unit_id", exercise.getAnswer());
                        intent.putExtra("unit_name", exercise.getAudioName());
                        // The position is passed as a String, not an int.
                        intent.putExtra("p_index", ""+position);

                    } else if(position == 0) {

                        intent = new Intent(getApplicationContext(), TestMainActivity.class);
                        intent.putExtra("book_id", exercise.getOptions());
                        intent.putExtra("unit_id", exercise.getAnswer());
                        intent.putExtra("unit_name", exercise.getAudioName());
                        intent.putExtra("p_index", ""+position);

                    } else{
                        intent = new Intent(getApplicationContext(), PayDemoActivity.class);
                    }
                    startActivity(intent);
                }
            });


            return view;
        }


    }

    /**
     * Passed to each image bind; none of its methods act, so the loading and failure drawables
     * from imageOptions are the only visual feedback.
     */
    public class ImageLoadCallback implements Callback.ProgressCallback<Drawable> {

        public ImageLoadCallback(UnitViewHolder holder) {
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

        @Override
        public void onSuccess(Drawable result) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }

    /**
     * Holds a row's views so that recycled rows can rebind without looking the views up again.
     */
    public class UnitViewHolder {

        public TextView tagTv;
        public TextView nameTv;
        public ImageView iconIv;

        public LinearLayout lockLayout;


        public UnitViewHolder(TextView tagTv,  TextView nameTv, ImageView iconIv, LinearLayout layout) {

            this.tagTv = tagTv;
            this.nameTv = nameTv;
            this.iconIv = iconIv;
            this.lockLayout = layout;
        }

    }

}
