/*
 * Shows one multiple-choice word exercise as a page. load() picks the word and its sentence part,
 * then initData() turns the part's English text into a question and explanation and its Chinese
 * text into option rows, marking as correct the row whose position getSecondChinese gives. The
 * first tap on a row locks the page, redraws every row with right or wrong icons and reveals the
 * explanation. Sentence audio plays through one static MediaPlayer shared by every instance, both
 * 500 ms after the page becomes visible and when the audio area is tapped. The last page also
 * shows a button that opens the game unit list.
 */
package app.main.ui.word;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.game.GameUnitListActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.gyf.immersionbar.ImmersionBar;
import app.main.base.adapter.BaseListAdapter;
import app.main.ui.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_word_exercise4)
public class WordExerciseFragment2 extends BaseFragment {


    @ViewInject(R.id.listview)
    private ListView listview;


    /**
     * Adapter for the current options; row clicks call notifyDataSetChanged on it to redraw every
     * row after an answer.
     */
    private OptionAdapter listViewAdpater;


    /**
     * Position of the current word in wordArrayList, set by load(); the title shows it counted
     * from one.
     */
    private int index;
    /**
     * Picks which sentence part of nowword this page shows.
     */
    private int ex_index;
    private int pagePos;
    private int pageCount;
    private DocumentInfo nowword;

    @ViewInject(R.id.left_ll)
    private LinearLayout lf_ll;

    @ViewInject(R.id.play_iv)
    public ImageView play_iv;
    @ViewInject(R.id.tv1)
    public TextView tv1;

    @ViewInject(R.id.tv2)
    public TextView tv2;


    @ViewInject(R.id.yx_rl)
    private RelativeLayout yx_rl;
    @ViewInject(R.id.yx_bt)
    private Button yx_bt;


    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    @ViewInject(R.id.iv_ll)
    public LinearLayout iv_ll;
    public List<DocumentInfo> wordArrayList;

    /**
     * Static, so every instance of this fragment shares one player, and starting audio on one page
     * replaces whatever another page was playing.
     */
    private static MediaPlayer mediaPlayer = null;


