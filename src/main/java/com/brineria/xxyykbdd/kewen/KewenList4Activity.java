/*
 * Shows a unit's text as a list of sentences and plays the unit audio sentence by sentence or as a
 * whole. initData requests the sentence rows. textHandler builds KewenData, fills current_datalist
 * and a segment map keyed by list position, then creates the ScoreResult player over the shared
 * audio. List taps and bt1 drive that player, while if_playing and bt1's label track whether
 * whole-text reading is running. Recording, replay and pronunciation scoring go through
 * m_wavRecorder, play and stt, and scoreHandler turns the score into stars.
 */
package com.brineria.xxyykbdd.kewen;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.gyf.immersionbar.ImmersionBar;

import app.common.ui.widget.ToastUtils;
import app.core.main.ApiClient.ApiClient;
import app.main.base.adapter.BaseListAdapter;
import app.main.base.audio.PlayState;
import app.main.base.audio.ScoreResult;
import app.main.base.audio.Segment;
import app.main.common.util.AudioWavRecorder;
import app.main.ui.word.RepeatingTimer;
import shared.support.module.data.KewenData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 课文朗读：列出单元课文的句子，点句子播放课文音频里的这一句，朗读模式播放整篇；
 * 选中句子后录音（按句长倒计时），录音回放，评测句给出星级。
 */
