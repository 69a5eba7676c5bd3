/*
 * Runs a drag-to-fill exercise: initData turns each line of the question into a sentence with a
 * ___ blank and pairs it with the answer at the same index. It also builds one draggable chip per
 * answer word. Long-pressing a chip starts a plain-text drag whose data is the chip's word. A list
 * row that accepts the drop calls drop, which stores the word in that row's DragItem, hides the
 * chip and brings back any word it replaced. dragobjs is the model shared by the adapter and the
 * reset and submit buttons; submit grades only when every blank holds a word, then locks
 * everything through if_submitted.
 */
package app.main.ui.word;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.game.GameUnitListActivity;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.ui.widget.ToastUtils;
import app.main.base.adapter.BaseListAdapter;
import app.main.ui.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 单词练习第 5 类：把单词拖到句子的空格里，提交后判分，判分后不能再改。
 * 题目行：chinese 为句子（每行一句，空格写作 ___，可带 ^提示），secondChinese 为各句答案，用 ^ 连接。
 */
@ContentView(R.layout.fragment_word_exercise5)
public class Type5Fragment extends BaseFragment {
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.listview)
    private ListView listview;
    @ViewInject(R.id.rt_bt)
    private Button rt_bt;
    @ViewInject(R.id.sb_bt)
    private Button sb_bt;
    @ViewInject(R.id.yx_rl)
    private RelativeLayout yx_rl;
    @ViewInject(R.id.yx_bt)
    private Button yx_bt;

    public List<DocumentInfo> wordArrayList;
    private DocumentInfo nowword;
    private DocumentInfo.SentencePart exercise;
    private int _index;
    private int ex_index;
    private int pagePos;
    private int pageCount;

    /**
     * One entry per sentence row; the adapter reads it directly, so every change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<DragItem> dragobjs;
    private BlankAdapter blankAdapter;
    /**
     * The chip last long-pressed; drop hides it, since the drop event itself only carries the
     * word.
     */
    private TextView nowDragTextView;
    /**
     * Set by a complete submit; after that, drops, blank taps and reset are ignored and rows show
     * their grading colours.
     */
    private boolean if_submitted;

    /**
     * 须在 initData 之前调用：index 为单词下标，ex_index 为该词的练习下标，pagePos、pageCount 为页码和总页数。
     */
    public void load(List<DocumentInfo> wordArrayList, int index, int ex_index, int pagePos, int pageCount) {
        this.wordArrayList = wordArrayList;
        this._index = index;
        this.ex_index = ex_index;
        this.nowword = wordArrayList.get(index);
        this.pagePos = pagePos;
        this.pageCount = pageCount;
    }

    /** 一个空：句子、答案和拖入的单词（空串为未作答） */
    public class DragItem {
        public String text;
        public String answer;
        public String userAnswer;
    }

    @Override
    public void initData() {
        if_submitted = false;
        exercise = nowword.getSentenceParts().get(ex_index);
        String[] answers = exercise.getSecondChinese().split("\\^");
        // Answers keep the question's order for grading, while options is a separate copy sorted
        // so that the chip order does not follow the sentences.
        String[] options = exercise.getSecondChinese().split("\\^");
        Arrays.sort(options);
        // 商城数据以 \n 分行，v3 数据以 \r\n 分行
        String[] lines = exercise.getChinese().split(myuser.isOnline ? "\n" : "\r\n");
        // Each line needs exactly one answer; on a mismatch the toast is shown and no rows or
        // chips are built.
        if (answers.length != lines.length) {
            ToastUtils.showShortToast("数据初始化失败!");
            return;
        }
        dragobjs = new ArrayList<>();
        for (int i = 0; i < answers.length; i++) {
            DragItem item = new DragItem();
            // Only the text before the first ^ is the sentence, e.g. "I ___ apples^hint" becomes
            // "I ___ apples", and a line without ___ such as "Apple" becomes "Apple ___".
            String text = lines[i].split("\\^")[0];
            item.text = text.contains("___") ? text : text + " ___";
            // Answers and chip tags are both trimmed, so a dropped word still matches even when
            // spaces surround the ^ separators.
            item.answer = answers[i].trim();
            item.userAnswer = "";
            dragobjs.add(item);
        }
        for (String option : options) {
            final TextView chip = newChip(option.trim(), 40);
            // The tag is both the drag payload and the key that showChip uses to find a chip
            // again.
            chip.setTag(option.trim());
            // 长按开始拖动，剪贴数据只带单词
            chip.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    nowDragTextView = chip;
                    ClipData data = new ClipData("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, new ClipData.Item((String) view.getTag()));
                    view.startDrag(data, new View.DragShadowBuilder(view), null, 0);
                    return true;
                }
            });
            flowlayout.addView(chip);
        }
        blankAdapter = new BlankAdapter(getContext(), dragobjs);
        listview.setAdapter(blankAdapter);

        if (pagePos == pageCount - 1) {
            yx_rl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        title_tv.setText("单词练习" + (_index + 1) + "/" + wordArrayList.size());
    }

    /** 把拖入的单词放进第 position 个空；原来的单词回到候选区 */
    private void drop(int position, String word) {
        DragItem item = dragobjs.get(position);
        // The previous word, if any, goes back to the chip area first, so replacing a word never
        // loses its chip.
        showChip(item.userAnswer);
        item.userAnswer = word;
        if (nowDragTextView != null) {
            nowDragTextView.setVisibility(View.GONE);
        }
        blankAdapter.notifyDataSetChanged();
    }

    /**
     * Makes visible every chip whose tag equals word; an empty word, meaning an unfilled blank,
     * matches nothing.
     */
    private void showChip(String word) {
        for (int i = 0; i < flowlayout.getChildCount(); i++) {
            if (!word.equals("") && flowlayout.getChildAt(i).getTag().equals(word)) {
                flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setListener() {
        rt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (if_submitted) {
                    ToastUtils.showShortToast("已经提交不能修改！");
                    return;
                }
                // Reset brings back all chips and empties all blanks in one step.
                for (int i = 0; i < flowlayout.getChildCount(); i++) {
                    flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                }
                for (DragItem item : dragobjs) {
                    item.userAnswer = "";
                }
                blankAdapter.notifyDataSetChanged();
            }
        });
        sb_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (if_submitted) {
                    return;
                }
                boolean right = true;
                // An empty blank stops the submit with a toast before anything is locked;
                // otherwise right stays true only if every blank matches its answer exactly.
                for (DragItem item : dragobjs) {
                    if (item.userAnswer.equals("")) {
                        ToastUtils.showShortToast("未作答完毕！");
                        return;
                    }
                    right &= item.userAnswer.equals(item.answer);
                }
                if_submitted = true;
                // Reset and submit are hidden for good; the refresh below recolours each row.
                rt_bt.setVisibility(View.GONE);
                sb_bt.setVisibility(View.GONE);
                if (right) {
                    playRightAudio();
                } else {
                    playErrorAudio();
                }
                blankAdapter.notifyDataSetChanged();
            }
        });
        yx_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), GameUnitListActivity.class));
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /** 句子列表：作答后拖入的单词对的显示绿色，错的显示红色并给出答案 */
    public class BlankAdapter extends BaseListAdapter<DragItem> {
        public BlankAdapter(Context context, List<DragItem> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.word_ex5_list_item, null);
            }
            TextView blankView = convertView.findViewById(R.id.tv);
            TextView answerView = convertView.findViewById(R.id.tv3);
            final DragItem item = items.get(position);
            blankView.setText(item.userAnswer.equals("") ? item.text : item.text.replace("___", item.userAnswer));
            answerView.setText("答案：" + item.answer);
            if (if_submitted) {
                // Each row is graded on its own: a correct row turns green and hides its answer
                // line, and a wrong one turns red and shows it.
                boolean right = item.userAnswer.equals(item.answer);
                blankView.setTextColor(getResources().getColor(right ? R.color.truegreen : R.color.truered));
                answerView.setVisibility(right ? View.GONE : View.VISIBLE);
            } else {
                blankView.setTextColor(Color.BLACK);
                answerView.setVisibility(View.GONE);
            }
            // 点已填的空把单词放回候选区
            blankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!if_submitted && !item.userAnswer.equals("")) {
                        showChip(item.userAnswer);
                        item.userAnswer = "";
                        notifyDataSetChanged();
                    }
                }
            });
            convertView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // Accepting only plain-text drags lets this row receive the later drop
                            // event for chip drags.
                            return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                        case DragEvent.ACTION_DROP:
                            if (!if_submitted) {
                                // The first clip item holds the chip's tag, so the dropped word
                                // has the same trimmed form as the answers it is compared with.
                                drop(position, event.getClipData().getItemAt(0).getText().toString());
                            }
                            return true;
                        default:
                            return true;
                    }
                }
            });
            return convertView;
        }
    }
}
