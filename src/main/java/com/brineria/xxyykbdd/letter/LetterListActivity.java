/*
 * Shows one unit's letter entries in a list and hands them on to LetterActivity. onCreate reads
 * the book, unit and title from the launching intent and requests the entries from ApiClient,
 * passing unitsHandler. The handler turns the reply into DocumentInfo items held in wordArrayList
 * and sets a WordListAdapter on the list. Tapping a row, or bt3, serializes the whole of
 * wordArrayList to JSON and starts LetterActivity with the index to open at. show_reading colours
 * the visible rows by comparing each holder's key with the entry at play_index.
 */
package com.brineria.xxyykbdd.letter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;

import com.gyf.immersionbar.ImmersionBar;
import app.main.base.adapter.BaseListAdapter;
import app.core.main.ApiClient.ApiClient;
import app.main.ui.word.DocumentInfo;
import app.main.common.util.PrefsHelper;
import app.common.ui.widget.ToastUtils;
import app.common.json.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_letter_list)
public class LetterListActivity extends BaseActivity {

    /**
     * Set from the launching intent's extras in onCreate, and any of them may be null when the
     * extra is absent. book_id and unit_id are also copied into every entry built from raw rows.
     */
    private String unit_name;
    private String unit_id;
    private String book_id;

    /**
     * Index into wordArrayList of the entry that show_reading highlights. It starts at 0, so the
     * first entry is the highlighted one unless this value is changed.
     */
    private int play_index = 0;

    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;

    @ViewInject(R.id.listview)
    public ListView listview;

    @ViewInject(R.id.bt1)
    public Button bt1;
    @ViewInject(R.id.bt2)
    public Button bt2;
    /**
     * Starts LetterActivity at the first entry; its listener is set in setListener.
     */
    @ViewInject(R.id.bt3)
    public Button bt3;


    /**
     * Runs on the main looper, so results passed to ApiClient.getInstance(unitsHandler) can update
     * listview directly. Code 3 carries a ready list, 131 a raw JSON array, and any other code
     * shows a toast.
     */
    public Handler unitsHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 3:

                        // The message object is cast without a check, so code 3 must carry an
                        // ArrayList of DocumentInfo. The field is replaced before the size test.
                        wordArrayList = (ArrayList<DocumentInfo>) msg.obj;

                        // An empty list returns early, leaving whatever adapter the list already
                        // had.
                        if (wordArrayList.size() <= 0) {
                            return;
                        }

                        listview.setAdapter(new WordListAdapter(getBaseContext(), wordArrayList));

