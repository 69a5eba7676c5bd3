/*
 * Builds a drag-and-drop matching exercise from one sentence part of the current word. Words
 * appear as draggable chips in a flow layout, and each image in a grid is a drop target that
 * records the word dropped on it. load must run before initData, because initData reads the word,
 * exercise index and page position that load stores. The fragment and its inner adapter share
 * dragobjs, flowlayout, nowDragTextView and if_submitted. A long press records the chip being
 * dragged, a drop writes its word into that slot's DragItem and hides the chip, and submit
 * compares every slot with its answer and redraws the grid so the adapter can colour it.
 */
package app.main.ui.word;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.game.GameUnitListActivity;
import com.brineria.xxyykbdd.view.MyGridView;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.gyf.immersionbar.ImmersionBar;
import app.common.ui.widget.ToastUtils;
import app.main.base.adapter.BaseListAdapter;
import app.main.ui.base.BaseFragment;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 拖动单词到对应图片下的练习
 */
@ContentView(R.layout.fragment_word_exercise6)
public class WordExercise6Fragment extends BaseFragment {
    private static final String IMAGEVIEW_TAG = "已经拖到目标区域了";
    /**
     * One entry per image, in image order; an empty userAnswer marks a slot that has not been
     * filled yet.
     */
    private ArrayList<DragItem> dragobjs;  //  拖动组件的数据：答案/图片

    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;

