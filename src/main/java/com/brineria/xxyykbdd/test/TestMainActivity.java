/*
 * Runs a unit's practice quiz. exersHandler receives the pages, either as ready objects or as JSON
 * rows it converts, and initEx shows one page at a time in the panel for its type: 1 and 4 pick
 * from a text list, 2 picks an image, 3 orders words, and 5 and 6 drag words onto sentence blanks
 * or images. Each page keeps its own state across visits: visible means answered and locks most
 * input, enabled means correct, and footer holds the answer so the init methods can redraw it.
 * result_bt sends every footer with a score, and submitTestHandler shows the returned records and
 * a numbered answer sheet.
 */
package com.brineria.xxyykbdd.test;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.alipay.PayDemoActivity;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.view.ListViewForScrollView;
import com.brineria.xxyykbdd.view.MyGridView;
import com.zhy.view.flowlayout.FlowLayout;

import core.app.common.TimeUtils;
import app.main.base.adapter.BaseListAdapter;
import app.core.main.ApiClient.ApiClient;
import app.core.main.books.BookInfo;
import app.core.data.order.ItemRequest;
import app.data.model.page.PageRecord;
import app.data.model.page.PageSettings;
import app.common.ui.widget.GenericDialog;
import app.common.ui.widget.ToastUtils;
import app.main.common.util.PrefsHelper;
import app.common.json.JsonUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * continue_bt will not move on until nowexercise.isVisible() is true, and result_bt will not
 * submit until every page in exerciseArrayList is visible. A page's answered flag therefore gates
 * both forward moves, while back_bt moves back freely.
 */
