/*
 * Shows one multiple-choice question from a word's list of sentence parts and grades the first
 * option tapped. load() stores the word list and indices, and it must run before initView and
 * initData. initData splits the stored text into a question, an explanation and answer options,
 * loads an optional image, and binds the options to the list through WordOptionAdapter. The
 * fragment and the adapter share the if_submitted flag: it locks the answer after one tap and
 * switches the rows into marked mode. setListener wires the image zoom toggle, the game entry and
 * the back button.
 */
package app.main.ui.word;

import android.content.Context;
import android.content.Intent;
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
import java.util.ArrayList;
import java.util.List;

import app.main.base.adapter.BaseListAdapter;
import app.main.ui.base.BaseFragment;
import com.gyf.immersionbar.ImmersionBar;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_word_exercise1)
public class WordExerciseFragment extends BaseFragment {

    public List<DocumentInfo> wordArrayList;
    /**
     * Set in initData and read later by the image click handlers, so those handlers depend on
     * initData having run.
     */
    private DocumentInfo.SentencePart exercise;
    private DocumentInfo nowword;
    private int _index;
    private int ex_index;
    public ImageOptions imageOptions;
    private int pagePos;
    private int pageCount;

    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;

    @ViewInject(R.id.listview)
    private ListView listview;

    @ViewInject(R.id.iv)
    public ImageView iv;

    @ViewInject(R.id.iv2)
    public ImageView iv2;

    @ViewInject(R.id.iv_ll)
    public LinearLayout iv_ll;

    @ViewInject(R.id.tv1)
    public TextView tv1;

    @ViewInject(R.id.tv2)
    public TextView tv2;

    @ViewInject(R.id.yx_rl)
    private RelativeLayout yx_rl;

    @ViewInject(R.id.yx_bt)
    private Button yx_bt;

    /**
     * Rebuilt on each initData call, with one entry per answer line in the same order, so a
     * position in this list is also the option's zero-based answer index.
     */
    private ArrayList<WordOption> dataObjs;
    private WordOptionAdapter listViewAdpater;
    /**
     * Shared with the adapter: it stays false until the first option tap, then blocks further taps
     * and turns on the correct and error icons. Only initData resets it.
     */
    private boolean if_submitted;

    public WordExerciseFragment() {
    }

    /**
     * Must run before initView/initData. index must be valid for wordArrayList, or get() throws.
     * pagePos and pageCount only decide whether the game entry is shown.
     */
    public void load(List<DocumentInfo> wordArrayList, int index, int ex_index, int pagePos, int pageCount) {
        this.wordArrayList = wordArrayList;
        this._index = index;
        this.ex_index = ex_index;
        this.nowword = wordArrayList.get(index);
        this.pagePos = pagePos;
        this.pageCount = pageCount;
    }

    /**
     * selected and correct are Boolean objects that getView unboxes, so both must be set before a
     * row is drawn; initData sets both for each option.
     */
    public class WordOption {
        public String text;
        public Boolean selected, correct;

        public WordOption() {
        }

