/*
 * Runs a word-matching game. Once a word list arrives through wordsHandler, makegame picks some
 * words and turns each into two cards: the word and its cleaned meaning. It shuffles the cards and
 * sets a WordGridAdapter on the grid. Tapping two cards checks whether they belong together: a
 * right pair is hidden after a delay, and a wrong pair is turned back. The adapter shares
 * pre_index, selectList and if_all_right with the activity, and the restart button deals a new
 * board from the same wordArrayList.
 */
package com.brineria.xxyykbdd.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;

import com.gyf.immersionbar.ImmersionBar;
import app.main.common.util.PrefsHelper;
import app.common.ui.widget.ToastUtils;
import app.core.main.ApiClient.ApiClient;
import app.main.ui.word.DocumentInfo;
import lib.app.common.game.MatchCard;
import app.main.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The ViewInject fields below are read in onCreate straight after super.onCreate, and in
 * setListener.
 */
@ContentView(R.layout.activity_game_lian)
public class GameLianActivity extends BaseActivity {

    @ViewInject(R.id.bt1)
    private Button bt1;

    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.gridView)
    public GridView gridView;

    @ViewInject(R.id.main_ll)
    public LinearLayout main_ll;
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;

    /**
     * Positions tapped on the current board, never more than two. A third tap is refused while it
     * holds two, and the delayed runnables clear it once a pair is settled. makegame creates a new
     * list for each board.
     */
    private ArrayList<Integer> selectList;
    /**
     * Set true by makegame for each board and false on the first wrong pair. The finished check
     * calls playWellAudio only while it is still true, so one mistake anywhere on the board rules
     * that out.
     */
    private Boolean if_all_right;

    private String book_id;
    private String unit_id;
    private String unit_name;


    /**
     * Draws the cards of one board and handles taps on them. The instance itself identifies the
     * board: delayed runnables compare gridView.getAdapter() with it before changing anything.
     */
    public class WordGridAdapter extends BaseListAdapter<MatchCard> {

        public WordGridAdapter(Context context,ArrayList<MatchCard> items) {

            super(context, items);
        }

        /**
         * The position serves as the item id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A visible card takes its background from two flags. Not clicked uses game_word_bg_, and
         * clicked with getRight() null uses game_word_bg. Clicked with right true or false uses
         * game_word_bg2 or game_word_bg3. Matched cards become INVISIBLE rather than removed, so
         * the other cards keep their grid places.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            //convertView为null的时候初始化convertView。
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.game_lian_item, null);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                viewHolder = new ViewHolder(textView);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // item is final so the listener below acts on the card at this position. The listener
            // is set again on every bind because rows are recycled across positions.
            final MatchCard item = items.get(position);
            viewHolder.textView.setText(item.getText());
            if(item.isVisible()) {
                viewHolder.textView.setVisibility(View.VISIBLE);
                if (item.isClicked()) {
                    viewHolder.textView.setBackgroundResource(R.drawable.game_word_bg);
                    if (item.getRight() != null) {
                        Boolean isr = item.getRight();
                        if (isr) {
                            viewHolder.textView.setBackgroundResource(R.drawable.game_word_bg2);
                        }
                        else {
                            viewHolder.textView.setBackgroundResource(R.drawable.game_word_bg3);

                        }
                    }
                }
                else{
                    viewHolder.textView.setBackgroundResource(R.drawable.game_word_bg_);
                }
            }
            else{
                viewHolder.textView.setVisibility(View.INVISIBLE);
            }
            // Taps on a card that is already clicked do nothing. The first tap stores its position
            // in pre_index, and the second tap tests the pair. Example: a board from 3 words has 6
            // cards. Tapping 2 then 5 makes selectList [2, 5], and further taps are ignored until
            // a runnable clears it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean isClicked=item.isClicked();
                    if(!isClicked) {//未选中，可操作
                        if(selectList.size()==2){//可选的只有两个，如果已经点了两个，不作操作
                            return;
                        }
                        selectList.add(position);
                        item.setClicked(true);
                        if(pre_index==-1){
                            pre_index = position;
                            notifyDataSetChanged();
                        }else{
                            // makegame set each card's matchText to its partner's text, so this
                            // test pairs a word card with its meaning card, in either tap order.
                            if(items.get(pre_index).getText()== item.getMatchText()){
                                items.get(pre_index).setRight(true);
                                item.setRight(true);
                                notifyDataSetChanged();
                                playRightAudio();
                                // After 2000 ms the matched pair is hidden and the selection is
                                // cleared. If the restart button has dealt a new board in the
                                // meantime, the pending runnable does nothing.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // pre_index is read when the runnable runs, not when it
                                        // was posted. These checks keep a runnable from touching
                                        // items once the board or the pending pick has been reset.
                                        if (gridView.getAdapter() == WordGridAdapter.this && pre_index < items.size( )&& pre_index != -1) {
                                            items.get(pre_index).setVisible(false);
                                            item.setVisible(false);
                                            notifyDataSetChanged();
                                            pre_index = -1;
                                            selectList.clear();
                                            //判断是否完成了
                                            if(if_all_right){
                                                // Only matched cards are hidden, so no visible card
                                                // left means the whole board is cleared.
                                                Boolean isFinished=true;
                                                for(int j=0;j<items.size();j++){
                                                    if(items.get(j).isVisible()){
                                                        isFinished=false;
                                                        break;
                                                    }
                                                }
                                                if(isFinished){
                                                    playWellAudio();
                                                }
                                            }
                                        }
                                    }
                                }, 2000);
                            }
                            else{
                                // A wrong pair shows the wrong background for 1000 ms. Then both
                                // cards go back to unclicked with right null and can be tapped
                                // again.
                                items.get(pre_index).setRight(false);
                                item.setRight(false);
                                notifyDataSetChanged();
                                playErrorAudio();
                                if_all_right=false;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (gridView.getAdapter() == WordGridAdapter.this && pre_index < items.size( )&& pre_index != -1) {
                                            items.get(pre_index).setRight(null);
                                            item.setRight(null);
                                            items.get(pre_index).setClicked(false);
                                            item.setClicked(false);
                                            pre_index = -1;
                                            selectList.clear();
                                            notifyDataSetChanged();
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the row's TextView in the view tag, so a recycled row skips findViewById.
     */
    public class ViewHolder {
        public TextView textView;



        public ViewHolder(TextView v) {
            textView=v;

        }
    }
    /**
     * Filtered word list of the current unit. It is kept so the restart button can deal a new
     * board without fetching again.
     */
    private ArrayList<DocumentInfo> wordArrayList;
    /**
     * Runs on the main looper, so makegame and adapter changes happen on the UI thread. msg.what
     * 154 carries a JSONArray of rows, and 3 carries an ArrayList of DocumentInfo. Any other code
     * only shows a toast, and no board is dealt.
     */
    public Handler wordsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 这里更新UI
            if (msg == null)
                return;

            ArrayList<DocumentInfo> items = null;
            JSONArray array = null;
            switch (msg.what){
                case 154: {//整本书的单词，JSON数组：[id, 单词, 释义]
                    array = (JSONArray) msg.obj;
                    if (array == null)
                        return;
                    wordArrayList=new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // Missing fields fall back to 0 or an empty string. Rows whose remark
                        // contains either name marker are skipped, and each '|' in the remark
                        // becomes a full-width semicolon.
                        JSONArray row = array.optJSONArray(i);
                        int word_id = row.optInt(0, 0);
                        String content = row.optString(1, "");
                        String remark = row.optString(2, "");
                        if(remark.contains("男名")||remark.contains("女名")){
                            continue;
                        }
                        DocumentInfo item=new DocumentInfo();
                        item.setBookId(book_id);
                        item.setUnitId(unit_id);
                        item.setWordId(String.valueOf(word_id));
                        item.setContent(content);
                        item.setRemark(remark.replace("|","；"));
                        wordArrayList.add(item);
                    }
                    makegame(wordArrayList);
                }
                break;
                case 3: {//单元的单词列表
                    // Unlike case 154, the received DocumentInfo objects are kept as they are.
                    // Only entries with a name marker in the remark are dropped.
                    items = (ArrayList<DocumentInfo>) msg.obj;
                    if (items == null || items.size() <= 0)
                        return;
                    wordArrayList=new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        if(items.get(i).getRemark().indexOf("男名")>=0||items.get(i).getRemark().indexOf("女名")>=0){
                            continue;
                        }else {
                            wordArrayList.add(items.get(i));
                        }
                    }
                    makegame(wordArrayList);
                }
                break;
                default:
                    ToastUtils.showShortToast("未获取到单词！");
                    break;
            }
        }
    };
    /**
     * Reads the unit from the intent and sends the word request, whose reply arrives later through
     * wordsHandler. The unit name set on title_tv here is replaced by the game title a few lines
     * below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        book_id = intent.getStringExtra("book_id");
        unit_id = intent.getStringExtra("unit_id");
        unit_name = intent.getStringExtra("unit_name");
        if (unit_name != null&&!unit_name.equals("")) {
            title_tv.setText(unit_name);
        }
        // Both requests reply through wordsHandler. myuser.isOnline only chooses which word list
        // is fetched.
        if(myuser.isOnline){
            ApiClient.getInstance( wordsHandler).getWords(PrefsHelper.getUnid(this),PrefsHelper.getUserId(this),book_id,unit_id);
        }else{
            ApiClient.getInstance( wordsHandler).getGameWord(unit_id);
        }
        title_tv.setText("单词连连看");

        // Math.random() * 10 + 1, cast to int, gives 1 through 10, and each value picks one
        // background.
        switch ((int) (Math.random() * (10) + 1)) {
            case 1:
            case 0:
            case 11:
                main_ll.setBackgroundResource(R.mipmap.a1);
                break;
            case 2:
                main_ll.setBackgroundResource(R.mipmap.a2);
                break;
            case 3:
                main_ll.setBackgroundResource(R.mipmap.a3);
                break;
            case 4:
                main_ll.setBackgroundResource(R.mipmap.a4);
                break;
            case 5:
                main_ll.setBackgroundResource(R.mipmap.a5);
                break;
            case 6:
                main_ll.setBackgroundResource(R.mipmap.a6);
                break;
            case 7:
                main_ll.setBackgroundResource(R.mipmap.a7);
                break;
            case 8:
                main_ll.setBackgroundResource(R.mipmap.a8);
                break;
            case 9:
                main_ll.setBackgroundResource(R.mipmap.a9);
                break;
            case 10:
                main_ll.setBackgroundResource(R.mipmap.a10);
                break;

        }
    }

    /**
     * Pads the toolbar below the status bar and switches the status bar to dark icons.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar=ImmersionBar.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    /**
     * Adds at most one index per call. A random value from 0 to max-1 is appended only if the list
     * does not hold it yet, so a duplicate draw adds nothing and the caller just calls again.
     * list.get(i) is unboxed for == against the int, so values compare by number.
     */
    private void generateRandom(int max, ArrayList<Integer> list) {
        Random rand = new Random();
        int x = rand.nextInt(max);
        Boolean if_has=false;
        for(int i=0;i<list.size();i++){
            if(list.get(i)==x){
                if_has=true;
            }
        }
        if(!if_has){
            list.add(x);
        }
    }

    /**
     * Returns nums distinct indices from 0 to max-1. It loops until the list is full, so nums must
     * not exceed max. For example, 5 words give nums=3 and max=5: three distinct indices out of
     * 0..4.
     */
    private ArrayList<Integer> make_num_max_random(int nums,int max){
        ArrayList<Integer> list = new ArrayList<>();
        while(list.size() < nums){
            generateRandom(max, list);
        }
        return list;
    }

    /**
     * The word count decides the board size. More than 8 words give 8 pairs, and 3 to 8 words give
     * size-2 pairs. Fewer than 3 shows a toast and finishes the activity, leaving num_list empty
     * so no adapter is set. Example: 5 words give 3 pairs, that is 6 cards.
     */
    private void makegame(ArrayList<DocumentInfo> wordList) {
        if_all_right=true;
        ArrayList<Integer> num_list=new ArrayList<>();
        if(wordList==null||wordList.size()<3){
            ToastUtils.showShortToast("单词太少，不能完成游戏！");
            finish();
        }else if(wordList.size()>8) {
            num_list = make_num_max_random(8, wordList.size());
        }else{
            num_list = make_num_max_random(wordList.size()-2, wordList.size());
        }
        if(num_list!=null&&num_list.size()>0){
            ArrayList<MatchCard> items=new ArrayList<>();
            for(int i=0;i<num_list.size();i++){
                // The remark is stripped of <br>, #, <i> and </i> on the stored word itself, so
                // later boards from wordArrayList already see the cleaned text.
                wordList.get(num_list.get(i)).setRemark(wordList.get(num_list.get(i)).getRemark().replaceAll("<br>","").replaceAll("#","").replaceAll("<i>","").replaceAll("</i>",""));
                MatchCard item1=new MatchCard();
                item1.setText(wordList.get(num_list.get(i)).getContent());
                item1.setMatchText(wordList.get(num_list.get(i)).getRemark());
                item1.setType("0");
                item1.setVisible(true);
                item1.setClicked(false);
                item1.setRight(null);
                MatchCard item2=new MatchCard();
                item2.setText(wordList.get(num_list.get(i)).getRemark());
                item2.setMatchText(wordList.get(num_list.get(i)).getContent());
                item2.setType("1");
                item2.setVisible(true);
                item2.setClicked(false);
                item2.setRight(null);
                items.add(item1);
                items.add(item2);
            }
            // Shuffling mixes word and meaning cards. A fresh selectList and adapter follow, and
            // the new adapter makes runnables from an older board skip their work.
            Collections.shuffle(items);
            selectList=new ArrayList<>();
            gridView.setAdapter(new WordGridAdapter(this,items));
        }
    }
    @Override
    public void initView() {
        super.initView();

    }
    /**
     * Position of the first tapped card on the current board, or -1 when no pick is pending. The
     * adapter writes it, and the restart button and the delayed runnables reset it.
     */
    private int pre_index=-1;
    @Override
    public void setListener() {
        super.setListener();
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new board starts with no first pick. Pending delayed runnables from the old
                // board see another adapter and skip their work.
                pre_index=-1;
                makegame(wordArrayList);
            }
        });
        // Tapping the left area closes the activity.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

}