@ContentView(R.layout.activity_kewen_list4)
public class KewenList4Activity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.listview)
    public ListView listview;
    @ViewInject(R.id.bt1)
    public Button bt1;
    @ViewInject(R.id.record_ib)
    public ImageView record_ib;
    @ViewInject(R.id.play_ib)
    public ImageView play_ib;
    @ViewInject(R.id.textView)
    public TextView textView;
    @ViewInject(R.id.recordingTime)
    public TextView mRecordingTime;
    @ViewInject(R.id.score_ll)
    public LinearLayout score_ll;
    @ViewInject(R.id.iv_s1)
    public ImageView iv_s1;
    @ViewInject(R.id.iv_s2)
    public ImageView iv_s2;
    @ViewInject(R.id.iv_s3)
    public ImageView iv_s3;
    @ViewInject(R.id.iv_s4)
    public ImageView iv_s4;
    @ViewInject(R.id.iv_s5)
    public ImageView iv_s5;
    @ViewInject(R.id.iv_s6)
    public ImageView iv_s6;

    public String unit_id;
    public KewenData kewenData;
    // 全部句子；下标即课文音频里的段号（ScoreResult 的 Segment 键）
    public List<KewenData.Paragraph.Sentence> current_datalist = new ArrayList<>();
    /**
     * Paragraph and list position of the selected sentence; -1 means none, and the adapter
     * highlights the row equal to now_playing_index.
     */
    public int now_playing_p_index = -1;
    public int now_playing_index = -1;

    // 课文音频
    public ScoreResult player;
    public MediaPlayer mediaPlayer;
    /**
     * True only while whole-text reading runs; a sentence tap or the end of the audio sets it back
     * to false.
     */
    public boolean if_playing = false;

    // 录音
    public AudioWavRecorder m_wavRecorder;
    public RepeatingTimer mAudioTimeLabelUpdater;
    public int mRecordTimeInterval;
    public MediaPlayer mPlayerrecord;
    /**
     * Path of the recording last replayed; play_ib does nothing until it is set.
     */
    public String mRecordPath;

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true).init();
    }

    @Override
    public void initData() {
        unit_id = getIntent().getStringExtra("unit_id");
        title_tv.setText(getIntent().getStringExtra("unit_name"));
        ApiClient.getInstance(textHandler).getSentenceList(unit_id);
    }

    @Override
    public void setListener() {
        left_ll.setOnClickListener(v -> finish());
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                now_playing_index = position;
                now_playing_p_index = current_datalist.get(position).paragraph;
                ((SentenceAdapter) listview.getAdapter()).notifyDataSetChanged();
                if_playing = false;
                bt1.setText("朗读模式");
                // 从这句开头播放，到句末自动暂停
                player.playBefore(position);
            }
        });
        bt1.setOnClickListener(v -> {
            // Taps are ignored until the rows have loaded and the player reports ready.
            if (player == null || !player.isReady()) return;
            if (if_playing) {
                player.pause();
                bt1.setText("朗读模式");
            } else {
                // 录音时课文音频是直接暂停的：让播放器也记为暂停，才能接着播放；整篇朗读不在句末停
                if (player.state == PlayState.PLAYING) player.pause();
                player.selectedSegment = null;
                player.play();
                bt1.setText("暂停朗读");
            }
            // The flag flips after either branch, keeping it in step with the label just set.
            if_playing = !if_playing;
        });
        record_ib.setOnClickListener(new RecordClickListener(this));
        play_ib.setOnClickListener(v -> {
            if (mRecordPath != null) play(mRecordPath);
        });
    }

    /** 134：每行 [句子id, 段号, 句子, 课文音频, 开始毫秒, 结束毫秒, 是否评测] */
    public Handler textHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 134) return;
            JSONArray rows = (JSONArray) msg.obj;
            kewenData = new KewenData();
            SparseArray<Segment> segments = new SparseArray<>();
            // Row order defines the segment keys: row i becomes list position i and segment i, so
            // playBefore(position) finds the tapped sentence.
            for (int i = 0; i < rows.length(); i++) {
                JSONArray row = rows.optJSONArray(i);
                KewenData.Paragraph.Sentence sentence = new KewenData.Paragraph.Sentence();
                sentence.id = row.optInt(0);
                sentence.paragraph = row.optInt(1);
                sentence.text = row.optString(2);
                // Every row overwrites the audio, so the player uses the last row's value.
                kewenData.audio = row.optString(3);
                sentence.start = row.optInt(4);
                sentence.end = row.optInt(5);
                sentence.scored = row.optInt(6) == 1;
                // The paragraph list is padded with empty paragraphs up to the row's number, so
                // get(paragraph) never goes out of range even when paragraph numbers skip.
                while (kewenData.paragraphs.size() <= sentence.paragraph) {
                    kewenData.paragraphs.add(new KewenData.Paragraph());
                }
                kewenData.paragraphs.get(sentence.paragraph).sentences.add(sentence);
                current_datalist.add(sentence);
                segments.put(i, new Segment(sentence.start, sentence.end));
            }
            listview.setAdapter(new SentenceAdapter(KewenList4Activity.this, current_datalist));
            // The adapter is set even for an empty result, but no player is made in that case,
            // which keeps bt1 inert.
            if (current_datalist.isEmpty()) return;
            player = new ScoreResult(kewenData.audio, segments);
            mediaPlayer = player.mediaPlayer;
            // 整篇读完：回到朗读模式
            mediaPlayer.setOnCompletionListener(mp -> {
                player.pause();
                if_playing = false;
                bt1.setText("朗读模式");
            });
        }
    };

    public class SentenceAdapter extends BaseListAdapter<KewenData.Paragraph.Sentence> {

        public SentenceAdapter(Context context, List<KewenData.Paragraph.Sentence> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.kewen_list_item, parent, false);
            }
            ((TextView) view.findViewById(R.id.tv)).setText(items.get(position).getText());
            // 选中的句子标黄
            view.setBackgroundColor(position == now_playing_index ? Color.parseColor("#fff000") : Color.WHITE);
            return view;
        }
    }

    /** 复位录音：停倒计时，录音按钮恢复 */
    public void resetRecording() {
        // With no countdown running, only the icon is reset; onDestroy relies on this.
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.stop();
            mAudioTimeLabelUpdater = null;
        }
        record_ib.setImageResource(R.mipmap.role_record0);
    }

    /** 播放录音 */
    public void play(String path) {
        mRecordPath = path;
        // The previous replay player is released before a new one is made, so only one recording
        // plays at a time.
        if (mPlayerrecord != null) {
            mPlayerrecord.release();
        }
        mPlayerrecord = new MediaPlayer();
        try {
            mPlayerrecord.setDataSource(path);
            mPlayerrecord.prepare();
            mPlayerrecord.setOnCompletionListener(mp -> play_ib.setImageResource(R.mipmap.role_hf0));
            mPlayerrecord.start();
            play_ib.setImageResource(R.mipmap.icon_play);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 发音评测：129 返回分数，按 80/60/30 分给 3/2/1 颗星 */
    public void stt(File file, String text) {
        ApiClient.getInstance(scoreHandler).uploadAudioScore(file, text, "wav");
    }

    public Handler scoreHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 129) {
                ToastUtils.showShortToast("语音评分出错。");
                return;
            }
            // The score is the first array element, rounded down: 79.9 becomes 79 and gives two
            // stars, and a missing element counts as 0.
            int value = (int) Math.floor(Float.parseFloat(((JSONArray) msg.obj).optString(0, "0")));
            int stars = value >= 80 ? 3 : value >= 60 ? 2 : value >= 30 ? 1 : 0;
            // iv_s1..3 是亮星，iv_s4..6 是灰星
            ImageView[] views = {iv_s1, iv_s2, iv_s3, iv_s4, iv_s5, iv_s6};
            // Each of the three places shows exactly one bright or grey star; with 2 stars, s1, s2
            // and s6 show.
            for (int i = 0; i < 3; i++) {
                views[i].setVisibility(i < stars ? View.VISIBLE : View.GONE);
                views[i + 3].setVisibility(i < stars ? View.GONE : View.VISIBLE);
            }
            score_ll.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown clears recording first (the countdown stops and any recorder stops), then
        // pauses the text audio through ScoreResult if it is playing, and finally releases both
        // players.
        resetRecording();
        if (m_wavRecorder != null) {
            m_wavRecorder.stopRecord();
        }
        if (player != null) {
            if (player.state == PlayState.PLAYING) player.pause();
            mediaPlayer.release();
        }
        if (mPlayerrecord != null) {
            mPlayerrecord.release();
        }
    }
}
