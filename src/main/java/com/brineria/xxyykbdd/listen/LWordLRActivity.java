/*
 * Runs a word-spelling exercise over a list of words read as JSON from GlobalData. For the current
 * word it builds one blank slot per character in one flow layout and a sorted set of letter
 * buttons in another. Tapping a letter fills the earliest empty slot, and the word is graded once
 * every slot is filled. Hint, error and right counts are stored on the DocumentInfo items
 * themselves, so the results list built by WordListAdapter shows them directly. loadData rebuilds
 * the shared state (_index, nowword, word, word_audio, ifWriteList), which the click handlers then
 * read and change. The word's audio plays through one reused MediaPlayer.
 */
package com.brineria.xxyykbdd.listen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.zhy.view.flowlayout.FlowLayout;

import lib.app.core.GlobalData;
import app.main.base.adapter.BaseListAdapter;
import app.main.ui.word.DocumentInfo;
import app.common.ui.widget.ToastUtils;
import app.common.json.JsonUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils annotations supply the layout and inject each annotated view into its field, so none
 * of these view fields is assigned in this class.
 */
@ContentView(R.layout.activity_word_lr)
public class LWordLRActivity extends BaseActivity {
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.title_rt_tv)
    public TextView title_rt_tv;
    /**
     * Holds the candidate letter buttons for the current word.
     */
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    /**
     * Holds the answer slots, one child per character of the word, so child index j always matches
     * character index j; the handlers rely on this through getChildAt.
     */
    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;

    @ViewInject(R.id.play_iv)
    private ImageView play_iv;

    @ViewInject(R.id.listview)
    private ListView listView;
    /**
     * Created the first time the results panel opens, then reused and refreshed with
     * notifyDataSetChanged.
     */
    private WordListAdapter listViewAdapter;
    /**
     * Parsed once in initData; its items are changed in place by the hint, error and right
     * counters.
     */
    public List<DocumentInfo> wordArrayList;

    /**
     * tv1 shows the position in the list; tv2 to tv4 show the hint, error and right counts of the
     * current word.
     */
    @ViewInject(R.id.tv1)
    private TextView tv1;
    @ViewInject(R.id.tv2)
    private TextView tv2;
    @ViewInject(R.id.tv3)
    private TextView tv3;
    @ViewInject(R.id.tv4)
    private TextView tv4;

    @ViewInject(R.id.bt1)
    private Button bt1;
    @ViewInject(R.id.bt2)
    private Button bt2;
    @ViewInject(R.id.clear_bt)
    private Button clear_bt;
    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;

    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;
    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;

    @ViewInject(R.id.rs_sl)
    private ScrollView rs_sl;
    @ViewInject(R.id.exercise_rl)
    private RelativeLayout exercise_rl;

    /**
     * The item at _index; every counter change goes through this reference.
     */
    private DocumentInfo nowword;

    private String word;
    /**
     * Local path or URL of the current word's audio, set by loadData and read by playAudio; null
     * when the word has neither audio file.
     */
    private String word_audio;
    /**
     * One flag per character of word, true when that slot holds a letter or is a space; space
     * slots start true, so letter taps never land on them.
     */
    private List<Boolean> ifWriteList;
    /**
     * Zero-based position of the word on screen.
     */
    private int _index = 0;
    /**
     * Read from GlobalData; a non-empty value makes exercise_rl visible whenever the results panel
     * opens.
     */
    private String exercise_str;

    /**
     * Whether the results panel is showing; the title-bar button toggles on this flag.
     */
    private boolean if_open_rs = false;
    private MediaPlayer mediaPlayer;

    @Override
    public void initData() {
        String json = GlobalData.wordListJson;

        exercise_str = GlobalData.exerciseJson;

        // If the data is null or empty, a toast is shown and the screen closes.
        if (json != null && !json.equals("")) {

            // _index is still 0 here, so the first word is shown.
            wordArrayList = JsonUtils.toList(json, DocumentInfo.class);
            loadData(_index);

        } else {
            ToastUtils.showLongToast("数据错误！");
            finish();
        }
    }

    /**
     * Rebuilds the screen for the word at index, which must lie within wordArrayList. It refreshes
     * the counters, picks the audio source, then creates the slots and the letter buttons. Both
     * layouts are cleared first; otherwise slots from the previous word would remain and child
     * indices would stop matching character indices.
     */
    private void loadData(int index) {
        iflowlayout.removeAllViews();
        flowlayout.removeAllViews();

        nowword = wordArrayList.get(index);
        // For index 2 in a 20-word list this shows "3/20".
        tv1.setText((index + 1) + "/" + wordArrayList.size());
        tv2.setText("提示" + nowword.getHintCount() + "次");
        tv3.setText("错误" + nowword.getErrorCount() + "次");
        tv4.setText("正确" + nowword.getRightCount() + "次");


        word = nowword.getWord();
        String audioFile = nowword.getAudioFile();
        String altAudioFile = nowword.getAltAudioFile();
        // The primary audio file is preferred; the alternate file is used only when the primary
        // name is empty.
        if(!"".equals(audioFile)){
            String word_cache_file = "";
            // Offline, a file cached per user is tried first, named cache directory + userId + "_"
            // + file name.
            if(!myuser.isOnline){
                word_cache_file = MyApplication.videoCacheDirectory+myuser.userId+"_"+audioFile;
                File file = new File(word_cache_file);
                if(!file.exists()){
                    // When no cached file exists, the audio is streamed through the proxy cache
                    // server, with the file name appended as a query parameter.
                    word_cache_file = MyApplication.getProxyCacheServer().getProxyUrl(nowword.voiceUrl+"&filename="+audioFile);
                }
            }else{
                // Online, the file name is appended to a fixed remote directory.
                word_cache_file = "https://app.vocab.example/upload/word/mp3/"+audioFile;
            }
            word_audio = word_cache_file;
        }else if(!"".equals(altAudioFile)){
            String word_cache_file = "";
            if(myuser.isOnline){
                word_cache_file = "https://app.vocab.example/upload/word/mp3/"+altAudioFile;
            }else{
                word_cache_file = MyApplication.videoCacheDirectory+myuser.userId+"_"+altAudioFile;
                File file = new File(word_cache_file);
                if(!file.exists()){
                    word_cache_file = MyApplication.getProxyCacheServer().getProxyUrl(nowword.voiceBackupUrl+"&filename="+altAudioFile);
                }
            }
            word_audio = word_cache_file;
        }else{
            word_audio = null;
        }
        // When the meaning is null, zh_tv keeps whatever text it already shows.
        if(nowword.getMeaning() != null){
            zh_tv.setText(nowword.getMeaning());
        }

        // A fresh flag list per word, so flags from the previous word cannot leak into this one.
        ifWriteList = new ArrayList<>();
        List<String> letters = new ArrayList<String>();//用来保存单词的单个字母

        for (int i = 0; i < word.length(); i++) {
            final TextView child;
            // A space gets a plain spacer with no click handler and is marked filled from the
            // start.
            if (word.substring(i, i + 1).contains(" ")) {
                // Since the list has exactly i entries here, add(i, ...) appends.
                ifWriteList.add(i,true);
                child = new TextView(LWordLRActivity.this);
                child.setHeight(DensityUtil.dip2px(50));
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                child.setLayoutParams(layoutParams2);
                child.setPadding(0, 0, 0, 5);
                child.setMinWidth(DensityUtil.dip2px(30));
                child.setTag(i);//设置标记
                child.setText("    ");
            } else {
                // A letter slot starts unfilled, showing two spaces over an underline background.
                ifWriteList.add(i,false);
                child = new TextView(LWordLRActivity.this);
                child.setTextColor(getResources().getColor(R.color.exercisetextColor));
                child.setHeight(DensityUtil.dip2px(50));
                child.setTextSize(DensityUtil.dip2px(14));
                child.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(5, 0, 5, 0);
                child.setLayoutParams(layoutParams2);
                child.setBackgroundResource(R.mipmap.word_line_bg_03);
                child.setPadding(0, 0, 0, 5);
                child.setMinHeight(DensityUtil.dip2px(50));
                child.setTag(i);//设置标记
                child.setText("  ");
                // Tapping a slot clears it and marks it unfilled, so the next letter tap fills the
                // earliest unfilled slot, which may be this one.
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(child.getText().length() > 0){
                            child.setText("  ");
                            child.setTextColor(getResources().getColor(R.color.exercisetextColor));
                            ifWriteList.set((int)child.getTag(),false);
                        }
                    }
                });
            }

            iflowlayout.addView(child);
            // Collects the distinct non-space characters in order of first appearance; "ice cream"
            // gives i, c, e, r, a, m.
            if (!letters.contains(word.substring(i, i + 1)) && !word.substring(i, i + 1).equals(" ")) {
                letters.add(word.substring(i, i + 1));
            }
        }

        List<String> candidates = new ArrayList<String>();//用来保存候选字母
        for (int i = 0; i < letters.size(); i++) {
            candidates.add(letters.get(i));
        }
        // Pads with unused alphabet letters up to 10 candidates. For "cat" the list c, a, t gains
        // b, d, e, f, g, h, i, then stops at j because there are already 10.
        if (letters.size() <= 10) {//如果单词字母不超过十个，按字母表补足到10个字母
            String str = "abcdefghijklmnopqrstuvwxyz";
            for (int i = 0; i < str.length(); i++) {
                if (!candidates.contains(str.substring(i, i + 1))) {
                    if (candidates.size() >= 10) {
                        break;
                    }
                    candidates.add(str.substring(i, i + 1));
                }
            }
        } else if (letters.size() > 10 && letters.size() <= 15) {
            String str = "abcdefghijklmnopqrstuvwxyz";
            for (int i = 0; i < str.length(); i++) {
                if (!candidates.contains(str.substring(i, i + 1))) {
                    if (candidates.size() >= 15) {
                        break;
                    }
                    candidates.add(str.substring(i, i + 1));
                }
            }
        }

        //生成要用的字母数组
        String arr[] = new String[candidates.size()];
        // Arrays.sort uses natural String order, so uppercase characters sort before lowercase
        // ones; "cat" ends as a b c d e f g h i t.
        arr = candidates.toArray(arr);
        //然后将字母排序
        Arrays.sort(arr);
        //循环添加进去
        for (int i = 0; i < arr.length; i++) {
            final TextView child = new TextView(LWordLRActivity.this);
            // The tag is the sorted position; the handlers shown here do not read it.
            child.setTag(i);
            child.setTextColor(Color.parseColor("#ffffff"));
            child.setHeight(DensityUtil.dip2px(40));
            child.setTextSize(DensityUtil.dip2px(8));
            child.setText("" + arr[i]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5));
            child.setLayoutParams(layoutParams);
            child.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
            child.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            child.setMinWidth(DensityUtil.dip2px(44));
            child.setMinHeight(DensityUtil.dip2px(40));
            // Puts this button's letter into the earliest unfilled slot and grades the word when
            // that fill completes it.
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView childAt1;
                    // If every slot is already filled, the loop finds nothing and the tap has no
                    // effect.
                    for (int j = 0; j < ifWriteList.size(); j++) {
                        if(!ifWriteList.get(j)){
                            TextView childAt = (TextView) iflowlayout.getChildAt(j);
                            childAt.setText(child.getText());
                            ifWriteList.set(j,true);
                            Boolean ifwt = true;
                            // Checks whether this fill was the last one needed.
                            for (int k = 0; k < ifWriteList.size(); k++) {
                                if(!ifWriteList.get(k)){
                                    ifwt = false;
                                    break;
                                }
                            }
                            if(ifwt){
                                Boolean ifright = true;
                                // Compares each non-space slot with its character and colors it
                                // green or red. For "cat" spelled c, u, t, only the middle slot
                                // turns red and the error count rises by one.
                                for (int k = 0; k < word.length(); k++) {
                                    if (!word.substring(k,k+1).contains(" ")) {
                                        childAt1 = (TextView) iflowlayout.getChildAt(k);
                                        if (!childAt1.getText().equals(word.substring(k,k+1))) {
                                            childAt1.setTextColor(getResources().getColor(R.color.truered));
                                            ifright = false;
                                        } else {
                                            childAt1.setTextColor(getResources().getColor(R.color.truegreen));
                                        }
                                    }
                                }
                                // A fully correct word plays the word audio and the right-answer
                                // sound, then increments and shows the right count.
                                if (ifright) {
                                    playAudio();
                                    playRightAudio();
                                    nowword.setRightCount(nowword.getRightCount() + 1);
                                    tv4.setText("正确" + nowword.getRightCount() + "次");
                                } else {
                                    nowword.setErrorCount(nowword.getErrorCount() + 1);
                                    tv3.setText("错误" + nowword.getErrorCount() + "次");
                                    playErrorAudio();
                                }
                            }

                            // Stops after one slot, so each tap fills exactly one letter.
                            break;

                        }
                    }
                }
            });
            flowlayout.addView(child);
            playAudio();
        }

    }

    /**
     * A single MediaPlayer is reused until onDestroy releases it. It is reset before it gets a new
     * source, because setDataSource is only valid in the idle state. Playback starts once the
     * asynchronous prepare finishes, and the icon is switched back when playback completes.
     */
    private void playAudio() {
        // A word without either audio file has nothing to play.
        if (word_audio == null) return;
        // The first call creates the player; later calls take the reset branch.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(word_audio);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        play_iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        play_iv.setImageResource(R.mipmap.role_hf0);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Drops the previous source and any playback so a new source can be set.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(word_audio);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        play_iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        play_iv.setImageResource(R.mipmap.role_hf0);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources when the screen is destroyed.
        if (mediaPlayer != null) mediaPlayer.release();
    }

    @Override
    public void initView() {
        title_tv.setText("单词拼写");
        title_rt_tv.setText("拼写结果");
    }

    @Override
    public void setListener() {
        // Replays the current word's audio on demand.
        play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAudio();
            }
        });
        // Moves to the next word, or opens the results panel when already on the last one.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any word before the last advances _index and rebuilds the screen.
                if(_index < wordArrayList.size() - 1 ){
                    _index++;
                    loadData(_index);
                }else{
                    // Opens the same results panel as the title-bar button, so counts for every
                    // word can be reviewed.
                    title_rt_tv.setText("关闭结果");
                    rs_sl.setVisibility(View.VISIBLE);
                    if(!exercise_str.equals("")){
                        exercise_rl.setVisibility(View.VISIBLE);
                    }
                    if_open_rs = true;
                    // Counts changed in place on the items, so a refresh of the existing adapter
                    // is enough.
                    if(listViewAdapter != null){
                        listViewAdapter.notifyDataSetChanged();
                    }else{
                        listViewAdapter = new WordListAdapter(getBaseContext(), wordArrayList);
                        listView.setAdapter(listViewAdapter);
                    }
                }

            }
        });

        // Toggles the results panel based on if_open_rs and switches the button label to match.
        title_rt_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!if_open_rs){
                    title_rt_tv.setText("关闭结果");
                    rs_sl.setVisibility(View.VISIBLE);
                    if(!exercise_str.equals("")){
                        exercise_rl.setVisibility(View.VISIBLE);
                    }
                    if_open_rs = true;
                    if(listViewAdapter != null){
                        listViewAdapter.notifyDataSetChanged();
                    }else{
                        listViewAdapter = new WordListAdapter(getBaseContext(), wordArrayList);
                        listView.setAdapter(listViewAdapter);
                    }
                }else{
                    title_rt_tv.setText("拼写结果");
                    // INVISIBLE hides the list but keeps its space in the layout, unlike GONE used
                    // for exercise_rl.
                    rs_sl.setVisibility(View.INVISIBLE);
                    exercise_rl.setVisibility(View.GONE);
                    if_open_rs = false;
                }
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the exercise screen by class name string, so this class holds no
                // compile-time reference to it.
                Intent intent = new Intent().setClassName(LWordLRActivity.this, "com.brineria.xxyykbdd.word.ExerciseActivity");
                startActivity(intent);
            }
        });
        // Empties every letter slot and restores its color, leaving the word, counters and
        // candidate buttons unchanged.
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView childAt;
                for (int j = 0; j < word.length(); j++) {
                    // Spaces are skipped so their flags stay true and they remain unfillable.
                    if (!word.substring(j, j + 1).contains(" ")) {
                        ifWriteList.set(j, false);
                        childAt = (TextView) iflowlayout.getChildAt(j);
                        childAt.setText("  ");
                        childAt.setTextColor(getResources().getColor(R.color.exercisetextColor));
                    }
                }

            }
        });
        // Shows the whole word as a hint and counts the use on the current word.
        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(word);

                nowword.setHintCount(nowword.getHintCount() + 1);
                tv2.setText("提示" + nowword.getHintCount() + "次");

                // Hides the hint after 3000 ms; the Handler is created in a click callback, so the
                // Runnable runs on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tish_tv.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void initImmersionBar() {
        // Keeps the toolbar below the status bar and uses dark status-bar text.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.titleBar(R.id.toolbar);//解决状态栏和布局重叠问题
        mImmersionBar.statusBarDarkFont(true);//状态栏字体是深色
        mImmersionBar.init();
    }

    /**
     * Lists each word with its hint, error and right counts; a tapped row jumps back to that word.
     */
    public class WordListAdapter extends BaseListAdapter<DocumentInfo> {

        public WordListAdapter(Context context, List<DocumentInfo> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup viewGroup) {
            WordViewHolder holder = null;
            View view = contentView;
            // A recycled row reuses its holder from the tag instead of looking the views up again.
            if (view == null) {
                view = inflater.inflate(R.layout.word_lr_list_item, null);

                TextView wordText = view.findViewById(R.id.tv1);
                TextView hintCount = view.findViewById(R.id.tv2);
                TextView errorCount = view.findViewById(R.id.tv3);
                TextView rightCount = view.findViewById(R.id.tv4);
                holder = new WordViewHolder(wordText,hintCount,errorCount,rightCount);
                view.setTag(holder);
            } else {
                holder = (WordViewHolder) view.getTag();
            }

            DocumentInfo wordInfo = items.get(position);
            holder.wordText.setText(wordInfo.getWord());
            holder.hintCount.setText(wordInfo.getHintCount()+"");
            holder.errorCount.setText(wordInfo.getErrorCount()+"");
            holder.rightCount.setText(wordInfo.getRightCount()+"");

            // The listener is set again on every bind, so the captured position always matches the
            // row now shown. Tapping closes the results panel and loads that word.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if_open_rs = false;
                    title_rt_tv.setText("拼写结果");
                    rs_sl.setVisibility(View.INVISIBLE);
                    exercise_rl.setVisibility(View.GONE);
                    _index = position;
                    loadData(_index);
                }
            });

            return view;
        }
    }

    /**
     * Holds a row's four text views so getView can fill a recycled row without findViewById.
     */
    public class WordViewHolder{
        public WordViewHolder(TextView wordText,TextView hintCount,TextView errorCount,TextView rightCount) {
            this.wordText = wordText;
            this.hintCount = hintCount;
            this.errorCount = errorCount;
            this.rightCount = rightCount;
        }
        public TextView wordText;
        public TextView hintCount;
        public TextView errorCount;
        public TextView rightCount;
    }

}
