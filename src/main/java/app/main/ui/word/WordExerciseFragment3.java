/*
 * Shows one picture-choice exercise in a paged word practice. load() first stores the word list
 * and positions. initData() then picks the exercise, marks the blank in its question and reads the
 * correct grid position, and initView() must come after it because it reads that exercise to fill
 * the texts and the image grid. The first tap on a grid cell records the answer, colours the
 * cells, fills the blank and plays the matching outcome sound. Question audio plays from one
 * static MediaPlayer, either on a tap of the audio row or half a second after the page becomes
 * visible to the user.
 */
package app.main.ui.word;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.game.GameUnitListActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import com.gyf.immersionbar.ImmersionBar;
import app.main.base.adapter.BaseListAdapter;
import app.main.ui.base.BaseFragment;

/**
 * The xUtils ContentView annotation names the layout, and the ViewInject fields below are bound to
 * views from it.
 */
@ContentView(R.layout.fragment_word_exercise2)
public class WordExerciseFragment3 extends BaseFragment {
    private DocumentInfo nowword;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    public ImageOptions imageOptions;
    @ViewInject(R.id.play_iv)
    public ImageView iv;
    @ViewInject(R.id.iv_ll)
    public LinearLayout iv_ll;
    @ViewInject(R.id.tv1)
    public TextView tv1;
    @ViewInject(R.id.tv2)
    public TextView tv2;
    @ViewInject(R.id.tv3)
    public TextView tv3;
    @ViewInject(R.id.gridView)
    public GridView gridView;
    /**
     * The exercise on this page. initData overwrites its question and explanation, and the tap
     * handler stores the user's answer in it.
     */
    private DocumentInfo.SentencePart exercise;
    private int index,ex_index;
    /**
     * Stays -1 until the first tap, then holds the tapped grid position; any value other than -1
     * ignores later taps.
     */
    private int user_answer = -1;
    /**
     * Grid position of the correct image. It stays -1 when secondChinese is empty, and then no
     * cell can match.
     */
    private int answer_index = -1;
    public List<DocumentInfo> wordArrayList;
    /**
     * Static, so every instance of this fragment shares one player; starting audio on one page
     * resets whatever another page was playing.
     */
    private static MediaPlayer mediaPlayer;
    @ViewInject(R.id.yx_rl)
    private RelativeLayout yx_rl;
    @ViewInject(R.id.yx_bt)
    private Button yx_bt;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    /**
     * Text that replaces the _?_ marker once the user answers. While it is empty, the marker is
     * simply removed.
     */
    private String answer_word = "";
    private int pagePos, pageCount;