    @Override
    public void setListener() {
        // Replays the sentence audio when tapped, choosing the source the same way as the delayed
        // auto-play below.
        iv_ll.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                if (myuser.isOnline) {
                    playAudio("https://files.example/upload/exercise/mp3/" + exercise.getSentenceNote());
                } else {
                    // The offline cache path joins the directory, the user id, "_" and the note:
                    // for user id 42 and note "a.mp3" it ends in "42_a.mp3".
                    String fileName = MyApplication.videoCacheDirectory + myuser.userId + "_" + exercise.getSentenceNote();
                    String url = "";
                    if (!new File(fileName).exists()) {
                        // When no cached file exists, the audio is fetched through the proxy cache
                        // server, using extraText with the note appended as a filename parameter.
                        url = MyApplication.getProxyCacheServer().getProxyUrl(exercise.extraText + "&filename=" + exercise.getSentenceNote());
                    } else {
                        url = fileName;
                    }
                    playAudio(url);
                }
            }
        });

        yx_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });


        lf_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back button: closes the hosting activity rather than only this page.
                getActivity().finish();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {

            // Waits 500 ms after the page becomes visible, then auto-plays only if an exercise is
            // loaded and its sentence note is non-empty.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (exercise != null && (exercise.getSentenceNote() != null && !exercise.getSentenceNote().equals(""))) {
                        if (myuser.isOnline) {
                            playAudio("https://files.example/upload/exercise/mp3/" + exercise.getSentenceNote());
                        } else {
                            String fileName = MyApplication.videoCacheDirectory + myuser.userId + "_" + exercise.getSentenceNote();
                            String url = "";
                            if (!new File(fileName).exists()) {
                                url = MyApplication.getProxyCacheServer().getProxyUrl(exercise.extraText + "&filename=" + exercise.getSentenceNote());
                            } else {
                                url = fileName;
                            }
                            playAudio(url);
                        }
                    }

                }
            }, 500);

        }
    }

    private void playAudio(String url) {

        // The first call builds the player; later calls reuse it after a reset.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(url);// 设置数据源
                // prepareAsync returns at once; playback starts in onPrepared, which also switches
                // the icon to the playing image.
                mediaPlayer.prepareAsync();// prepare自动播放
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();// 开始播放
                        play_iv.setImageResource(R.mipmap.icon_play);

                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        play_iv.setImageResource(R.mipmap.role_hf0);
                    }
                });

                // Returning false makes MediaPlayer call the completion listener after an error,
                // so the idle icon comes back.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // reset puts the player back in its idle state, which setDataSource needs before
                // it accepts a new url.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);// 设置数据源
                mediaPlayer.prepareAsync();// prepare自动播放
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();// 开始播放
                        play_iv.setImageResource(R.mipmap.icon_play);

                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        play_iv.setImageResource(R.mipmap.role_hf0);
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

    /**
     * The shared player is released with the page, so it keeps no destroyed page's views; the
     * next playAudio() makes a new one.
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
        // Sets light status-bar text and light navigation-bar icons.
        ImmersionBar immersionBar = ImmersionBar.with(this);//初始化状态栏
        immersionBar.statusBarDarkFont(false);
        immersionBar.navigationBarDarkIcon(false);
        immersionBar.init();
    }

    @Override
    public void initView() {
        // Counts from one: with index 2 and ten words the title ends in "3/10".
        title_tv.setText("单词练习" + (index + 1) + "/" + wordArrayList.size());

    }

    @Override
    public void initData() {

        // Each load starts unanswered, so rows show no icons and taps are accepted again.
        if_submitted = false;
        exercise = nowword.getSentenceParts().get(ex_index);
        String q = exercise.getEnglish();
        // "apple^fruit" gives question "apple" and explanation "fruit"; text with no caret, or
        // with three or more parts such as "a^b^c", keeps only the first part as the question and
        // gets an empty explanation.
        String[] items = q.split("\\^");
        if (items.length == 2) {
            exercise.setQuestion(items[0]);
            exercise.setExplanation(items[1]);
            tv1.setText(exercise.getQuestion());
            tv2.setText(exercise.getExplanation());
        } else if (items.length > 0) {
            exercise.setQuestion(items[0]);
            exercise.setExplanation("");
            tv1.setText(exercise.getQuestion());
            tv2.setText(exercise.getExplanation());
        }

        String optionText;
        // Online text separates options with "\n", offline text with "\r\n"; the wrong separator
        // would leave all options in one row.
        if (myuser.isOnline) {
            optionText = exercise.getChinese();
            items = optionText.split("\n");
        } else {

            optionText = exercise.getChinese();
            items = optionText.split("\r\n");
        }
        // This local index shadows the field and holds the correct option's position; non-numeric
        // text throws NumberFormatException here.
        int index = Integer.parseInt(exercise.getSecondChinese());
        if (items.length > 0) {
            dataObjs = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                Option bean = new Option();
                bean.setText(items[i]);
                bean.setAnswered(false);
                // With options "cat\ndog\nbird" and a value of "1", only "dog" is marked correct;
                // a value outside the range marks none.
                if (i == index) {
                    bean.setCorrect(true);
                } else {
                    bean.setCorrect(false);
                }
                dataObjs.add(bean);

            }
            listViewAdpater = new OptionAdapter(getContext(), dataObjs);
            listview.setAdapter(listViewAdpater);
        }
        // The audio area is made visible only when a sentence note exists; nothing here hides it
        // otherwise.
        if (exercise.getSentenceNote() != null && !exercise.getSentenceNote().equals("")) {

            iv_ll.setVisibility(View.VISIBLE);
        }

        // Only the last item (pagePos == pageCount - 1) shows the button that opens the game unit
        // list.
        if (pagePos == pageCount - 1) {
            yx_rl.setVisibility(View.VISIBLE);
        }


    }

    private DocumentInfo.SentencePart exercise;
    private ArrayList<Option> dataObjs;

    /**
     * Must run before initView and initData, which read wordArrayList, nowword and the indexes it
     * stores.
     */
    public void load(List<DocumentInfo> wordArrayList, int index, int ex_index, int pagePos, int pageCount) {
        this.wordArrayList = wordArrayList;
        this.index = index;
        this.ex_index = ex_index;
        this.nowword = wordArrayList.get(index);
        this.pagePos = pagePos;
        this.pageCount = pageCount;

    }

    /**
     * Caches a row's label and status icon in the row view's tag, so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {
        public TextView label;

        public ImageView statusIcon;


        public ViewHolder(TextView label, ImageView statusIcon) {
            this.label = label;
            this.statusIcon = statusIcon;

        }
    }

    /**
     * One answer row. correct and answered are Boolean wrappers that getView unboxes, so both must
     * be set; initData sets both for every option.
     */
    public class Option {

        public String text;

        public Boolean correct;
        public Boolean answered;

        public String getText() {
            return text;
        }

        public void setAnswered(Boolean answered) {
            this.answered = answered;
        }

        public Boolean isCorrect() {
            return correct;
        }

        public Boolean isAnswered() {
            return answered;
        }

        public void setCorrect(Boolean correct) {
            this.correct = correct;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

    /**
     * Shared by all rows: once true, further taps are ignored and getView draws result icons.
     */
    private boolean if_submitted;

    public class OptionAdapter extends BaseListAdapter<Option> {
        public OptionAdapter(Context context, List<Option> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates only when no recycled view is offered, and stores the holder in its tag for
            // later reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.word_option_item, null);
                TextView label = convertView.findViewById(R.id.tv);

                ImageView check = convertView.findViewById(R.id.img);
                holder = new ViewHolder(label, check);
                convertView.setTag(holder);
            } else {
                holder = (WordExerciseFragment2.ViewHolder) convertView.getTag();
            }
            Option option = items.get(position);
            holder.label.setText(option.getText());

            // After submission the chosen row shows a correct or error icon, the correct row
            // always shows the correct icon, and other rows hide theirs; before submission the
            // icon is left as it is.
            if (if_submitted) {
                if (option.isAnswered()) {
                    if (!option.isCorrect()) {
                        holder.statusIcon.setImageResource(R.mipmap.error);
                    } else {
                        holder.statusIcon.setImageResource(R.mipmap.correct);
                    }
                    holder.statusIcon.setVisibility(View.VISIBLE);
                } else {
                    if (!option.isCorrect())
                        holder.statusIcon.setVisibility(View.INVISIBLE);
                    else {
                        holder.statusIcon.setImageResource(R.mipmap.correct);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The listener is rebound on every getView so it always refers to this position's
            // option.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first tap counts: it marks the option, locks the page, redraws the
                    // rows, reveals the explanation and plays the right or wrong sound.
                    if (!if_submitted) {
                        option.setAnswered(true);
                        if_submitted = true;
                        listViewAdpater.notifyDataSetChanged();
                        tv2.setVisibility(View.VISIBLE);
                        if (option.isCorrect()) {
                            playRightAudio();
                        } else {
                            playErrorAudio();
                        }
                    }
                }
            });
            return convertView;
        }
    }
}
