/*
 * Shows one word's detail page and runs a sentence-ordering exercise that awards the word up to
 * three stars. The page holds the word, translation, example, mnemonic, forms, a picture or video,
 * two pronunciations and a list of example sentences. The host must call load() to hand over the
 * word list and index before the base fragment's hooks initView(), initData() and setListener()
 * run, because all three read the chosen word in nowword. Star changes are sent through ApiClient,
 * with the call chosen by myuser.isOnline, and the host activity is told through
 * OnDetailDataChangeListener with the whole list. Pronunciations use two static MediaPlayers
 * shared by every instance; sentence audio uses one player per instance.
 */
package app.main.ui.word;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.view.ListViewForScrollView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import android.text.Html;

import app.main.base.adapter.BaseListAdapter;
import app.core.main.ApiClient.ApiClient;
import app.main.ui.base.BaseFragment;
import app.common.ui.widget.ToastUtils;
import app.main.common.util.PrefsHelper;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_word_detail)
public class WordDetailFragment extends BaseFragment {
    /**
     * Answer slots: one blank TextView per word of the answer, in answer order, and child i is
     * graded against keys[i].
     */
    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;
    /**
     * Choice buttons: one per distinct word of the answer, in sorted order; tapping one fills the
     * first empty slot.
     */
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.bt1)
    private Button bt1;
    @ViewInject(R.id.zhuji_tv)
    public TextView zhuji_tv;
    @ViewInject(R.id.zhuji_ll)
    public LinearLayout zhuji_ll;
    @ViewInject(R.id.forms_tv)
    public TextView forms_tv;
    @ViewInject(R.id.forms_ll)
    public LinearLayout forms_ll;
    /**
     * main_scroll (the detail page) and sentence_sv (the exercise) are always switched together,
     * one shown and the other gone; BackKeydown and the back button read sentence_sv to decide
     * which is showing.
     */
    @ViewInject(R.id.main_sv)
    private ScrollView main_scroll;
    @ViewInject(R.id.sentence_sv)
    public ScrollView sentence_sv;
    @ViewInject(R.id.listview)
    private ListViewForScrollView listview;
    @ViewInject(R.id.tv1)
    public TextView tv1;
    @ViewInject(R.id.tv2)
    public TextView tv2;
    @ViewInject(R.id.tv3)
    public TextView tv3;
    @ViewInject(R.id.iv_ll)
    public LinearLayout iv_ll;
    @ViewInject(R.id.iv)
    public ImageView iv;
    /**
     * Used only when the word has no image, myuser.videoDisabled is false and a video name exists;
     * its height is set to a quarter of the screen in onViewCreated.
     */
    @ViewInject(R.id.video_view)
    public VideoView videoView;
    @ViewInject(R.id.video_ll)
    public LinearLayout video_ll;
    @ViewInject(R.id.stiv1)
    public ImageView stiv1;
    @ViewInject(R.id.stiv2)
    public ImageView stiv2;
    @ViewInject(R.id.stiv3)
    public ImageView stiv3;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.sentence_fh_bt)
    private TextView sentence_fh_bt;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.clear_bt)
    private Button clear_bt;
    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;
    @ViewInject(R.id.ps_iv)
    private ImageView ps_iv;
    @ViewInject(R.id.audio_iv_1)
    private ImageView audio_iv_1;
    @ViewInject(R.id.audio_iv_2)
    private ImageView audio_iv_2;
    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;
    /**
     * Shows the hint text (the answer with tags removed) for three seconds after word_ts_bt is
     * tapped.
     */
    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;
    /**
     * gcjb_ll, mjjb_ll and jiangbei_rl form the trophy overlay: a stage trophy shows gcjb_ll
     * alone, a full trophy shows both layouts, and a delayed task hides all three after three
     * seconds.
     */
    @ViewInject(R.id.gcjb_ll)
    private LinearLayout gcjb_ll;
    @ViewInject(R.id.mjjb_ll)
    private LinearLayout mjjb_ll;
    @ViewInject(R.id.jiangbei_rl)
    private RelativeLayout jiangbei_rl;

    /**
     * Whole word list from load(); the same list object is passed back to the host after each star
     * or trophy change so it can refresh.
     */
    public List<DocumentInfo> wordArrayList;
    /**
     * Page position from load(). 0 means pronunciation autoplays in initData and the video
     * controller shows when prepared; larger values autoplay from setUserVisibleHint instead.
     */
    private Integer pos;
    private int _index;
    /**
     * Set to wordArrayList.get(_index) in load(). Its star, score and trophy fields are changed in
     * place, which is how the host sees the result through the list it already holds.
     */
    private DocumentInfo nowword;

    public ImageOptions imageOptions;
    public MediaController controller;

    /**
     * Answer of the current exercise with its tags removed; word_ts_bt displays it.
     */
    private String tishi;
    /**
     * The answer words copied from keys; its length sets the slot count, and the distinct button
     * words are taken from it.
     */
    private String[] options;
    /**
     * Answer split on single spaces, in order; keys[i] is the expected word for slot i.
     */
    private String[] keys;
    private ViewPager pviewPager;
    /**
     * Sentences parsed in initData; an empty list means the word has no exercise and is given
     * three stars.
     */
    private ArrayList<ExerciseInfo> wordSentenceList;
    /**
     * Parallel to the slots: entry i is true once slot i holds a chosen word. The first false
     * entry is where the next tapped word goes.
     */
    private List<Boolean> ifWriteList;
    /**
     * Static, so every instance of this fragment shares it with mediaPlayer2; onDestroy of any
     * page releases it for all.
     */
    private static MediaPlayer mediaPlayer;
    private static MediaPlayer mediaPlayer2;
    private MediaPlayer mediaPlayer3;

    /**
     * Back handling for the host activity, the same as the left_ll button: leave the exercise if
     * it is showing, otherwise finish the activity.
     */
    public void BackKeydown() {
        if(sentence_sv.getVisibility()==View.VISIBLE){
            main_scroll.setVisibility(View.VISIBLE);
            sentence_sv.setVisibility(View.GONE);
        }else {
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
    }

    /**
     * Builds the exercise for one sentence and switches from the detail page to it. mode is the
     * sentence's row position in the adapter, and it picks the star rule applied once the answer
     * is fully correct.
     */
    public void doSentence(final ExerciseInfo infoBean, final int mode){
        // Removes <u>, </u>, <i> and </i> so the slot words and button words match the plain text;
        // the adapter still shows the tagged answer as HTML.
        String text=infoBean.getAnswer().replaceAll("<u>","");
        text=text.replaceAll("</u>","");
        text=text.replace("<i>","");
        text=text.replace("</i>","");
        iflowlayout.removeAllViews();
        flowlayout.removeAllViews();
        zh_tv.setText(infoBean.getText());
        tishi=text;
        keys = text.split(" ");

        String[] origin_Keys = keys.clone();
        List<String> list = Arrays.asList(origin_Keys);
        Collections.shuffle(list);
        options = list.toArray(new String[]{});
        // Rebuilt on each call, so starting another sentence discards the previous progress.
        ifWriteList=new ArrayList<>();
        List<String> aList=new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            ifWriteList.add(i,false);
            final TextView textView = new TextView(getActivity());
            textView.setTextColor(getResources().getColor(R.color.exercisetextColor));
            textView.setHeight(DensityUtil.dip2px(40));
            textView.setTextSize(DensityUtil.dip2px(10));
            textView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5,0,5,0);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.mipmap.word_line_bg_03);
            textView.setPadding(0,0,0,5);
            textView.setMinHeight(DensityUtil.dip2px(38));
            // The tag stores the slot index so the tap handler can clear the matching ifWriteList
            // entry.
            textView.setTag(i);
            // Two spaces mark a blank slot; grading compares against keys, so a blank never
            // matches a word.
            textView.setText("  ");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A blank slot holds two spaces, so this test passes for every slot; tapping a
                    // blank one simply rewrites it as blank.
                    if(textView.getText().length()>0){
                        textView.setText("  ");
                        textView.setTextColor(getResources().getColor(R.color.exercisetextColor));
                        ifWriteList.set((Integer) textView.getTag(),false);
                    }
                }
            });
            iflowlayout.addView(textView);
            //生成新数组
            if(!aList.contains(options[i])){
                aList.add(options[i]);
            }
        }
        //选的部分
        String[] uniqueArray = aList.toArray(new String[aList.size()]);
        Arrays.sort(uniqueArray);
        for (int i = 0; i < uniqueArray.length; i++) {
            final TextView textView = new TextView(getContext());
            textView.setTag(i);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setHeight(DensityUtil.dip2px(38));
            textView.setTextSize(DensityUtil.dip2px(8));
            textView.setText(""+uniqueArray[i]);
            //设置边距
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtil.dip2px(4),DensityUtil.dip2px(4),DensityUtil.dip2px(4),DensityUtil.dip2px(4));
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
            textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            textView.setMinWidth(DensityUtil.dip2px(50));
            textView.setMinHeight(DensityUtil.dip2px(38));
            textView.setPadding(DensityUtil.dip2px(4),0,DensityUtil.dip2px(4),0);
            // Writes this word into the first empty slot. When that fills the last slot, every
            // slot is graded. A tap when all slots are already full does nothing.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Slot order follows the answer, so the sentence is built left to right;
                    // tapping a filled slot frees it to be filled again.
                    for(int slot =0; slot < ifWriteList.size(); slot++){
                        if(!ifWriteList.get(slot)){
                            ((TextView)iflowlayout.getChildAt(slot)).setText(textView.getText());
                            ifWriteList.set(slot,true);
                            //检测是否都已填写
                            Boolean checkok=true;
                            for(int i = 0; i< ifWriteList.size(); i++){
                                if(!ifWriteList.get(i)){
                                    checkok=false;
                                    break;
                                }
                            }

                            if(checkok){
                                //完成了
                                Boolean allRight=true;
                                // Colours each slot green or red by comparing it with keys at the
                                // same index, so a right word in the wrong place counts as wrong.
                                for(int i = 0; i<options.length; i++){
                                    TextView tv = (TextView) iflowlayout.getChildAt(i);
                                    if(!tv.getText().equals(keys[i])){
                                        tv.setTextColor(getResources().getColor(R.color.truered));
                                        allRight=false;
                                    }else {
                                        tv.setTextColor(getResources().getColor(R.color.truegreen));
                                    }
                                }
                                // Stars are only awarded for an all-correct answer. mode 0 is the
                                // first row, mode 1 the second; any later row is handled by the
                                // else branch and returns without awarding.
                                if (allRight){
                                    playRightAudio();
                                    if(mode==0){
                                        // A word with a single sentence goes straight to 3 stars
                                        // on its first row, whatever it held before, and the
                                        // progress is posted again.
                                        if(wordSentenceList.size()==1){
                                            nowword.setWordStars(3);
                                            nowword.setWordScore(""+nowword.getWordStars());
                                            refreshStar();
                                            //提交服务器学习进度
                                            if(myuser.isOnline){
                                                ApiClient.getInstance(null).postUserCompletedTask1(PrefsHelper.getUnid(getActivity()),PrefsHelper.getUserId(getActivity()),nowword.getBookId(),nowword.getUnitId(),nowword.getWordId(),nowword.getWordScore());
                                            }else {
                                                ApiClient.getInstance(null).postWordTask3(nowword.getUnitId(),nowword.getWordId(),String.valueOf(nowword.recordId),nowword.getWordScore());
                                            }
                                            ToastUtils.showShortToast("恭喜您在此环节获得三颗星");
                                            // A full trophy needs 3 stars in all three stages and
                                            // no trophy yet; the return below skips the immediate
                                            // notify, because the delayed task notifies after
                                            // recording the trophy.
                                            if(nowword.getWordStars()==3&&nowword.getStageTwoStars()==3&&nowword.getStageThreeStars()==3&&nowword.getFullTrophy()==null){
                                                //全部完成
                                                gcjb_ll.setVisibility(View.VISIBLE);
                                                mjjb_ll.setVisibility(View.VISIBLE);
                                                jiangbei_rl.setVisibility(View.VISIBLE);
                                                playTwoAudio();
                                                // The Handler uses this thread's looper; the task
                                                // hides the overlay, marks the trophy and then
                                                // notifies the host after 3000 ms.
                                                Handler handler = new Handler();
                                                Runnable runnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        gcjb_ll.setVisibility(View.GONE);
                                                        mjjb_ll.setVisibility(View.GONE);
                                                        jiangbei_rl.setVisibility(View.GONE);
                                                        nowword.setFullTrophy(true);
                                                        onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                    }
                                                };
                                                handler.postDelayed(runnable, 3000);
                                                return;
                                            }else {
                                                // A stage trophy only needs stages two and three
                                                // above zero and no stage trophy yet; it shows
                                                // gcjb_ll without mjjb_ll.
                                                if(nowword.getStageTwoStars()>0&&nowword.getStageThreeStars()>0&&nowword.getStageTrophy()==null){
                                                    //课后三个环节全部完成
                                                    gcjb_ll.setVisibility(View.VISIBLE);
                                                    mjjb_ll.setVisibility(View.GONE);
                                                    jiangbei_rl.setVisibility(View.VISIBLE);
                                                    playOneAudio();
                                                    Handler handler = new Handler();
                                                    Runnable runnable = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            gcjb_ll.setVisibility(View.GONE);
                                                            mjjb_ll.setVisibility(View.GONE);
                                                            jiangbei_rl.setVisibility(View.GONE);
                                                            nowword.setStageTrophy(true);
                                                            onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                        }
                                                    };
                                                    handler.postDelayed(runnable, 3000);
                                                    return;
                                                }
                                            }
                                        }else {
                                            // First row of several adds one star, but only from 0
                                            // or 2. Example: 0 becomes 1; or, after the second row
                                            // gave 2, 2 becomes 3. At 1 or 3 the method returns
                                            // with no change.
                                            if(nowword.getWordStars()!=0&&nowword.getWordStars()!=2){
                                                return;
                                            }
                                            nowword.setWordStars(nowword.getWordStars()+1);
                                            nowword.setWordScore(""+nowword.getWordStars());
                                            refreshStar();
                                            //提交服务器学习进度
                                            if(myuser.isOnline){
                                                ApiClient.getInstance(null).postUserCompletedTask1(PrefsHelper.getUnid(getActivity()),PrefsHelper.getUserId(getActivity()),nowword.getBookId(),nowword.getUnitId(),nowword.getWordId(),nowword.getWordScore());
                                            }else {
                                                ApiClient.getInstance(null).postWordTask3(nowword.getUnitId(),nowword.getWordId(),String.valueOf(nowword.recordId),nowword.getWordScore());
                                            }
                                            ToastUtils.showShortToast("恭喜您在此环节又获得一颗星！");
                                            if(nowword.getWordStars()==3&&nowword.getStageTwoStars()==3&&nowword.getStageThreeStars()==3&&nowword.getFullTrophy()==null){
                                                //全部完成
                                                gcjb_ll.setVisibility(View.VISIBLE);
                                                mjjb_ll.setVisibility(View.VISIBLE);
                                                jiangbei_rl.setVisibility(View.VISIBLE);
                                                playTwoAudio();
                                                Handler handler = new Handler();
                                                Runnable runnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        gcjb_ll.setVisibility(View.GONE);
                                                        mjjb_ll.setVisibility(View.GONE);
                                                        jiangbei_rl.setVisibility(View.GONE);
                                                        nowword.setFullTrophy(true);
                                                        onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                    }
                                                };
                                                handler.postDelayed(runnable, 3000);
                                                return;
                                            }else {
                                                if(nowword.getStageTwoStars()>0&&nowword.getStageThreeStars()>0&&nowword.getStageTrophy()==null){
                                                    //课后三个环节全部完成
                                                    gcjb_ll.setVisibility(View.VISIBLE);
                                                    mjjb_ll.setVisibility(View.GONE);
                                                    jiangbei_rl.setVisibility(View.VISIBLE);
                                                    playOneAudio();
                                                    Handler handler = new Handler();
                                                    Runnable runnable = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            gcjb_ll.setVisibility(View.GONE);
                                                            mjjb_ll.setVisibility(View.GONE);
                                                            jiangbei_rl.setVisibility(View.GONE);
                                                            nowword.setStageTrophy(true);
                                                            onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                        }
                                                    };
                                                    handler.postDelayed(runnable, 3000);
                                                    return;
                                                }
                                            }
                                        }

                                    }else {
                                        // Reached for every mode except 0. Since && binds tighter
                                        // than ||, only mode 1 with 0 or 1 stars goes on. Example:
                                        // 0 becomes 2, or 1 becomes 3 after the first row; rows
                                        // from the third on never add stars.
                                        if(mode!=1||nowword.getWordStars()!=0&&nowword.getWordStars()!=1){
                                            return;
                                        }
                                        nowword.setWordStars(nowword.getWordStars()+2);
                                        nowword.setWordScore(""+nowword.getWordStars());
                                        refreshStar();
                                        //提交服务器学习进度
                                        if(myuser.isOnline){
                                            ApiClient.getInstance(null).postUserCompletedTask1(PrefsHelper.getUnid(getActivity()),PrefsHelper.getUserId(getActivity()),nowword.getBookId(),nowword.getUnitId(),nowword.getWordId(),nowword.getWordScore());
                                        }else {
                                            ApiClient.getInstance(null).postWordTask3(nowword.getUnitId(),nowword.getWordId(),String.valueOf(nowword.recordId),nowword.getWordScore());
                                        }
                                        ToastUtils.showShortToast("恭喜您在此环节又获得两颗星！");
                                        if(nowword.getWordStars()==3&&nowword.getStageTwoStars()==3&&nowword.getStageThreeStars()==3&&nowword.getFullTrophy()==null){
                                            //全部完成
                                            gcjb_ll.setVisibility(View.VISIBLE);
                                            mjjb_ll.setVisibility(View.VISIBLE);
                                            playTwoAudio();
                                            jiangbei_rl.setVisibility(View.VISIBLE);
                                            Handler handler = new Handler();
                                            Runnable runnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    gcjb_ll.setVisibility(View.GONE);
                                                    mjjb_ll.setVisibility(View.GONE);
                                                    jiangbei_rl.setVisibility(View.GONE);
                                                    nowword.setFullTrophy(true);
                                                    onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                }
                                            };
                                            handler.postDelayed(runnable, 3000);
                                            return;
                                        }else{
                                            if(nowword.getStageTwoStars()>0&&nowword.getStageThreeStars()>0&&nowword.getStageTrophy()==null){
                                                //课后三个环节全部完成
                                                gcjb_ll.setVisibility(View.VISIBLE);
                                                mjjb_ll.setVisibility(View.GONE);
                                                jiangbei_rl.setVisibility(View.VISIBLE);
                                                playOneAudio();
                                                Handler handler = new Handler();
                                                Runnable runnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        gcjb_ll.setVisibility(View.GONE);
                                                        mjjb_ll.setVisibility(View.GONE);
                                                        jiangbei_rl.setVisibility(View.GONE);
                                                        nowword.setStageTrophy(true);
                                                        onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                    }
                                                };
                                                handler.postDelayed(runnable, 3000);
                                                return;
                                            }
                                        }
                                    }
                                    // Reached after an award that did not start a trophy, so the
                                    // host refreshes at once.
                                    onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                }else {
                                    // At least one slot is red; the slots stay filled until they
                                    // are tapped or clear_bt is used.
                                    playErrorAudio();
                                }
                            }
                            // Only one slot is filled per tap, so the loop stops after the first
                            // empty one.
                            return;
                        }
                    }
                }
            });
            flowlayout.addView(textView);
        }

        // Plays the current sentence's audio on the exercise screen, sharing mediaPlayer3 and icon
        // handling with the list rows.
        ps_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSentence(ps_iv,infoBean.getAudio());
            }
        });
        main_scroll.setVisibility(View.GONE);
        sentence_sv.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the page from nowword, so load() must come first. The host activity is cast to
     * OnDetailDataChangeListener, so a host that does not implement it throws ClassCastException
     * here.
     */
    @Override
    public void initData() {
        onDetailBundleDataChangeListener= (OnDetailDataChangeListener) getActivity();
        imageOptions=new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                //设置加载过程中的图片
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                //设置加载失败后的图片
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        wordSentenceList=new ArrayList<>();
        tv1.setText(nowword.getWord());
        // Translation and example are only set when non-empty; otherwise the layout's own text
        // stays.
        if(nowword.getTranslation()!=null&&!nowword.getTranslation().equals("")){
            tv2.setText(nowword.getTranslation());
        }
        if(nowword.getExample()!=null&&!nowword.getExample().equals("")){
            tv3.setText(nowword.getExample());
        }
        //助记
        if(nowword.mnemonic!=null&&nowword.mnemonic.length()>0){
            zhuji_tv.setText(Html.fromHtml(nowword.mnemonic));
            zhuji_ll.setVisibility(View.VISIBLE);
        }
        if(nowword.forms!=null&&nowword.forms.length()>0){
            forms_tv.setText(nowword.forms);
            forms_ll.setVisibility(View.VISIBLE);
        }
        // An image takes priority over video; video is only considered when there is no image and
        // myuser.videoDisabled is false.
        if(!TextUtils.isEmpty(nowword.getImage())){//优先显示单词图片
            video_ll.setVisibility(View.GONE);
            if(myuser.isOnline){//vip用户
                x.image().bind(iv, "https://media.example/upload/word/img/"+nowword.getImage(), imageOptions, null);
            }else {
                //智能判断缓存，没有缓存就用缓存服务器
                String imgcachefile=MyApplication.videoCacheDirectory +myuser.userId+"_"+nowword.getImage();
                File f=new File(imgcachefile);
                String imgproxyUrl;
                if(!f.exists()){
                    imgproxyUrl = MyApplication.getProxyCacheServer().getProxyUrl(nowword.imageUrl + "&filename=" + nowword.getImage());
                }else {
                    imgproxyUrl=imgcachefile;
                }
                x.image().bind(iv, imgproxyUrl, imageOptions, null);
            }
        }else if(!myuser.videoDisabled){
            if(!TextUtils.isEmpty(nowword.getVideo())||!TextUtils.isEmpty(nowword.getExtraVideo())){
                iv_ll.setVisibility(View.GONE);
                video_ll.setVisibility(View.VISIBLE);
                //创建控制条
                controller = new MediaController(getActivity());
                //绑定控制器和播放器
                controller.setAnchorView(videoView);
                videoView.setMediaController(controller);
                videoView.setOnCompletionListener(new VideoCompletionListener()); //播放完成回调

                if(myuser.isOnline){//vip用户
                    // Online, the main video is used and the extra video only when the main name
                    // is empty.
                    if(!nowword.getVideo().equals("")){
                        videoView.setVideoPath("https://media.example/upload/word/mp4/"+nowword.getVideo());
                    }else if(!nowword.getExtraVideo().equals("")){
                        videoView.setVideoPath("https://media.example/upload/word/mp4/"+nowword.getExtraVideo());
                    }
                }else {
                //智能判断缓存，没有缓存就用缓存服务器
                if(!nowword.getVideo().equals("")){
                    String cachefile=MyApplication.videoCacheDirectory +myuser.userId+"_"+nowword.getVideo();
                    File f=new File(cachefile);
                    String proxyUrl;
                    if(!f.exists()){
                        proxyUrl = MyApplication.getProxyCacheServer().getProxyUrl(nowword.videoSource + "&filename=" + nowword.getVideo());
                    }else {
                        proxyUrl=cachefile;
                    }
                    videoView.setVideoPath(proxyUrl);
                }
                }
                // Starting and then pausing at once leaves the first frame on screen instead of a
                // blank view.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//异步准备
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        videoView.start();
                        videoView.requestFocus();//初始获取焦点
                        videoView.pause();//初始停止播放,这两句就相当于初始显示画面为视频第一帧
                        //显示控制栏
                        if(pos!=null){
                            if(pos==0){
                                controller.show();
                            }
                        }
                    }
                });
                // A VideoView keeps one completion listener, so this replaces the
                // VideoCompletionListener set above.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        //当视频播放完时显示控制栏
                        controller.show();
                    }
                });
            }else {
                video_ll.setVisibility(View.GONE);
            }
        }else {
            video_ll.setVisibility(View.GONE);
        }
        //读音
        if(pos==0){
            if(wordArrayList!=null){
                if(nowword.getVoice()!=null&&!nowword.getVoice().equals("")){
                    play0();
                }else {
                    audio_iv_1.setVisibility(View.GONE);
                    if(nowword.getVoiceBackup()!=null&&!nowword.getVoiceBackup().equals("")){
                        play1();
                    }else {
                        audio_iv_2.setVisibility(View.GONE);
                    }
                }
                //第二个读音为空时隐藏第二个图标
                if(nowword.getVoiceBackup()==null||nowword.getVoiceBackup().equals("")){
                    audio_iv_2.setVisibility(View.GONE);
                }
            }
        }
        //拆分例句及其音频
        if(nowword.getSentences()!=null&&!nowword.getSentences().equals("")&&nowword.getSentenceAudios()!=null&&!nowword.getSentenceAudios().equals("")){
            String[] sentenceLines= nowword.getSentences().split("\r\n");
            String[] audioNames;
            if(nowword.getSentenceAudios().contains(" ")){
                audioNames= nowword.getSentenceAudios().split(" ");
            }else {
                audioNames= nowword.getSentenceAudios().split("\r\n");
            }

            // A null source list becomes "", which splits to a single empty element. Then i <
            // audioSources.length holds only for the first sentence.
            if(nowword.sentenceAudioSources==null){
                nowword.sentenceAudioSources="";
            }
            String[] audioSources=nowword.sentenceAudioSources.split("\r\n");

            // Sentences are used only when the line and audio-name counts match; otherwise the
            // list stays empty and the word is treated as having no sentences.
            if(sentenceLines.length==audioNames.length&&sentenceLines.length>0){
                wordSentenceList=new ArrayList<>();
                for(int i=0;i<sentenceLines.length;i++){
                    // Lines of three characters or fewer are skipped, so list indices can lag
                    // behind line indices while audio still pairs by line index i.
                    if(sentenceLines[i].length()>3){
                        ExerciseInfo infoBean=new ExerciseInfo();
                        String[] curData = sentenceLines[i].split("##");
                            if(curData.length>0){
                                if(curData[0]!=null&&!curData[0].equals("")){
                                    infoBean.setAnswer(curData[0]);
                                }
                            }
                            if(curData.length>1){
                                if(curData[1]!=null&&!curData[1].equals("")){
                                    infoBean.setText(curData[1]);
                                }
                            }

                            if(audioNames.length>i){
                                if(audioNames[i]!=null&&!audioNames[i].equals("")){
                                    if(myuser.isOnline){//vip用户
                                        String audiourl="https://media.example/upload/word/example/"+audioNames[i];
                                        infoBean.setAudio(audiourl);
                                    }else {
                                        //智能判断缓存，没有缓存就用缓存服务器
                                        if(i<audioSources.length){
                                            String cachefile=MyApplication.videoCacheDirectory +myuser.userId+"_"+audioNames[i];
                                            File f=new File(cachefile);
                                            String proxyUrl;
                                            if(!f.exists()){
                                                proxyUrl = MyApplication.getProxyCacheServer().getProxyUrl(audioSources[i] + "&filename=" + audioNames[i]);
                                            }else {
                                                proxyUrl=cachefile;
                                            }
                                            infoBean.setAudio(proxyUrl);
                                        }
                                    }
                                }
                            }
                            wordSentenceList.add(infoBean);
                    }
                }
            }
        }
        // Shows the stars that initView loaded from the stored scores.
        refreshStar();
        if (wordSentenceList.size()>0){
            listview.setAdapter(new SentenceAdapter(getContext(),wordSentenceList));
            listview.setVisibility(View.VISIBLE);
        }else{
            //生词默认到三颗星
            if(nowword.getWordStars()==0){
                nowword.setWordStars(3);
                nowword.setWordScore("3");
                //提交服务器学习进度
                if(myuser.isOnline){
                    ApiClient.getInstance(null).postUserCompletedTask1(PrefsHelper.getUnid(getActivity()),PrefsHelper.getUserId(getActivity()),nowword.getBookId(),nowword.getUnitId(),nowword.getWordId(),nowword.getWordScore());
                }else {
                    ApiClient.getInstance(null).postWordTask3(nowword.getUnitId(),nowword.getWordId(),String.valueOf(nowword.recordId),nowword.getWordScore());
                }
                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
            }
        }
    }


    /**
     * Keeps full screen off and the bars shown for this fragment.
     */
    public void initImmersionBar() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.fullScreen(false);
        statusBar.hideBar(BarHide.FLAG_SHOW_BAR);
        statusBar.init();
    }

    @Override
    public void setListener() {
        // Icon taps replay on demand, while initData and setUserVisibleHint handle autoplay.
        audio_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play0();
            }
        });
        audio_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play1();
            }
        });
        // Leaves the exercise without clearing its slots; they are rebuilt by the next doSentence.
        sentence_fh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main_scroll.setVisibility(View.VISIBLE);
                sentence_sv.setVisibility(View.GONE);
            }
        });
        //返回
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sentence_sv.getVisibility()==View.VISIBLE){
                    main_scroll.setVisibility(View.VISIBLE);
                    sentence_sv.setVisibility(View.GONE);
                }else {
                    if(getActivity()!=null){
                        getActivity().finish();
                    }
                }
            }
        });
        // Blanks every slot and unmarks it. It reads options, so it only works after doSentence
        // has built the slots.
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < options.length; i++) {
                    ifWriteList.set(i,false);
                    TextView tv = (TextView) iflowlayout.getChildAt(i);
                    tv.setText("  ");
                    tv.setTextColor(getResources().getColor(R.color.exercisetextColor));
                }
            }
        });
        // Each tap posts its own hide after three seconds, so rapid taps can hide the hint earlier
        // than three seconds after the last tap.
        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(tishi);
                Handler handler=new Handler();
                Runnable runnable=new Runnable() {
                    @Override
                    public void run() {
                        tish_tv.setVisibility(View.GONE);
                    }
                };
                handler.postDelayed(runnable, 3000);
            }
        });
    }
    /**
     * The title shows a 1-based position: index 4 in a list of 10 gives the prefix followed by
     * "5/10". Star counts still at 0 are then loaded from stored score strings with
     * Integer.parseInt, so each stored score must be numeric.
     */
    @Override
    public void initView() {
        title_tv.setText("单词趣背"+(_index+1)+"/"+wordArrayList.size());
        if(nowword.getWordScore()!=null){
            if(nowword.getWordStars()==0){
                nowword.setWordStars(Integer.parseInt(nowword.getWordScore()));
            }
        }
        if(nowword.getStageTwoScore()!=null&&nowword.getStageTwoStars()==0){
            nowword.setStageTwoStars(Integer.parseInt(nowword.getStageTwoScore()));
        }
        if(nowword.getStageThreeScore()!=null&&nowword.getStageThreeStars()==0){
            nowword.setStageThreeStars(Integer.parseInt(nowword.getStageThreeScore()));
        }
        refreshStar();
    }


    /**
     * Empty completion callback; initData installs it and then replaces it with one that shows the
     * controller.
     */
    public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
        }

    }

    /**
     * Lights stiv1 to stiv3 for 1 to 3 stars. It never turns a star off, and any other count
     * leaves the images as they are.
     */
    public void refreshStar(){
        switch (nowword.getWordStars()){
            case 1:
                stiv1.setImageResource(R.mipmap.star_1);
                break;
            case 2:
                stiv1.setImageResource(R.mipmap.star_1);
                stiv2.setImageResource(R.mipmap.star_1);
                break;
            case 3:
                stiv1.setImageResource(R.mipmap.star_1);
                stiv2.setImageResource(R.mipmap.star_1);
                stiv3.setImageResource(R.mipmap.star_1);
                break;
            default:

                break;
        }
    }

    /**
     * Must be called before the fragment's setup hooks, since they all read nowword and pos. index
     * must be valid for docarrayList, or get() throws.
     */
    public void load(List<DocumentInfo> docarrayList, int index,int position,ViewPager viewPager){
        wordArrayList=docarrayList;
        _index=index;
        pos=position;
        nowword=wordArrayList.get(_index);
        pviewPager=viewPager;
    }

    /**
     * Each time the page is shown again, its title is shown as a long toast.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            //切换数据后，提示
            ToastUtils.showLongToast(""+title_tv.getText());
        }
    }

    /**
     * The players are released with the page; the next play0()/play1()/playSentence() makes new
     * ones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mediaPlayer3!=null){
            mediaPlayer3.release();
            mediaPlayer3=null;
        }
        // mediaPlayer and mediaPlayer2 are static, so releasing them here also drops the players
        // that any other instance was using; mediaPlayer3 belongs to this instance only.
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
        if(mediaPlayer2!=null){
            mediaPlayer2.release();
            mediaPlayer2=null;
        }
    }

    /**
     * Plays the main pronunciation. The first call creates the player; later calls reset it before
     * setting a new source, since a MediaPlayer only accepts a source in its idle state. The icon
     * animates once prepared and turns still on completion.
     */
    public void play0() {
        if(mediaPlayer==null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                if(myuser.isOnline){//vip用户
                    mediaPlayer.setDataSource("https://media.example/upload/word/mp3/"+nowword.getVoice());
                }else {
                    //智能判断缓存，没有缓存就用缓存服务器
                    String cachefile=MyApplication.videoCacheDirectory +myuser.userId+"_"+nowword.getVoice();
                    File f=new File(cachefile);
                    String proxyUrl;
                    if(!f.exists()){
                        proxyUrl = MyApplication.getProxyCacheServer().getProxyUrl(nowword.voiceUrl + "&filename=" + nowword.getVoice());
                    }else {
                        proxyUrl=cachefile;
                    }
                    mediaPlayer.setDataSource(proxyUrl);
                }
                // prepareAsync returns at once; playback starts in onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio_iv_1.setImageResource(R.mipmap.nan_gif);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audio_iv_1.setImageResource(R.mipmap.nan);
                    }
                });
            } catch (IOException e) {
                // A failed source leaves the new player without one; the next call resets it and
                // tries again.
                e.printStackTrace();
            }
        }else {
            mediaPlayer.reset();
            try {
                if(myuser.isOnline){//vip用户
                    mediaPlayer.setDataSource("https://media.example/upload/word/mp3/"+nowword.getVoice());
                }else {
                    //智能判断缓存，没有缓存就用缓存服务器
                    String cachefile=MyApplication.videoCacheDirectory +myuser.userId+"_"+nowword.getVoice();
                    File f=new File(cachefile);
                    String proxyUrl;
                    if(!f.exists()){
                        proxyUrl = MyApplication.getProxyCacheServer().getProxyUrl(nowword.voiceUrl + "&filename=" + nowword.getVoice());
                    }else {
                        proxyUrl=cachefile;
                    }
                    mediaPlayer.setDataSource(proxyUrl);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Without a source the player cannot be prepared, so the method stops before
                // prepareAsync.
                return;
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    audio_iv_1.setImageResource(R.mipmap.nan_gif);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audio_iv_1.setImageResource(R.mipmap.nan);
                }
            });
        }
    }
    /**
     * Same flow as play0 for the backup voice, using mediaPlayer2, audio_iv_2 and the female-voice
     * icons.
     */
    public void play1() {
        if(mediaPlayer2==null){
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                if(myuser.isOnline){//vip用户
                    mediaPlayer2.setDataSource("https://media.example/upload/word/mp3/"+nowword.getVoiceBackup());
                }else {
                    //智能判断缓存，没有缓存就用缓存服务器
                    String cachefile=MyApplication.videoCacheDirectory +myuser.userId+"_"+nowword.getVoiceBackup();
                    File f=new File(cachefile);
                    String proxyUrl;
                    if(!f.exists()){
                        proxyUrl = MyApplication.getProxyCacheServer().getProxyUrl(nowword.voiceBackupUrl + "&filename=" + nowword.getVoiceBackup());
                    }else {
                        proxyUrl=cachefile;
                    }
                    mediaPlayer2.setDataSource(proxyUrl);
                }
                mediaPlayer2.prepareAsync();
                mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio_iv_2.setImageResource(R.mipmap.nv_gif);
                    }
                });
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audio_iv_2.setImageResource(R.mipmap.nv);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            mediaPlayer2.reset();
            try {
                if(myuser.isOnline){//vip用户
                    mediaPlayer2.setDataSource("https://media.example/upload/word/mp3/"+nowword.getVoiceBackup());
                }else {
                    //智能判断缓存，没有缓存就用缓存服务器
                    String cachefile=MyApplication.videoCacheDirectory +myuser.userId+"_"+nowword.getVoiceBackup();
                    File f=new File(cachefile);
                    String proxyUrl;
                    if(!f.exists()){
                        proxyUrl = MyApplication.getProxyCacheServer().getProxyUrl(nowword.voiceBackupUrl + "&filename=" + nowword.getVoiceBackup());
                    }else {
                        proxyUrl=cachefile;
                    }
                    mediaPlayer2.setDataSource(proxyUrl);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mediaPlayer2.prepareAsync();
            // On reuse the animated icon is set before preparing starts, not only once playback
            // begins.
            audio_iv_2.setImageResource(R.mipmap.nv_gif);
            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    audio_iv_2.setImageResource(R.mipmap.nv_gif);
                }
            });
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audio_iv_2.setImageResource(R.mipmap.nv);
                }
            });
        }
    }

    /**
     * Every icon playSentence has received, with no duplicates, so all of them can be reset to
     * idle when another sentence starts even after list rows are recycled.
     */
    public List<ImageView> imageViews=new ArrayList<>();
    /**
     * Plays one sentence's audio on mediaPlayer3, resetting every known icon first so only the
     * playing one shows as active.
     */
    public void playSentence(final ImageView imageView, String url){
        if (!imageViews.contains(imageView)){//防止listview滚动导致的imageview丢失
            imageViews.add(imageView);
        }
        //遍历播放上一个的时候，初始化所有icon图标
        for (ImageView icon : imageViews){
            icon.setImageResource(R.mipmap.role_play0);
        }
        // Same create-or-reset pattern as play0, with the source being the URL or path already
        // built in initData.
        if(mediaPlayer3==null){
            mediaPlayer3 = new MediaPlayer();
            mediaPlayer3.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer3.setDataSource(url);
                mediaPlayer3.prepareAsync();
                mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        imageView.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imageView.setImageResource(R.mipmap.role_play0);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            mediaPlayer3.reset();
            try {
                mediaPlayer3.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mediaPlayer3.prepareAsync();
            mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    imageView.setImageResource(R.mipmap.icon_play);
                }
            });
            mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    imageView.setImageResource(R.mipmap.role_play0);
                }
            });
        }
    }

    /**
     * Implemented by the host activity; it receives the same list after any star or trophy change
     * so it can refresh its views.
     */
    public interface OnDetailDataChangeListener{
        void OnDetailDataChanged(List<DocumentInfo> wordArrayList);
    }
    //对list实现刷新
    private OnDetailDataChangeListener onDetailBundleDataChangeListener;
    /**
     * When shown on a page other than 0, autoplays after 500 ms with the same voice rules as
     * initData and shows the video controller. When hidden, it hides the controller, pauses the
     * video and turns a null score into "0". pos is unboxed here, so load() must come first.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //当切换本fragment的时候播放
        if (getUserVisibleHint()&&pos>0) {
            Handler handler =new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task reads nowword when it runs, 500 ms after the page became
                    // visible.
                    if(wordArrayList!=null){
                        if(nowword.getVoice()!=null&&!nowword.getVoice().equals("")){
                            play0();
                        }else {
                            audio_iv_1.setVisibility(View.GONE);
                            if(nowword.getVoiceBackup()!=null&&!nowword.getVoiceBackup().equals("")){
                                play1();
                            }else {
                                audio_iv_2.setVisibility(View.GONE);
                            }
                        }
                        if(nowword.getVoiceBackup()==null||nowword.getVoiceBackup().equals("")){
                            audio_iv_2.setVisibility(View.GONE);
                        }
                        //播放器
                        if(!nowword.getVideo().equals("")||!nowword.getExtraVideo().equals("")){
                            if(controller!=null){
                                controller.show();
                            }
                        }
                    }
                }
            },500);
        }else {
            // Pausing on hide stops a page that is no longer visible from playing on.
            if(controller!=null){
                controller.hide();
            }
            if(videoView!=null&&videoView.isPlaying()){
                videoView.pause();
            }
            if(nowword.getWordScore()==null){
                nowword.setWordScore("0");
            }

        }
    }

    /**
     * Height changes are posted so they run after the views are attached. Video and image each get
     * a quarter of MyApplication's screenHeight: 1920 px gives 480.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView.post(new Runnable() {
            @Override
            public void run() {
                int videoHeight = MyApplication.getInstance().screenHeight / 4;
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                layoutParams.height = videoHeight;
                videoView.setLayoutParams(layoutParams);
            }
        });
        iv.post(new Runnable() {
            @Override
            public void run() {
                int height=MyApplication.getInstance().screenHeight / 4;

                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                layoutParams.height = height;
                iv.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip findViewById.
     */
    public static class SentenceViewHolder {
        //句子内容
        public TextView sentenceText;
        //句子的翻译
        public TextView translationText;
        //句子的播放的图标
        public ImageView playIcon;
        public ImageView practiceIcon;
        public SentenceViewHolder(ImageView playIcon,ImageView practiceIcon,TextView sentenceText, TextView translationText) {
            this.sentenceText = sentenceText;
            this.translationText = translationText;
            this.playIcon = playIcon;
            this.practiceIcon = practiceIcon;
        }
    }

    /**
     * Lists the word's sentences. The row position is passed to doSentence as mode, so the first
     * and second rows follow different star rules.
     */
    public class SentenceAdapter extends BaseListAdapter<ExerciseInfo>{

        public SentenceAdapter(Context context, ArrayList<ExerciseInfo> items){
            super(context,items);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SentenceViewHolder holder;
            // A new row is inflated and given a holder; a recycled row reuses the holder stored in
            // its tag.
            if (convertView==null){
                convertView=inflater.inflate(R.layout.word_sentence_item,parent,false);
                TextView sentenceText = convertView
                        .findViewById(R.id.tv);
                TextView translationText = convertView
                        .findViewById(R.id.tv2);
                ImageView playIcon=convertView.findViewById(R.id.iv);
                ImageView practiceIcon=convertView.findViewById(R.id.lianxi_iv);
                holder=new SentenceViewHolder(playIcon,practiceIcon,sentenceText,translationText);
                convertView.setTag(holder);
            }else {
                holder = (SentenceViewHolder) convertView.getTag();
            }

            final ExerciseInfo infoBean=items.get(position);
            // The answer is shown as HTML, so its <u> and <i> tags render here while doSentence
            // removes them.
            holder.sentenceText.setText(Html.fromHtml(infoBean.getAnswer()));
            if(!TextUtils.isEmpty(infoBean.getText())){
                // The translation is parsed as HTML only when it contains "<"; otherwise it is set
                // as plain text.
                if(infoBean.getText().contains("<")){
                    holder.translationText.setText(Html.fromHtml(infoBean.getText()));
                }else {
                    holder.translationText.setText(infoBean.getText());
                }
            }
            // The play icon shows only when initData gave the sentence an audio URL or path.
            if(infoBean.getAudio()!=null){
                holder.playIcon.setVisibility(View.VISIBLE);
            }else {
                holder.playIcon.setVisibility(View.GONE);
            }
            //句子点击事件
            holder.sentenceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A sentence without audio has its play icon hidden, and its text plays nothing.
                    if(infoBean.getAudio()!=null){
                        playSentence(holder.playIcon,infoBean.getAudio());
                    }
                }
            });
            //播放点击
            holder.playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This icon is hidden when the audio is null, so it is only tapped for
                    // sentences that have audio.
                    playSentence(holder.playIcon,infoBean.getAudio());
                }
            });
            holder.practiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the exercise for this row, using its position as the mode for star
                    // awards.
                    doSentence(infoBean,position);
                }
            });
            return convertView;
        }
    }
}