                        break;
                    case 131:
                        JSONArray remoteDatas = (JSONArray) msg.obj;
                        if (remoteDatas == null) {
                            return;
                        }
                        // The field is replaced before any row is read, so a reply with zero rows
                        // leaves wordArrayList empty while the list keeps its earlier adapter.
                        wordArrayList = new ArrayList<>();
                        for (int i = 0; i < remoteDatas.length(); i++) {

                            DocumentInfo wordItem = new DocumentInfo();

                            // Each row is itself a JSON array read by position. The opt calls give
                            // 0 or an empty string for a position the row lacks, so the later
                            // length checks never meet null.
                            JSONArray item_data = remoteDatas.optJSONArray(i);

                            // A missing or non-numeric id becomes 0, which makes the sers value
                            // end in ":0".
                            int id = item_data.optInt(0, 0);
                            String word = item_data.optString(1, "");
                            String meaning = item_data.optString(2, "");
                            String pron = item_data.optString(3, "");
                            String voice = item_data.optString(4, "");
                            String sent = item_data.optString(8, "");
                            String sent_mean = item_data.optString(6, "");
                            String pattern = item_data.optString(7, "");
                            String sent_note = item_data.optString(8, "");
                            String note = item_data.optString(9, "");
                            String word_lists = item_data.optString(12, "");
                            String image = item_data.optString(11, "");
                            // 行里没有媒体信息，按“书:单元:单词”拼出
                            String sers = book_id + ":" + unit_id + ":" + id;
                            item_data.optString(13, "");
                            String voiceus = item_data.optString(6, "");
                            String audio = item_data.optString(5, "");
                            String video = item_data.optString(17, "");
                            String videoimg = item_data.optString(16, "");
                            String remarkcf = item_data.optString(18, "");
                            String cttip = item_data.optString(19, "");
                            String cthint = item_data.optString(20, "");
                            String etremark = item_data.optString(21, "");
                            String ettip = item_data.optString(22, "");
                            String ethint = item_data.optString(23, "");
                            String remark = item_data.optString(24, "");
                            String remarkEn = item_data.optString(25, "");
                            String tip = item_data.optString(26, "");
                            String dialogUrl = item_data.optString(27, "");
                            // Every item takes its book and unit from the intent, not from the
                            // row.
                            wordItem.setBookId(book_id);
                            wordItem.setUnitId(unit_id);

                            wordItem.setId(String.valueOf(id));
                            wordItem.setWord(word);
                            wordItem.setPhonetic(pron);

                            wordItem.setSound(voice);
                            wordItem.example = sent;
                            wordItem.setSampleMeaning(sent_mean);
                            wordItem.patternText = pattern;
                            wordItem.setSentenceNote(sent_note);
                            wordItem.note = note;
                            wordItem.setSentenceText(sent_note);
                            wordItem.setImageUrl(word_lists);
                            wordItem.image = image;
                            wordItem.setSers(sers);

                            wordItem.setAudioUs(voiceus);
                            wordItem.setAudio(audio);
                            wordItem.setVideoUrl(video);
                            wordItem.setVideoCover(videoimg);
                            wordItem.setExtraInfo(dialogUrl);

                            wordItem.setEtRemark(etremark);
                            wordItem.forms = remarkEn;
                            wordItem.mnemonic = tip;

                            // Join each pair of texts; a text of 3 characters or fewer counts as empty
                            String mark = "";
                            // For example, remarkcf "abcd" with ettip "xy" gives "abcd", and with
                            // ettip "efgh" it gives "abcd\r\nefgh". When both texts have 3
                            // characters or fewer, mark stays empty.
                            if (remarkcf.length() > 3) {
                                mark = remarkcf;
                                if (ettip.length() > 3) {
                                    mark += "\r\n" + ettip;
                                }
                            } else {
                                if (ettip.length() > 3) {
                                    mark = ettip;
                                }
                            }

                            String tiptitlevideo = "";
                            // Same rule as mark, pairing cttip with ethint to build the tip text.
                            if (cttip.length() > 3) {
                                tiptitlevideo = cttip;
                                if (ethint.length() > 3) {
                                    tiptitlevideo += "\r\n" + ethint;
                                }
                            } else {
                                if (ethint.length() > 3) {
                                    tiptitlevideo = ethint;
                                }
                            }
                            String hint = "";
                            // Same rule again, pairing cthint with remark to build the text stored
                            // in sentenceAudioSources.
                            if (cthint.length() > 3) {
                                hint = cthint;
                                if (remark.length() > 3) {
                                    hint += "\r\n" + remark;
                                }
                            } else {
                                if (remark.length() > 3) {
                                    hint = remark;
                                }
                            }
                            // Pipes are stripped from mark, while in the tip and hint texts each
                            // "##" becomes a line break, so "a##b" turns into "a", CRLF, "b".
                            wordItem.setMark(mark.replace("|", ""));

                            wordItem.setTipText(tiptitlevideo.replace("##", "\r\n"));
                            wordItem.sentenceAudioSources = hint.replace("##", "\r\n");
                            // The meaning uses "|" as its line separator, so "x|y" becomes two
                            // lines.
                            wordItem.setDefinition(meaning.replace("|", "\r\n"));
                            // The length is measured before the pipes are removed. A 4-character
                            // mark such as "abcd" gives type 2, while a joined mark such as
                            // "abcd\r\nefgh" gives type 3.
                            if (mark.length() > 5) {
                                wordItem.displayType = 3;
                            } else {
                                wordItem.displayType = 2;
                            }

                            wordArrayList.add(wordItem);
                        }
                        if (wordArrayList.size() <= 0) {
                            return;
                        }

                        // Items are added in row order, so list position i holds the entry from
                        // row i.
                        listview.setAdapter(new WordListAdapter(getBaseContext(), wordArrayList));
                        break;

