/*
 * Shows one unit's word list and reads the words aloud in turn, repeating each word a set number
 * of times with a pause between clips. onCreate asks ApiClient for the words, and unitsHandler
 * turns the reply (a DocumentInfo list or JSON rows) into wordArrayList; initWordLists cleans
 * meanings and phonetics, sets the order and binds WordListAdapter. The dictation button picks
 * playList, installs the completion step through wordPlay, then play() prepares audio on
 * mediaPlayer; each completion posts a delayed step on gapHandler that either repeats the word or
 * advances play_index. Tapping a row plays that single word on the separate mediaPlayer2. The
 * shared if_playing flag is checked by the sequence callbacks before any audio starts, so clearing
 * it ends the chain at the next prepare or completion.
 */
package com.brineria.xxyykbdd.listen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.view.ListViewForScrollView;

import com.gyf.immersionbar.ImmersionBar;
import lib.app.core.GlobalData;
import app.common.ui.widget.ToastUtils;
import app.core.main.ApiClient.ApiClient;
import app.main.common.util.PrefsHelper;
import app.main.ui.word.DocumentInfo;
import app.common.json.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_word_list3)
public class LWordListActivity extends BaseActivity {
    /**
     * Player for the sequential dictation. Its completion listener is set by wordPlay, and play()
     * resets and reuses it for every clip.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Player for single-word previews, created on the first row tap. Keeping it apart means a
     * preview never changes the data source or listeners of the sequence player.
     */
    private MediaPlayer mediaPlayer2;
    @ViewInject(R.id.listview)
    public ListViewForScrollView listview;
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.right_ll)
    public LinearLayout right_ll;
    @ViewInject(R.id.right_tv)
    public TextView right_tv;
    @ViewInject(R.id.xc_bt)
    public TextView xc_bt;
    @ViewInject(R.id.xc_rl)
    public RelativeLayout xc_rl;
    @ViewInject(R.id.bt_rl)
    public RelativeLayout bt_rl;
    @ViewInject(R.id.tx_ll)
    public LinearLayout tx_ll;
    @ViewInject(R.id.bt1)
    public Button bt1;
    @ViewInject(R.id.bt2)
    public Button bt2;
    @ViewInject(R.id.bt4)
    public Button bt4;
    private String book_id;
    private String unit_id;
    private String unit_name;
    /**
     * wordArrayList holds the words as loaded. nowArrayList is the display-order copy.
     * tempArrayList is the list shown in selection mode and, after confirming, the chosen subset.
     * tempArrayList2 collects the checked items when the selection is confirmed.
     */
    public ArrayList<DocumentInfo> wordArrayList,playList,nowArrayList,tempArrayList,tempArrayList2;
    private WordListAdapter listViewAdapter;
    /**
     * Index into playList of the word being read. getView also compares it with the row position
     * to paint the current word red.
     */
    private int play_index = 0;
    /**
     * When true, rows show a check icon and a tap toggles selection instead of playing a preview.
     */
    private Boolean if_show_select = false;

    /**
     * Gap in milliseconds that gapHandler waits after a clip ends. onResume overwrites the default
     * with the stored setting.
     */
    private int time_jg = 2000;
    /**
     * Times each word is read before moving on. With 2, every word is heard twice.
     */
    private int read_times = 2;
    private int play_order = 1;
    /**
     * Repeats already finished for the current word, counted from 0. It returns to 0 whenever
     * play_index advances or the run ends.
     */
    private int now_read_times = 0;
    /**
     * True while the sequence should keep going. Clearing it does not stop audio on its own; the
     * callbacks see it and stop scheduling.
     */
    private boolean if_playing = false;
    // Runs the next clip after the interval, so the main thread is not held while waiting.
    private Handler gapHandler = new Handler(Looper.getMainLooper());
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (if_playing){
            if(mediaPlayer!=null) {
                mediaPlayer.pause();
                if_playing = false;
            }
        }
        // Pending gap steps are dropped before the players are released, so a queued runnable
        // cannot call play() on a released player.
        gapHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) mediaPlayer.release();
        if (mediaPlayer2 != null) mediaPlayer2.release();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen stops any running sequence, because the button label and flag
        // would otherwise drift from what the user sees.
        if (if_playing){
            if(mediaPlayer!=null) {
                mediaPlayer.pause();
                if_playing = false;
                bt1.setText("纸质听写");
            }
        }
        // Read count and gap are read from PrefsHelper on every resume, so stored changes apply to
        // the next run; the repeat counter restarts at 0.
        read_times = PrefsHelper.getLwordRdCs(this);
        time_jg = PrefsHelper.getLwordRdJg(this);
        now_read_times = 0;
    }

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

        // Default title, replaced by the unit name when one is set in GlobalData.
        title_tv.setText("单词趣背");
        right_ll.setVisibility(View.VISIBLE);
        right_tv.setText("选词");
        nowArrayList = new ArrayList<>();
        tempArrayList = new ArrayList<>();
        getIntent();
        book_id = GlobalData.bookId;
        unit_id = GlobalData.unitId;
        unit_name = GlobalData.unitName;
        if (unit_name !=null && !unit_name.equals("")){
            title_tv.setText(unit_name);
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Order setting 2 hides the select button, so word selection cannot be used in that mode.
        if (PrefsHelper.getLwordRdOd(this)==2){
            right_tv.setVisibility(View.INVISIBLE);
        }
        // Cleared here; bt2 fills it just before starting LWordLRActivity.
        GlobalData.wordListJson = "";
        // Online users request the words with their uid and user id as well as book and unit;
        // offline the list is requested by unit id alone. Either way the result comes back to
        // unitsHandler.
        if (myuser.isOnline){
            ApiClient.getInstance(unitsHandler).getWords(PrefsHelper.getUnid(this),PrefsHelper.getUserId(this),
                    book_id,unit_id);
        }else{
            ApiClient.getInstance(unitsHandler).getWordList(unit_id,0);
        }
    }