    /**
     * The first call creates the player, and each later call resets and reuses it. Playback starts
     * only in onPrepared because prepareAsync returns before the source is ready. The icon
     * switches to icon_play while playing and back to role_hf0 when playback ends.
     */
    private void playAudio(String all_audio_path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                // 设置音频文件路径
                mediaPlayer.setDataSource(all_audio_path);

                // 准备播放
                mediaPlayer.prepareAsync();
                // 监听音频准备完成事件
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // 音频准备完成，开始播放
                        mp.start();
                        iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 音频播放完成
                        iv.setImageResource(R.mipmap.role_hf0);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false makes MediaPlayer call the completion listener after an
                        // error, so the icon still returns to role_hf0.
                        return false;
                    }
                });
            } catch (IOException e) {
                // A failing setDataSource is only printed; the player stays unprepared until the
                // next call resets it.
                e.printStackTrace();
            }
        } else {
            // 重置播放器并播放新的音频
            try {
                // reset() returns the player to the idle state, and setDataSource is only allowed
                // in that state.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(all_audio_path);
                mediaPlayer.prepareAsync();
                // 监听音频准备完成事件
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // 音频准备完成，开始播放
                        mp.start();
                        iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 音频播放完成
                        iv.setImageResource(R.mipmap.role_hf0);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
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

    @Override
    public void initData() {
        // Clears the answer state in case initData runs again on the same instance.
        answer_index = -1;
        answer_word = "";
        user_answer = -1;
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        // ex_index, set by load, picks the exercise inside the current word.
        exercise = nowword.getSentenceParts().get(ex_index);
        String questionText = exercise.getEnglish();
        // questionText holds "question^translation"; the translation part is optional.
        String[] questionParts = questionText.split("\\^");
        exercise.setQuestion(questionParts[0]);
        // The blank becomes a marker the tap handler can find later; for example "I ___ a cat"
        // turns into "I _?_ a cat".
        if (exercise.getQuestion().indexOf("___") >= 0) {
            exercise.setQuestion(exercise.getQuestion().replace("___", "_?_"));
        }
        if (questionParts.length >= 2) {
            exercise.setExplanation(questionParts[1]);
        }
        if (exercise.getSecondChinese() != null && !exercise.getSecondChinese().equals("")) {
            // secondChinese must be "position^word"; for example "2^apple" gives answer_index 2
            // and answer_word "apple".
            answer_index = Integer.parseInt(exercise.getSecondChinese().split("\\^")[0]);
            answer_word = exercise.getSecondChinese().split("\\^")[1];
        }

        // The game entry appears only on the final page, for example pagePos 9 with pageCount 10.
        if(pagePos == pageCount -1){
            yx_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The shared player is released with the page; the next playAudio() makes a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void initImmersionBar() {
        ImmersionBar systemBar = ImmersionBar.with(this);
        systemBar.statusBarDarkFont(false);
        systemBar.fitsSystemWindows(false);
        systemBar.init();
    }

    @Override
    public void initView() {
        // index is zero-based, so word 3 of a 10-word list shows "单词练习3/10".
        title_tv.setText("单词练习"+(index+1) + "/" + wordArrayList.size());
        tv2.setText(exercise.getQuestion());
        // Without an explanation tv3 keeps the text it already had.
        if (exercise.getExplanation() != null) {
            tv3.setText(exercise.getExplanation());
        }

        // The audio row appears only when the exercise has an audio file name in its sentence
        // note.
        if (exercise.getSentenceNote() != null && !exercise.getSentenceNote().equals("")) {
            iv_ll.setVisibility(View.VISIBLE);
        }
        ArrayList<String> imageUrlPrefixes = new ArrayList<>();
        ArrayList<String> _answer_path = new ArrayList<>();
        // Lines of imageUrlPrefixes pair by position with the answer image names. Offline loading
        // reads imgArrayPrefix.get(i) for an image that is not cached; an image without a line
        // keeps its cache path.
        if (!TextUtils.isEmpty(exercise.translationNote)) {
            Collections.addAll(imageUrlPrefixes, exercise.translationNote.split("\r\n"));
        }
        // Online data separates the image names with "\n" and offline data with "\r\n". For
        // example, the offline value "a.png\r\nb.png" gives two cells, at positions 0 and 1, which
        // are the positions answer_index refers to.
        if (!TextUtils.isEmpty(exercise.getChinese())) {
            if(myuser.isOnline){
                Collections.addAll(_answer_path, exercise.getChinese().split("\n"));
            }else{
                Collections.addAll(_answer_path, exercise.getChinese().split("\r\n"));
            }
        }
        gridView.setAdapter(new WordGridAdapter(getContext(), _answer_path, imageUrlPrefixes));
    }

    /**
     * Must be called before initData. i picks the word and j the exercise within it; pagePos and
     * pageCount are the page position and the page count.
     */
    public void load(List<DocumentInfo> arr, int i,int j,int pagePos, int pageCount) {
        wordArrayList = arr;
        index = i;
        ex_index  = j;
        // i must be a valid position in arr, and j a valid position in that word's sentence parts
        // for initData.
        nowword = arr.get(index);
        this.pagePos = pagePos;
        this.pageCount = pageCount;
    }

    @Override
    public void setListener() {
        iv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Online, the file is streamed by name from the server. Offline, the cached file
                // named userId_note is used if present, otherwise a proxy-cache URL built from
                // extraText and the file name.
                if(myuser.isOnline){
                    playAudio("https://files.lessons.example/upload/exercise/mp3/" +exercise.getSentenceNote());
                }else {
                    String all_audio_path = MyApplication.videoCacheDirectory + myuser.userId + "_" + exercise.getSentenceNote();
                    if (!new File(all_audio_path).exists()) {
                        all_audio_path = MyApplication.getProxyCacheServer().getProxyUrl(exercise.extraText + "&filename=" + exercise.getSentenceNote());
                    }
                    playAudio(all_audio_path);
                }
            }
        });

        // Opens the game unit list; the button is only visible on the final page.
        yx_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the whole host activity, not just this page.
                getActivity().finish();
            }
        });
    }

    /**
     * Binds each image name to a grid cell and colours the cells once an answer exists.
     */
    public class WordGridAdapter extends BaseListAdapter<String> {
        public ArrayList<String> imgArrayPrefix;

        public WordGridAdapter(Context context, ArrayList<String> _answer_path, ArrayList<String> imgArrayPrefix) {
            super(context, _answer_path);
            this.imgArrayPrefix = imgArrayPrefix;

        }

        @Override
        public long getItemId(int i) {
            // The position is used as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            // A new cell is inflated only when there is no view to reuse, and its holder is kept
            // in the tag so reuse skips findViewById.
            if (view == null) {
                view = inflater.inflate(R.layout.word_ex2_grid_item, null);
                ImageView ivImg = view.findViewById(R.id.iv);
                vh = new ViewHolder(ivImg);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            if (myuser.isOnline) {
                String _answer_path = "https://files.lessons.example/upload/exercise/img/" + items.get(i);
                x.image().bind(vh.imageView, _answer_path, imageOptions, null);
            } else {
                String all_answer_path = MyApplication.videoCacheDirectory + myuser.userId + "_" + items.get(i);
                // The proxy URL is used only when the cached file is missing and a prefix line
                // exists for this position.
                if (!new File(all_answer_path).exists() && i < imgArrayPrefix.size()) {
                    all_answer_path = MyApplication.getProxyCacheServer().getProxyUrl(imgArrayPrefix.get(i) + "&filename=" + items.get(i));
                }

                x.image().bind(vh.imageView, all_answer_path, imageOptions, null);
            }
            // A reused cell first loses the colour of the position it showed before.
            view.setBackgroundColor(Color.TRANSPARENT);
            // After an answer, the correct cell is green and a wrongly tapped cell is red. For
            // example, with answer_index 1 and a tap on cell 3, cell 3 is red and cell 1 is green.
            if(user_answer != -1 && i == user_answer && i == answer_index){
                view.setBackgroundColor(Color.parseColor("#008000"));
            }
            if(user_answer != -1 && i == user_answer && user_answer != answer_index){
                view.setBackgroundColor(Color.parseColor("#d83b36"));
            }
            if(user_answer != -1 && i == answer_index){
                view.setBackgroundColor(Color.parseColor("#008000"));
            }
            // The click handler is set on every bind. Only the first tap acts: it stores the
            // answer, redraws all cells with their colours, reveals the explanation, fills the
            // blank and plays the sound that matches the result.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(user_answer == -1){
                        user_answer = i;
                        exercise.setUserAnswer(user_answer+"");
                        notifyDataSetChanged();
                        tv3.setVisibility(View.VISIBLE);
                        tv2.setText(tv2.getText().toString().replace("_?_",answer_word));
                        if(user_answer == answer_index){
                            playRightAudio();
                        }else{
                            playErrorAudio();
                        }
                    }
                }
            });
            return view;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Autoplay waits 500 ms after the page becomes visible. The null check skips it when the
        // hint arrives before initData has set the exercise.
        if (getUserVisibleHint()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (exercise != null) {
                        // Uses the same online/offline path choice as a tap on the audio row.
                        if (exercise.getSentenceNote() != null && !exercise.getSentenceNote().equals("")) {
                            if(myuser.isOnline){
                                playAudio("https://files.lessons.example/upload/exercise/mp3/" +exercise.getSentenceNote());
                            }else {
                                String all_audio_path = MyApplication.videoCacheDirectory + myuser.userId + "_" + exercise.getSentenceNote();
                                if (!new File(all_audio_path).exists()) {
                                    all_audio_path = MyApplication.getProxyCacheServer().getProxyUrl(exercise.extraText + "&filename=" + exercise.getSentenceNote());
                                }
                                playAudio(all_audio_path);
                            }
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Caches the cell's image view so a reused cell can be rebound without a lookup.
     */
    public class ViewHolder {
        public ImageView imageView;

        public ViewHolder(ImageView imageView) {
            this.imageView = imageView;
        }
    }
}
