/*
 * Shows a grid of alphabet-learning units and, when one is tapped, opens either that unit's letter
 * list or a payment screen. onCreate builds the icon image options and asks ApiClient for units,
 * passing unitsHandler so the results come back as Messages on the main thread. The handler takes
 * either a ready list or a JSONArray of row arrays, turns it into WordExercise objects and hands
 * them to UnitGridAdapter. The adapter reads shared preferences when a cell is bound and again
 * when it is tapped to decide whether the unit is locked. It picks each icon's source from
 * myuser.isOnline.
 */
package com.brineria.xxyykbdd.letter;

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
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.alipay.PayDemoActivity;
import com.brineria.xxyykbdd.application.MyApplication;

import app.main.base.adapter.BaseListAdapter;
import app.main.ui.word.WordExercise;
import app.core.main.ApiClient.ApiClient;
import app.main.common.util.PrefsHelper;
import app.common.ui.widget.ToastUtils;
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

@ContentView(R.layout.activity_unit)
public class LetterUnitActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    @ViewInject(R.id.gridView)
    public GridView gridView;
    /**
     * Built once in onCreate and shared by every cell's image bind: 120dp square, 5dp corner
     * radius, center-cropped, with the launcher icon shown while loading and on failure.
     */
    public ImageOptions imageOptions;

    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;

    @Override
    public void initImmersionBar() {
        // titleBar offsets the view with id toolbar below the status bar, and statusBarDarkFont
        // draws status bar text and icons dark; init applies both settings, so it comes last.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        //设置toolbar,传入toolbar的id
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

        // The options are ready before the unit request is sent, so any adapter that the handler
        // creates later can use them.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        title_tv.setText("趣学英文字母");

        // Online users get their own unit list, keyed by unid and user id. Others get the fixed
        // "509" list.
        if (myuser.isOnline) {
            // Both requests answer later through unitsHandler. The grid stays empty until a
            // message with a non-empty unit list arrives.
            ApiClient.getInstance(unitsHandler).getUnitsByBook(PrefsHelper.getUnid(this), PrefsHelper.getUserId(this), "22");
        } else {
            ApiClient.getInstance(unitsHandler).getWordUnit("509");
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // The back area closes this screen.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //处理单元请求返回结果
    public Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        // The handler is bound to the main Looper, so setAdapter here runs on the UI thread. A
        // null message is ignored. Codes 2 and 130 carry unit data, and any other code shows an
        // error toast.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg !=null){
                switch(msg.what){
                    case 2: //成功
                        // With code 2, msg.obj is already a list of WordExercise. An empty list
                        // leaves the grid as it was.
                        ArrayList<WordExercise> units = (ArrayList<WordExercise>) msg.obj;
                        if (units.size()>0) {
                            gridView.setAdapter(new UnitGridAdapter(getBaseContext(), units));
                        }
                        break;
                    case 130: //成功
                        // Each element is itself a JSONArray with positional fields. The opt calls
                        // fall back to 0 or "" for missing positions.
                        JSONArray unitJsons = (JSONArray) msg.obj;
                        if (unitJsons!=null) {

                            JSONArray unititem = null;
                            WordExercise unit = null;
                            ArrayList<WordExercise> wordExerciseList=new ArrayList<>();
                            int psize = 0;
                            for (int i=0; i<unitJsons.length();i++){
                                // The counter is incremented before use, so the first unit's
                                // placeholder is "1", the second "2", and so on, giving a 1-based
                                // position.
                                psize+=1;
                                unit = new WordExercise();
                                unititem = unitJsons.optJSONArray(i);
                                int id = unititem.optInt(0, 0);
                                int bookid = unititem.optInt(1, 0);
                                String name = unititem.optString(2, "");
                                String displayorder = unititem.optString(3, "");
                                String notes = unititem.optString(4, "");
                                int qnum = unititem.optInt(5, 0);
                                int tnum = unititem.optInt(6, 0);
                                int rnum = unititem.optInt(7, 0);
                                int rate = unititem.optInt(8,0);
                                int weekrnum = unititem.optInt(9, 0);
                                int weekrate = unititem.optInt(10,0);
                                int lastrnum = unititem.optInt(11, 0);
                                String icon = unititem.optString(12, "");
                                String icon_url = unititem.optString(13, "");
                                // WordExercise fields are reused to carry unit data: options holds
                                // the book id, answer the fixed "509", audioName the unit name,
                                // imageNames the icon file name and note the icon URL. Question
                                // and translation hold the two counts that each cell later shows
                                // as "question/translation".
                                unit.setOptions(String.valueOf(bookid));
                                unit.setAnswer("509");
                                unit.setAudioName(name);
                                unit.setExtra(notes);
                                unit.setImageNames(icon);
                                unit.note=icon_url;
                                unit.setPlaceholder(String.valueOf(psize));
                                unit.setTranslation(String.valueOf(tnum));
                                unit.setQuestion(String.valueOf(qnum));

                                wordExerciseList.add(unit);
                            }
                            // Only a non-empty result replaces the adapter; an empty array keeps
                            // whatever grid was already shown.
                            if (wordExerciseList.size()>0) {
                                gridView.setAdapter(new UnitGridAdapter(getBaseContext(), wordExerciseList));
                            }

                        }
                        break;
                    default:
                        ToastUtils.showShortToast("获取字母单元信息出错！");
                        break;
                }
            }

        }
    };

    /**
     * Holds the four views of one grid cell. It is stored as the cell's tag so a recycled cell
     * skips findViewById.
     */
    public class UnitViewHolder{
        public TextView progressView;
        public TextView nameView;
        public LinearLayout lockLayout;
        public ImageView iconView;

        public UnitViewHolder(TextView pv, TextView nv,ImageView nIconView,LinearLayout lockLayout){
            this.progressView = pv;
            this.nameView = nv;
            this.iconView = nIconView;
            this.lockLayout=lockLayout;
        }
    }
    /**
     * Passed to each icon bind together with the cell's holder. Every callback body is empty, so
     * the loading and failure images come only from imageOptions.
     */
    public class ImageLoadCallback implements Callback.ProgressCallback<Drawable> {
        public ImageLoadCallback(UnitViewHolder vh) {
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
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }

    /**
     * Binds WordExercise units to grid cells; items and inflater come from BaseListAdapter.
     */
    public class UnitGridAdapter extends BaseListAdapter<WordExercise>{

        public UnitGridAdapter(Context ctx, ArrayList<WordExercise> words){
            super(ctx, words);
        }


        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            UnitViewHolder vh;
            // Only a fresh cell inflates unit_grid_item6 and builds a holder. A recycled
            // convertView reuses the holder in its tag, so every field below, lock visibility
            // included, is set again on each bind.
            if(convertView == null){
                rowView = this.inflater.inflate(R.layout.unit_grid_item6, null);
                ImageView uiconView = (ImageView) rowView.findViewById(R.id.iv);
                TextView uprogressView = (TextView) rowView.findViewById(R.id.tv);
                TextView unameView = (TextView) rowView.findViewById(R.id.tv2);
                LinearLayout lockLayout = (LinearLayout)rowView.findViewById(R.id.lock_ll);
                vh = new UnitViewHolder(uprogressView, unameView,uiconView,lockLayout);
                rowView.setTag(vh);
            }else{
                vh = (UnitViewHolder)convertView.getTag();
            }


            final WordExercise unitItem = items.get(position);

            String icon_url="";
            if (myuser.isOnline) {
                // Online users load the icon straight from the server by its file name.
                icon_url = "https://files.app.example/upload/unit/"+ unitItem.getImageNames();
                x.image().bind(vh.iconView,icon_url,imageOptions,new ImageLoadCallback(vh));
            }else{
                // Offline, the icon is first looked for as a local file named by the user id and
                // the icon name. For example, user 7 with icon a.png gives videoCacheDirectory +
                // "7_a.png".
                icon_url =MyApplication.videoCacheDirectory + myuser.userId +"_"+ unitItem.getImageNames();
                File f_icon = new File(icon_url);
                // If that file is missing, the unit's note URL plus a filename parameter goes
                // through the proxy cache server, and the URL it returns is what the image loader
                // fetches.
                icon_url = f_icon.exists() ? icon_url : MyApplication.getProxyCacheServer().getProxyUrl(unitItem.note+"&filename="+ unitItem.getImageNames());
                x.image().bind(vh.iconView,icon_url,imageOptions,new ImageLoadCallback(vh));
            }

            // Shows the question count over the translation count; for example, qnum 3 and tnum 10
            // give "3/10".
            vh.progressView.setText(unitItem.getQuestion()+"/"+unitItem.getTranslation());
            vh.nameView.setText(unitItem.getAudioName());
            //非免费且未购买时，前两个以外的单元加锁
            if (PrefsHelper.getIfFree(LetterUnitActivity.this) == 1 || PrefsHelper.getBookStatus(LetterUnitActivity.this).equals("1") || position<2){
                vh.lockLayout.setVisibility(View.GONE);
            }else{
                vh.lockLayout.setVisibility(View.VISIBLE);
            }

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // The preferences are read again at tap time, so a status recorded after the
                    // cell was drawn already changes where the tap goes. Locked cells open the
                    // payment screen with no extras.
                    if (PrefsHelper.getIfFree(LetterUnitActivity.this) == 1 || PrefsHelper.getBookStatus(LetterUnitActivity.this).equals("1") ||position<2){
                        intent = new Intent(getApplicationContext(), LetterListActivity.class);
                        // The letter list receives the book id, the unit id and the unit name, all
                        // as strings. For units parsed from JSON the unit id is always "509".
                        intent.putExtra("book_id", unitItem.getOptions());
                        intent.putExtra("unit_id",unitItem.getAnswer());
                        intent.putExtra("unit_name",unitItem.getAudioName());
                    }else{
                        intent = new Intent(getApplicationContext(), PayDemoActivity.class);
                    }
                    startActivity(intent);
                }
            });
            return rowView;
        }

    }
}
