/*
 * Drives one spelling question. initData builds one slot per character of the word and a sorted
 * row of letter chips. A chip tap fills the first empty slot, and once no slot is empty, fill
 * checks and colors every letter and scores the word. The DocumentInfo item is changed in place,
 * counting hints, errors and right answers, and the host activity receives the whole list after
 * each correct spelling. Slot index equals character index, so ifWriteList, the slot views and the
 * word string must stay in step.
 */
package app.main.ui.word;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.main.ApiClient.ApiClient;
import app.main.common.util.PrefsHelper;
import app.main.ui.base.BaseFragment;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 单词拼写页（第三个环节）：点字母依次填入空位，填满即判对错，同单词拼写界面。
 * 拼对时按提示和错误次数给星（没有提示和错误为三颗星），只升不降，提交后通知宿主刷新单词列表。
 */
@ContentView(R.layout.fragment_word_spell)
public class SpellFragment extends BaseFragment {
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;
    @ViewInject(R.id.play_iv)
    private ImageView play_iv;
    @ViewInject(R.id.tv2)
    private TextView tv2;
    @ViewInject(R.id.tv3)
    private TextView tv3;
    @ViewInject(R.id.tv4)
    private TextView tv4;
    @ViewInject(R.id.stiv1)
    public ImageView stiv1;
    @ViewInject(R.id.stiv2)
    public ImageView stiv2;
    @ViewInject(R.id.stiv3)
    public ImageView stiv3;
    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.clear_bt)
    private Button clear_bt;
    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;
    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;

    public List<DocumentInfo> wordArrayList;
    private DocumentInfo nowword;
    private int _index;
    private String word;
    /**
     * One entry per character: true when the slot holds a letter or the character is a space. Its
     * indices match the children of iflowlayout and the positions in word.
     */
    private List<Boolean> ifWriteList;
    private SpellListener spellListener;
    /**
     * Static, so one player is shared by every instance of this fragment.
     */
    private static MediaPlayer mediaPlayer;

    public interface SpellListener {
        void OnSpellDataChanged(List<DocumentInfo> wordArrayList);
    }

    /**
     * 须在 initData 之前调用：index 为单词下标；pagePos、pageCount 为页码和总页数。
     */
    public void load(List<DocumentInfo> wordArrayList, int index, int pagePos, int pageCount) {
        // Only the list and the index are kept; pagePos and pageCount are not used.
        this.wordArrayList = wordArrayList;
        this._index = index;
        this.nowword = wordArrayList.get(index);
    }

    @Override
    public void initData() {
        // 宿主页面须实现 SpellListener
        spellListener = (SpellListener) getActivity();
        // If the host does not implement SpellListener, the cast above throws ClassCastException
        // as soon as the view is created.
        word = nowword.getWord();
        if (nowword.getTranslation() != null) {
            zh_tv.setText(nowword.getTranslation());
        }
        // A saved score seeds the star count once, so score "2" with 0 stars gives 2 stars. A
        // non-numeric score throws NumberFormatException here.
        if (nowword.getStageThreeScore() != null && nowword.getStageThreeStars() == 0) {
            nowword.setStageThreeStars(Integer.parseInt(nowword.getStageThreeScore()));
        }
        showCounts();

        // 空格视为已填，其余每个字母一个空位
        ifWriteList = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        // Example: for "ice cream", slots 0 to 2 and 4 to 8 start empty, and slot 3, the space,
        // starts filled. The letters list collects i, c, e, r, a and m.
        for (int i = 0; i < word.length(); i++) {
            String c = word.substring(i, i + 1);
            final TextView slot = new TextView(getContext());
            slot.setTag(i);
            // Two spaces give an empty slot visible width; the clear handlers reset slots to the
            // same text.
            slot.setText("  ");
            slot.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 0, 5, 0);
            slot.setLayoutParams(lp);
            slot.setMinWidth(DensityUtil.dip2px(30));
            slot.setMinHeight(DensityUtil.dip2px(50));
            if (c.equals(" ")) {
                ifWriteList.add(true);
            } else {
                ifWriteList.add(false);
                slot.setTextColor(getResources().getColor(R.color.exercisetextColor));
                slot.setBackgroundResource(R.mipmap.word_line_bg_03);
                slot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a slot empties it. Because fill always takes the lowest empty
                        // index, this slot is the next one filled if it is leftmost.
                        slot.setText("  ");
                        slot.setTextColor(getResources().getColor(R.color.exercisetextColor));
                        ifWriteList.set((Integer) slot.getTag(), false);
                    }
                });
                // Duplicates are dropped, so a letter used twice appears as one chip that can be
                // tapped twice.
                if (!letters.contains(c)) {
                    letters.add(c);
                }
            }
            iflowlayout.addView(slot);
        }
        // 候选字母用字母表补足到 10 个（超过 10 个补到 15 个），再排序
        int size = letters.size() <= 10 ? 10 : 15;
        String abc = "abcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < abc.length() && letters.size() < size; i++) {
            if (!letters.contains(abc.substring(i, i + 1))) {
                letters.add(abc.substring(i, i + 1));
            }
        }
        String[] arr = letters.toArray(new String[0]);
        Arrays.sort(arr);
        for (String letter : arr) {
            final TextView chip = newChip(letter, 44);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fill(chip.getText().toString());
                }
            });
            flowlayout.addView(chip);
        }
    }

    /** 填入第一个空位；填满后逐个字母判对错 */
    private void fill(String letter) {
        // Takes the lowest empty index, so letters fill left to right and any slot cleared earlier
        // is refilled first. Once all slots are full, further taps do nothing.
        int slot = ifWriteList.indexOf(false);
        if (slot < 0) {
            return;
        }
        ((TextView) iflowlayout.getChildAt(slot)).setText(letter);
        ifWriteList.set(slot, true);
        if (ifWriteList.contains(false)) {
            return;
        }
        // The comparison is exact and case-sensitive, one character at a time. Spaces are skipped
        // because they were never editable.
        boolean right = true;
        for (int k = 0; k < word.length(); k++) {
            if (!word.substring(k, k + 1).equals(" ")) {
                TextView tv = (TextView) iflowlayout.getChildAt(k);
                if (tv.getText().toString().equals(word.substring(k, k + 1))) {
                    tv.setTextColor(getResources().getColor(R.color.truegreen));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.truered));
                    right = false;
                }
            }
        }
        if (right) {
            playAudio();
            playRightAudio();
            nowword.setRightCount(nowword.getRightCount() + 1);
            // Hint and error counts build up across attempts on this item. Example: one hint and
            // no error gives 3 - 1 = 2 stars. Any total of 2 or more gives 1 star, never fewer.
            int stars = 3 - Math.min(2, nowword.getHintCount() + nowword.getErrorCount());
            // Stars only rise. A result no better than the stored one changes no score and sends
            // nothing to the server.
            if (stars > nowword.getStageThreeStars()) {
                nowword.setStageThreeStars(stars);
                nowword.setStageThreeScore(String.valueOf(stars));
                //提交服务器学习进度
                if (myuser.isOnline) {
                    ApiClient.getInstance(null).postUserCompletedTask3(PrefsHelper.getUnid(getActivity()), PrefsHelper.getUserId(getActivity()), nowword.getBookId(), nowword.getUnitId(), nowword.getWordId(), nowword.getStageThreeScore());
                } else {
                    ApiClient.getInstance(null).postWordTask(nowword.getUnitId(), nowword.getWordId(), String.valueOf(nowword.recordId), nowword.getStageThreeScore());
                }
            }
            // The host is notified on every correct spelling, even when the stars did not change.
            spellListener.OnSpellDataChanged(wordArrayList);
        } else {
            // A wrong fill leaves the red and green letters in place, and further chip taps do
            // nothing until slots are cleared. Each complete wrong fill counts one error.
            nowword.setErrorCount(nowword.getErrorCount() + 1);
            playErrorAudio();
        }
        showCounts();
    }

    private void showCounts() {
        tv2.setText("提示" + nowword.getHintCount() + "次");
        tv3.setText("错误" + nowword.getErrorCount() + "次");
        tv4.setText("正确" + nowword.getRightCount() + "次");
        int stars = nowword.getStageThreeStars();
        // Stars are only ever lit and never reset to empty, matching scores that only rise.
        if (stars >= 1) stiv1.setImageResource(R.mipmap.star_1);
        if (stars >= 2) stiv2.setImageResource(R.mipmap.star_1);
        if (stars >= 3) stiv3.setImageResource(R.mipmap.star_1);
    }

    /** 播放单词读音：商城用户直接取服务器文件，否则先找缓存再走缓存代理 */
    private void playAudio() {
        String file = nowword.getVoice();
        String source = nowword.voiceUrl;
        // Falls back to the backup voice when the main file name is null or empty. When both are
        // empty, nothing plays.
        if (file == null || file.equals("")) {
            file = nowword.getVoiceBackup();
            source = nowword.voiceBackupUrl;
        }
        if (file == null || file.equals("")) {
            return;
        }
        String path;
        if (myuser.isOnline) {
            path = "https://app.vocab.example/upload/word/mp3/" + file;
        } else {
            // Cached files are named by user number and file name. When the file is missing, the
            // proxy is given the source with &filename= appended.
            path = MyApplication.videoCacheDirectory + myuser.userId + "_" + file;
            if (!new File(path).exists()) {
                path = MyApplication.getProxyCacheServer().getProxyUrl(source + "&filename=" + file);
            }
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            // The player is shared, so reset makes it accept a new source whatever state it was
            // left in. The listeners are set again so they update this fragment's play_iv.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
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
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // Example: index 0 in a list of 12 words shows 1/12.
        title_tv.setText("单词拼写" + (_index + 1) + "/" + wordArrayList.size());
    }

    @Override
    public void setListener() {
        play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAudio();
            }
        });
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties and recolors every letter slot while leaving spaces filled. The hint,
                // error and right counts are not changed.
                for (int j = 0; j < word.length(); j++) {
                    if (!word.substring(j, j + 1).equals(" ")) {
                        ifWriteList.set(j, false);
                        TextView tv = (TextView) iflowlayout.getChildAt(j);
                        tv.setText("  ");
                        tv.setTextColor(getResources().getColor(R.color.exercisetextColor));
                    }
                }
            }
        });
        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 每次看提示都计数，提示 3 秒后隐藏
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(word);
                nowword.setHintCount(nowword.getHintCount() + 1);
                showCounts();
                // A Handler created here posts to the UI thread's looper, because click listeners
                // run on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tish_tv.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }
}