//    列表消息内容更新
    public Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        // Message code 3 and code 131 both end in initWordLists. Any other code, and an empty
        // result, only shows the "no words" toast, leaving the list empty.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 3:
                        // what 3 delivers a ready-made DocumentInfo list. An empty list shows the
                        // toast.
                        wordArrayList = (ArrayList<DocumentInfo>) msg.obj;
                        if (wordArrayList.size()<=0){ToastUtils.showShortToast("未获取到听写的单词！");return;}
                        initWordLists(wordArrayList);
                        break;
                    case 131:
                        // what 131 delivers one inner array per word: id, word, meaning, phonetic,
                        // US phonetic, word audio URL, then second audio URL at 7 and sentence at 8.
                        JSONArray rows = (JSONArray) msg.obj;
                        if (rows==null) return;
                        // A fresh list is built for every reply, so a second delivery replaces the
                        // earlier words instead of adding to them.
                        wordArrayList = new ArrayList<DocumentInfo>();
                        for (int i = 0; i < rows.length(); i++) {
                            DocumentInfo wordInfo = new DocumentInfo();
                            JSONArray row = rows.optJSONArray(i);
                            int id = row.optInt(0,0);
                            String word_content = row.optString(1,"");//内容
                            String meaning = row.optString(2,"");
                            String Phonetic = row.optString(3,"");
                            String usPhonetic = row.optString(4,"");
                            String wordAudioUrl = row.optString(5,"");
                            String sentence = row.optString(8,"");
                            String altAudioUrl = row.optString(7,"");
                            wordInfo.setBookId(book_id);
                            wordInfo.setUnitId(unit_id);
                            wordInfo.setId(String.valueOf(id));
                            wordInfo.setWord(word_content);
                            // The '|' separators in the meaning become line breaks, so a value
                            // like "cat|feline" shows on two lines.
                            wordInfo.setMeaning(meaning.replace("|","\r\n"));
                            wordInfo.setPhonetic(Phonetic);
                            wordInfo.setUsPhonetic(usPhonetic);
                            wordInfo.voiceUrl = wordAudioUrl;
                            wordInfo.setSentence(sentence);
                            wordInfo.voiceBackupUrl = altAudioUrl;
                            wordArrayList.add(wordInfo);
                        }
                        if (wordArrayList.size()<=0){ToastUtils.showShortToast("未获取到听写的单词！");return;}
                        initWordLists(wordArrayList);
                        break;
                    default:
                        ToastUtils.showShortToast("未获取到听写的单词！");
                }
            }
        }
    };
    /**
     * Cleans each word in place, so wordArrayList carries the same cleaned values. '#' and the
     * italic tags are removed and <br> becomes two spaces. A phonetic with neither '[' nor '/' is
     * wrapped in slashes, so "kat" becomes "/kat/" while "[kat]" stays unchanged. Every word is
     * also marked and hidden.
     */
    private void initWordLists(ArrayList<DocumentInfo> wordLists){
        for (int i=0;i<wordLists.size();i++){
            wordLists.get(i).setMarked(true);
            wordLists.get(i).setHidden(true);
            if (wordLists.get(i).getMeaning() !=null) wordLists.get(i).setMeaning(wordLists.get(i).getMeaning().replaceAll("#","").replaceAll("<br>", "  ").replaceAll("<i>", "").replaceAll("</i>", ""));
            if (wordLists.get(i).getPhonetic() !=null ){
                if (!wordLists.get(i).getPhonetic().equals("")) {
                    if (wordLists.get(i).getPhonetic().indexOf("[") < 0 && wordLists.get(i).getPhonetic().indexOf("/") < 0) {
                        wordLists.get(i).setPhonetic("/" + wordLists.get(i).getPhonetic() + "/");
                    }
                }
            }
            // nowArrayList is a separate list over the same DocumentInfo objects, so shuffling it
            // leaves wordArrayList in load order, while selection flags set on an item are seen
            // through both lists.
            nowArrayList = new ArrayList<>(wordLists);
//            设定单词出题顺序
            if (PrefsHelper.getLwordRdOd(this) != 1) {
                Collections.shuffle(nowArrayList);
            }
            listViewAdapter = new WordListAdapter(getBaseContext(), nowArrayList);
            listview.setAdapter(listViewAdapter);
        }

    }
    /**
     * Holds one row's views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    public class WordViewHolder{
        public TextView firstText,secondText,thirdText;
        public ImageView selectIcon;
        public void setId(String id){
        }
        public WordViewHolder(TextView firstText,TextView secondText,TextView thirdText, ImageView selectIcon) {
            this.firstText = firstText;
            this.secondText = secondText;
            this.thirdText = thirdText;
            this.selectIcon = selectIcon;
        }
    }
    public class WordListAdapter extends  app.main.base.adapter.BaseListAdapter<DocumentInfo> {

        public WordListAdapter(Context context, ArrayList<DocumentInfo> items) {
            super(context, items);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final WordViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.word_list_item6, null);
                TextView firstText = convertView.findViewById(R.id.tv);
                TextView secondText = convertView.findViewById(R.id.tv2);
                TextView thirdText = convertView.findViewById(R.id.tv3);
                ImageView selectIcon = convertView.findViewById(R.id.select_iv);
                viewHolder = new WordViewHolder(firstText,secondText,thirdText,selectIcon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (WordViewHolder) convertView.getTag();
            }

            final DocumentInfo item = items.get(position);
            viewHolder.setId(item.getId());
            viewHolder.firstText.setText(item.getWord());
            if (item.getPhonetic() !=null)   viewHolder.secondText.setText(item.getPhonetic());
            if (item.getMeaning() !=null)  viewHolder.thirdText.setText(item.getMeaning());
            // The icon shows only in selection mode. A null selection flag counts as unselected,
            // which is the state that right_tv sets on every word.
            if (if_show_select!= null && if_show_select){
                viewHolder.selectIcon.setVisibility(View.VISIBLE);
                if (item.isSelected()!=null && item.isSelected()){
                    viewHolder.selectIcon.setImageResource(R.mipmap.ionic);
                }else{
                    viewHolder.selectIcon.setImageResource(R.mipmap.weixuanzhong);
                }
            }else{
                viewHolder.selectIcon.setVisibility(View.GONE);
            }
            // Only the row whose position equals play_index is red, and only while the sequence
            // runs. play() calls notifyDataSetChanged after each prepare so the highlight follows
            // the current word.
            if (position == play_index && if_playing){
                viewHolder.firstText.setTextColor(Color.parseColor("#F44336"));
            }else{
                viewHolder.firstText.setTextColor(Color.parseColor("#000000"));
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In selection mode a tap flips the item's flag and redraws the list. A null
                    // flag counts as unselected, so the first tap selects the item.
                    if (if_show_select){
                        if (item.isSelected()!=null && item.isSelected()) {
                            item.setSelected(false);
                        }else{
                            item.setSelected(true);
                        }
                        notifyDataSetChanged();
                        return;
                    }
                    // Outside selection mode the tapped item is previewed from this adapter's own
                    // list, which is the list shown on screen.
                    playPreview((ArrayList<DocumentInfo>) items,position);
                }
            });
            return convertView;
        }
    }
    /**
     * Plays the entry at play_index of playList on the given player. Callers set
     * playList and play_index first.
     */
    public void play(MediaPlayer player){
        // Both audio names are read from the entry at play_index; an empty name means that file is
        // missing for the word.
        String audioFile = playList.get(play_index).getAudioFile();
        String altAudioFile = playList.get(play_index).getAltAudioFile();
        String url;
        // audioFile is preferred and altAudioFile is the fallback. If both are empty nothing is
        // prepared, so no completion fires and the sequence stops on that word.
        if ("".equals(audioFile)){
            if ("".equals(altAudioFile)) return;  //音频资源不存在 ，返回
            try {
                player.reset();
                if (myuser.isOnline) {
                    url = "https://media.example/upload/word/mp3/" + altAudioFile;
                } else {
                    // Offline, a cached file named by directory, user id and audio name is used
                    // first. Otherwise the proxy cache server is given the second audio URL with
                    // the file name appended.
                    String FilePath = MyApplication.videoCacheDirectory + myuser.userId + "_" + altAudioFile;
                    if (!new File(FilePath).exists()) {
                        FilePath = MyApplication.getProxyCacheServer().getProxyUrl(playList.get(play_index).voiceBackupUrl + "&filename=" + altAudioFile);
                    }
                    url = FilePath;
                }
                player.setDataSource(url);
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        // If the sequence was stopped while the clip was preparing, the clip is
                        // never started, so no completion fires and nothing further is scheduled.
                        if (!if_playing)return;
                        // 开始播放
                        mp.start();

                    }
                });
                // Refreshes the rows so the red highlight moves to the new play_index.
                listViewAdapter.notifyDataSetChanged();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            // reset returns the player to its idle state, which setDataSource requires after a
            // clip has played or while one is still preparing.
            player.reset();
            if (myuser.isOnline){
                url = "https://media.example/upload/word/mp3/"+audioFile;
            }else{
                // Same lookup as the fallback branch, but for the word audio: cached file first,
                // else a proxy URL built from voiceUrl.
                String FilePath = MyApplication.videoCacheDirectory+myuser.userId+"_"+audioFile;
                if (!new File(FilePath).exists()){
                    FilePath = MyApplication.getProxyCacheServer().getProxyUrl(playList.get(play_index).voiceUrl + "&filename=" + audioFile);
                }
                url = FilePath;
            }
            player.setDataSource(url);
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    if (!if_playing)return;
                    // 开始播放
                    mp.start();

                }
            });
            // Same refresh as in the fallback branch, so the highlight follows the word being
            // read.
            listViewAdapter.notifyDataSetChanged();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Stops the sequence first so the two players do not talk over each other. The audio is picked
     * the same way as in play(): the word audio first, the second audio if that name is empty, and
     * a cached file or proxy URL when offline.
     */
    public void playPreview(ArrayList<DocumentInfo> wordArrayList,int position){
        if (if_playing){
            if(mediaPlayer!=null) {
                mediaPlayer.pause();
                bt1.setText("纸质听写");
                if_playing = false;
            }
        }
        String audioFile = wordArrayList.get(position).getAudioFile();
        String altAudioFile = wordArrayList.get(position).getAltAudioFile();
        // The first preview creates and sets up mediaPlayer2. If both audio names are empty it
        // returns with the new player idle, and the next tap takes the reset branch below.
        if (mediaPlayer2 ==null ){
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            String url;
            try { // 设置要播放的文件
                if ("".equals(audioFile)){
                    if ("".equals(altAudioFile)) return;
                    if (myuser.isOnline) {
                        url = "https://media.example/upload/word/mp3/" + altAudioFile;
                    } else {
                        String FilePath = MyApplication.videoCacheDirectory + myuser.userId + "_" + altAudioFile;
                        if (!new File(FilePath).exists()) {
                            FilePath = MyApplication.getProxyCacheServer().getProxyUrl(wordArrayList.get(position).voiceBackupUrl + "&filename=" + altAudioFile);
                        }
                        url = FilePath;
                    }
                    mediaPlayer2.setDataSource(url);
                }else{
                    if (myuser.isOnline) {
                        url = "https://media.example/upload/word/mp3/" + audioFile;
                    } else {
                        String FilePath = MyApplication.videoCacheDirectory + myuser.userId + "_" + audioFile;
                        if (!new File(FilePath).exists()) {
                            FilePath = MyApplication.getProxyCacheServer().getProxyUrl(wordArrayList.get(position).voiceUrl + "&filename=" + audioFile);
                        }
                        url = FilePath;
                    }
                    mediaPlayer2.setDataSource(url);
                }


                mediaPlayer2.prepareAsync();
                mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        // 开始播放
                        mp.start();

                    }
                });
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer2) {
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            // Later taps reset the existing player, which also cuts off a preview that is still
            // playing or preparing.
            mediaPlayer2.reset();
            String url;
            try { // 设置要播放的文件
                if ("".equals(audioFile)){
                    if ("".equals(altAudioFile)) return;
                    if (myuser.isOnline) {
                        url = "https://media.example/upload/word/mp3/" + altAudioFile;
                    } else {
                        String FilePath = MyApplication.videoCacheDirectory + myuser.userId + "_" + altAudioFile;
                        if (!new File(FilePath).exists()) {
                            FilePath = MyApplication.getProxyCacheServer().getProxyUrl(wordArrayList.get(position).voiceBackupUrl + "&filename=" + altAudioFile);
                        }
                        url = FilePath;
                    }
                    mediaPlayer2.setDataSource(url);
                }else{
                    if (myuser.isOnline) {
                        url = "https://media.example/upload/word/mp3/" + audioFile;
                    } else {
                        String FilePath = MyApplication.videoCacheDirectory + myuser.userId + "_" + audioFile;
                        if (!new File(FilePath).exists()) {
                            FilePath = MyApplication.getProxyCacheServer().getProxyUrl(wordArrayList.get(position).voiceUrl + "&filename=" + audioFile);
                        }
                        url = FilePath;
                    }
                    mediaPlayer2.setDataSource(url);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // On a failed setDataSource the method returns, so prepareAsync is not called on a
                // player that has no data source.
                return;
            }
            mediaPlayer2.prepareAsync();
            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // 开始播放
                    mp.start();
                }
            });
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer2) {}
            });
        }
    }
    @Override
    public void setListener() {
        super.setListener();
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any gap step still queued is dropped, so a step from the earlier run cannot
                // advance play_index after this click.
                gapHandler.removeCallbacksAndMessages(null);
                // A non-empty tempArrayList (a confirmed selection, or the full copy made on
                // entering selection mode) takes priority over the display list.
                if (tempArrayList.size()>0){
                    playList = tempArrayList;
                }else{
                    playList = nowArrayList;
                }
                // Installs the completion step on mediaPlayer before any clip is started, so the
                // first completion already sees the current playList.
                wordPlay();
                // The "replay" label is set when the last word finishes its final read; the run
                // then restarts from the first word.
                if ("重放".equals(bt1.getText().toString())){
                    play_index = 0;
                    play(mediaPlayer);
                    if_playing = true;
                    bt1.setText("停止听写");
                    return;
                }
                // Starting again resumes at the current play_index, not at 0. Stopping only clears
                // the flag: the clip that is playing finishes, and its completion schedules
                // nothing.
                if (!if_playing){
                    if_playing = true;
                    bt1.setText("停止听写");
                    play(mediaPlayer);
                    now_read_times = 0;
                }else{
                    if_playing = false;
                    bt1.setText("纸质听写");
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (if_playing){
                    if(mediaPlayer!=null) {
                        mediaPlayer.pause();
                        bt1.setText("纸质听写");
                        if_playing = false;
                    }
                }
                Intent intent = new Intent(LWordListActivity.this, LWordLRActivity.class);
                // The words the user would practise (the selected subset if there is one, else the
                // display list) are handed to LWordLRActivity as JSON through GlobalData.
                GlobalData.wordListJson = JsonUtils.toJson(tempArrayList.size()>0?tempArrayList:nowArrayList);
                startActivity(intent);
            }
        });
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sequence is stopped before opening settings; onResume reloads the read count
                // and gap on return.
                if_playing = false;
                bt1.setText("纸质听写");
                mediaPlayer.pause();
                Intent intent = new Intent(LWordListActivity.this, LWordRdSettingsActivity.class);
                startActivity(intent);
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a word list has loaded. play_index goes back to 0 because the
                // list about to be shown has a different order.
                if (wordArrayList==null)return;
                play_index = 0;
                if (if_playing){
                    if(mediaPlayer!=null) {
                        mediaPlayer.pause();
                        bt1.setText("纸质听写");
                        if_playing = false;
                    }
                }
                // Clears every selection flag, so entering or leaving selection mode always starts
                // with nothing checked.
                for (int i=0;i<wordArrayList.size();i++){
                    wordArrayList.get(i).setSelected(null);
                }
                if (!if_show_select){
                    right_tv.setText("取消");
                    mediaPlayer.pause();
                    if_playing = false;
                    if_show_select = true;
                    xc_rl.setVisibility(View.VISIBLE);
                    // Selection mode shows a fresh copy of wordArrayList in load order, not the
                    // shuffled display order.
                    tempArrayList = new ArrayList<>(wordArrayList);
                    listViewAdapter = new WordListAdapter(getBaseContext(), tempArrayList);
                }else{
                    // Leaving without confirming empties tempArrayList, so bt1 and bt2 fall back
                    // to nowArrayList. nowArrayList is rebuilt from wordArrayList in load order,
                    // not shuffled again.
                    if (tempArrayList!=null && tempArrayList.size()>0){
                        tempArrayList.clear();
                    }
                    mediaPlayer.pause();
                    if_playing = false;
                    right_tv.setText("选词");
                    if_show_select = false;
                    xc_rl.setVisibility(View.GONE);
                    nowArrayList = new ArrayList<>(wordArrayList);
                    listViewAdapter = new WordListAdapter(getBaseContext(), nowArrayList);
                }
                listview.setAdapter(listViewAdapter);
            }
        });
        // Confirms the selection. The checked items are collected into tempArrayList2 in the order
        // tempArrayList shows them, and the list then leaves selection mode.
        xc_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tempArrayList2!=null && tempArrayList2.size()>0){
                    tempArrayList2.clear();
                }
                for (int i=0;i<tempArrayList.size();i++){
                    if (tempArrayList.get(i).isSelected()!=null  && tempArrayList.get(i).isSelected()){
                        if (tempArrayList2 ==null){
                            tempArrayList2 = new ArrayList<>();
                        }
                        tempArrayList2.add(tempArrayList.get(i));
                    }
                }

                // With at least one word checked, tempArrayList becomes that subset, so bt1 and
                // bt2 use only those words. With none checked, the display list is shown again,
                // but tempArrayList still holds the full copy, so bt1 and bt2 use that load-order
                // list.
                if (tempArrayList2!=null && tempArrayList2.size()>0){
                    tempArrayList = tempArrayList2;
                    listViewAdapter = new WordListAdapter(getBaseContext(), tempArrayList2);
                }else{
                    nowArrayList = new ArrayList<>(wordArrayList);
                    listViewAdapter = new WordListAdapter(getBaseContext(), nowArrayList);
                }
                listview.setAdapter(listViewAdapter);
                xc_rl.setVisibility(View.GONE);
                right_tv.setText("选词");
                if_show_select = false;
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Sets the step that runs after each clip. With read_times 2 and three words: word 0 plays,
     * then after the gap the count rises to 1 and word 0 plays again. Next the count is back at 0
     * and word 1 plays. After the second read of the last word the run stops and bt1 shows
     * "replay".
     */
    public void wordPlay(){
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                //                        是否已到最后一个单词
                if (play_index>=playList.size()-1){
                    if (play_index == playList.size()-1){
                        //                        是否已经暂停
                        if (!if_playing)return;
                        gapHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() { //等待
                                // The flag is checked again after the gap, because the user may
                                // have stopped during the wait.
                                if (!if_playing)return;
                                // The last word is repeated until its count reaches read_times
                                // minus 1. After that no further clip is played, and the count is
                                // reset for the next run.
                                if (now_read_times < read_times - 1){
                                    now_read_times = now_read_times + 1;
                                    play(mediaPlayer);
                                }else{
                                    if_playing = false;
                                    now_read_times = 0;
                                    bt1.setText("重放");
                                }
                            }
                        }, time_jg);
                    }else{
                        if_playing = false;
                        bt1.setText("重放");
                    }
                }else{
                    //                        是否已经暂停
                    if (!if_playing)return;
                    gapHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() { //等待
                            if (!if_playing)return;
                            // Repeats the word until read_times reads are done, then moves
                            // play_index on and resets the count. With read_times 1 the index
                            // advances after every clip.
                            if (now_read_times < read_times - 1){
                                now_read_times = now_read_times + 1;
                            }else{
                                play_index = play_index + 1;
                                now_read_times = 0;
                            }
                            play(mediaPlayer);
                        }
                    }, time_jg);
                }
            }
        });
    }
}