@ContentView(R.layout.activity_test_main)
public class TestMainActivity extends BaseActivity {
    /**
     * Static, so one player is shared by every instance of this screen. playAudio creates it on
     * first use and resets it for each later clip; onDestroy releases it.
     */
    private static MediaPlayer mediaPlayer;
    @ViewInject(R.id.back2_bt)
    private Button back2_bt;
    @ViewInject(R.id.new_bt)
    private Button new_bt;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    private Boolean if_submitted1=false;
    /**
     * Page most recently picked by initEx; the matching initExerciseN call also stores it in
     * nowexercise, which the listeners read.
     */
    private PageSettings ex;
    /**
     * Pages of the unit in display order, indexed by now_ex_index. After submission the same
     * objects go to AnswerGridAdapter, so their visible and enabled flags set the answer sheet
     * colors.
     */
    private ArrayList<PageSettings> exerciseArrayList;
    /**
     * Records returned after submission; entry 0 fills the score, time and date summary, and the
     * whole list feeds ResultAdapter.
     */
    private ArrayList<PageRecord> testResultArrayList;
    /**
     * Option rows of the current type 1 or type 4 page, rebuilt on every visit; each row holds its
     * text and whether it is the correct one.
     */
    private ArrayList<OptionItem> dataObjs;
    @ViewInject(R.id.ll_e1)
    private LinearLayout ll_e1;
    @ViewInject(R.id.ll_e2)
    private LinearLayout ll_e2;
    @ViewInject(R.id.ll_e3)
    private LinearLayout ll_e3;
    @ViewInject(R.id.ll_e4)
    private LinearLayout ll_e4;
    @ViewInject(R.id.scrollView_e5)
    private ScrollView scrollView_e5;
    @ViewInject(R.id.scrollView_e6)
    private ScrollView scrollView_e6;
    @ViewInject(R.id.scrollView_answer)
    private ScrollView scrollView_answer;
    @ViewInject(R.id.listview_e1)
    private ListViewForScrollView listview_e1;
    @ViewInject(R.id.listview_e4)
    private ListViewForScrollView listview_e4;
    private Ex1ListAdapter listViewAdpater1;
    private Ex4ListAdapter listViewAdpater4;
    @ViewInject(R.id.back_bt)
    private Button back_bt;
    @ViewInject(R.id.continue_bt)
    private Button continue_bt;
    @ViewInject(R.id.continue_rl)
    private RelativeLayout continue_rl;
    @ViewInject(R.id.listview_result)
    private ListView listview_result;
    private ResultAdapter listviewResultAdpater;
    private Ex5ListAdapter listViewAdapter5;
    @ViewInject(R.id.listview_e5)
    private ListView listview_e5;
    private Ex6GridAdapter gridImgAdapter6;
    @ViewInject(R.id.result_bt)
    private Button result_bt;
    @ViewInject(R.id.gridView_answer)
    private MyGridView gridView_answer;
    private AnswerGridAdapter gridAnswerAdapter;
    /**
     * Reference time for timerTask: a tick posts TIMER_INFORMATIOM only when the current time is
     * more than 180000 ms, three minutes, past this value.
     */
    private long firstTime = 0;
    @ViewInject(R.id.iv_e1)
    private ImageView iv_e1;
    @ViewInject(R.id.iv_ll_e1)
    private LinearLayout iv_ll_e1;
    @ViewInject(R.id.tv1_e1)
    private TextView tv1_e1;
    @ViewInject(R.id.tv2_e1)
    private TextView tv2_e1;
    @ViewInject(R.id.tv2_e2)
    private TextView tv2_e2;
    @ViewInject(R.id.tv3_e2)
    private TextView tv3_e2;
    @ViewInject(R.id.tv1_e4)
    private TextView tv1_e4;
    @ViewInject(R.id.tv2_e4)
    private TextView tv2_e4;
    /**
     * Both come from the intent extras in initData. new_bt passes both on when it restarts this
     * screen, title_rt_tv passes unit_id to the history screen, and unit_id also goes into each
     * load and each submission.
     */
    private String unit_id;
    private String unit_name;
    @ViewInject(R.id.iv2_e1)
    private ImageView iv2_e1;
    @ViewInject(R.id.iv_ll_e2)
    private LinearLayout iv_ll_e2;
    @ViewInject(R.id.iv_ll_e4)
    private LinearLayout iv_ll_e4;
    @ViewInject(R.id.gridView_e2)
    private GridView gridView2;
    @ViewInject(R.id.score_tv)
    private TextView score_tv;
    @ViewInject(R.id.create_time_tv)
    private TextView create_time_tv;
    /**
     * Receives the page list on the main looper. Code 33 carries a ready ArrayList of PageSettings
     * and code 136 a JSONArray of rows converted below; either way a non-empty list resets the
     * index to 0, starts the clock and shows page 0. Any other code shows a toast and hides
     * continue_rl.
     */
    public Handler exersHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null message is ignored. An empty or null page list also does nothing, which
            // leaves now_ex_index at -1 and no panel shown.
            if (msg != null) {
                switch (msg.what) {
                    case 33:
                        // The cast is unchecked, so the element type is only checked when the
                        // pages are read.
                        exerciseArrayList = (ArrayList<PageSettings>) msg.obj;
                        if (exerciseArrayList!=null&&exerciseArrayList.size()>0) {
                            now_ex_index=0;
                            // The clock starts here, when the pages arrive, so the time submitted
                            // later counts from the moment the first page is shown.
                            start_time = System.currentTimeMillis();
                            initEx(now_ex_index);
                        }
                        break;
                    case 136:
                        JSONArray jsonArray = (JSONArray) msg.obj;
                        if (jsonArray!=null) {
                            exerciseArrayList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONArray array = jsonArray.optJSONArray(i);
                                // Each row is positional: 0 id, 1 page type, 2 header, 3 alias
                                // (options or sentences), 4 tag (offline file bases), 5 summary
                                // (answer key), 6 comment (media file name), 7 subtitle (offline
                                // base for that file), 9 question and 10 label; column 8 is not
                                // read. Missing values fall back to 0 or an empty string.
                                int id = array.optInt(0,0);
                                int pageType = array.optInt(1,0);
                                String pageHeader = array.optString(2, "");
                                String pageAlias = array.optString(3, "");
                                String pageTag = array.optString(4, "");
                                String pageSummary = array.optString(5, "");
                                String pageComment = array.optString(6, "");
                                String pageSubtitle = array.optString(7, "");
                                String pageQuestion = array.optString(9, "");
                                String pageLabel = array.optString(10, "");

                                // Type 4 rewrites the red font markup to the markers '@' and '$',
                                // and &nbsp; to '#'. It also appends the question to the header
                                // after '^', so initExercise4 finds the question as the part after
                                // '^'. Example: header "Listen" and question "a <font
                                // color=\"red\">cat</font>" give "Listen^a @cat$".
                                if (pageType==4) {
                                    pageAlias=pageAlias.replace("<font color=\"red\">","@").replace("</font>","$");
                                    pageHeader=pageHeader+"^"+pageQuestion.replace("<font color=\"red\">","@").replace("</font>","$").replace("&nbsp;","#");
                                }else if (pageType==5) {
                                    pageAlias=pageAlias.replace("##","\r\n");
                                }
                                // Caption keeps the id that result_bt sends as each item's name,
                                // path keeps the type that initEx dispatches on, and visible
                                // starts false so the page counts as unanswered.
                                PageSettings exercise =new PageSettings();
                                exercise.setCaption(id+"");
                                exercise.setPath(pageType+"");
                                exercise.setHeader(pageHeader);
                                exercise.setAlias(pageAlias);
                                exercise.tag=pageTag;
                                exercise.setSummary(pageSummary);
                                exercise.setComment(pageComment);
                                exercise.subtitle=pageSubtitle;
                                exercise.setLabel(pageLabel);
                                exercise.setVisible(false);
                                // The raw question goes into url, and each panel shows url as its
                                // note text once the page is answered.
                                exercise.setUrl(pageQuestion);
                                exerciseArrayList.add(exercise);
                            }
                            // Same start as code 33: only a non-empty list shows a page.
                            if (exerciseArrayList!=null&&exerciseArrayList.size()>0) {
                                now_ex_index = 0;
                                start_time = System.currentTimeMillis();
                                initEx(now_ex_index);
                            }
                        }
                        break;
                    default:
                        ToastUtils.showShortToast("数据整理中！");
                        // Hiding continue_rl removes the navigation buttons, so a failed load
                        // leaves nothing to tap forward.
                        continue_rl.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };
    /**
     * Submission sends (end_time - start_time) / 1000, whole seconds with the fraction dropped;
     * 95400 ms gives 95.
     */
    private long start_time;
    private long end_time;
    @ViewInject(R.id.time_long_tv)
    private TextView time_long_tv;
    /**
     * Message code shared by timerTask and handler.
     */
    public static final int TIMER_INFORMATIOM = 1;
    /**
     * Scheduled in initData only when getIfFree is not 1 and getBookStatus is not "1", and
     * cancelled in onDestroy and after the dialog appears. A cancelled Timer cannot be scheduled
     * again, so the reminder runs at most once per screen.
     */
    public Timer timer = new Timer();
    @ViewInject(R.id.play_iv_e2)
    private ImageView play_iv_e2;
    /**
     * Runs on the Timer's background thread, so it touches no views; it posts TIMER_INFORMATIOM to
     * handler, which runs on the main looper and shows the dialog. With the schedule set in
     * initData it first runs after 1 s and then every 5 s until cancelled.
     */
    public TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            long distances=(System.currentTimeMillis() - firstTime);
            if (distances>180000) {
                Message message=new Message();
                message.what=TIMER_INFORMATIOM;
                handler.sendMessage(message);
            }
        }
    };
    /**
     * Type 5 answer words in sorted order, one per chip. It is an Arrays.asList view, so set()
     * works, but add or remove would throw UnsupportedOperationException.
     */
    private List<String> quesions_e5;
    private List<String> quesions_e6;
    /**
     * Rows of type 5 (sentences) and type 6 (images) in answer order: row i expects word i of the
     * page summary.
     */
    private ArrayList<DragItem> dragobjs_e5;
    private ArrayList<DragItem> dragobjs_e6;
    @ViewInject(R.id.flowlayout_e5)
    private FlowLayout flowlayout_e5;
    @ViewInject(R.id.flowlayout_e6)
    private FlowLayout flowlayout_e6;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.title_rt_tv)
    public TextView title_rt_tv;
    @ViewInject(R.id.name_tv)
    private TextView name_tv;
    @ViewInject(R.id.rt_bt_e5)
    private Button rt_bt_e5;
    @ViewInject(R.id.sb_bt_e5)
    private Button sb_bt_e5;
    @ViewInject(R.id.rt_bt_e6)
    private Button rt_bt_e6;
    @ViewInject(R.id.sb_bt_e6)
    private Button sb_bt_e6;
    private ImageOptions imageOptions;
    /**
     * Word of the chip being dragged, set on long press; the drop handlers take the word from the
     * ClipData instead.
     */
    private String now_drag_txt_e5="";
    private boolean if_submitted_e5=false;
    private Boolean if_submitted_e4;
    @ViewInject(R.id.note_ll1)
    private LinearLayout note_ll1;
    @ViewInject(R.id.note_ll2)
    private LinearLayout note_ll2;
    @ViewInject(R.id.note_ll3)
    private LinearLayout note_ll3;
    @ViewInject(R.id.note_ll4)
    private LinearLayout note_ll4;
    @ViewInject(R.id.note_ll5)
    private LinearLayout note_ll5;
    @ViewInject(R.id.note_ll6)
    private LinearLayout note_ll6;
    @ViewInject(R.id.prompt_ll1)
    private LinearLayout prompt_ll1;
    @ViewInject(R.id.prompt_ll2)
    private LinearLayout prompt_ll2;
    @ViewInject(R.id.prompt_ll3)
    private LinearLayout prompt_ll3;
    @ViewInject(R.id.prompt_ll4)
    private LinearLayout prompt_ll4;
    @ViewInject(R.id.prompt_ll5)
    private LinearLayout prompt_ll5;
    @ViewInject(R.id.prompt_ll6)
    private LinearLayout prompt_ll6;
    @ViewInject(R.id.note_tv1)
    private TextView note_tv1;
    @ViewInject(R.id.note_tv2)
    private TextView note_tv2;
    @ViewInject(R.id.note_tv3)
    private TextView note_tv3;
    @ViewInject(R.id.note_tv4)
    private TextView note_tv4;
    @ViewInject(R.id.note_tv5)
    private TextView note_tv5;
    @ViewInject(R.id.note_tv6)
    private TextView note_tv6;
    @ViewInject(R.id.prompt_tv1)
    private TextView prompt_tv1;
    @ViewInject(R.id.prompt_tv2)
    private TextView prompt_tv2;
    @ViewInject(R.id.prompt_tv3)
    private TextView prompt_tv3;
    @ViewInject(R.id.prompt_tv4)
    private TextView prompt_tv4;
    @ViewInject(R.id.prompt_tv5)
    private TextView prompt_tv5;
    @ViewInject(R.id.prompt_tv6)
    private TextView prompt_tv6;
    @ViewInject(R.id.play_iv_e4)
    private ImageView play_iv_e4;
    @ViewInject(R.id.zh_tv_e3)
    private TextView zh_tv_e3;
    @ViewInject(R.id.tish_tv_e3)
    private TextView tish_tv_e3;
    @ViewInject(R.id.clear_bt_e3)
    private Button clear_bt_e3;
    @ViewInject(R.id.word_ts_bt_e3)
    private Button word_ts_bt_e3;
    @ViewInject(R.id.iflowlayout_e3)
    private FlowLayout iflowlayout_e3;
    @ViewInject(R.id.flowlayout_e3)
    private FlowLayout flowlayout_e3;
    private PageSettings nowexercise;
    /**
     * Type of the page on screen as a string, "0" before the first load; continue_bt and back_bt
     * read it to hide the panel they leave.
     */
    private String now_ex_type="0";
    private String now_drag_txt_e6="";
    private boolean if_submitted_e6=false;
    /**
     * Chip that started the current drag; a drop hides it so a word sits in one row at a time
     * until it is sent back to the pool.
     */
    private TextView nowDragTextView_e5;
    private TextView nowDragTextView_e6;
    /**
     * Both hold the summary split on '^', so options_e3[i] is the correct word for slot i.
     * Example: "I^am^Tom" gives three slots that expect I, am and Tom.
     */
    private String[] keys_e3;
    private String[] options_e3;
    /**
     * One flag per slot of the type 3 page, true once the slot holds a word; a pool tap fills the
     * first false slot, and grading starts when none is left.
     */
    private List<Boolean> ifWriteList_e3;
    private String tishi_e3;
    /**
     * Index into exerciseArrayList of the page on screen; -1 until pages arrive.
     */
    private int now_ex_index=-1;
    private String s_index;
    private String p_index;
    @ViewInject(R.id.gridView_e6)
    private MyGridView gridView_e6;
    /**
     * Book parsed from the JSON stored in preferences; handler reads its transaction id as the
     * price in hundredths.
     */
    private BookInfo classBook;
    /**
     * Set once submitTestHandler gets a non-empty record list. From then on initEx always shows
     * result_bt, and a tap on it only reopens the results panel.
     */
    private boolean if_all_submit;


    /**
     * Plays a clip from a URL or file path on the shared player and swaps imageView's icon:
     * icon_play once playback starts, role_hf0 when the clip ends. Preparation is asynchronous, so
     * start() runs later in onPrepared and not here. On IOException the trace is printed and the
     * icon stays as it was.
     */
    private  void playAudio(final String str, final ImageView imageView) {
        // Only the first clip after creation, or after onDestroy has nulled the player, takes this
        // branch; later clips reuse the player.
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            try {
                this.mediaPlayer.setDataSource(str);
                this.mediaPlayer.prepareAsync();
                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        imageView.setImageResource(R.mipmap.icon_play);
                    }
                });

                this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imageView.setImageResource(R.mipmap.role_hf0);
                    }
                });
                this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false leaves the error unhandled, so MediaPlayer then calls
                        // the completion listener, which restores the idle icon.
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // reset() returns the player to the idle state that setDataSource requires; a
                // player that has already played would otherwise reject the new source with
                // IllegalStateException.
                mediaPlayer.reset();
                this.mediaPlayer.setDataSource(str);
                this.mediaPlayer.prepareAsync();
                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        imageView.setImageResource(R.mipmap.icon_play);
                    }
                });
                this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imageView.setImageResource(R.mipmap.role_hf0);
                    }
                });
                this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Grid for type 6. Each cell shows the image named by the row's text3, the word dropped on it,
     * and after grading the expected word. imgList holds one offline base URL per row, taken from
     * the page tag; online it is null and never read.
     */
    public class Ex6GridAdapter extends BaseListAdapter<DragItem> {
        public final ArrayList<String> imgList;

        public Ex6GridAdapter(Context context, ArrayList<DragItem> objs, ArrayList<String> imgs) {
            super(context, objs);
            imgList=imgs;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            Ex6Holder ex6_Holder;
            if (view == null) {
                view = inflater.inflate(R.layout.word_ex6_grid_item, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv);
                TextView tv=(TextView)view.findViewById(R.id.tv);
                TextView tv2=(TextView)view.findViewById(R.id.tv2);
                ex6_Holder = new Ex6Holder(tv,tv2,imageView);
                view.setTag(ex6_Holder);
            } else {
                ex6_Holder = (Ex6Holder) view.getTag();
            }
            // The dropped word and the expected word are both bound on every pass, and the
            // expected word's visibility below decides whether it shows.
            final DragItem obj = items.get(i);
            ex6_Holder.textView.setText(obj.getUserAnswer());
            ex6_Holder.answerView.setText(obj.getAnswer());
            // Online, a name that already contains the upload folder is treated as a path appended
            // directly to the media host; a bare file name gets the image folder prefixed as well.
            if (myuser.isOnline) {
                if (obj.getText3().contains("unit_tongbu_quiz"))
                    x.image().bind(ex6_Holder.imageView, "https://media.example"+ obj.getText3(), imageOptions, null);
                else {
                    x.image().bind(ex6_Holder.imageView, "https://media.example/upload/unit_tongbu_quiz/img/" + obj.getText3(), imageOptions, null);
                }
            }else {
                // Offline, the cached file "<videoCacheDirectory><userId>_<name>" is used when it
                // exists. Otherwise the proxy cache server is asked for the row's base with the
                // file name appended.
                String text =MyApplication.videoCacheDirectory+myuser.userId+"_"+ obj.getText3();
                File file = new File(text);
                if (!file.exists()) {
                    // The offline base for row i gets "&filename=" and the file name appended, and
                    // the proxy cache server turns that into the address that is loaded.
                    text = MyApplication.getProxyCacheServer().getProxyUrl(imgList.get(i)+"&filename="+obj.getText3());
                }
                x.image().bind(ex6_Holder.imageView, text, imageOptions, null);
            }

            // Graded page: a non-empty dropped word is green when it equals the row's answer and
            // red otherwise, the answer line appears, and the note panel opens if the page has
            // note text.
            if (nowexercise.isVisible()) {
                if (!TextUtils.isEmpty(obj.getUserAnswer())&&!TextUtils.isEmpty(obj.getAnswer())) {
                    if (obj.getUserAnswer().equals(obj.getAnswer())) {
                        ex6_Holder.textView.setTextColor(TestMainActivity.this.getResources().getColor(R.color.truegreen));
                    }else {
                        ex6_Holder.textView.setTextColor(TestMainActivity.this.getResources().getColor(R.color.truered));
                    }
                }
                ex6_Holder.answerView.setVisibility(View.VISIBLE);
                if (nowexercise.getUrl()!=null&&!nowexercise.getUrl().equals("")) {
                    note_ll6.setVisibility(View.VISIBLE);
                }
            }else {
                // Ungraded: color and answer line are reset because a recycled cell may still
                // carry the look of a graded page.
                ex6_Holder.textView.setTextColor(Color.BLACK);
                ex6_Holder.answerView.setVisibility(View.GONE);
            }

            // Final copy of the holder for the listeners, which run after getView has returned.
            final Ex6Holder holder=ex6_Holder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Accepts only plain-text drags, which the chips' long press starts; ENTERED and
            // EXITED shade the cell while a word passes over it.
            view.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_ENTERED:
                            v.setBackgroundColor(Color.LTGRAY);
                            return true;
                        case DragEvent.ACTION_DRAG_STARTED:
                            if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                                return true;
                            }
                            return false;
                        case DragEvent.ACTION_DRAG_LOCATION:
                            return true;
                        case DragEvent.ACTION_DRAG_ENDED:
                            return true;
                        case DragEvent.ACTION_DRAG_EXITED:
                            v.setBackgroundColor(Color.WHITE);
                            return true;
                        case DragEvent.ACTION_DROP:
                            String value = event.getClipData().getItemAt(0).getText().toString();
                            // A cell that already holds a word sends it back to the pool by
                            // showing the chip whose tag equals it, so replacing a word never
                            // loses one.
                            if (!holder.textView.getText().toString().equals("")) {
                                for (int j = 0; j < flowlayout_e6.getChildCount(); j++) {
                                    if (flowlayout_e6.getChildAt(j).getTag().equals(holder.textView.getText().toString())) {
                                        flowlayout_e6.getChildAt(j).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            holder.textView.setText(value);
                            // The word is stored on the row as well as in the view, because
                            // submission and every later rebind read userAnswer.
                            obj.setUserAnswer(value);
                            v.setBackgroundColor(Color.WHITE);
                            // The chip just dropped is hidden so the same word cannot be placed
                            // twice.
                            nowDragTextView_e6.setVisibility(View.GONE);
                            return true;

                    }
                    return false;
                }
            });
            return view;
        }
    }

    /**
     * Cached views of one grid cell, so a recycled cell skips findViewById.
     */
    public class Ex6Holder {
        public TextView textView;
        public TextView answerView;
        public ImageView imageView;

        public Ex6Holder(TextView textView,TextView textView2,ImageView imageView) {
            this.textView = textView;
            this.answerView = textView2;
            this.imageView = imageView;
        }
    }

    /**
     * 答题纸adapter
     */
    public class AnswerGridAdapter extends BaseListAdapter<PageSettings> {

        public AnswerGridAdapter(Context c, ArrayList<PageSettings> testLog) {
            super(c, testLog);
        }

        @Override
        public long getItemId(int paramInt) {
            return paramInt;
        }

        /**
         * Draws one numbered button per page, from the page's flags: answered and correct,
         * answered and wrong, or unanswered. Numbers start at 1.
         */
        @Override
        public View getView(final int position, View convertView,ViewGroup paramViewGroup) {
            View localView = convertView;
            AnswerHolder holder;
            if (convertView == null) {
                localView = inflater.inflate(R.layout.item_answer, null);
                RadioButton button = (RadioButton)localView.findViewById(R.id.rb);
                holder = new AnswerHolder(button);
                localView.setTag(holder);
            } else {
                holder = (AnswerHolder)localView.getTag();
            }

            PageSettings item = items.get(position);
            if (item.isVisible()) {
                if (item.isEnabled())
                    holder.numberButton.setBackgroundResource(R.mipmap.testing_submited_right_img_);
                else
                    holder.numberButton.setBackgroundResource(R.mipmap.testing_submited_error_img_);
                holder.numberButton.setTextColor(Color.WHITE);
            }else {
                holder.numberButton.setBackgroundResource(R.mipmap.testing_cannot_select);
                holder.numberButton.setTextColor(Color.DKGRAY);
            }
            holder.numberButton.setText(position+1 + "");
            // Tapping a number opens that page; initEx redraws it from its stored answer and sets
            // the title again.
            localView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    now_ex_index=position;
                    title_tv.setText("测验" + (now_ex_index + 1) + "/"
                            + exerciseArrayList.size());
                    initEx(now_ex_index);
                }
            });
            return localView;
        }
    }

    public class AnswerHolder {
        public RadioButton numberButton;

        public AnswerHolder(RadioButton button) {
            this.numberButton = button;
        }
    }

    /**
     * 成绩 adapter
     */
    public class ResultAdapter extends BaseListAdapter<PageRecord> {
        public ResultAdapter(Context context, List<PageRecord> objs) {
            super(context,objs);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * One record per row: the date cut to its first 16 characters, where a shorter string
         * makes substring throw, and the score with any fraction cut off, so "87.5" shows as "87"
         * and is not rounded.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ResultHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.test_result_item, null);
                TextView textView = (TextView) view.findViewById(R.id.tv);
                TextView textView2 = (TextView) view.findViewById(R.id.tv2);
                holder = new ResultHolder(textView, textView2);
                view.setTag(holder);
            } else {
                holder = (ResultHolder) view.getTag();
            }

            PageRecord obj = items.get(i);
            holder.dateView.setText(obj.getDate().substring(0,16));
            if (obj.getScore().contains("."))
                holder.scoreView.setText(obj.getScore().split("\\.")[0]);
            else
                holder.scoreView.setText(obj.getScore());
            return view;
        }

    }

    public class ResultHolder {
        public TextView dateView;
        public TextView scoreView;
        public ResultHolder(TextView textView, TextView textView2) {
            this.dateView = textView;
            this.scoreView = textView2;
        }
    }

    public class Ex5ListAdapter extends BaseListAdapter<DragItem> {
        public Ex5ListAdapter(Context context, List<DragItem> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Shows one sentence row. Before grading the sentence keeps its ___ blank; after grading
         * the blank holds the dropped word, underlined green when right, or red with the expected
         * answer shown below when wrong.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            Ex5Holder ex5_Holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.word_ex5_list_item, null);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                TextView textView2 = (TextView) convertView.findViewById(R.id.tv3);
                ex5_Holder = new Ex5Holder(textView, textView2);
                convertView.setTag(ex5_Holder);
            } else {
                ex5_Holder = (Ex5Holder) convertView.getTag();
            }
            final DragItem obj = items.get(i);
            if (!nowexercise.isVisible()) {
                ex5_Holder.blankView.setText(obj.getText3());
            }else {
                // replaceAll swaps every ___ in the sentence, so a row with two blanks shows the
                // word in both.
                ex5_Holder.blankView.setText(obj.getText3().replaceAll("___", obj.getUserAnswer()));
            }
            ex5_Holder.answerView.setText("答案：" + obj.getAnswer().trim());
            if (nowexercise.isVisible()) {
                SpannableString spannableString = new SpannableString(ex5_Holder.blankView.getText().toString());
                int start = ex5_Holder.blankView.getText().toString().indexOf(obj.getUserAnswer());
                int end = start + obj.getUserAnswer().length();
                // An empty word, or one equal to the expected word, takes the green branch; with
                // an empty word indexOf returns 0, so the span is empty.
                if (!obj.getUserAnswer().equals("") && !obj.getUserAnswer().equals(obj.getAnswer())) {
                    spannableString.setSpan(new ForegroundColorSpan(TestMainActivity.this.getResources().getColor(R.color.truered)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(),start,end,0);
                    ex5_Holder.answerView.setVisibility(View.VISIBLE);
                }else {
                    spannableString.setSpan(new ForegroundColorSpan(TestMainActivity.this.getResources().getColor(R.color.truegreen)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), start, end, 0);
                    ex5_Holder.answerView.setVisibility(View.GONE);
                }
                ex5_Holder.blankView.setText(spannableString);
                if (nowexercise.getUrl()!=null&&!nowexercise.getUrl().equals("")) {
                    note_ll5.setVisibility(View.VISIBLE);
                }
            }else {
                ex5_Holder.answerView.setVisibility(View.GONE);
            }
            final Ex5Holder holder=ex5_Holder;
            // Tapping a filled sentence sends its word back to the pool and restores the blank.
            ex5_Holder.blankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!obj.getUserAnswer().equals("")) {
                        for (int j = 0; j < flowlayout_e5.getChildCount(); j++) {
                            if (flowlayout_e5.getChildAt(j).getTag().equals(obj.getUserAnswer())) {
                                flowlayout_e5.getChildAt(j).setVisibility(View.VISIBLE);
                                obj.setUserAnswer("");
                                holder.blankView.setText(obj.getText3());
                            }
                        }
                    }
                }
            });
            // Same drag rules as the image grid: a drop first sends any word already in the row
            // back to the pool, then stores the new word, writes it into the blank and underlines
            // it in blue until grading.
            convertView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_ENTERED:
                            v.setBackgroundColor(Color.LTGRAY);
                            return true;
                        case DragEvent.ACTION_DRAG_STARTED:
                            if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                                return true;
                            }
                            return false;
                        case DragEvent.ACTION_DRAG_LOCATION:
                            return true;
                        case DragEvent.ACTION_DRAG_ENDED:
                            return true;
                        case DragEvent.ACTION_DRAG_EXITED:
                            v.setBackgroundColor(Color.WHITE);
                            return true;
                        case DragEvent.ACTION_DROP:
                            String value = event.getClipData().getItemAt(0).getText().toString();
                            if (!obj.getUserAnswer().equals("")) {
                                for (int j = 0; j < flowlayout_e5.getChildCount(); j++) {
                                    if (flowlayout_e5.getChildAt(j).getTag().equals(obj.getUserAnswer())) {
                                        flowlayout_e5.getChildAt(j).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            obj.setUserAnswer(value);
                            holder.blankView.setText(obj.getText3().replaceAll("___", value));
                            v.setBackgroundColor(Color.WHITE);
                            SpannableString spannableString = new SpannableString(holder.blankView.getText().toString());
                            int start = holder.blankView.getText().toString().indexOf(obj.getUserAnswer());
                            int end = start + obj.getUserAnswer().length();
                            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new UnderlineSpan(), start, end, 0);
                            holder.blankView.setText(spannableString);
                            nowDragTextView_e5.setVisibility(View.GONE);
                            return true;
                    }
                    return false;
                }
            });
            return convertView;
        }
    }

    public class Ex5Holder {
        public TextView blankView;
        public TextView answerView;

        public Ex5Holder(TextView textView, TextView textView2) {
            this.blankView = textView;
            this.answerView = textView2;
        }
    }

    /**
     * Grid for type 2: items are the image names, and imgList the offline base URLs, null online.
     * pageCount holds the chosen cell, with -1 meaning no choice yet, and pageNumber the correct
     * cell.
     */
    public class Ex2GridAdapter extends BaseListAdapter<String> {
        public final ArrayList<String> imgList;

        public Ex2GridAdapter(Context context, ArrayList<String> imgs, ArrayList<String> imgUrls) {
            super(context, imgs);
            imgList=imgUrls;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            Ex2Holder ex2_Holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.word_ex2_grid_item, null);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
                ex2_Holder = new Ex2Holder(imageView);
                convertView.setTag(ex2_Holder);
            } else {
                ex2_Holder = (Ex2Holder) convertView.getTag();
            }
            if (myuser.isOnline) {
                String obj = items.get(position);
                if (obj.contains("unit_tongbu_quiz"))
                    x.image().bind(ex2_Holder.imageView, "https://media.example"+obj, imageOptions, null);
                else {
                    x.image().bind(ex2_Holder.imageView, "https://media.example/upload/unit_tongbu_quiz/img/" + obj, imageOptions, null);
                }
            }else {
                String text =MyApplication.videoCacheDirectory+myuser.userId+"_"+ items.get(position);
                File file = new File(text);
                if (!file.exists()) {
                    text = MyApplication.getProxyCacheServer().getProxyUrl(imgList.get(position)+"&filename="+items.get(position));
                }
                x.image().bind(ex2_Holder.imageView,text, imageOptions, null);
            }
            // Colors are applied in order, so a later rule wins: the chosen cell turns green, then
            // red if it is not the correct one, and the correct cell turns green. Example: chosen
            // 1 and correct 3 give cell 1 red and cell 3 green; chosen 3 and correct 3 give cell 3
            // green only.
            if (nowexercise.getPageCount()!=-1)
                if (position==nowexercise.getPageCount())
                    convertView.setBackgroundColor(Color.parseColor("#008000"));
            if (nowexercise.getPageCount()!=-1&&position==nowexercise.getPageCount()&&nowexercise.getPageCount()!=nowexercise.getPageNumber())
                    convertView.setBackgroundColor(Color.parseColor("#d83b36"));
            if (nowexercise.getPageCount()!=-1&&position==nowexercise.getPageNumber())
                convertView.setBackgroundColor(Color.parseColor("#008000"));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the first tap counts: it stores the choice, marks the page answered,
                    // fills the "_?_" blank in the heading with pageName and records the chosen
                    // index in footer for submission.
                    if (nowexercise.getPageCount()==-1) {
                        nowexercise.setPageCount(position);
                        nowexercise.setVisible(true);
                        nowexercise.setChosenIndex(nowexercise.getPageCount() + "");
                        // The redraw paints the colors set out above, now that pageCount is no
                        // longer -1.
                        notifyDataSetChanged();
                        tv3_e2.setVisibility(View.VISIBLE);
                        tv2_e2.setText(tv2_e2.getText().toString().replace("_?_",nowexercise.getPageName()));
                        if (nowexercise.getPageCount()==nowexercise.getPageNumber()) {
                            nowexercise.setEnabled(true);
                            playRightAudio();
                        }else{
                            nowexercise.setEnabled(false);
                            playErrorAudio();
                        }
                        nowexercise.setFooter(nowexercise.getPageCount() + "");
                        if (nowexercise.getUrl()!=null&&!nowexercise.getUrl().equals("")) {
                            note_ll2.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            return convertView;
        }
    }

    public class Ex2Holder {
        public ImageView imageView;
        public Ex2Holder(ImageView imageView) {
            this.imageView = imageView;
        }
    }

    /**
     * Option list for type 1. After the page is answered each row reads the chosen index back from
     * footer, so the marks survive scrolling and revisits: the chosen row shows correct or error,
     * the right row shows correct, and other rows hide the mark.
     */
    public class Ex1ListAdapter extends BaseListAdapter<OptionItem> {
        public Ex1ListAdapter(Context context, List<OptionItem> optionItems) {
            super(context,optionItems);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int index, View view, ViewGroup viewGroup) {
            Ex1Holder ex1_Holder;
            if (view == null) {
                view = inflater.inflate(R.layout.word_option_item, null);
                TextView tv = (TextView)view.findViewById(R.id.tv);
                ImageView img =(ImageView)view.findViewById(R.id.img);
                ex1_Holder = new Ex1Holder(tv,img);
                view.setTag(ex1_Holder);
            } else {
                ex1_Holder = (Ex1Holder) view.getTag();
            }

            final OptionItem obj = items.get(index);
            ex1_Holder.textView.setText(obj.getText2());
            if (nowexercise.isVisible()) {
                // footer must hold a number here, since parseInt throws on anything else; the
                // click handler below writes it.
                obj.setSelected(index==Integer.parseInt(nowexercise.getFooter())?true:false);
                if (obj.isSelected()) {
                    if (!obj.isCorrect()) {
                        ex1_Holder.statusImage.setImageResource(R.mipmap.error);
                    }else {
                        ex1_Holder.statusImage.setImageResource(R.mipmap.correct);
                    }
                    ex1_Holder.statusImage.setVisibility(View.VISIBLE);
                }else {
                    if (!obj.isCorrect()) {
                        ex1_Holder.statusImage.setVisibility(View.INVISIBLE);
                    }else {
                        ex1_Holder.statusImage.setImageResource(R.mipmap.correct);
                        ex1_Holder.statusImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            ex1_Holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A second tap after answering does nothing, so the first choice is final.
                    if (!nowexercise.isVisible()) {
                        nowexercise.setVisible(true);
                        obj.setSelected(true);
                        // notifyDataSetChanged only requests a relayout, and getView runs in that
                        // later pass, after setFooter below has stored the index it parses.
                        listViewAdpater1.notifyDataSetChanged();
                        tv2_e1.setVisibility(View.VISIBLE);
                        if (obj.isCorrect()) {
                            nowexercise.setEnabled(true);
                            playRightAudio();
                        } else {
                            nowexercise.setEnabled(false);
                            playErrorAudio();
                        }
                        if (nowexercise.getUrl()!=null&&!nowexercise.getUrl().equals("")) {
                            note_ll1.setVisibility(View.VISIBLE);
                        }
                        nowexercise.setFooter(index+"");
                    }
                }
            });
            return view;
        }
    }

    public class Ex1Holder {
        public TextView textView;
        public ImageView statusImage;
        public Ex1Holder(TextView textView, ImageView imageView) {
            this.textView = textView;
            this.statusImage = imageView;
        }
    }

    /**
     * Same option logic as the type 1 list, but this adapter also opens the note panel when it
     * draws an answered page, since its click handler does not.
     */
    public class Ex4ListAdapter extends BaseListAdapter<OptionItem> {
        public Ex4ListAdapter(Context context, List<OptionItem> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int index, View view, ViewGroup viewGroup) {
            Ex4Holder ex4_Holder;
            if (view == null) {
                view = inflater.inflate(R.layout.word_option_item, null);
                TextView tv = (TextView)view.findViewById(R.id.tv);
                ImageView img =(ImageView)view.findViewById(R.id.img);
                ex4_Holder = new Ex4Holder(tv,img);
                view.setTag(ex4_Holder);
            } else {
                ex4_Holder = (Ex4Holder) view.getTag();
            }
            final OptionItem obj = items.get(index);
            ex4_Holder.textView.setText(obj.getText2());
            if (nowexercise.isVisible()) {
                obj.setSelected(index==Integer.parseInt(nowexercise.getFooter())?true:false);
                if (obj.isSelected()) {
                    if (!obj.isCorrect()) {
                        ex4_Holder.statusImage.setImageResource(R.mipmap.error);
                    }else {
                        ex4_Holder.statusImage.setImageResource(R.mipmap.correct);
                    }
                    ex4_Holder.statusImage.setVisibility(View.VISIBLE);
                }else {
                    if (!obj.isCorrect()) {
                        ex4_Holder.statusImage.setVisibility(View.INVISIBLE);
                    }else {
                        ex4_Holder.statusImage.setImageResource(R.mipmap.correct);
                        ex4_Holder.statusImage.setVisibility(View.VISIBLE);
                    }
                }
                if (nowexercise.getUrl()!=null&&!nowexercise.getUrl().equals("")) {
                    note_ll4.setVisibility(View.VISIBLE);
                }
            }
            // The first tap locks the page, grades it and records the chosen index, exactly as in
            // the type 1 list.
            ex4_Holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!nowexercise.isVisible()) {
                        obj.setSelected(true);
                        nowexercise.setVisible(true);
                        listViewAdpater4.notifyDataSetChanged();
                        tv2_e4.setVisibility(View.VISIBLE);
                        if (obj.isCorrect()) {
                            nowexercise.setEnabled(true);
                            playRightAudio();
                        }else{
                            nowexercise.setEnabled(false);
                            playErrorAudio();
                        }
                        nowexercise.setFooter(index+"");
                    }
                }
            });
            return view;
        }
    }

    public class Ex4Holder {
        public TextView textView;
        public ImageView statusImage;
        public Ex4Holder(TextView textView, ImageView imageView) {
            this.textView = textView;
            this.statusImage = imageView;
        }
    }

    /**
     * The fields are Boolean wrappers, so isCorrect and isSelected return null until set; the
     * option rows set both before any adapter reads them.
     */
    public class OptionItem {
        public Boolean correct;
        public String text;
        public Boolean selected;

        public OptionItem() {
        }

        public String getText2() {
            return this.text;
        }

        public void setSelected(Boolean bool) {
            this.selected = bool;
        }

        public Boolean isCorrect() {
            return this.correct;
        }

        public Boolean isSelected() {
            return this.selected;
        }

        public void setCorrect(Boolean bool) {
            this.correct = bool;
        }

        public void setText2(String str) {
            this.text = str;
        }
    }

    /**
     * One drop target: text3 is the sentence (type 5) or the image file name (type 6), answer is
     * the expected word, and userAnswer is the dropped word or "".
     */
    public class DragItem {
        public String answer;
        public String text3;
        public String userAnswer;

        public DragItem() {
        }

        public String getAnswer() {
            return this.answer;
        }

        public void setUserAnswer(String str) {
            this.userAnswer = str;
        }

        public String getText3() {
            return this.text3;
        }

        // the hint is not kept
        public void setHint(String str) {
        }

        public String getUserAnswer() {
            return this.userAnswer;
        }

        public void setText3(String str) {
            this.text3 = str;
        }

        public void setAnswer(String str) {
            this.answer = str;
        }
    }


    /**
     * Needs the extras "unit_id" and "unit_name". With a missing or empty unit_id, a toast is
     * shown and nothing is loaded or scheduled. Online users load through getQuizList, others
     * through getExerList, and either answers on exersHandler.
     */
    @Override
    public void initData() {
        // getExtras() returns null when the intent has no extras, and getString on it would then
        // throw, so this screen must be opened with the bundle.
        Bundle bundle = getIntent().getExtras();
        unit_id = bundle.getString("unit_id");
        unit_name=bundle.getString("unit_name");
        name_tv.setText(unit_name);
        if (unit_id!=null&&!unit_id.equals("")) {
            if (myuser.isOnline) {
                //加载练习
                ApiClient.getInstance(exersHandler).getQuizList(PrefsHelper.getUnid(this), PrefsHelper.getUserId(this), unit_id);
            }else {
                ApiClient.getInstance(exersHandler).getExerList(unit_id);
            }
            // The book is read here, before the timer is scheduled, because the dialog in handler
            // needs its price.
            classBook = JsonUtils.toObject(PrefsHelper.getBook(this), BookInfo.class);
            if (PrefsHelper.getIfFree(this)!=1&&!PrefsHelper.getBookStatus(this).equals("1"))
                timer.schedule(timerTask, 1000, 5000);
        }else
            ToastUtils.showLongToast("数据错误！");
    }

    /**
     * Shows page num: hides all seven panels, runs the init method for the page's type and reveals
     * its panel, then sets the buttons. A type outside 1 to 6 leaves every panel hidden. The
     * buttons follow now_ex_index, not num, so each caller sets the field first.
     */
    public void initEx(int num) {
        // The title counts from 1: num 2 of ten pages ends in "3/10".
        title_tv.setText("练习"+(num+1)+"/"+exerciseArrayList.size());
        ex=exerciseArrayList.get(num);
        now_ex_type=ex.getPath();
        ll_e1.setVisibility(View.GONE);
        ll_e2.setVisibility(View.GONE);
        ll_e3.setVisibility(View.GONE);
        ll_e4.setVisibility(View.GONE);
        scrollView_e5.setVisibility(View.GONE);
        scrollView_e6.setVisibility(View.GONE);
        scrollView_answer.setVisibility(View.GONE);
        if (now_ex_type.equals("1")) {
            initExercise1(ex);
            ll_e1.setVisibility(View.VISIBLE);
        } else if (now_ex_type.equals("2")) {
            initExercise2(ex);
            ll_e2.setVisibility(View.VISIBLE);
        } else if (now_ex_type.equals("3")) {
            initExercise3(ex);
            ll_e3.setVisibility(View.VISIBLE);
        } else if (now_ex_type.equals("4")) {
            initExercise4(ex);
            ll_e4.setVisibility(View.VISIBLE);
        } else if (now_ex_type.equals("5")) {
            initExercise5(ex);
            scrollView_e5.setVisibility(View.VISIBLE);
        } else if (now_ex_type.equals("6")) {
            initExercise6(ex);
            scrollView_e6.setVisibility(View.VISIBLE);
        }
        // The last page gets back and result, middle pages back and continue, and the first page
        // continue only. A single page is both first and last and takes the first branch, which
        // shows back and result.
        if (now_ex_index == exerciseArrayList.size() - 1) {
            back_bt.setVisibility(View.VISIBLE);
            continue_bt.setVisibility(View.GONE);
            result_bt.setVisibility(View.VISIBLE);
        }else if (now_ex_index>0&&now_ex_index<exerciseArrayList.size() - 1) {
            back_bt.setVisibility(View.VISIBLE);
            continue_bt.setVisibility(View.VISIBLE);
            result_bt.setVisibility(View.GONE);
        }else {
            back_bt.setVisibility(View.GONE);
            continue_bt.setVisibility(View.VISIBLE);
            result_bt.setVisibility(View.GONE);
        }
        // After submission result_bt stays visible on every page so the results can be reopened.
        if (if_all_submit)
            result_bt.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a type 1 page: the header splits into heading and note, comment names an optional
     * image, and each alias line becomes an option row, with the summary giving the correct row's
     * index.
     */
    public void initExercise1(PageSettings ex) {
        nowexercise=ex;
        note_ll1.setVisibility(View.GONE);
        // The note is the explanation line and shows only once the page is answered.
        tv2_e1.setVisibility(ex.isVisible() ? View.VISIBLE : View.GONE);
        iv_ll_e1.setVisibility(View.GONE);
        if_submitted1=false;
        if (ex.getHeader()!=null) {
            // "Pick one^Cats purr" gives heading "Pick one" and note "Cats purr"; with more than
            // one '^' only the first part is kept and the note is empty.
            String[] strArr = ex.getHeader().split("\\^");
            if (strArr.length==2) {
                ex.setHeading(strArr[0]);
                ex.setNote(strArr[1]);
                tv1_e1.setText(ex.getHeading());
                tv2_e1.setText(ex.getNote());
            }else  if (strArr.length>0){
                ex.setHeading(strArr[0]);
                ex.setNote("");
                tv1_e1.setText(ex.getHeading());
                tv2_e1.setText(ex.getNote());
            }
        }else {
            ex.setHeading("");
            ex.setNote("");
            tv1_e1.setText("");
            tv2_e1.setText("");
        }

        // The prompt panel shows only for a non-empty label, and the note panel only for a
        // non-empty url on an answered page.
        if (ex.getLabel()!=null&&!ex.getLabel().equals("")) {
            prompt_tv1.setText(ex.getLabel());
            prompt_ll1.setVisibility(View.VISIBLE);
        } else {
            prompt_tv1.setText("");
            prompt_ll1.setVisibility(View.GONE);
        }
        if (ex.getUrl()!=null&&!ex.getUrl().equals("")) {
            note_tv1.setText(ex.getUrl());
            if (ex.isVisible())
            note_ll1.setVisibility(View.VISIBLE);
        }else {
            note_tv1.setText("");
            note_ll1.setVisibility(View.GONE);
        }
        // Image source: online the media host, offline the cached file when present, otherwise the
        // proxy cache server with subtitle as the base.
        if (ex.getComment()!=null&&!ex.getComment().equals("")) {
            iv_ll_e1.setVisibility(View.VISIBLE);
            iv_e1.setVisibility(View.VISIBLE);
            iv2_e1.setVisibility(View.GONE);
            if (myuser.isOnline) {
                if (ex.getComment().contains("unit_tongbu_quiz"))
                    x.image().bind(iv_e1, "https://media.example"+ex.getComment(), imageOptions, null);
                else {
                    x.image().bind(iv_e1, "https://media.example/upload/unit_tongbu_quiz/img/" + ex.getComment(), imageOptions, null);
                }
            }else {
                String text =MyApplication.videoCacheDirectory+myuser.userId+"_"+ ex.getComment();
                File file = new File(text);
                if (!file.exists()) {
                    text = MyApplication.getProxyCacheServer().getProxyUrl(ex.subtitle+"&filename="+ex.getComment());
                }
                x.image().bind(iv_e1,text, imageOptions, null);
            }
        }
        String[] strArr;
        // Online alias lines are split on LF and offline lines on CRLF.
        if (myuser.isOnline)
            strArr=ex.getAlias().split("\n");
        else
            strArr=ex.getAlias().split("\r\n");
        // The summary is the zero-based correct option, so "2" with four lines marks the third. A
        // non-numeric summary throws NumberFormatException.
        int answer_index=Integer.parseInt(ex.getSummary());
        if (strArr.length > 0) {
            dataObjs = new ArrayList<>();
            for (int i = 0; i < strArr.length; i++) {
                OptionItem item = new OptionItem();
                item.setText2(strArr[i]);
                item.setSelected(false);
                item.setCorrect(i==answer_index?true:false);
                dataObjs.add(item);
            }
            this.listViewAdpater1 = new Ex1ListAdapter(this, dataObjs);
            this.listview_e1.setAdapter(this.listViewAdpater1);
        }
    }
    /**
     * Builds a type 2 page: the header's first part becomes the heading, with its ___ blank turned
     * into "_?_"; the summary "index^name" gives the correct cell and the word for the blank, and
     * alias lines list the images. Unlike type 1, the header must not be null.
     */
    public void initExercise2(PageSettings ex) {
        nowexercise=ex;
        note_ll2.setVisibility(View.GONE);
        tv3_e2.setVisibility(ex.isVisible() ? View.VISIBLE : View.GONE);
        String[] strArr = ex.getHeader().split("\\^");
        ex.setHeading(strArr[0]);
        if (ex.getHeading().indexOf("___")>=0)
            ex.setHeading(ex.getHeading().replace("___", "_?_"));
        if (strArr.length >= 2)
            ex.setNote(strArr[1]);

        if (ex.getSummary()!=null&&!ex.getSummary().equals("")) {
            // Summary "2^apple" gives pageNumber 2 and pageName "apple", which the first tap
            // writes into the heading. A summary without '^' has no element [1] and throws.
            ex.setPageNumber(Integer.parseInt(ex.getSummary().split("\\^")[0]));
            ex.setPageName(ex.getSummary().split("\\^")[1]);
        }

        tv2_e2.setText(ex.getHeading());
        if (ex.getNote()!=null) {
            tv3_e2.setText(ex.getNote());
        }
        if (ex.getComment()!=null&&!ex.getComment().equals("")) {
            iv_ll_e2.setVisibility(View.VISIBLE);
        }else
            iv_ll_e2.setVisibility(View.GONE);
        // Online, every alias line is an image name and no bases are needed.
        if (myuser.isOnline) {
            String[] items = ex.getAlias().split("\n");
            if (items != null && items.length > 0) {
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i = 0; i < items.length; i++) {
                    arrayList.add(items[i]);
                }
                this.gridView2.setAdapter(new Ex2GridAdapter(this, arrayList, null));
            }
        }else {
            String[] aliases = ex.getAlias().split("\r\n");
            String[] tags = ex.tag.split("\r\n");
            // Offline, alias names and tag bases pair up line by line, so the counts must match;
            // otherwise no adapter is set and the grid keeps whatever it showed before.
            if (aliases.length > 0&&aliases.length==tags.length) {
                ArrayList<String> tagList = new ArrayList<>();
                Collections.addAll(tagList,aliases);
                ArrayList<String> tagList2 = new ArrayList<>();
                Collections.addAll(tagList2,tags);
                this.gridView2.setAdapter(new Ex2GridAdapter(this, tagList, tagList2));
            }
        }
        if (ex.getLabel()!=null&&!ex.getLabel().equals("")) {
            prompt_tv2.setText(ex.getLabel());
            prompt_ll2.setVisibility(View.VISIBLE);
        } else {
            prompt_tv2.setText("");
            prompt_ll2.setVisibility(View.GONE);
        }
        if (ex.getUrl()!=null&&!ex.getUrl().equals("")) {
            note_tv2.setText(ex.getUrl());
            if (ex.isVisible())
                note_ll2.setVisibility(View.VISIBLE);
        }else {
            note_tv2.setText("");
            note_ll2.setVisibility(View.GONE);
        }
    }
    /**
     * Builds a type 3 page: one empty slot per word of the summary and a pool that holds each
     * distinct word once. Pool taps fill slots from left to right, and the page grades itself when
     * the last slot fills; an answered page is rebuilt from its footer.
     */
    public void initExercise3(PageSettings ex) {
        nowexercise=ex;
        note_ll3.setVisibility(View.GONE);
        tish_tv_e3.setVisibility(View.GONE);
        clear_bt_e3.setVisibility(View.VISIBLE);
        // Both layouts are emptied first, because the slots and chips are built in code on every
        // visit.
        iflowlayout_e3.removeAllViews();
        flowlayout_e3.removeAllViews();
        zh_tv_e3.setText(ex.getHeader());
        tishi_e3=ex.getSummary().replace("^"," ");
        keys_e3=ex.getSummary().split("\\^");
        options_e3=ex.getSummary().split("\\^");
        String[] answers_e3=new String[0];
        // footer, written at grading, holds for each slot the index of the word placed there.
        if (nowexercise.isVisible()) {
            answers_e3=ex.getFooter().split("\\^");
        }
        ifWriteList_e3=new ArrayList<>();
        List<String> optionList_e3= new ArrayList<>();
        for (int i = 0; i < options_e3.length; i++) {
            ifWriteList_e3.add(i,false);
            final int index=i;
            final TextView tv=new TextView(TestMainActivity.this);
            tv.setTextColor(getResources().getColor(R.color.exercisetextColor));
            tv.setHeight(DensityUtil.dip2px(40));
            tv.setTextSize(DensityUtil.dip2px(10));
            tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5,0,5,0);
            tv.setLayoutParams(lp);
            tv.setBackgroundResource(R.mipmap.word_line_bg_03);
            tv.setPadding(0, 0, 0, 5);
            tv.setMinHeight(DensityUtil.dip2px(40));
            // The slot's position is kept as its tag so a tap can clear the right flag.
            tv.setTag(index);
            // Two spaces mark an empty slot. Before grading, a tap on a slot empties it again and
            // frees it for the next pool tap.
            tv.setText("  ");
            // Example with words "I^am^Tom" and footer "1^0^2": slot 0 shows "am" in red, slot 1
            // "I" in red, slot 2 "Tom" in green, and the clear button is hidden.
            if (nowexercise.isVisible()&&!answers_e3[index].equals("")) {
                clear_bt_e3.setVisibility(View.GONE);
                tv.setText(options_e3[Integer.parseInt(answers_e3[index])]);
                tv.setTextColor(options_e3[Integer.parseInt(answers_e3[index])].equals(options_e3[index])?getResources().getColor(R.color.truegreen):getResources().getColor(R.color.truered));
                tish_tv_e3.setVisibility(View.VISIBLE);
                tish_tv_e3.setText(tishi_e3);
                ifWriteList_e3.set(index,true);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!nowexercise.isVisible()&&tv.getText().length()>0) {
                        tv.setText("  ");
                        tv.setTextColor(getResources().getColor(R.color.exercisetextColor));
                        ifWriteList_e3.set((Integer) tv.getTag(),false);
                    }
                }
            });
            iflowlayout_e3.addView(tv);
            // A repeated word gets one pool chip, and pool chips stay visible, so one chip can
            // fill several slots.
            if (!optionList_e3.contains(options_e3[i]))
                optionList_e3.add(options_e3[i]);
        }
        String[] array = optionList_e3.toArray(new String[optionList_e3.size()]);
        // Natural String order puts capitals first: I, am and Tom sort to "I", "Tom", "am".
        Arrays.sort(array);
        for (int i=0;i<array.length;i++) {
            final TextView tv=new TextView(this);
            tv.setTag(i);
            tv.setTextColor(Color.parseColor("#ffffff"));
            tv.setHeight(DensityUtil.dip2px(40));
            tv.setTextSize(DensityUtil.dip2px(7));
            tv.setText(""+array[i]);
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DensityUtil.dip2px(5),DensityUtil.dip2px(5),DensityUtil.dip2px(5),DensityUtil.dip2px(5));
                tv.setLayoutParams(lp);
                tv.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                tv.setGravity(Gravity.CENTER);
                tv.setMinWidth(DensityUtil.dip2px(40));
                tv.setMinHeight(DensityUtil.dip2px(40));
                tv.setPadding(DensityUtil.dip2px(5),0,DensityUtil.dip2px(5),0);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // fill the first empty slot with the tapped option
                    for (int i = 0; i < ifWriteList_e3.size(); i++) {
                        if (!ifWriteList_e3.get(i)) {
                            ((TextView) iflowlayout_e3.getChildAt(i)).setText(tv.getText());
                            ifWriteList_e3.set(i,true);
                            // Grading starts as soon as no slot is empty; this type has no
                            // separate submit step.
                            boolean isAll=true;
                            for (int j=0;j<ifWriteList_e3.size();j++) {
                                if (!ifWriteList_e3.get(j)) {
                                    isAll = false;
                                    break;
                                }
                            }
                            if (isAll) {
                                boolean if_all = true;
                                String answer_str="";
                                // Example: words "I^am^Tom" with slots "am", "I", "Tom" give
                                // footer "1^0^2", with slots 0 and 1 red and slot 2 green. A
                                // repeated word gives the index of its first match.
                                for (int j=0;j<options_e3.length;j++) {
                                    TextView slotView=(TextView) iflowlayout_e3.getChildAt(j);
                                    if (!slotView.getText().equals(options_e3[j])) {
                                        if_all=false;
                                        slotView.setTextColor(getResources().getColor(R.color.truered));
                                    }else {
                                        slotView.setTextColor(getResources().getColor(R.color.truegreen));
                                    }
                                    for (int k = 0; k < options_e3.length; k++) {
                                        if (slotView.getText().equals(options_e3[k])) {
                                            // The last slot adds its index without a trailing '^',
                                            // so three slots give a footer such as "1^0^2".
                                            answer_str += j<(options_e3.length-1)?(k+"^"):k;
                                            break;
                                        }
                                    }
                                }
                                nowexercise.setFooter(answer_str);
                                if (if_all) {
                                    playRightAudio();
                                    nowexercise.setEnabled(true);
                                } else {
                                    playErrorAudio();
                                    nowexercise.setEnabled(false);
                                }
                                // Marked answered only after the footer is set, so the lock and
                                // the stored answer always come together.
                                nowexercise.setVisible(true);
                                tish_tv_e3.setVisibility(View.VISIBLE);
                                tish_tv_e3.setText(tishi_e3);
                                clear_bt_e3.setVisibility(View.GONE);
                                if (nowexercise.getUrl()!=null&&!nowexercise.getUrl().equals("")) {
                                    note_ll3.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        }
                    }
                }
            });
            flowlayout_e3.addView(tv);
        }
        if (ex.getLabel()!=null&&!ex.getLabel().equals("")) {
            prompt_tv3.setText(ex.getLabel());
            prompt_ll3.setVisibility(View.VISIBLE);
        } else {
            prompt_tv3.setText("");
            prompt_ll3.setVisibility(View.GONE);
        }
        if (ex.getUrl()!=null&&!ex.getUrl().equals("")) {
            note_tv3.setText(ex.getUrl());
            if (ex.isVisible())
                note_ll3.setVisibility(View.VISIBLE);
        }else {
            note_tv3.setText("");
            note_ll3.setVisibility(View.GONE);
        }
    }
    /*
      * 选择
      * */
    public void initExercise4(PageSettings ex) {
        // Builds a type 4 page. exersHandler has already joined header and question with '^', so
        // the heading comes first and the question line shows only once answered; a header without
        // '^' is shown whole. Options and correct index follow the type 1 rules, and a non-empty
        // comment shows the audio button.
        nowexercise=ex;
        note_ll4.setVisibility(View.GONE);
        tv2_e4.setVisibility(ex.isVisible() ? View.VISIBLE : View.GONE);
        if_submitted_e4=false;
        if (ex.getHeader().contains("^")) {
            String[] arr = ex.getHeader().split("\\^");
            if (arr.length==2) {
                ex.setHeading(arr[0]);
                ex.setNote(arr[1]);
                tv1_e4.setText(ex.getHeading());
                tv2_e4.setText(ex.getNote());
            }else if (arr.length>0){
                ex.setHeading(arr[0]);
                ex.setNote("");
                tv1_e4.setText(ex.getHeading());
                tv2_e4.setText(ex.getNote());
            }
        }else {
            tv1_e4.setText(ex.getHeader());
        }
        String[] strArr;
        if (myuser.isOnline)
            strArr=ex.getAlias().split("\n");
        else
            strArr=ex.getAlias().split("\r\n");
        // As in type 1, a non-numeric summary throws here.
        int answer_index=Integer.parseInt(ex.getSummary());
        if (strArr.length > 0) {
            dataObjs = new ArrayList<>();
            for (int i = 0; i < strArr.length; i++) {
                OptionItem item = new OptionItem();
                item.setText2(strArr[i]);
                item.setSelected(false);
                item.setCorrect(i==answer_index?true:false);
                dataObjs.add(item);
            }
            this.listViewAdpater4 = new Ex4ListAdapter(this, dataObjs);
            this.listview_e4.setAdapter(this.listViewAdpater4);
        }
        if (ex.getLabel()!=null&&!ex.getLabel().equals("")) {
            prompt_tv4.setText(ex.getLabel());
            prompt_ll4.setVisibility(View.VISIBLE);
        } else {
            prompt_tv4.setText("");
            prompt_ll4.setVisibility(View.GONE);
        }
        if (ex.getUrl()!=null&&!ex.getUrl().equals("")) {
            note_tv4.setText(ex.getUrl());
            if (ex.isVisible())
                note_ll4.setVisibility(View.VISIBLE);
        }else {
            note_tv4.setText("");
            note_ll4.setVisibility(View.GONE);
        }
        if (ex.getComment()!=null&&!ex.getComment().equals("")) {
            iv_ll_e4.setVisibility(View.VISIBLE);
        }else
            iv_ll_e4.setVisibility(View.GONE);
    }
    /*
   * 匹配
   * */
    public void initExercise5(PageSettings ex) {
        // Builds a type 5 page. The summary's '^'-separated words are the answers in row order,
        // and a sorted copy becomes the chips; alias lines become the sentences. When the counts
        // differ nothing is built and a toast shows, with the chip pool already emptied.
        nowexercise=ex;
        note_ll5.setVisibility(View.GONE);
        rt_bt_e5.setVisibility(View.VISIBLE);
        sb_bt_e5.setVisibility(View.VISIBLE);
        flowlayout_e5.removeAllViews();
        String[] options=ex.getSummary().split("\\^");
        // The summary is split twice so sorting the chip list leaves the answers in row order.
        String[] answers= ex.getSummary().split("\\^");
        Arrays.sort(options);
        quesions_e5=Arrays.asList(options);
        String[] text3_arr;
        if (myuser.isOnline)
            text3_arr= ex.getAlias().split("\n");
        else
            text3_arr= ex.getAlias().split("\r\n");
        if (answers.length==text3_arr.length) {
            dragobjs_e5 = new ArrayList<>();
            for (int i = 0; i < answers.length; i++) {
                DragItem item = new DragItem();
                // Text after '^' in a row goes to setHint, which keeps nothing. A row without a
                // ___ blank gets " ___" appended so the word has a place: "Cats purr" becomes
                // "Cats purr ___".
                if (text3_arr[i].contains("^")) {
                    item.setText3(text3_arr[i].split("\\^")[0]);
                    if (!text3_arr[i].split("\\^")[0].contains("___")) {
                        item.setText3(text3_arr[i].split("\\^")[0] + " ___");
                    }
                    if (text3_arr[i].split("\\^")[1] != null) {
                        item.setHint(text3_arr[i].split("\\^")[1]);
                    }
                }else {
                    item.setText3(text3_arr[i]);
                    if (!text3_arr[i].contains("___")) {
                        item.setText3(text3_arr[i].split("\\^")[0] + " ___");
                    }
                    item.setHint("");
                }
                item.setUserAnswer("");
                // Answers are trimmed, like the chip words below, so a dropped word can equal its
                // answer.
                item.setAnswer(answers[i].trim());
                dragobjs_e5.add(item);
            }
            for (int i = 0; i < quesions_e5.size(); i++) {
                quesions_e5.set(i, quesions_e5.get(i).toString().trim());
                final TextView tv = new TextView(this);
                tv.setTag(quesions_e5.get(i));
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setHeight(DensityUtil.dip2px(40));
                tv.setTextSize(DensityUtil.dip2px(7));
                tv.setText("" + quesions_e5.get(i));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5));
                tv.setLayoutParams(lp);
                tv.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                tv.setGravity(Gravity.CENTER);
                tv.setMinWidth(DensityUtil.dip2px(40));
                tv.setMinHeight(DensityUtil.dip2px(40));
                tv.setPadding(DensityUtil.dip2px(5), 0, DensityUtil.dip2px(5), 0);
                // A long press starts the drag with the word as plain text, the only MIME type the
                // drop targets accept.
                tv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        nowDragTextView_e5 = (TextView) view;
                        now_drag_txt_e5 = (String) view.getTag();
                        ClipData.Item item = new ClipData.Item((String) view.getTag());
                        ClipData dragData = new ClipData("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                        view.startDrag(dragData, new View.DragShadowBuilder(view), null, 0);
                        return true;
                    }
                });
                flowlayout_e5.addView(tv);
            }
            // An answered exercise is rebuilt from the footer: every chip is hidden, and row i
            // gets the expected word of row droppedRows[i]. Example: footer "1^0" puts row 1's word
            // in row 0 and row 0's word in row 1.
            if (nowexercise.isVisible()) {
                rt_bt_e5.setVisibility(View.GONE);
                sb_bt_e5.setVisibility(View.GONE);
                String[] droppedRows = ex.getFooter().split("\\^");
                for (int i = 0; i < dragobjs_e5.size(); i++) {
                    // Chips and rows share a count, so hiding chip i for each row hides every
                    // chip.
                    flowlayout_e5.getChildAt(i).setVisibility(View.GONE);
                    dragobjs_e5.get(i).setUserAnswer(dragobjs_e5.get(Integer.parseInt(droppedRows[i])).getAnswer());
                }
            }
            // A new adapter is set on each visit, so rows always show this page's data.
            listViewAdapter5 = new Ex5ListAdapter(this, dragobjs_e5);
            listview_e5.setAdapter(listViewAdapter5);

            if (ex.getLabel()!=null&&!ex.getLabel().equals("")) {
                prompt_tv5.setText(ex.getLabel());
                prompt_ll5.setVisibility(View.VISIBLE);
            } else {
                prompt_tv5.setText("");
                prompt_ll5.setVisibility(View.GONE);
            }
            if (ex.getUrl()!=null&&!ex.getUrl().equals("")) {
                note_tv5.setText(ex.getUrl());
                if (ex.isVisible())
                    note_ll5.setVisibility(View.VISIBLE);
            }else {
                note_tv5.setText("");
                note_ll5.setVisibility(View.GONE);
            }
        } else
            ToastUtils.showShortToast("数据初始化失败!");
    }
    /*
    * 图片定位
    * */
    public void initExercise6(PageSettings ex) {
        // Builds a type 6 page like type 5, but the alias lines, split on CRLF in both modes, are
        // image names, and the answers are not trimmed. Offline, tag lines give one base URL per
        // image.
        nowexercise = ex;
        note_ll6.setVisibility(View.GONE);
        rt_bt_e6.setVisibility(View.VISIBLE);
        sb_bt_e6.setVisibility(View.VISIBLE);
        flowlayout_e6.removeAllViews();
        String[] options = ex.getSummary().split("\\^");
        String[] answers = ex.getSummary().split("\\^");
        Arrays.sort(options);
        quesions_e6 = Arrays.asList(options);
        String[] strArr = ex.getAlias().split("\r\n");
        if (answers.length==strArr.length) {
            dragobjs_e6 = new ArrayList<>();
            for (int i = 0; i < answers.length; i++) {
                DragItem item = new DragItem();
                item.setText3(strArr[i]);
                item.setUserAnswer("");
                item.setAnswer(answers[i]);
                dragobjs_e6.add(item);
            }
            for (int i = 0; i < quesions_e6.size(); i++) {
                final TextView tv = new TextView(this);
                tv.setTag(quesions_e6.get(i));
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setHeight(DensityUtil.dip2px(40));
                tv.setTextSize(DensityUtil.dip2px(7));
                tv.setText("" + quesions_e6.get(i));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5));
                tv.setLayoutParams(lp);
                tv.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                tv.setGravity(Gravity.CENTER);
                tv.setMinWidth(DensityUtil.dip2px(40));
                tv.setMinHeight(DensityUtil.dip2px(40));
                tv.setPadding(DensityUtil.dip2px(5), 0, DensityUtil.dip2px(5), 0);
                tv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        nowDragTextView_e6 = (TextView) view;
                        now_drag_txt_e6 = (String) view.getTag();
                        ClipData.Item item = new ClipData.Item((String) view.getTag());
                        ClipData dragData = new ClipData("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                        view.startDrag(dragData, new View.DragShadowBuilder(view), null, 0);
                        return true;
                    }
                });
                flowlayout_e6.addView(tv);
            }
            // An answered page is rebuilt from its footer as in type 5: each row gets the expected
            // word of the row the footer names, and every chip is hidden.
            if (nowexercise.isVisible()) {
                rt_bt_e6.setVisibility(View.GONE);
                sb_bt_e6.setVisibility(View.GONE);
                String[] droppedRows = ex.getFooter().split("\\^");
                for (int i = 0; i < dragobjs_e6.size(); i++) {
                    flowlayout_e6.getChildAt(i).setVisibility(View.GONE);
                    dragobjs_e6.get(i).setUserAnswer(dragobjs_e6.get(Integer.parseInt(droppedRows[i])).getAnswer());
                }
            }
            if (myuser.isOnline) {
                gridImgAdapter6 = new Ex6GridAdapter(this, dragobjs_e6,null);
            }else {
                // One tag line per image, in row order, gives each offline base.
                String[] paths= ex.tag.split("\r\n");
                ArrayList<String> tagList = new ArrayList<>();
                Collections.addAll(tagList,paths);
                gridImgAdapter6 = new Ex6GridAdapter(this, dragobjs_e6,tagList);
            }
            gridView_e6.setAdapter(gridImgAdapter6);

            if (ex.getLabel()!=null&&!ex.getLabel().equals("")) {
                prompt_tv6.setText(ex.getLabel());
                prompt_ll6.setVisibility(View.VISIBLE);
            } else {
                prompt_tv6.setText("");
                prompt_ll6.setVisibility(View.GONE);
            }
            if (ex.getUrl()!=null&&!ex.getUrl().equals("")) {
                note_tv6.setText(ex.getUrl());
                if (ex.isVisible())
                note_ll6.setVisibility(View.VISIBLE);
            }else {
                note_tv6.setText("");
                note_ll6.setVisibility(View.GONE);
            }
        } else
            ToastUtils.showShortToast("数据初始化失败!");
    }

    /**
     * Keeps the toolbar below the status bar and uses dark status bar icons.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.titleBar(R.id.toolbar);
        statusBar.statusBarDarkFont(true);
        statusBar.init();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Images in every panel load at 120 dp square, stretched to fill, with the launcher icon
        // shown on failure.
        imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120),DensityUtil.dip2px(120)).setImageScaleType(ImageView.ScaleType.FIT_XY).setFailureDrawableId(R.mipmap.ic_launcher).build();
    }

    @Override
    public void setListener() {
        // Tapping the small image hides it and shows the same picture in iv2_e1; tapping that one
        // swaps back.
        iv_e1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                if (myuser.isOnline) {
                    if (nowexercise.getComment().contains("unit_tongbu_quiz"))
                        x.image().bind(iv2_e1, "https://media.example"+ nowexercise.getComment(), imageOptions, null);
                    else {
                        x.image().bind(iv2_e1, "https://media.example/upload/unit_tongbu_quiz/img/" + nowexercise.getComment(), imageOptions, null);
                    }
                }else {
                    String text =MyApplication.videoCacheDirectory+myuser.userId+"_"+ nowexercise.getComment();
                    File file = new File(text);
                    if (!file.exists()) {
                        text = MyApplication.getProxyCacheServer().getProxyUrl(nowexercise.subtitle+"&filename="+nowexercise.getComment());
                    }
                    x.image().bind(iv2_e1, text, imageOptions, null);
                }
                iv2_e1.setVisibility(View.VISIBLE);
            }
        });
        iv2_e1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                iv_e1.setVisibility(View.VISIBLE);
            }
        });
        continue_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving forward needs the current page answered; on the last page nothing
                // happens, as result_bt takes over there.
                if (nowexercise.isVisible()) {
                    if (now_ex_index < exerciseArrayList.size() - 1) {
                        if (now_ex_type.equals("1")) {
                            ll_e1.setVisibility(View.GONE);
                        } else if (now_ex_type.equals("2")) {
                            ll_e2.setVisibility(View.GONE);
                        } else if (now_ex_type.equals("3")) {
                            ll_e3.setVisibility(View.GONE);
                        } else if (now_ex_type.equals("4")) {
                            ll_e4.setVisibility(View.GONE);
                        } else if (now_ex_type.equals("5")) {
                            scrollView_e5.setVisibility(View.GONE);
                        } else if (now_ex_type.equals("6")) {
                            scrollView_e6.setVisibility(View.GONE);
                        }
                        now_ex_index++;
                        // initEx hides every panel again and sets the buttons for the new index.
                        initEx(now_ex_index);
                    }
                } else
                    ToastUtils.showShortToast("题目还未完成！");
            }
        });
        back_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back needs no answer, so an unanswered page can be left and revisited.
                if (now_ex_index>0) {
                    if (now_ex_type.equals("1")) {
                        ll_e1.setVisibility(View.GONE);
                    } else if (now_ex_type.equals("2")) {
                        ll_e2.setVisibility(View.GONE);
                    } else if (now_ex_type.equals("3")) {
                        ll_e3.setVisibility(View.GONE);
                    } else if (now_ex_type.equals("4")) {
                        ll_e4.setVisibility(View.GONE);
                    } else if (now_ex_type.equals("5")) {
                        scrollView_e5.setVisibility(View.GONE);
                    } else if (now_ex_type.equals("6")) {
                        scrollView_e6.setVisibility(View.GONE);
                    }
                    now_ex_index--;
                    initEx(now_ex_index);
                    if (now_ex_index==0)
                        back_bt.setVisibility(View.GONE);
                    // initEx has already set these buttons, and these lines only repeat two of its
                    // cases.
                    if (now_ex_index<exerciseArrayList.size()-1)
                        continue_bt.setVisibility(View.VISIBLE);
                }
            }
        });
        // Online, a comment that already holds the mp3 folder path is appended to the host, and a
        // bare name gets the folder prefixed; offline uses the cached file or the proxy.
        iv_ll_e2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myuser.isOnline) {
                    if (nowexercise.getComment().contains("upload/unit_tongbu_quiz/mp3"))
                        playAudio("https://media.example" + nowexercise.getComment(), play_iv_e2);
                    else {
                        playAudio("https://media.example/upload/unit_tongbu_quiz/mp3/" + nowexercise.getComment(), play_iv_e2);
                    }
                }else {
                    String text =MyApplication.videoCacheDirectory+myuser.userId+"_"+ nowexercise.getComment();
                    File file = new File(text);
                    if (!file.exists()) {
                        text = MyApplication.getProxyCacheServer().getProxyUrl(nowexercise.subtitle+"&filename="+nowexercise.getComment());
                    }
                    playAudio(text, play_iv_e2);
                }
            }
        });
        clear_bt_e3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is only allowed before grading; it empties all slots, the stored answer
                // and the correct flag.
                if (!nowexercise.isVisible()) {
                    nowexercise.setEnabled(false);
                    nowexercise.setFooter("");
                    for (int i = 0; i < options_e3.length; i++) {
                        ifWriteList_e3.set(i, false);
                        TextView tvObj = (TextView) iflowlayout_e3.getChildAt(i);
                        tvObj.setText("  ");
                        tvObj.setTextColor(getResources().getColor(R.color.exercisetextColor));
                    }
                }else {
                    ToastUtils.showShortToast("已经提交不能修改！");
                }
            }
        });
        // Shows the correct sentence for 3 seconds. new Handler() binds to the current thread's
        // looper, which is the main one inside a click listener.
        word_ts_bt_e3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tish_tv_e3.setVisibility(View.VISIBLE);
                tish_tv_e3.setText(tishi_e3);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tish_tv_e3.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
        iv_ll_e4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myuser.isOnline) {
                    // Unlike type 2, the online path always gets the mp3 folder prefixed.
                    playAudio("https://media.example/upload/unit_tongbu_quiz/mp3/"+ nowexercise.getComment(),play_iv_e4);
                }else {
                    String text =MyApplication.videoCacheDirectory+myuser.userId+"_"+ nowexercise.getComment();
                    File file = new File(text);
                    if (!file.exists()) {
                        text = MyApplication.getProxyCacheServer().getProxyUrl(nowexercise.subtitle+"&filename="+nowexercise.getComment());
                    }
                    playAudio(text, play_iv_e4);
                }
            }
        });
        rt_bt_e5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset relies on chips and rows sharing a count: chip i is shown again and row i
                // cleared.
                if (!nowexercise.isVisible()) {
                    nowexercise.setFooter("");
                    nowexercise.setEnabled(false);
                    for (int i = 0; i < flowlayout_e5.getChildCount(); i++) {
                        flowlayout_e5.getChildAt(i).setVisibility(View.VISIBLE);
                        dragobjs_e5.get(i).setUserAnswer("");
                        listViewAdapter5.notifyDataSetChanged();
                    }
                }else {
                    ToastUtils.showShortToast("已经提交不能修改！");
                }
            }
        });
        // Submission needs every row filled. Grading compares each dropped word with its row's
        // answer. The footer records, for each row, the index of the first row whose answer equals
        // the dropped word.
        sb_bt_e5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!nowexercise.isVisible()) {
                    boolean if_all=true;
                    // A single empty row blocks submission and leaves the page open.
                    for (int i = 0; i < dragobjs_e5.size(); i++) {
                        if (dragobjs_e5.get(i).getUserAnswer().equals(""))
                            if_all=false;
                    }
                    if (!if_all) {
                        ToastUtils.showShortToast("未作答完毕！");
                        return;
                    }
                    // The page is marked answered before grading, so the redraw at the end shows
                    // the graded look.
                    nowexercise.setVisible(true);
                    rt_bt_e5.setVisibility(View.GONE);
                    sb_bt_e5.setVisibility(View.GONE);
                    String answers = "";
                    boolean if_true = true;
                    for (int i = 0; i < dragobjs_e5.size(); i++) {
                        if (!dragobjs_e5.get(i).getUserAnswer().equals(dragobjs_e5.get(i).getAnswer())) {
                            if_true = false;
                        }
                        // Example: answers "red" and "blue", with "blue" dropped on row 0 and
                        // "red" on row 1, give footer "1^0" and a wrong result. A repeated answer
                        // word gives the index of its first match.
                        for (int j = 0; j < dragobjs_e5.size(); j++) {
                            if (dragobjs_e5.get(i).getUserAnswer().equals(dragobjs_e5.get(j).getAnswer())) {
                                answers += i < dragobjs_e5.size() - 1 ? (j + "^") : j;
                                break;
                            }
                        }
                    }
                    nowexercise.setFooter(answers);
                    if (if_true) {
                        nowexercise.setEnabled(true);
                        playRightAudio();
                    } else {
                        nowexercise.setEnabled(false);
                        playErrorAudio();
                    }
                    listViewAdapter5.notifyDataSetChanged();
                }
            }
        });
        rt_bt_e6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as type 5, for the image rows.
                if (!nowexercise.isVisible()) {
                    nowexercise.setEnabled(false);
                    nowexercise.setFooter("");
                    for (int i = 0; i < flowlayout_e6.getChildCount(); i++) {
                        flowlayout_e6.getChildAt(i).setVisibility(View.VISIBLE);
                        dragobjs_e6.get(i).setUserAnswer("");
                        gridImgAdapter6.notifyDataSetChanged();
                    }
                }else {
                    ToastUtils.showShortToast("已经提交不能修改！");
                }
            }
        });
        // Same submission and footer encoding as type 5, applied to the image rows.
        sb_bt_e6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!nowexercise.isVisible()) {
                    boolean if_all=true;
                    for (int i = 0; i < dragobjs_e6.size(); i++) {
                        if (dragobjs_e6.get(i).getUserAnswer().equals(""))
                            if_all=false;
                    }
                    if (!if_all) {
                        ToastUtils.showShortToast("未作答完毕！");
                        return;
                    }
                    nowexercise.setVisible(true);
                    rt_bt_e6.setVisibility(View.GONE);
                    sb_bt_e6.setVisibility(View.GONE);
                    String answers = "";
                    boolean if_true = true;
                    for (int i = 0; i < dragobjs_e6.size(); i++) {
                        if (!dragobjs_e6.get(i).getUserAnswer().equals(dragobjs_e6.get(i).getAnswer())) {
                            if_true = false;
                        }
                        for (int j = 0; j < dragobjs_e6.size(); j++) {
                            if (dragobjs_e6.get(i).getUserAnswer().equals(dragobjs_e6.get(j).getAnswer())) {
                                answers += i < dragobjs_e6.size() - 1 ? (j + "^") : j;
                                break;
                            }
                        }
                    }
                    nowexercise.setFooter(answers);
                    if (if_true) {
                        nowexercise.setEnabled(true);
                        playRightAudio();
                    } else {
                        nowexercise.setEnabled(false);
                        playErrorAudio();
                    }
                    gridImgAdapter6.notifyDataSetChanged();
                }
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back2_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Restarts the quiz: this screen finishes and a fresh one with the same unit extras loads
        // the pages again.
        new_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(getApplicationContext(), TestMainActivity.class);
                intent.putExtra("unit_id",unit_id);
                intent.putExtra("unit_name",unit_name);
                startActivity(intent);
            }
        });
        // Opens the history screen for this unit.
        title_rt_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), TestHistoryActivity.class);
                intent.putExtra("unit_id",unit_id);
                startActivity(intent);
            }
        });

        result_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful submission the button only reopens the results panel.
                if (if_all_submit) {
                    title_tv.setText("测验结果");
                    scrollView_answer.setVisibility(View.VISIBLE);
                }else {
                    // Submission needs the current page answered and then every page answered;
                    // each failed check shows its own toast.
                    if (nowexercise.isVisible()) {
                        boolean if_all=true;
                        for (int i = 0; i < exerciseArrayList.size(); i++) {
                            if (!exerciseArrayList.get(i).isVisible()) {
                                if_all=false;
                                break;
                            }
                        }
                        if (if_all) {
                            int sum = 0;
                            List<ItemRequest> resultlist = new ArrayList<>();
                            // Each page becomes one item named by its caption, with a single
                            // option holding its footer; sum counts the pages whose enabled flag
                            // marks them right.
                            for (int i = 0; i < exerciseArrayList.size(); i++) {
                                ItemRequest item = new ItemRequest();
                                item.setName(exerciseArrayList.get(i).getCaption());
                                ItemRequest.Option answer = new ItemRequest.Option();
                                answer.setValue(exerciseArrayList.get(i).getFooter());
                                item.setOptions(Collections.singletonList(answer));
                                resultlist.add(item);
                                if (exerciseArrayList.get(i).isEnabled())
                                    sum++;
                            }
                            // The score is the ratio rounded to two places, times 100, then
                            // rounded: 7 of 9 gives 0.777…, formatted "0.78", then 78. percent_str
                            // uses the same formula.
                            String score = String.valueOf((int) Math.round(Double.parseDouble(txfloat(sum, exerciseArrayList.size())) * 100));
                            end_time = System.currentTimeMillis();
                            // Whole seconds since the pages arrived, with the fraction dropped.
                            long time_long = (end_time - start_time) / 1000;
                            String percent_str = String.valueOf((int) Math.round(Double.parseDouble(txfloat(sum, exerciseArrayList.size())) * 100));
                            // Online and offline submissions use different calls, but both reply
                            // on submitTestHandler.
                            if (myuser.isOnline)
                                ApiClient.getInstance(submitTestHandler).postAddUserQuiz(PrefsHelper.getUnid(TestMainActivity.this),
                                        PrefsHelper.getUserId(TestMainActivity.this),unit_id,JsonUtils.toJson(resultlist),score, String.valueOf(time_long), percent_str);
                            else
                                ApiClient.getInstance(submitTestHandler).submitExerTest(unit_id,JsonUtils.toJson(resultlist),score, String.valueOf(time_long), percent_str);
                        } else
                            ToastUtils.showShortToast("还有题目没有完成！");
                    } else
                        ToastUtils.showShortToast("题目还未完成！");
                }
            }
        });
    }

    /**
     * Formats seconds as mm:ss under an hour and hh:mm:ss otherwise, each part passed through
     * TimeUtils.unitFormat. 75 gives minutes 1 and seconds 15; 3725 gives hours 1, minutes 2,
     * seconds 5. Zero or less gives "00:00", and 100 hours or more gives "99:59:59".
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = TimeUtils.unitFormat(minute) + ":" + TimeUtils.unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = TimeUtils.unitFormat(hour) + ":" + TimeUtils.unitFormat(minute) + ":" + TimeUtils.unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Returns m / n with exactly two decimals: 2 and 3 give "0.67". DecimalFormat rounds
     * half-even, so 1 and 8 (0.125) give "0.12".
     */
    public static String txfloat(int m, int n) {
        float f = (float) m / n;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(f);
    }

    /**
     * Main-thread receiver for the submission. Code 34 carries a ready list of PageRecord, and
     * code 138 carries rows decoded here as [id, score, mode, status, time, date]. The first record
     * fills the summary, and the answer sheet is built from exerciseArrayList.
     */
    public Handler submitTestHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 34:
                        title_tv.setText("测验结果");
                        testResultArrayList = (ArrayList<PageRecord>) msg.obj;
                        // A non-empty list means success: results are locked in, result_bt hides,
                        // and the summary, history list and answer sheet fill in.
                        if (testResultArrayList!=null&&testResultArrayList.size()>0) {
                            if_all_submit=true;
                            result_bt.setVisibility(View.GONE);
                            PageRecord obj = testResultArrayList.get(0);
                            // The score shows without its fraction, "85.0" as "85".
                            if (obj.getScore().contains("."))
                                score_tv.setText(obj.getScore().split("\\.")[0]);
                            else
                                score_tv.setText(obj.getScore());
                            // time must parse as whole seconds, and date must have at least 16
                            // characters.
                            time_long_tv.setText("答题用时："+secToTime(Integer.parseInt(obj.getTime())));
                            create_time_tv.setText("完成时间："+obj.getDate().substring(0,16));
                            listviewResultAdpater = new ResultAdapter(TestMainActivity.this, testResultArrayList);
                            listview_result.setAdapter(listviewResultAdpater);
                            scrollView_answer.setVisibility(View.VISIBLE);
                            // The answer sheet reuses the quiz pages, whose flags now give each
                            // number its color.
                            gridAnswerAdapter = new AnswerGridAdapter(TestMainActivity.this, exerciseArrayList);
                            gridView_answer.setAdapter(gridAnswerAdapter);
                            // return skips the failure toast at the end; an empty or null list
                            // falls through to it.
                            return;
                        }
                        break;
                    case 138:
                        JSONArray jsonArray = (JSONArray) msg.obj;
                        if (jsonArray!=null) {
                            testResultArrayList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONArray array = jsonArray.optJSONArray(i);
                                // Columns follow the order in the Javadoc; user and unit ids come
                                // from this screen, not from the row.
                                int id = array.optInt(0,0);
                                String score = array.optString(1, "");
                                int mode = array.optInt(2, 0);
                                int status = array.optInt(3, 0);
                                String time = array.optString(4, "");
                                PageRecord pageRecord = new PageRecord();
                                pageRecord.setId(String.valueOf(id));
                                pageRecord.setUserId(String.valueOf(myuser.userId));
                                pageRecord.setUnitId(unit_id);
                                pageRecord.setStatus(String.valueOf(status));
                                pageRecord.setMode(String.valueOf(mode));
                                pageRecord.setTime(time);
                                pageRecord.setScore(score);
                                pageRecord.setDate(array.optString(5, ""));
                                testResultArrayList.add(pageRecord);
                            }
                        }
                        if (testResultArrayList!=null&&testResultArrayList.size()>0) {
                            if_all_submit=true;
                            result_bt.setVisibility(View.GONE);
                            PageRecord obj = testResultArrayList.get(0);
                            // Here the score is shown as received, without cutting a fraction.
                            score_tv.setText(obj.getScore());
                            time_long_tv.setText("答题用时："+secToTime(Integer.parseInt(obj.getTime())));
                            create_time_tv.setText("完成时间："+obj.getDate().substring(0,16));
                            listviewResultAdpater = new ResultAdapter(TestMainActivity.this, testResultArrayList);
                            listview_result.setAdapter(listviewResultAdpater);
                            scrollView_answer.setVisibility(View.VISIBLE);
                            gridAnswerAdapter = new AnswerGridAdapter(TestMainActivity.this, exerciseArrayList);
                            gridView_answer.setAdapter(gridAnswerAdapter);
                            return;
                        }
                        break;
                    default:
                        // Unknown codes show their own toast and return, so the general failure
                        // toast is not added.
                        ToastUtils.showShortToast("提交做题结果出错，请重新测试！");
                        return;
                }
                ToastUtils.showShortToast("提交失败！");
            }
        }
    };

    @Override
    public void onDestroy() {
        // Cancelling the timer stops ticks from posting to handler after the screen is gone; the
        // static player is released and nulled so the next playAudio builds a new one.
        super.onDestroy();
        if (timer!=null) {
            timer.cancel();
        }
        if (mediaPlayer!=null) {
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }


/**
 * Runs on the main looper, so it can show the dialog that timerTask cannot. The pay button opens
 * PayDemoActivity and the other button dismisses the dialog.
 */
public Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == TIMER_INFORMATIOM) {
            // The price is the book's transaction id in hundredths: "1990" shows "19.90", and "5"
            // shows "0.05" because the remainder is zero-padded to two digits.
            GenericDialog.buildNotCancelable(TestMainActivity.this, "", "您可以继续体验本免费单元", "或 使用本册书所有课程内容，只需支付", (Integer.parseInt(classBook.getTransactionId()) / 100) + "." + String.format("%02d", Integer.parseInt(classBook.getTransactionId()) % 100), null, "前往支付", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent=new Intent(getApplicationContext(), PayDemoActivity.class);
                    startActivity(intent);
                }
            }, "继续体验", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
            // Cancelling after the first dialog keeps later ticks from stacking more dialogs.
            timer.cancel();
        }
        super.handleMessage(msg);
    }
};

}