        public String getText() {
            return text;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public Boolean getCorrect() {
            return correct;
        }

        public Boolean getSelected() {
            return selected;
        }

        public void setCorrect(Boolean correct) {
            this.correct = correct;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * 选项条目的视图持有者
     *
     */
    public class OptionViewHolder {
        public TextView textView;
        public ImageView iconView;


        public OptionViewHolder(TextView textView, ImageView iconView) {
            this.textView = textView;
            this.iconView = iconView;
        }
    }

    public class WordOptionAdapter extends BaseListAdapter<WordOption> {

        public WordOptionAdapter(Context context, List<WordOption> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final OptionViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.word_option_item, null);
                TextView textView = convertView.findViewById(R.id.tv);
                ImageView iconView = convertView.findViewById(R.id.img);
                holder = new OptionViewHolder(textView, iconView);
                convertView.setTag(holder);
            } else {
                holder = (OptionViewHolder) convertView.getTag();
            }
            final WordOption option = items.get(position);
            holder.textView.setText(option.getText());
            // After submission, a selected row shows the error or correct icon. The unselected
            // correct row also shows the correct icon, which reveals the answer, and other rows
            // are hidden. For example, with answer index 2 and a tap on row 0, row 0 shows error,
            // row 2 shows correct, and rows 1 and 3 are invisible.
            if (if_submitted) {
                if (option.getSelected()) {
                    if (!option.getCorrect()) {
                        holder.iconView.setImageResource(R.mipmap.error);
                    } else {
                        holder.iconView.setImageResource(R.mipmap.correct);
                    }
                    holder.iconView.setVisibility(View.VISIBLE);
                } else if (!option.getCorrect()) {
                    holder.iconView.setVisibility(View.INVISIBLE);
                } else {
                    holder.iconView.setImageResource(R.mipmap.correct);
                    holder.iconView.setVisibility(View.VISIBLE);
                }
            }
            // The listener is reattached on every bind, so it always captures the option now at
            // this position, even in a recycled row.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first tap counts. It marks the option, sets the shared flag,
                    // redraws every row with its icon, shows the explanation and plays audio that
                    // matches the result.
                    if (!if_submitted) {
                        option.setSelected(true);
                        if_submitted = true;
                        listViewAdpater.notifyDataSetChanged();
                        tv2.setVisibility(View.VISIBLE);
                        if (option.getCorrect()) {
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

    public void initImmersionBar() {
        // Passing false to both calls asks for light status bar text and light navigation bar
        // icons.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.navigationBarDarkIcon(false);
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        // The title counts from one. For example, _index 0 in a list of 5 words gives 单词练习1/5.
        title_tv.setText("单词练习" + (_index + 1) + "/" + wordArrayList.size());
    }

    @Override
    public void initData() {
        if_submitted = false;
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))//图片大小
                .setRadius(DensityUtil.dip2px(5))//图片圆角角度
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        // ex_index picks the sentence part within the current word, and it must be in range or
        // get() throws.
        exercise = nowword.getSentenceParts().get(ex_index);

        // A literal caret separates the question from the explanation. "Q^E" gives the question Q
        // and the explanation E. With any other part count, such as "a^b^c", only the first part
        // is used and the explanation is empty.
        String[] questionParts = exercise.getEnglish().split("\\^");
        if (questionParts.length == 2) {
            exercise.setQuestion(questionParts[0]);
            exercise.setExplanation(questionParts[1]);
            tv1.setText(exercise.getQuestion());
            tv2.setText(exercise.getExplanation());
        } else if (questionParts.length > 0) {
            exercise.setQuestion(questionParts[0]);
            exercise.setExplanation("");
            tv1.setText(questionParts[0]);
            tv2.setText("");
        }


        // The image area is shown only when a sentence note is present; otherwise iv_ll keeps the
        // visibility set in the layout.
        if (exercise.getSentenceNote() != null && !exercise.getSentenceNote().equals("")) {
            //有图片
            iv_ll.setVisibility(View.VISIBLE);
            String images = "";
            // Online, the image comes from a fixed server path ending in the note's file name.
            if(myuser.isOnline){
                images = "https://app.courseware.example/upload/exercise/mp3/" + exercise.getSentenceNote();
                x.image().bind(iv, images, imageOptions, null);
            }else {
                // 本地缓存不存在时通过代理地址加载
                String cachePath = MyApplication.videoCacheDirectory + myuser.userId + "_" + exercise.getSentenceNote();
                File cacheFile = new File(cachePath);
                if (!cacheFile.exists()) {
                    images = MyApplication.getProxyCacheServer().getProxyUrl(exercise.extraText + "&filename=" + exercise.getSentenceNote());
                } else {
                    images = cachePath;
                }
                x.image().bind(iv, images, imageOptions, null);
            }

        }


        String[] items = new String[]{};
        // Options are one per line: online text is split on "\n", offline text on "\r\n". For
        // example, offline "A\r\nB\r\nC" gives three options.
        if (myuser.isOnline) {
            items = exercise.getChinese().split("\n");
        } else {
            items = exercise.getChinese().split("\r\n");
        }

        // The second Chinese field holds the zero-based index of the correct option as text.
        // parseInt throws NumberFormatException on non-integer text, and an index outside the
        // options leaves no option marked correct.
        int ans_index = Integer.parseInt(exercise.getSecondChinese());
        if (items.length > 0) {
            dataObjs = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                WordOption option = new WordOption();
                option.setText(items[i]);
                option.setSelected(false);
                if (i == ans_index) {
                    option.setCorrect(Boolean.TRUE);
                } else {
                    option.setCorrect(Boolean.FALSE);
                }
                dataObjs.add(option);
            }
            // A new adapter is created each time, so its rows start unmarked, matching
            // if_submitted being reset above.
            listViewAdpater = new WordOptionAdapter(getContext(), dataObjs);
            listview.setAdapter(listViewAdpater);
        }


        // The game entry appears only on the last exercise. For example, pagePos 4 with pageCount 5
        // shows it.
        if (pagePos == pageCount - 1) {
            yx_rl.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setListener() {
        // Tapping the thumbnail hides it and shows iv2, using the same online, cached-file or
        // proxy source as initData. Tapping iv2 switches back to the thumbnail.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv.setVisibility(View.GONE);
                String images = "";

                if(myuser.isOnline){
                    images = "https://app.courseware.example/upload/exercise/mp3/" + exercise.getSentenceNote();
                    x.image().bind(iv2, images, imageOptions, null);
                }else {
                    String cachePath = MyApplication.videoCacheDirectory + myuser.userId + "_" + exercise.getSentenceNote();
                    File cacheFile = new File(cachePath);
                    if (!cacheFile.exists()) {
                        images = MyApplication.getProxyCacheServer().getProxyUrl(exercise.extraText + "&filename=" + exercise.getSentenceNote());
                    } else {
                        images = cachePath;
                    }
                    x.image().bind(iv2, images, imageOptions, null);
                }

                iv2.setVisibility(View.VISIBLE);


            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv2.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
            }
        });

        yx_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens GameUnitListActivity; the button is only made visible on the last exercise
                // page.
                Intent intent = new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }
}