                    default:
                        ToastUtils.showShortToast("未获取到字母！");
                        break;
                }
            }
        }

    };

    /**
     * Backs the list currently shown and is serialized whole when LetterActivity starts. The
     * handler replaces it on each reply with code 3 or 131.
     */
    public ArrayList<DocumentInfo> wordArrayList;


    /**
     * Caches one row's three text views plus the entry's remark, which show_reading reads to find
     * the row of the entry at play_index.
     */
    public class WordHolder {

        public TextView letterView;
        public TextView phoneticView;
        public TextView meaningView;
        public String itemKey;

        public WordHolder(TextView letterView, TextView phoneticView, TextView meaningView) {
            this.letterView = letterView;
            this.phoneticView = phoneticView;
            this.meaningView = meaningView;
        }


        public String getItemKey() {
            return itemKey;
        }

        public void setItemKey(String itemKey) {
            this.itemKey = itemKey;
        }

    }


    public class WordListAdapter extends BaseListAdapter<DocumentInfo> {

        public WordListAdapter(Context context, ArrayList<DocumentInfo> items) {
            super(context, items);
        }


        /**
         * Ids are plain positions, so they do not stay stable when a new list is set.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final View view;
            WordHolder holder;
            // A null convertView means no recycled row is available, so one is inflated and its
            // holder is stored as the view tag. Otherwise the holder from that earlier inflation
            // is read back.
            if (convertView == null) {


                // 重新创建一个View
                view = inflater.inflate(R.layout.word_list_item, null);
                TextView letterView = (TextView) view.findViewById(R.id.tv);
                TextView phoneticView = (TextView) view.findViewById(R.id.tv2);
                TextView meaningView = (TextView) view.findViewById(R.id.tv3);

                holder = new WordHolder(letterView, phoneticView, meaningView);
                view.setTag(holder);
            } else {
                // 复用缓存

                view = convertView;
                holder = (WordHolder) view.getTag();

            }
            // The key and texts are set on every call, because a reused view still shows the entry
            // it held before.
            holder.setItemKey(items.get(position).getRemark());
            holder.letterView.setText(items.get(position).getWord());
            holder.phoneticView.setText(items.get(position).getPhonetic());
            holder.meaningView.setText(items.get(position).getMeaning());

            // The listener is replaced on each bind so that it captures this call's position
            // rather than the one the view was first built for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LetterListActivity.this, LetterActivity.class);
                    Bundle bundle = new Bundle();
                    // The receiver gets the full list as JSON plus the tapped index; tapping the
                    // third row, for example, passes _position 2.
                    bundle.putString("words", JsonUtils.toJson(wordArrayList));
                    bundle.putInt("_position", position);

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return view;
        }
    }

    /**
     * getChildAt counts only the visible children, starting from 0, so the loop runs lastpos minus
     * firstpos plus one times. With rows 4 to 9 on screen it visits children 0 to 5. The matching
     * row turns yellow and every other visible row turns white, which clears any older highlight.
     */
    public void show_reading(ListView listView) {
        Object itemKey;
        int lastpos = listView.getLastVisiblePosition();
        int firstpos = listView.getFirstVisiblePosition();

        for (int i = 0; i <= (lastpos - firstpos); i++) {

            itemKey = ((WordHolder) listView.getChildAt(i).getTag()).getItemKey();
            if (itemKey == wordArrayList.get(play_index).getRemark()) {
                listView.getChildAt(i).setBackgroundColor(Color.parseColor("#fff000"));
            } else {
                listView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fixed title shows first and is replaced only by a non-empty unit_name extra.
        title_tv.setText("趣学英文字母");
        Intent intent = getIntent();
        book_id = intent.getStringExtra("book_id");
        unit_id = intent.getStringExtra("unit_id");
        unit_name = intent.getStringExtra("unit_name");
        if (unit_name != null && !unit_name.equals("")) {
            title_tv.setText(unit_name);
        }
        // myuser.isOnline picks the request. One loads by book and unit with the stored unid and
        // user id, the other by unit id alone.
        if (myuser.isOnline) {
            ApiClient.getInstance(unitsHandler).getWords(PrefsHelper.getUnid(this),
                    PrefsHelper.getUserId(this), book_id, unit_id);
        } else {
            ApiClient.getInstance(unitsHandler).getWordList(unit_id, 0);
        }

    }

    @Override
    public void initImmersionBar() {
        // Gives the status bar dark icons and has ImmersionBar place the toolbar below the status
        // bar.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.titleBar(R.id.toolbar);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Opens LetterActivity at index 0 with the same JSON list that a row tap sends.
        this.bt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(LetterListActivity.this, LetterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("words", JsonUtils.toJson(wordArrayList));
                bundle.putInt("_position", 0);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        // Finishes this activity, so the screen that started it shows again.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LetterListActivity.this.finish();

            }
        });
    }


}