    @ViewInject(R.id.gridView)
    public MyGridView gridView;

    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.sb_bt)
    private Button sb_bt;
    @ViewInject(R.id.rt_bt)
    private Button rt_bt;
    @ViewInject(R.id.yx_bt)
    private Button yx_bt;
    @ViewInject(R.id.yx_rl)
    private RelativeLayout yx_rl;

    @ViewInject(R.id.left_ll)
    private LinearLayout lf_ll;
    private GridImageAdapter gridImgAdapter;
    /**
     * Set by a chip's long-press handler to that chip's tag, which is its word.
     */
    private String now_drag_txt = "";
    private int pagePos;
    private int pageCount;

    private int _index;

    public ImageOptions imageOptions;
    private List<String> quesions;
    /**
     * While true, the adapter shows each slot's correct answer and colours the dropped word. The
     * submit handler sets it and the redo button clears it.
     */
    private boolean if_submitted = false;
    private DocumentInfo.SentencePart exercise;  // 具体操作的练习
    /**
     * The chip whose drag is in progress. The drop handler hides it, so it must have been set by
     * the long press that started the drag.
     */
    private TextView nowDragTextView;
    /**
     * Index into nowword's sentence parts that selects which exercise this page shows.
     */
    private int ex_index;

    @Override
    public void initData() {
        if_submitted = false;

        // Images are fitted inside a 120dp square with 5dp rounded corners, and the launcher icon
        // is shown while loading and when loading fails.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        /**
         * 练习包含 若干个 图片和答案（对应的图片）
         */
        String[] sortedAnswers;
        // getSecondChinese holds the answers joined by '^', and getChinese holds the image names,
        // one per CRLF-separated line.
        exercise = nowword.getSentenceParts().get(ex_index);
        sortedAnswers = exercise.getSecondChinese().split("\\^");
        // The string is split a second time so that sorting sortedAnswers leaves answers in image
        // order. For example, "cat^apple^dog" gives answers [cat, apple, dog], while the chips
        // appear as apple, cat, dog.
        String[] answers = exercise.getSecondChinese().split("\\^");

        Arrays.sort(sortedAnswers);
        quesions = Arrays.asList(sortedAnswers);
        String[] images = exercise.getChinese().split("\r\n");

        // When the counts differ, the method returns before dragobjs or the adapter exist, so no
        // chips or slots are built. The submit handler checks for a null dragobjs for this case.
        if (answers.length != images.length) {
            ToastUtils.showShortToast("数据初始化失败!");
            return;
        }

        /**
         * 初始化 动态组件
         */
        dragobjs = new ArrayList<>();
        // Pairs images[i] with answers[i]; the pairing depends on both strings listing their
        // entries in the same order.
        for (int i = 0; i < answers.length; i++) {
            DragItem dragItem = new DragItem();
            dragItem.setImage(images[i]);
            dragItem.setUserAnswer("");
            dragItem.setAnswer(answers[i]);
            dragobjs.add(dragItem);
        }


        /**
         动态添加 可拖动的 单词组件
         */

        for (int i = 0; i < quesions.size(); i++) {
            TextView txtview1 = new TextView(getContext());
            // The tag is the word itself. The long press copies it into the drag data, and the
            // drop handler compares tags with a slot's previous text to find the chip to show
            // again.
            txtview1.setTag(quesions.get(i));
            txtview1.setTextColor(Color.parseColor("#ffffff"));
            txtview1.setHeight(DensityUtil.dip2px(40));
            txtview1.setTextSize(DensityUtil.dip2px(8));
            txtview1.setText(quesions.get(i) + "");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(
                    DensityUtil.dip2px(4),
                    DensityUtil.dip2px(5),
                    DensityUtil.dip2px(4),
                    DensityUtil.dip2px(4)
            );
            txtview1.setLayoutParams(layoutParams);
            txtview1.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
            txtview1.setGravity(Gravity.CENTER);
            int min_w = DensityUtil.dip2px(50);
            int min_h = DensityUtil.dip2px(40);
            txtview1.setMinWidth(min_w);
            txtview1.setMinHeight(min_h);
            txtview1.setPadding(
                    DensityUtil.dip2px(4),
                    0,
                    DensityUtil.dip2px(4),
                    0
            );
            // A long press starts a drag. It records the chip and its word, then wraps the word in
            // plain-text ClipData, which is the MIME type every slot accepts in
            // ACTION_DRAG_STARTED.
            txtview1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    nowDragTextView = (TextView) v;
                    now_drag_txt = (String) v.getTag();
                    ClipData.Item item = new ClipData.Item((String) v.getTag());
                    String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                    ClipData dragData = new ClipData(
                            "",
                            clipDescription,
                            item);
                    View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);

                    // The drag carries no local state and uses flags 0; the dragged view is
                    // identified through nowDragTextView instead.
                    v.startDrag(
                            dragData,
                            myShadow,
                            null,
                            0
                    );
                    return true;
                }
            });

            flowlayout.addView(txtview1);
        }

        final ArrayList<String> urls = new ArrayList<>();

        // The adapter reads urls by position only when an image is not cached offline, one entry
        // per image in the same order; an image without an entry keeps its cache path.
        if (!TextUtils.isEmpty(exercise.translationNote))
            Collections.addAll(urls, exercise.translationNote.split("\r\n"));

        // 图片＋答案区域
        gridImgAdapter = new GridImageAdapter(getContext(), dragobjs, urls);
        gridView.setAdapter(gridImgAdapter);

        // The game entry is shown only when pagePos equals pageCount - 1, for example pagePos 4 with
        // pageCount 5.
        if (pagePos == pageCount - 1) {
            yx_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies light (not dark) status-bar text and navigation-bar icons.
     */
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.navigationBarDarkIcon(false);
        immersionBar.init();
    }

    @Override
    public void initView() {
        // A 1-based position over the word count, e.g. _index 2 with 10 words shows "单词练习3/10".
        title_tv.setText("单词练习" + (_index + 1) + "/" + wordArrayList.size());
    }



    public List<DocumentInfo> wordArrayList;
    private DocumentInfo nowword;

    /**
     * Stores the arguments that initData and initView read. wordArrayList.get(index) throws if
     * index is outside the list.
     */
    public void load(List<DocumentInfo> wordArrayList, int index, final int ex_index, int pagePos, int pageCount) {
        this.wordArrayList = wordArrayList;
        this._index = index;
        this.ex_index = ex_index;
        this.nowword = wordArrayList.get(index);
        this.pagePos = pagePos;
        this.pageCount = pageCount;
    }

    @Override
    public void setListener() {
        //  重做按钮
        rt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重置 答案数组
                if_submitted = false;
                // There is one chip per slot, since both come from the same split, so index i
                // reaches every DragItem. When initData returned early there are no chips, and the
                // loop does nothing.
                for (int i = 0; i < flowlayout.getChildCount(); i++) {
                    flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                    dragobjs.get(i).setUserAnswer("");
                    gridImgAdapter.notifyDataSetChanged();
                }

            }
        });

        // 提交按钮
        sb_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once an answer is submitted, further taps do nothing until the redo button
                // clears the flag. Nor do they when initData built no slots (dragobjs is null).
                if (if_submitted || dragobjs == null) {
                    return;
                }
                // Every slot must hold a word. Otherwise a toast is shown and if_submitted stays
                // false, so the user can keep dragging and submit again.
                boolean allAnswered = true;   // 所有的答案都不为空
                for (int i = 0; i < dragobjs.size(); i++) {
                    if (dragobjs.get(i).getUserAnswer().equals("")) {
                        allAnswered = false;
                    }
                }
                if (allAnswered) {
                    // Set before the comparison so that the notifyDataSetChanged at the end
                    // redraws every slot in its submitted state.
                    if_submitted = true;

                    Boolean alltrue = true;
                    // 如果答案正确
                    for (int i = 0; i < dragobjs.size(); i++) {
                        if (!dragobjs.get(i).getUserAnswer().equals(dragobjs.get(i).getAnswer())) {
                            alltrue = false;
                            break;
                        }
                    }
                    if (alltrue) {
                        playRightAudio();
                    } else {
                        playErrorAudio();
                    }
                    gridImgAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast("未作答完毕！");
                }

            }
        });
        // 进入游戏单元列表
        yx_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the game unit list on top of the current activity.
                Intent intent = new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });
        // 返回
        lf_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back area finishes the host activity rather than popping only this fragment.
                getActivity().finish();
            }
        });
    }


    /**
     * GridView Item-- 答案和图片
     */
    public class DragItem {
        /**
         * answer is the correct word for the image, image is its file name, and userAnswer is the
         * word dropped on the slot.
         */
        public String answer;
        public String image;
        public String userAnswer;

        public String getAnswer() {
            return answer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public String getImage() {
            return image;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setImage(String image) {
            this.image = image;
        }


        public void setAnswer(String answer) {
            this.answer = answer;
        }


    }

    /**
     * 答案和图片
     */
    public class GridViewHolder {
        /**
         * Created once per inflated row and stored as the row's tag, so recycled rows skip the
         * findViewById calls.
         */
        public TextView userAnswerView;
        public TextView answerView;
        public ImageView imageView;

        public GridViewHolder(TextView userAnswerView, TextView answerView, ImageView imageView) {
            this.userAnswerView = userAnswerView;
            this.answerView = answerView;
            this.imageView = imageView;
        }
    }

    /**
     * 内部类：提供拖动组件的Adapter
     */
    public class GridImageAdapter extends BaseListAdapter<DragItem> {
        /**
         * Proxy source URLs used only offline, read by the same position as the item.
         */
        public ArrayList<String> urls;

        public GridImageAdapter(Context context, ArrayList<DragItem> items,
                                ArrayList<String> urls) {
            super(context, items);
            this.urls = urls;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GridViewHolder dragHolder;

            // A null convertView means a new row is inflated; otherwise the recycled row's cached
            // holder is reused and rebound below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.word_ex6_grid_item, null);

                ImageView imageView = convertView.findViewById(R.id.iv);
                TextView userAnswerView = convertView.findViewById(R.id.tv);
                TextView answerView = convertView.findViewById(R.id.tv2);

                dragHolder = new GridViewHolder(userAnswerView, answerView, imageView);

                convertView.setTag(dragHolder);
            } else {
                dragHolder = (GridViewHolder) convertView.getTag();
            }

            final DragItem dragItem = items.get(position);
            // Both texts are set on every bind, so a recycled row never shows another position's
            // answer.
            dragHolder.userAnswerView.setText(dragItem.getUserAnswer());
            dragHolder.answerView.setText(dragItem.getAnswer());

            // 加载图片
            if (myuser.isOnline) {
                x.image().bind(dragHolder.imageView, "https://images.example/upload/exercise/img/" + dragItem.getImage(), imageOptions, null);
            } else {
                // Offline, a per-user cached file is preferred, e.g. cachePath + "7_" + image for
                // user 7. Without it, the proxy cache URL is built from urls at this position, if
                // urls has one.
                String imgPath = MyApplication.videoCacheDirectory + myuser.userId + "_" + dragItem.getImage();
                if (!new File(imgPath).exists() && position < urls.size()) {
                    imgPath = MyApplication.getProxyCacheServer().getProxyUrl(
                            urls.get(position) + "&filename=" + dragItem.getImage()
                    );
                }
                x.image().bind(dragHolder.imageView, imgPath, imageOptions, null);
            }

            // 如果提交 设置组件颜色
            if (if_submitted) {
                if (!TextUtils.isEmpty(dragItem.getUserAnswer()) && !TextUtils.isEmpty(dragItem.getAnswer())) {
                    if (dragItem.getUserAnswer().equals(dragItem.getAnswer())) {
                        dragHolder.userAnswerView.setTextColor(getResources().getColor(R.color.truegreen));
                    } else {
                        dragHolder.userAnswerView.setTextColor(getResources().getColor(R.color.truered));
                    }
                }
                dragHolder.answerView.setVisibility(View.VISIBLE);
            } else {
                // Before submit, and after redo, the text is reset to black and the answer is
                // hidden, undoing any colouring a recycled row may carry.
                dragHolder.userAnswerView.setTextColor(Color.BLACK);
                dragHolder.answerView.setVisibility(View.GONE);
            }

            // 答案显示组件点击：不做处理
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });

            // A new listener is attached on every bind, so the dragHolder and dragItem it captures
            // always belong to the position currently shown in this row.
            convertView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent dragEvent) {
                    switch (dragEvent.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // Returning false for any drag that is not plain text means this slot
                            // receives no further events for that drag.
                            if (dragEvent.getClipDescription()
                                    .hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                                // 向ACTION_DRAG_STARTED的源视图返回true
                                return true;
                            }
                            return false;
                        case DragEvent.ACTION_DRAG_ENTERED:
                            // Light grey marks the slot under the finger; EXITED and DROP restore
                            // white.
                            view.setBackgroundColor(Color.LTGRAY);
                            // 已经进入拖放区域
                            return true;
                        case DragEvent.ACTION_DRAG_LOCATION:
                            // 忽略
                            return true;
                        case DragEvent.ACTION_DRAG_EXITED:
                            view.setBackgroundColor(Color.WHITE);
                            return true;
                        case DragEvent.ACTION_DROP:
                            ClipData item = dragEvent.getClipData();
                            // The dropped word is the first clip item's text, which the long press
                            // set to the chip's tag.
                            String dragData = item.getItemAt(0).getText().toString();
                            // 已有答案时，把原来的单词放回可拖动区域
                            if (!dragHolder.userAnswerView.getText().toString().equals("")) {
                                for (int i = 0; i < flowlayout.getChildCount(); i++) {
                                    if (flowlayout.getChildAt(i).getTag().equals(dragHolder.userAnswerView.getText().toString())) {
                                        flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            dragHolder.userAnswerView.setText(dragData);
                            // Writing into dragItem is what the submit handler checks; the text
                            // view only mirrors it.
                            dragItem.setUserAnswer(dragData);
                            view.setBackgroundColor(Color.WHITE);
                            // Hides the dragged chip so each word can be placed in only one slot
                            // at a time.
                            nowDragTextView.setVisibility(View.GONE);
                            return true;
                        case DragEvent.ACTION_DRAG_ENDED:
                            return true;
                        default:
                            return false;
                    }
                }
            });


            return convertView;
        }
    }


}
