/*
 * Builds a sentence-ordering exercise: initData splits the answer into words, creates one empty
 * slot per word in iflowlayout and one tap-chip per distinct word in flowlayout. Tapping a chip
 * calls fill, which writes the word into the earliest empty slot. Once no slot is empty, fill
 * grades every slot against the answer word at the same index, colours it, plays a sound and locks
 * the page. The slot, chip and clear listeners all consult the shared state in ifWriteList and
 * if_submitted. load must run before initData, and initData must run before any tap.
 */
package app.main.ui.word;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.game.GameUnitListActivity;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.ui.widget.ToastUtils;
import app.main.ui.base.BaseFragment;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 单词练习第 3 类：连词成句。点选下方单词依次填入空位，填满即判分，判分后不能再改。
 * 题目行：english 为中文提示，secondChinese 为按顺序用 ^ 连接的单词。
 */
@ContentView(R.layout.fragment_word_exercise3)
public class Type3Fragment extends BaseFragment {
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;
    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.clear_bt)
    private Button clear_bt;
    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;
    @ViewInject(R.id.yx_rl)
    private RelativeLayout yx_rl;
    @ViewInject(R.id.yx_bt)
    private Button yx_bt;

    public List<DocumentInfo> wordArrayList;
    private DocumentInfo nowword;
    private DocumentInfo.SentencePart exercise;
    /**
     * _index picks the word in wordArrayList and drives the title; ex_index picks which sentence
     * part of that word is shown.
     */
    private int _index;
    private int ex_index;
    private int pagePos;
    private int pageCount;

    /**
     * The expected words in order; slot i is graded against keys[i], so the number of slots always
     * equals keys.length.
     */
    private String[] keys;
    /**
     * One flag per slot, true while the slot holds a word; fill uses indexOf(false) to find the
     * earliest empty slot.
     */
    private List<Boolean> ifWriteList;
    /**
     * Set once every slot is filled; from then on slot taps, chip taps and the clear button change
     * nothing.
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

    @Override
    public void initData() {
        if_submitted = false;
        exercise = nowword.getSentenceParts().get(ex_index);
        zh_tv.setText(exercise.getEnglish());
        tish_tv.setText(exercise.getSecondChinese().replace("^", " "));
        keys = exercise.getSecondChinese().split("\\^");

        ifWriteList = new ArrayList<>();
        List<String> optionList = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            ifWriteList.add(false);
            final TextView slot = new TextView(getContext());
            slot.setTextColor(getResources().getColor(R.color.exercisetextColor));
            slot.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 0, 5, 0);
            slot.setLayoutParams(lp);
            slot.setBackgroundResource(R.mipmap.word_line_bg_03);
            slot.setMinWidth(DensityUtil.dip2px(40));
            slot.setMinHeight(DensityUtil.dip2px(40));
            // The tag keeps the slot's index so its click listener can reset the matching
            // ifWriteList flag.
            slot.setTag(i);
            // 两个空格表示空位；点已填的空位把它清空
            slot.setText("  ");
            slot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!if_submitted) {
                        // A cleared slot becomes a candidate for indexOf(false) again, so if it
                        // comes before the other empty slots the next chip goes there.
                        slot.setText("  ");
                        slot.setTextColor(getResources().getColor(R.color.exercisetextColor));
                        ifWriteList.set((Integer) slot.getTag(), false);
                    }
                }
            });
            iflowlayout.addView(slot);
            if (!optionList.contains(keys[i])) {
                optionList.add(keys[i]);
            }
        }
        // 候选单词去重后排序，重复的单词可以点多次
        String[] array = optionList.toArray(new String[0]);
        // String's natural order puts capitals first, so I, like, apples sorts to I, apples, like,
        // and the chip order does not follow the sentence.
        Arrays.sort(array);
        for (String word : array) {
            final TextView chip = newChip(word, 40);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fill(chip.getText().toString());
                }
            });
            flowlayout.addView(chip);
        }

        // Only the last page shows the entry to the game unit list.
        if (pagePos == pageCount - 1) {
            yx_rl.setVisibility(View.VISIBLE);
        }
    }

    /** 填入第一个空位；全部填满后逐位对照答案判分 */
    private void fill(String word) {
        if (if_submitted) {
            return;
        }
        // Example: with flags [true, false, false] the word lands in slot 1.
        int slot = ifWriteList.indexOf(false);
        if (slot < 0) {
            return;
        }
        ((TextView) iflowlayout.getChildAt(slot)).setText(word);
        ifWriteList.set(slot, true);
        // Grading waits for the last empty slot; while any slot is still empty the method stops
        // here.
        if (ifWriteList.contains(false)) {
            return;
        }
        if_submitted = true;
        boolean right = true;
        for (int i = 0; i < keys.length; i++) {
            TextView tv = (TextView) iflowlayout.getChildAt(i);
            // The comparison is exact and position by position, so the right words in the wrong
            // order are marked red.
            if (tv.getText().toString().equals(keys[i])) {
                tv.setTextColor(getResources().getColor(R.color.truegreen));
            } else {
                tv.setTextColor(getResources().getColor(R.color.truered));
                right = false;
            }
        }
        if (right) {
            playRightAudio();
        } else {
            playErrorAudio();
        }
        // After grading, the hint shows the full sentence and the clear button is hidden.
        tish_tv.setVisibility(View.VISIBLE);
        clear_bt.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        // Shows the 1-based word position over the total, e.g. index 0 of 12 words reads 1/12.
        title_tv.setText("单词练习" + (_index + 1) + "/" + wordArrayList.size());
    }

    @Override
    public void setListener() {
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (if_submitted) {
                    ToastUtils.showShortToast("已经提交不能修改！");
                    return;
                }
                // Resets every slot and flag, so the next chip fills slot 0 again.
                for (int i = 0; i < keys.length; i++) {
                    ifWriteList.set(i, false);
                    TextView tv = (TextView) iflowlayout.getChildAt(i);
                    tv.setText("  ");
                    tv.setTextColor(getResources().getColor(R.color.exercisetextColor));
                }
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
}
