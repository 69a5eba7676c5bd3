/*
 * Shows the units of the word book saved in preferences as a grid, with each unit's learned and
 * total word counts and a summary line for the whole book. initView asks ApiClient for the unit
 * list and passes it unitsHandler. The handler builds or receives a list of WordExercise units,
 * fills summary_tv and sets a UnitGridAdapter on gridView. Tapping an unlocked unit stores its id
 * in GlobalData.unitId and opens WordListActivity; on return, onResume uses that id to request
 * fresh progress, which the handler writes into the matching unit and the totals. unitArrayList,
 * wordSum and learned are the state shared by the handler, onResume and the adapter.
 */
package com.brineria.xxyykbdd;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.alipay.PayDemoActivity;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.book.BookActivity;
import com.brineria.xxyykbdd.view.MyGridView;
import com.brineria.xxyykbdd.word.WordListActivity;

import lib.app.core.GlobalData;
import app.main.base.adapter.BaseListAdapter;
import app.core.main.ApiClient.ApiClient;
import app.core.main.books.BookInfo;
import app.main.ui.word.WordExercise;
import app.main.common.util.PrefsHelper;
import app.common.ui.widget.ToastUtils;
import app.common.json.JsonUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//单词单元列表界面
@ContentView(R.layout.fragment_word_home)
public class HomeWordActivity extends BaseActivity {
    /**
     * Built in initView as a 120dp square with 5dp corners, showing the launcher icon while
     * loading and on failure; every image bind in UnitGridAdapter.getView reuses it.
     */
    public ImageOptions imageOptions;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.right_ll)
    private LinearLayout right_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.summary_tv)
    private TextView summary_tv;
    @ViewInject(R.id.gridView)
    public MyGridView gridView;
    /**
     * Parsed in initView from the JSON string in preferences; it stays null when nothing is
     * stored.
     */
    private BookInfo book;
    /**
     * Replaced by each unit-list reply and read by onResume and case 149; the same list object is
     * handed to the grid adapter, and case 149 changes the WordExercise objects in it before
     * calling notifyDataSetChanged.
     */
    private ArrayList<WordExercise> unitArrayList;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may update views
     * directly; msg.what picks the branch, and the type of msg.obj depends on that branch.
     */
    public Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            switch (msg.what) {
                case 130:
                    // Each element of arr is one unit row, itself an array with fields at fixed
                    // positions 0 to 13; optInt and optString fall back to 0 or an empty string
                    // when a position is missing.
                    JSONArray arr = (JSONArray) msg.obj;
                    if (arr == null) return;
                    // A fresh list and zeroed totals mean this reply replaces whatever an earlier
                    // reply built instead of adding to it.
                    unitArrayList = new ArrayList<>();
                    wordSum = 0;
                    learned = 0;
                    int j = 0;
                    for (int i = 0; i < arr.length(); i++) {
                        // j runs one ahead of i, so it is the unit's 1-based position in the
                        // reply.
                        j++;

                        WordExercise wordUnit = new WordExercise();

                        JSONArray unitRow = arr.optJSONArray(i);
                        int bookId = unitRow.optInt(0, 0);
                        int index = unitRow.optInt(1, 0);
                        String title = unitRow.optString(2, "");
                        String cname = unitRow.optString(3, "");
                        String extra = unitRow.optString(4, "");
                        int progress = unitRow.optInt(5, 0);
                        int wordCount = unitRow.optInt(6, 0);
                        int resCount = unitRow.optInt(7, 0);
                        int recCount = unitRow.optInt(8, 0);
                        int poolCount = unitRow.optInt(9, 0);
                        int reviewCount = unitRow.optInt(10, 0);
                        int isNew = unitRow.optInt(11, 0);
                        String icon = unitRow.optString(12, "");
                        String exName = unitRow.optString(13, "");

                        //按标题格式截取单元名
                        if (title.contains("Starter") && title.contains("Module") && title.length() >= 16) {
                            // Across these branches the title keeps at most its first 17, 15, 9 or
                            // 7 characters, and a title exactly at the lower bound stays whole.
                            // The Starter checks come first because a Starter Module title also
                            // contains Module. For example, "Unit 12 Food" (12 characters) reaches
                            // the last branch and becomes "Unit 12", while "Module 3 Food" becomes
                            // "Module 3 " with a trailing space. Unit titles shorter than 6
                            // characters are left unchanged.
                            if (title.length() == 16) {
                                title = title.substring(0, 16);
                            } else {
                                title = title.substring(0, 17);
                            }
                        } else if (title.contains("Starter") && (title.contains("unit") || title.contains("Unit")) && title.length() >= 14) {
                            if (title.length() == 14) {
                                title = title.substring(0, 14);
                            } else {
                                title = title.substring(0, 15);
                            }
                        } else if (title.contains("Module") && title.length() >= 8) {
                            if (title.length() == 8) {
                                title = title.substring(0, 8);
                            } else {
                                title = title.substring(0, 9);
                            }
                        } else if (title.contains("Unit")) {
                            if (title.length() >= 6) {
                                if (title.length() == 6) {
                                    title = title.substring(0, 6);
                                } else {
                                    title = title.substring(0, 7);
                                }
                            }
                        }

                        // The exercise fields are reused as unit storage: options is the index
                        // (the unit id, read back by getAnswer and matched against
                        // GlobalData.unitId), answer is the book id (read back by getOptions),
                        // placeholder is the 1-based position, translation is the word count and
                        // question is the learned count.
                        wordUnit.setOptions(String.valueOf(index));
                        wordUnit.setAnswer(String.valueOf(bookId));
                        wordUnit.setAudioName(title);
                        wordUnit.setExtra(extra);
                        wordUnit.setImageNames(icon);
                        // note keeps the exercise name, which getView uses in offline mode to
                        // build the proxy image address.
                        wordUnit.note = exName;
                        wordUnit.setPlaceholder(String.valueOf(j));
                        wordUnit.setTranslation(String.valueOf(wordCount));
                        wordUnit.setQuestion(String.valueOf(progress));

                        unitArrayList.add(wordUnit);

                        // Totals are summed row by row; for example, rows with word counts 20 and
                        // 30 and progress 5 and 0 give a summary of 50 words with 5 learned.
                        wordSum = wordSum + wordCount;
                        learned = learned + progress;
                    }

                    if (book.getDescription() == null) {
                        book.setDescription("");
                    }

                    summary_tv.setText("本册共" + wordSum + "个词，已学" + learned + "个。");
                    // A new adapter is set on every reply, so the grid is rebuilt from
                    // unitArrayList rather than updated in place.
                    gridView.setAdapter(new UnitGridAdapter(HomeWordActivity.this, unitArrayList));

                    break;
                case 149:
                    JSONArray arry = (JSONArray) msg.obj;
                    // Only element 0 is read, and it is applied as the learned count of the unit
                    // that matches GlobalData.unitId.
                    if (arry == null || arry.length() <= 0) return;
                    int progress = arry.optInt(0, 0);
                    // A count of 0 leaves the grid and summary untouched, and so does a reply that
                    // arrives before any unit list exists.
                    if (progress > 0) {
                        if (unitArrayList == null || unitArrayList.size() <= 0) {
                            return;
                        }

                        // Totals are recomputed from every unit rather than adjusted by a
                        // difference. For example, units at 5/20 and 0/30, with the second one
                        // opened and a reply of 12, give 50 words and 17 learned. parseInt relies
                        // on translation and question holding plain integer strings.
                        int wordTotal = 0;
                        int learnedTotal = 0;
                        for (int i = 0; i < unitArrayList.size(); i++) {
                            WordExercise unit = unitArrayList.get(i);
                            // answer holds the id that the click handler copies into
                            // GlobalData.unitId, so this match finds the unit whose list
                            // was just opened. The adapter cast holds because a non-empty
                            // unitArrayList only exists after case 130 or 2 has set a
                            // UnitGridAdapter.
                            if (unit.getAnswer().equals(GlobalData.unitId)) {
                                unit.setQuestion(String.valueOf(progress));
                                ((UnitGridAdapter)gridView.getAdapter()).notifyDataSetChanged();
                            }
                            wordTotal = wordTotal + Integer.parseInt(unit.getTranslation());
                            learnedTotal = learnedTotal + Integer.parseInt(unit.getQuestion());
                        }

                        summary_tv.setText("本册共" + wordTotal + "个词，已学" + learnedTotal + "个。");
                    }
                    break;
                case 2:
                    // Here msg.obj is already a list of WordExercise objects that carry their
                    // counts in translation and question, so this branch only trims titles and
                    // sums those counts.
                    unitArrayList = (ArrayList<WordExercise>) msg.obj;
                    if (unitArrayList.size() <= 0) {
                        return;
                    }
                    // The title rules match case 130 exactly, so both sources show the same short
                    // names, and the trimmed title is written back into the same object.
                    for (int i = 0; i < unitArrayList.size(); i++) {
                        WordExercise unit = unitArrayList.get(i);
                        String title = unit.getAudioName();

                        //按标题格式截取单元名
                        if (title.contains("Starter") && title.contains("Module") && title.length() >= 16) {
                            if (title.length() == 16) {
                                title = title.substring(0, 16);
                            } else {
                                title = title.substring(0, 17);
                            }
                        } else if (title.contains("Starter") && (title.contains("unit") || title.contains("Unit")) && title.length() >= 14) {
                            if (title.length() == 14) {
                                title = title.substring(0, 14);
                            } else {
                                title = title.substring(0, 15);
                            }
                        } else if (title.contains("Module") && title.length() >= 8) {
                            if (title.length() == 8) {
                                title = title.substring(0, 8);
                            } else {
                                title = title.substring(0, 9);
                            }
                        } else if (title.contains("Unit")) {
                            if (title.length() >= 6) {
                                if (title.length() == 6) {
                                    title = title.substring(0, 6);
                                } else {
                                    title = title.substring(0, 7);
                                }
                            }
                        }

                        unit.setAudioName(title);

                        // parseInt throws if translation or question in the supplied objects is
                        // not a plain integer string.
                        wordSum = wordSum + Integer.parseInt(unit.getTranslation());
                        learned = learned + Integer.parseInt(unit.getQuestion());
                    }

                    if (book.getDescription() == null) {
                        book.setDescription("");
                    }

                    summary_tv.setText("本册共" + wordSum + "个词，已学" + learned + "个。");
                    gridView.setAdapter(new UnitGridAdapter(HomeWordActivity.this, unitArrayList));

                    break;
                // Any other what value shows a toast and leaves the grid as it was.
                default:
                    ToastUtils.showShortToast("获取单词单元信息出错！");
                    break;
            }
        }
    };
    /**
     * These are the totals for the whole book shown in summary_tv; case 130 zeroes them before
     * summing.
     */
    private int wordSum;
    private int learned;

    /**
     * Binds each WordExercise to a grid cell using the fields the handler filled: audioName for
     * the title, question and translation for progress, and imageNames and note for the picture.
     */
    public class UnitGridAdapter extends BaseListAdapter<WordExercise> {

        public UnitGridAdapter(Context context, ArrayList<WordExercise> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated once and its views are cached in a UnitViewHolder stored as the
            // tag, so recycled rows skip findViewById.
            UnitViewHolder viewHolder = null;
            if (convertView == null) {
                // With a null parent, the item layout's root layout params are not resolved
                // against the grid.
                convertView = inflater.inflate(R.layout.unit_grid_item4, null);
                ImageView iv = convertView.findViewById(R.id.iv);
                TextView tv = convertView.findViewById(R.id.tv);
                TextView tv2 = convertView.findViewById(R.id.tv2);
                LinearLayout lock_ll = convertView.findViewById(R.id.lock_ll);
                viewHolder = new UnitViewHolder(tv, tv2, iv, lock_ll);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (UnitViewHolder) convertView.getTag();
            }

            WordExercise unit = items.get(position);

            // Online mode loads the picture from the server by image name. Offline mode first
            // looks for a cached file named cache directory + user id + "_" + image name, and if
            // it is missing asks the proxy cache server for an address built from note and the
            // image name.
            if (myuser.isOnline) {
                x.image().bind(viewHolder.icon,
                        "https://img.example/upload/unit/" + unit.getImageNames(),
                        imageOptions,
                        new ImageLoadCallback(viewHolder)
                );
            } else {
                String imageString = "";
                String cacheImgName = MyApplication.videoCacheDirectory + myuser.userId + "_" + unit.getImageNames();
                File fileTmp = new File(cacheImgName);
                if (!fileTmp.exists()) {
                    imageString = MyApplication.getProxyCacheServer().getProxyUrl(unit.note + "&filename=" + unit.getImageNames());//不存在则使用代理地址
                } else { //存在缓存直接使用
                    imageString = cacheImgName;
                }
                x.image().bind(viewHolder.icon,
                        imageString,
                        imageOptions,
                        new ImageLoadCallback(viewHolder)
                );
            }


            viewHolder.titleTv.setText(unit.getAudioName());
            // Progress reads learned over total, for example 5/20.
            viewHolder.progressTv.setText(unit.getQuestion() + "/" + unit.getTranslation());

            // When the free flag is 1 or the book status is "1", every unit is open; otherwise
            // only position 0 is open and the rest show the lock overlay. The click handler below
            // repeats the same test, so the lock display and the navigation agree.
            if (PrefsHelper.getIfFree(HomeWordActivity.this) == 1 || (PrefsHelper.getBookStatus(HomeWordActivity.this).equals("1"))) {
                viewHolder.lockLayout.setVisibility(View.GONE);
            } else {
                if (position > 0) {
                    viewHolder.lockLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lockLayout.setVisibility(View.GONE);
                }
            }

            // The listener is set again on every bind, so a recycled row opens the unit it now
            // shows and not the one it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (PrefsHelper.getIfFree(HomeWordActivity.this) == 1 || (PrefsHelper.getBookStatus(HomeWordActivity.this).equals("1")) || position <= 0) {
                        // Setting GlobalData.unitId here is what lets onResume fetch this unit's
                        // progress on return.
                        GlobalData.unitId = unit.getAnswer();
                        intent = new Intent(HomeWordActivity.this, WordListActivity.class);
                        // book_id carries options and unit_id carries answer, as the handler
                        // filled them; unit_id is the same value just stored in GlobalData.unitId.
                        intent.putExtra("book_id", unit.getOptions());
                        intent.putExtra("unit_id", unit.getAnswer());
                        intent.putExtra("unit_name", unit.getAudioName());
                    } else {//跳转付费购买页面
                        intent = new Intent(HomeWordActivity.this, PayDemoActivity.class);
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * An instance is handed to each x.image().bind call in getView; the pictures shown while
     * loading and on failure come from imageOptions, not from these callbacks.
     */
    public class ImageLoadCallback implements org.xutils.common.Callback.ProgressCallback<Drawable> {
        public ImageLoadCallback(UnitViewHolder viewHolder) {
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
        public void onSuccess(Drawable drawable) {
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
     * Caches one row's views; it is created once per inflated row and kept in that row's tag.
     */
    public class UnitViewHolder {
        public TextView titleTv, progressTv;
        public ImageView icon;
        public LinearLayout lockLayout;

        public UnitViewHolder(TextView titleTv, TextView progressTv, ImageView iv, LinearLayout lockLayout) {
            this.titleTv = titleTv;
            this.progressTv = progressTv;
            this.icon = iv;
            this.lockLayout = lockLayout;
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.toolbar);//解决状态栏和布局重叠问题
        // statusBarDarkFont makes the status bar text and icons dark, and the settings take effect
        // only when init is called, so init comes last.
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void initView() {
        title_tv.setText("单词趣背");

        // Built before any unit request is sent, so it is ready when the handler first sets an
        // adapter.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        // The book is stored as JSON; a missing or empty string leaves book null.
        String bookString = PrefsHelper.getBook(this);
        if (bookString != null && !bookString.equals("")) {
            book = JsonUtils.toObject(bookString, BookInfo.class);
        }

        // Without a saved book id, the user is sent to BookActivity to pick one and no unit
        // request is made.
        if (!(PrefsHelper.getBookId(this).length() > 0)) {
            startActivity(new Intent(this.getBaseContext(), BookActivity.class));
            return;
        }

        // Resetting to "0" keeps onResume from requesting progress until a unit has been opened;
        // onResume parses this value as an integer.
        GlobalData.unitId = "0";
        // Online mode asks for the book's units by unid, user id and book id, while offline mode
        // asks by user id alone; both calls are given unitsHandler, whose what values decide how
        // the reply is handled.
        if (myuser.isOnline) {
            ApiClient.getInstance(unitsHandler).getUnitsByBook(PrefsHelper.getUnid(this), PrefsHelper.getUserId(this), PrefsHelper.getBookId(this));
        } else {
            ApiClient.getInstance(unitsHandler).getWordUnit(String.valueOf(myuser.userId));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // GlobalData.unitId must be a numeric string here, and the request is only sent once a unit
        // list exists.
        if (unitArrayList != null && unitArrayList.size() > 0 && Integer.parseInt(GlobalData.unitId) > 0) {
            // This runs on every resume, but the first one after initView sends nothing, because
            // unitArrayList is still empty and unitId is 0.
            ApiClient.getInstance(unitsHandler).getWordStudied(GlobalData.unitId);
        }
    }

    @Override
    public void setListener() {
        // The left toolbar area acts as a back button and closes this screen.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
