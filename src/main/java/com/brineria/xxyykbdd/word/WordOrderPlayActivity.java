/*
 * Plays a list of words one after another, showing each word's text, phonetic, translation and
 * picture while its audio clip plays. Each clip is repeated a set number of times, with a set gap
 * between plays, before the next word starts. onCreate parses the list from the JSON held in
 * GlobalData and prepares one MediaPlayer for the first word. After each clip, the completion
 * listener posts a delayed Runnable on gapHandler that moves now_read_times or play_index on and
 * calls play. play resets the same player and prepares the next clip, and the prepared listener
 * set in onCreate starts it only while if_playing is true. onResume reloads the repeat count and
 * gap from PrefsHelper, so changes made on the settings screen apply when the user returns.
 */
package com.brineria.xxyykbdd.word;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;

import lib.app.core.GlobalData;
import app.main.ui.word.DocumentInfo;
import app.common.ui.widget.ToastUtils;
import app.main.common.util.PrefsHelper;
import app.common.json.JsonUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 单词顺序播放
 */
@ContentView(R.layout.activity_word_order_play)
public class WordOrderPlayActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    public TextView title_tv;             //标题
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.right_tv)
    public TextView right_tv;             //右侧文字
    @ViewInject(R.id.right_ll)
    public LinearLayout right_ll;

    @ViewInject(R.id.index_tv)
    public TextView index_tv;
    @ViewInject(R.id.iv)
    public ImageView iv;
    @ViewInject(R.id.tv1)
    public TextView tv1;
    @ViewInject(R.id.tv2)
    public TextView tv2;
    @ViewInject(R.id.tv3)
    public TextView tv3;
    @ViewInject(R.id.bt1)
    public Button bt1;
    @ViewInject(R.id.bt2)
    public Button bt2;
    @ViewInject(R.id.bt3)
    public Button bt3;
    @ViewInject(R.id.iv_ll)
    public LinearLayout iv_ll;

    /**
     * Filled once in onCreate; play_index indexes into it from 0 up to size() - 1.
     */
    public List<DocumentInfo> wordArrayList;

    /**
     * A 120dp square with 5dp rounded corners, fitted to the centre, falling back to the launcher
     * icon when loading fails; every image bind on this screen uses it.
     */
    public ImageOptions imageOptions;

    /**
     * Each screen has its own player, made in onCreate and released in onDestroy.
     */
    private MediaPlayer mediaPlayer = null;
    // Runs the next clip after the gap, so the main thread is not held while waiting.
    private Handler gapHandler = new Handler(Looper.getMainLooper());
    /**
     * Moves to the next word only after the current word has been played read_times times; it
     * stays at size() - 1 once the list ends.
     */
    private int play_index = 0;           //循环播放索引
    /**
     * The prepared listener and both gap Runnables check this flag. Setting it false does not cut
     * the current clip; the chain stops at the next check.
     */
    private boolean if_playing = true;    //是否正在播放  true正在播放    false暂停
    /**
     * Gap in milliseconds passed to postDelayed; onResume overwrites it.
     */
    private int time_jg = 2000;           //单词播放时间间隔
    /**
     * Total plays per word. With 2, the word plays with now_read_times 0, plays again at 1, and
     * then the index moves on and the count goes back to 0.
     */
    private int read_times = 2;           //单词播放重复次数
    /**
     * Zero-based count of the replays already made for the current word.
     */
    private int now_read_times = 0;       //当前读次数

    @Override
    public void initView() {
        // Adds nothing beyond the base class setup.
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("单词趣背");
        right_tv.setText("跟读设置");
        right_ll.setVisibility(View.VISIBLE);
        imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setFailureDrawableId(R.mipmap.ic_launcher).build();

        String json = GlobalData.wordListJson;
        // With no cached JSON, setup stops here and the screen closes.
        if (json == null || json.equals("")) {
            ToastUtils.showLongToast("数据错误！");
            finish();
            return;
        }
        // Each JSON element becomes one DocumentInfo, in list order.
        wordArrayList = JsonUtils.toList(json, DocumentInfo.class);
        // The counter starts at the first word; play updates it for later words.
        index_tv.setText("1/" + wordArrayList.size());
        // 播放
        mediaPlayer = new MediaPlayer();// 创建播放器
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置播放的声音

        // A newly created player is not playing, so this branch shows the first word.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {// 如果播放器没有在播放
            tv1.setText(wordArrayList.get(play_index).getWord());
            tv2.setText(wordArrayList.get(play_index).getPhonetic());
            // The translation is written only when present, so the layout's default text stays
            // otherwise.
            if (wordArrayList.get(play_index).getTranslation() != null) {
                tv3.setText(wordArrayList.get(play_index).getTranslation());
            }
            // Here play_index is still 0, so index 0 and play_index name the same word.
            if (myuser.isOnline) {    //在线播放
                x.image().bind(iv, "https://files.example/upload/word/img/" + wordArrayList.get(0).getImage(), imageOptions, null);
            } else {
                // Offline, the image is read from the cache directory as userId + "_" + file name
                // if that file exists. Otherwise the path is the proxy cache server's URL for
                // imageUrl with the file name added as the filename parameter.
                File imageFile = new File(MyApplication.videoCacheDirectory + myuser.userId + "_" + wordArrayList.get(0).getImage());
                String path;
                if (imageFile.exists()) {
                    path = MyApplication.videoCacheDirectory + myuser.userId + "_" + wordArrayList.get(0).getImage();
                } else {
                    path = MyApplication.getProxyCacheServer().getProxyUrl(wordArrayList.get(0).imageUrl + "&filename=" + wordArrayList.get(0).getImage());
                }
                x.image().bind(iv, path, imageOptions, null);
            }

            // The main voice clip is used first and the backup clip second. With neither, onCreate
            // returns before the completion listener is attached, so nothing advances on its own.
            if (wordArrayList.get(play_index).getVoice() != null && !wordArrayList.get(play_index).getVoice().equals("")) {
                try {
                    if (myuser.isOnline) {    //在线播放
                        mediaPlayer.setDataSource("https://files.example/upload/word/mp3/" + wordArrayList.get(play_index).getVoice());
                    } else {
                        File audioFile = new File(MyApplication.videoCacheDirectory + myuser.userId + "_" + wordArrayList.get(play_index).getVoice());
                        String path;
                        if (audioFile.exists()) {
                            path = MyApplication.videoCacheDirectory + myuser.userId + "_" + wordArrayList.get(play_index).getVoice();
                        } else {
                            path = MyApplication.getProxyCacheServer().getProxyUrl(wordArrayList.get(play_index).voiceUrl + "&filename=" + wordArrayList.get(play_index).getVoice());
                        }
                        mediaPlayer.setDataSource(path);
                    }
                    // The prepared callback is delivered later through the main looper, after this
                    // method returns, so the listener set next is in place by then. play sets no
                    // prepared listener and relies on this one to start later clips.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // If the user paused while the clip was being prepared, it stays
                            // prepared but does not start.
                            if (if_playing) {
                                mp.start();// 播放器开始播放
                            }
                        }
                    });
                } catch (IOException e) {
                    // If setDataSource fails, the error is only printed; the player is never
                    // prepared and no clip starts.
                    e.printStackTrace();
                }
            } else if (wordArrayList.get(play_index).getVoiceBackup() != null && !wordArrayList.get(play_index).getVoiceBackup().equals("")) {
                try {
                    if (myuser.isOnline) {    //在线播放
                        mediaPlayer.setDataSource("https://files.example/upload/word/mp3/" + wordArrayList.get(play_index).getVoiceBackup());
                    } else {
                        File audioFile = new File(MyApplication.videoCacheDirectory + myuser.userId + "_" + wordArrayList.get(play_index).getVoiceBackup());
                        String path;
                        if (audioFile.exists()) {
                            path = MyApplication.videoCacheDirectory + myuser.userId + "_" + wordArrayList.get(play_index).getVoiceBackup();
                        } else {
                            path = MyApplication.getProxyCacheServer().getProxyUrl(wordArrayList.get(play_index).voiceBackupUrl + "&filename=" + wordArrayList.get(play_index).getVoiceBackup());
                        }
                        mediaPlayer.setDataSource(path);
                    }
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (if_playing) {
                                mp.start();// 播放器开始播放
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Skips attaching the completion listener, because there is no clip to finish.
                return;
            }

            // Drives the whole sequence: each finished clip schedules either a replay, the next
            // word, or the end of playback.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The word is not the last one, so a replay or the next word follows after the
                    // gap.
                    if (play_index < wordArrayList.size() - 1) {  //播放未到结尾
                        if (!if_playing) {    //暂停
                            return;
                        }
                        gapHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Checked again because the user may have paused during the gap.
                                if (!if_playing) {    //暂停
                                    return;
                                }

                                // Example: read_times 2, now_read_times 0 → becomes 1 and the same
                                // word replays; on the next completion it is 1, not < 1, so
                                // play_index goes up and the count returns to 0.
                                if (now_read_times < read_times - 1) {
                                    now_read_times++;
                                } else {
                                    play_index++;
                                    now_read_times = 0;
                                }
                                play(mp);
                            }
                        }, time_jg);
                    } else if (play_index == wordArrayList.size() - 1) {    //播放到最后一个
                        if (!if_playing) {    //暂停
                            return;
                        }
                        gapHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!if_playing) {    //暂停
                                    return;
                                }

                                if (now_read_times < read_times - 1) {
                                    now_read_times++;
                                } else {
                                    // Setting the button text to "重放" marks the end; bt1's handler
                                    // reads that text to restart from the first word.
                                    if_playing = false;
                                    bt1.setText("重放");
                                    return;
                                }
                                play(mp);
                            }
                        }, time_jg);
                    } else {
                        // Reached only when play_index is past the last index; handled the same
                        // way as the end of the list.
                        if_playing = false;
                        bt1.setText("重放");
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is paused, then released with any clip still waiting for its gap.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if_playing = false;
        }
        // Pending gap Runnables are cleared before release, so none of them calls play on a
        // released player.
        gapHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) mediaPlayer.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen, playback stays paused until the user presses the button.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if_playing = false;
        }
        // The repeat count and gap are read fresh each time, so values saved on the settings
        // screen take effect here.
        read_times = PrefsHelper.getWordRdCs(this);
        time_jg = PrefsHelper.getWordRdJg(this);
        // The current word's repeat count starts over under the new settings.
        now_read_times = 0;
    }

    /**
     * Shows play_index's word, rebinds its picture, and prepares its audio the same way onCreate
     * does. The prepared and completion listeners from onCreate then start the clip and continue
     * the chain.
     */
    public void play(MediaPlayer mp) {

        index_tv.setText((play_index + 1) + "/" + wordArrayList.size());
        tv1.setText(wordArrayList.get(play_index).getWord());
        tv2.setText(wordArrayList.get(play_index).getPhonetic());
        tv3.setText(wordArrayList.get(play_index).getTranslation());
        // With no image name, the previous word's picture stays on screen.
        if (wordArrayList.get(play_index).getImage() != null && !wordArrayList.get(play_index).getImage().equals("")) {
            if (myuser.isOnline) {    //在线播放
                x.image().bind(iv, "https://files.example/upload/word/img/" + wordArrayList.get(play_index).getImage(), imageOptions, null);
            } else {
                File imageFile = new File(MyApplication.videoCacheDirectory + myuser.userId + "_" + wordArrayList.get(play_index).getImage());
                String path;
                if (imageFile.exists()) {
                    path = MyApplication.videoCacheDirectory + myuser.userId + "_" + wordArrayList.get(play_index).getImage();
                } else {
                    path = MyApplication.getProxyCacheServer().getProxyUrl(wordArrayList.get(play_index).imageUrl + "&filename=" + wordArrayList.get(play_index).getImage());
                }
                x.image().bind(iv, path, imageOptions, null);
            }
        }
        if (wordArrayList.get(play_index).getVoice() != null && !wordArrayList.get(play_index).getVoice().equals("")) {
            try {
                // reset returns the player to idle, which setDataSource requires.
                mp.reset();
                if (myuser.isOnline) {    //在线播放
                    mp.setDataSource("https://files.example/upload/word/mp3/" + wordArrayList.get(play_index).getVoice());
                } else {
                    File audioFile = new File(MyApplication.videoCacheDirectory + myuser.userId + "_" + wordArrayList.get(play_index).getVoice());
                    String path;
                    if (audioFile.exists()) {
                        path = MyApplication.videoCacheDirectory + myuser.userId + "_" + wordArrayList.get(play_index).getVoice();
                    } else {
                        path = MyApplication.getProxyCacheServer().getProxyUrl(wordArrayList.get(play_index).voiceUrl + "&filename=" + wordArrayList.get(play_index).getVoice());
                    }
                    mp.setDataSource(path);
                }
                mp.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (wordArrayList.get(play_index).getVoiceBackup() != null && !wordArrayList.get(play_index).getVoiceBackup().equals("")) {
            try {
                mp.reset();
                if (myuser.isOnline) {    //在线播放
                    mp.setDataSource("https://files.example/upload/word/mp3/" + wordArrayList.get(play_index).getVoiceBackup());
                } else {
                    File audioFile = new File(MyApplication.videoCacheDirectory + myuser.userId + "_" + wordArrayList.get(play_index).getVoiceBackup());
                    String path;
                    if (audioFile.exists()) {
                        path = MyApplication.videoCacheDirectory + myuser.userId + "_" + wordArrayList.get(play_index).getVoiceBackup();
                    } else {
                        path = MyApplication.getProxyCacheServer().getProxyUrl(wordArrayList.get(play_index).voiceBackupUrl + "&filename=" + wordArrayList.get(play_index).getVoiceBackup());
                    }
                    mp.setDataSource(path);
                }
                mp.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Without a clip, nothing is prepared and no completion fires, so the sequence stops
            // at this word.
            return;
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any queued advance is dropped so it cannot run alongside the manual action
                // below.
                gapHandler.removeCallbacksAndMessages(null);
                // The button label also serves as state: "重放" means the end of the list was
                // reached.
                if (bt1.getText().toString().equals("重放")) {
                    play_index = 0;
                    now_read_times = 0;
                    // play is called before if_playing is set, but preparation is asynchronous, so
                    // onPrepared sees true when it runs.
                    play(mediaPlayer);
                    if_playing = true;
                    bt1.setText("暂停");
                } else {
                    // Pausing only clears the flag. The current clip plays to its end, and the
                    // completion listener then returns without scheduling anything.
                    if (if_playing) {
                        if_playing = false;
                        bt1.setText("播放");
                    } else {
                        if_playing = true;
                        bt1.setText("暂停");
                        // Resuming replays the current word, and its repeat count restarts at 0.
                        play(mediaPlayer);
                        now_read_times = 0;
                    }
                }
            }
        });

        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the pause button, this also pauses the player at once, before the
                // settings screen opens; onResume reloads the settings on return.
                if_playing = false;
                bt1.setText("播放");
                mediaPlayer.pause();
                Intent intent = new Intent(WordOrderPlayActivity.this, WordRdSettingsActivity.class);
                startActivity(intent);
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen leads to onDestroy, which stops and releases the player.
                finish();
            }
        });
    }

    /**
     * Uses the toolbar as the title bar under the status bar, with dark status bar icons.
     */
    @Override
    public void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true).init();
    }
}
