/*
 * Shows one unit's words in four tabs (all words, and zero, one or two trophies earned) and
 * launches practice screens on the shown or selected words. onCreate requests the words, and
 * unitsHandler receives them either as ready DocumentInfo objects or as positional JSON rows that
 * it converts. initWordLists then sorts the words into trophy lists and fills the list view. The
 * tab handlers, select mode and the confirm button swap nowArrayList and tempArrayList and build a
 * new adapter each time. Lists are passed to the next screen as JSON in GlobalData.wordListJson,
 * and onResume rebuilds everything from that same field when the user comes back.
 */
package com.brineria.xxyykbdd.word;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.listen.LWordLRActivity;
import com.brineria.xxyykbdd.view.ListViewForScrollView;

import lib.app.core.GlobalData;
import app.main.base.adapter.BaseListAdapter;
import app.core.main.ApiClient.ApiClient;
import app.main.ui.word.DocumentInfo;
import app.common.ui.widget.ToastUtils;
import app.main.common.util.PrefsHelper;
import app.common.json.JsonUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_word_list)
public class WordListActivity extends BaseActivity {
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.right_tv)
    public TextView right_tv;
    @ViewInject(R.id.right_ll)
    public LinearLayout right_ll;
    @ViewInject(R.id.bt1)
    public Button bt1;
    @ViewInject(R.id.bt2)
    public Button bt2;
    @ViewInject(R.id.bt3)
    public Button bt3;
    @ViewInject(R.id.xc_bt)
    public TextView xc_bt;
    @ViewInject(R.id.listview)
    public ListViewForScrollView listview;

    @ViewInject(R.id.bt_rl)
    public RelativeLayout bt_rl;
    @ViewInject(R.id.xc_rl)
    public RelativeLayout xc_rl;
    @ViewInject(R.id.jiangbei_rl)
    private RelativeLayout jiangbei_rl;

    @ViewInject(R.id.tp_tv1)
    public TextView tp_tv1;
    @ViewInject(R.id.tp_tv2)
    public TextView tp_tv2;
    @ViewInject(R.id.tp_tv3)
    public TextView tp_tv3;
    @ViewInject(R.id.tp_tv4)
    public TextView tp_tv4;

    @ViewInject(R.id.jbgl_tv)
    private TextView jbgl_tv;
    @ViewInject(R.id.close_bt)
    private TextView close_tv;

    /**
     * A new adapter is built whenever the shown list changes. getView reads if_show_select from
     * the activity, so the adapter holds no mode of its own.
     */
    private WordListAdapter listViewAdapter;

    private int play_index = 0;
    /**
     * wordArrayList holds every word, and wordArrayList0, 1 and 2 hold the zero-, one- and
     * two-trophy words. nowArrayList is a copy of the current tab, and tempArrayList is the
     * working list in select mode; when it is non-empty, the practice buttons send it instead of
     * nowArrayList. tempArrayList2 collects checked words on confirm. All of these are ArrayList
     * copies that share the same DocumentInfo objects, so a checked flag set through one list
     * shows in all of them.
     */
    public ArrayList<DocumentInfo> wordArrayList, wordArrayList0, wordArrayList1, wordArrayList2, nowArrayList, tempArrayList, tempArrayList2;
    private String unit_name;

    private String book_id;
    private String unit_id;
    /**
     * True while rows show checkboxes; a row tap then toggles the word instead of opening it.
     */
    private Boolean if_show_select = false;
    /**
     * Ranges from 0 to 3. Tab 0 maps to wordArrayList, and tab n above 0 maps to
     * wordArrayList(n-1): tab 1 is wordArrayList0, tab 3 is wordArrayList2.
     */
    private int now_tap_index = 0;

    @Override
    public void setListener() {
        super.setListener();
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WordListActivity.this,
                        WordOrderPlayActivity.class);
                // Each practice button puts the list into GlobalData.wordListJson rather than
                // intent extras. It sends tempArrayList when a selection is active, otherwise the
                // current tab. The started screen reads the list from there, and onResume here
                // rebuilds the lists from the same field on return.
                GlobalData.wordListJson = JsonUtils.toJson(tempArrayList.size() > 0 ? tempArrayList : nowArrayList);
                startActivity(intent);

            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WordListActivity.this,
                        WordActivity2.class);
                Bundle bundle = new Bundle();
                GlobalData.wordListJson = JsonUtils.toJson(tempArrayList.size() > 0 ? tempArrayList : nowArrayList);
                // Opens the word screen at the first word of the list passed in GlobalData.
                bundle.putInt("_position", 0);
                intent.putExtras(bundle);
                startActivity(intent);


            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WordListActivity.this,
                        LWordLRActivity.class);
                GlobalData.wordListJson = JsonUtils.toJson(tempArrayList.size() > 0 ? tempArrayList : nowArrayList);
                // Clears exerciseJson so the listening screen is not handed exercise data set
                // earlier in GlobalData.
                GlobalData.exerciseJson = "";
                startActivity(intent);

            }
        });

        tp_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab first swaps the list through changeList, then highlights only its own
                // label; the other three go back to white.
                changeList(0);
                tp_tv1.setBackgroundResource(R.color.light_bg);
                tp_tv2.setBackgroundResource(R.color.white);
                tp_tv3.setBackgroundResource(R.color.white);
                tp_tv4.setBackgroundResource(R.color.white);

            }
        });
        tp_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeList(1);
                tp_tv1.setBackgroundResource(R.color.white);
                tp_tv2.setBackgroundResource(R.color.light_bg);
                tp_tv3.setBackgroundResource(R.color.white);
                tp_tv4.setBackgroundResource(R.color.white);

            }
        });
        tp_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeList(2);
                tp_tv1.setBackgroundResource(R.color.white);
                tp_tv2.setBackgroundResource(R.color.white);
                tp_tv3.setBackgroundResource(R.color.light_bg);
                tp_tv4.setBackgroundResource(R.color.white);

            }
        });
        tp_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeList(3);
                tp_tv1.setBackgroundResource(R.color.white);
                tp_tv2.setBackgroundResource(R.color.white);
                tp_tv3.setBackgroundResource(R.color.white);
                tp_tv4.setBackgroundResource(R.color.light_bg);

            }
        });
        jbgl_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the trophy help panel, which initWordLists also opens by itself once on
                // first use.
                jiangbei_rl.setVisibility(View.VISIBLE);

            }
        });
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jiangbei_rl.setVisibility(View.GONE);
            }
        });

        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early before any words have loaded. The flags are reset through
                // wordArrayList, and because every tab list shares those objects, this clears the
                // checks in all tabs.
                if (wordArrayList == null) return;
                for (int i = 0; i < wordArrayList.size(); i++) {
                    wordArrayList.get(i).setChecked(null);
                }
                if (!if_show_select) {//显示选择
                    right_tv.setText("取消");
                    if_show_select = true;
                    xc_rl.setVisibility(View.VISIBLE);
                    // Entering select mode copies the current tab into tempArrayList, so the
                    // selection works on a list separate from nowArrayList.
                    if (now_tap_index == 0)
                        tempArrayList = new ArrayList<>(wordArrayList);
                    else if (now_tap_index == 1)
                        tempArrayList = new ArrayList<>(wordArrayList0);
                    else if (now_tap_index == 2)
                        tempArrayList = new ArrayList<>(wordArrayList1);
                    else if (now_tap_index == 3)
                        tempArrayList = new ArrayList<>(wordArrayList2);

                    listViewAdapter = new WordListAdapter(getBaseContext(), tempArrayList);

                } else {//取消
                    // Cancelling empties tempArrayList, so the practice buttons fall back to
                    // nowArrayList, which is rebuilt below from the current tab.
                    if (tempArrayList != null && tempArrayList.size() > 0)
                        tempArrayList.clear();
                    right_tv.setText("选词");
                    if_show_select = false;
                    xc_rl.setVisibility(View.GONE);
                    if (now_tap_index == 0)
                        nowArrayList = new ArrayList<>(wordArrayList);
                    else if (now_tap_index == 1)
                        nowArrayList = new ArrayList<>(wordArrayList0);
                    else if (now_tap_index == 2)
                        nowArrayList = new ArrayList<>(wordArrayList1);
                    else if (now_tap_index == 3)
                        nowArrayList = new ArrayList<>(wordArrayList2);

                    listViewAdapter = new WordListAdapter(getBaseContext(), nowArrayList);

                }
                listview.setAdapter(listViewAdapter);


            }
        });
        xc_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirms a selection by keeping only the checked words; a null flag counts as
                // unchecked. Example: with 10 words in the tab and 3 checked, tempArrayList
                // becomes those 3, the list shows 3 rows and the practice buttons use only them.
                if (tempArrayList2 != null && tempArrayList2.size() > 0)
                    tempArrayList2.clear();
                for (int i = 0; i < tempArrayList.size(); i++) {
                    if (tempArrayList.get(i).isChecked() != null && tempArrayList.get(i).isChecked()) {//如果是选择了的，则放到temp2里
                        if (tempArrayList2 == null)
                            tempArrayList2 = new ArrayList<>();
                        tempArrayList2.add(tempArrayList.get(i));
                    }
                }

                if (tempArrayList2 != null && tempArrayList2.size() > 0) {
                    tempArrayList = tempArrayList2;
                    listViewAdapter = new WordListAdapter(getBaseContext(), tempArrayList2);
                } else {
                    // With nothing checked, the whole tab is shown again. tempArrayList still
                    // holds the full tab copy made on entering select mode, so the buttons still
                    // act on the whole tab.
                    if (now_tap_index == 0)
                        nowArrayList = new ArrayList<>(wordArrayList);
                    else if (now_tap_index == 1)
                        nowArrayList = new ArrayList<>(wordArrayList0);
                    else if (now_tap_index == 2)
                        nowArrayList = new ArrayList<>(wordArrayList1);
                    else if (now_tap_index == 3)
                        nowArrayList = new ArrayList<>(wordArrayList2);

                    listViewAdapter = new WordListAdapter(getBaseContext(), nowArrayList);
                }

                listview.setAdapter(listViewAdapter);

                // Select mode ends here whichever branch ran, so rows lose their checkboxes once
                // the new adapter draws.
                xc_rl.setVisibility(View.GONE);
                right_tv.setText("选词");
                if_show_select = false;
            }
        });

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Switches to tab position and leaves select mode, dropping any selection first, so a
     * selection made in one tab does not carry into another.
     */
    private void changeList(int position) {
        // Nothing to switch before the words have arrived.
        if (wordArrayList == null || wordArrayList0 == null) return;
        now_tap_index = position;

        for (int i = position; i < wordArrayList.size(); i++) {
            wordArrayList.get(0).setChecked(null);
        }

        if (tempArrayList.size() > 0)
            tempArrayList.clear();
        xc_rl.setVisibility(View.GONE);
        if_show_select = false;
        right_tv.setText("选词");
        // The select toggle is hidden here and shown again below only if the new tab has words. An
        // empty tab therefore offers neither select mode nor the practice buttons, and its adapter
        // shows no rows.
        right_tv.setVisibility(View.GONE);

        if (now_tap_index == 0) {
            nowArrayList = new ArrayList<>(wordArrayList);
        } else if (now_tap_index == 1) {
            nowArrayList = new ArrayList<>(wordArrayList0);
        } else if (now_tap_index == 2) {
            nowArrayList = new ArrayList<>(wordArrayList1);
        } else if (now_tap_index == 3) {
            nowArrayList = new ArrayList<>(wordArrayList2);
        }

        if (nowArrayList != null && nowArrayList.size() != 0) {
            bt_rl.setVisibility(View.VISIBLE);
            right_tv.setVisibility(View.VISIBLE);

            listViewAdapter = new WordListAdapter(getBaseContext(), nowArrayList);
        } else {
            right_tv.setVisibility(View.GONE);
            bt_rl.setVisibility(View.GONE);
            listViewAdapter = new WordListAdapter(getBaseContext(), nowArrayList);
        }

        listview.setAdapter(listViewAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("单词趣背");
        right_ll.setVisibility(View.VISIBLE);
        right_tv.setText("选词");

        // Both lists start empty so the button handlers and changeList can call size() before any
        // words arrive.
        nowArrayList = new ArrayList<>();
        tempArrayList = new ArrayList<>();

        Intent intent = getIntent();
        book_id = intent.getStringExtra("book_id");
        unit_id = intent.getStringExtra("unit_id");
        unit_name = intent.getStringExtra("unit_name");

        if (unit_name != null && !unit_name.equals(""))
            title_tv.setText(unit_name);

        // Cleared so the onResume that follows onCreate does not rebuild from a list left in
        // GlobalData by another screen; the words come from the request below instead.
        GlobalData.wordListJson = "";
        // Online users fetch the words by book and unit along with their stored identifiers;
        // otherwise the words are requested by unit id alone. Either response is delivered to
        // unitsHandler.
        if (myuser.isOnline) {
            ApiClient.getInstance(unitsHandler).getWords(PrefsHelper.getUnid(this), PrefsHelper.getUserId(this), book_id, unit_id);
        } else {
            ApiClient.getInstance(unitsHandler).getWordList(unit_id, 1);
        }
    }

    /**
     * Bound to the main looper, so handleMessage can update views directly. what 3 carries a ready
     * list and what 131 a JSON array of rows to convert. Any other code shows a short toast and
     * leaves the screen empty.
     */
    public Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;

            if (msg.what == 3) {
                wordArrayList = (ArrayList<DocumentInfo>) msg.obj;
                // An empty result returns before initWordLists runs, so wordArrayList0 stays null
                // and changeList ignores tab taps.
                if (wordArrayList.size() <= 0) return;
                initWordLists(wordArrayList);

            } else if (msg.what == 131) {
                // each row is a JSON array of word fields read by position
                JSONArray arr = (JSONArray) msg.obj;
                // A null array returns without touching the current lists.
                if (arr == null) return;
                wordArrayList = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    DocumentInfo info = new DocumentInfo();
                    JSONArray subArr = arr.optJSONArray(i);
                    // A missing or wrongly typed field falls back to 0 or the empty string through
                    // optInt and optString, so a short row still gives a DocumentInfo.
                    int keyword_id = subArr.optInt(0, 0);
                    String keyword = subArr.optString(1, "");
                    String keyword_meaning = subArr.optString(2, "");
                    String uk_phonetic = subArr.optString(3, "");
                    String voice = subArr.optString(4, "");
                    String voice_url = subArr.optString(5, "");
                    String voice_backup = subArr.optString(6, "");
                    String voice_backup_url = subArr.optString(7, "");
                    String example = subArr.optString(8, "");
                    String example_phonetic = subArr.optString(9, "");
                    String example_img_path = subArr.optString(10, "");
                    String image = subArr.optString(11, "");
                    String image_url = subArr.optString(12, "");
                    String phrase_phonetic = subArr.optString(13, "");
                    String phrase_img_path = subArr.optString(14, "");
                    String topic_en = subArr.optString(15, "");
                    String video = subArr.optString(16, "");
                    String video_source = subArr.optString(17, "");
                    String sentence = subArr.optString(18, "");
                    String sentence_audio = subArr.optString(19, "");
                    String sentence_audio_url = subArr.optString(20, "");
                    String sentence_en2 = subArr.optString(21, "");
                    String sentence2 = subArr.optString(22, "");
                    String sentence_audio2 = subArr.optString(23, "");
                    String sentence_audio_url2 = subArr.optString(24, "");
                    String note_en = subArr.optString(25, "");
                    String note_cn = subArr.optString(26, "");
                    String note_img_path = subArr.optString(27, "");
                    String note_extra = subArr.optString(28, "");
                    int uk_phonetic_sub_order = subArr.optInt(29, 0);
                    int uk_level_sub_order = subArr.optInt(30, 0);
                    int cn_level = subArr.optInt(31, 0);
                    int usage_100 = subArr.optInt(32, 0);
                    int uk_level = subArr.optInt(33, 0);
                    int cn_freq = subArr.optInt(34, 0);
                    int spell_level = subArr.optInt(35, 0);
                    int exam_freq = subArr.optInt(36, 0);
                    int usage_level = subArr.optInt(37, 0);
                    int is_ver_new = subArr.optInt(38, 0);
                    int is_ver_vol = subArr.optInt(39, 0);
                    int word_level = subArr.optInt(40, 0);
                    int forever_level = subArr.optInt(41, 0);
                    JSONArray exampleArray = subArr.optJSONArray(42);
                    String book_name = subArr.optString(43, "");

                    List<DocumentInfo.SentencePart> dataParts = new ArrayList<>();
                    // If field 42 is missing or is not an array, the word gets an empty list of
                    // sentence parts.
                    for (int j = 0; exampleArray != null && j < exampleArray.length(); j++) {
                        JSONArray exampleSub = exampleArray.optJSONArray(j);
                        int sentence_id = exampleSub.optInt(0, 0);
                        int sentence_type = exampleSub.optInt(1, 0);
                        String global_key = exampleSub.optString(2, "");
                        String sentence_en_1 = exampleSub.optString(3, "");
                        String sentence_cn_1 = exampleSub.optString(4, "");
                        String sentence_en_2 = exampleSub.optString(5, "");
                        String sentence_cn_2 = exampleSub.optString(6, "");
                        String sentence_note_1 = exampleSub.optString(7, "");
                        String sentence_note_2 = exampleSub.optString(8, "");
                        String phrase_tense = exampleSub.optString(9, "");
                        String frase = exampleSub.optString(10, "");
                        String english = sentence_en_1;
                        String chinese = sentence_cn_1;
                        // type 4 marks highlighted words with @...$ and spaces with #
                        if (sentence_type == 4) {
                            // Example: the Chinese 我<font color="red">跑</font> becomes 我@跑$. The
                            // English keeps its text and gains ^ followed by phrase_tense marked
                            // the same way, with &nbsp; turned into #.
                            chinese = chinese.replace("<font color=\"red\">", "@").replace("</font>", "$");
                            english = english + "^" + phrase_tense.replace("<font color=\"red\">", "@").replace("</font>", "$").replace("&nbsp;", "#");
                        }
                        // For type 5, ## in the Chinese becomes a line break.
                        if(sentence_type==5)chinese=chinese.replace("##","\r\n");
                        DocumentInfo.SentencePart sentencePart = new DocumentInfo.SentencePart();
                        sentencePart.setSentenceId(String.valueOf(sentence_id));
                        sentencePart.setKeywordId(String.valueOf(keyword_id));
                        sentencePart.setType(String.valueOf(sentence_type));
                        sentencePart.setEnglish(english);
                        sentencePart.setChinese(chinese);
                        sentencePart.setSecondChinese(sentence_cn_2);
                        sentencePart.setSentenceNote(sentence_note_1);
                        // j is the part's position within field 42, stored as a string.
                        sentencePart.setIndex(String.valueOf(j));
                        sentencePart.translationNote = sentence_en_2;
                        sentencePart.extraText = sentence_note_2;
                        dataParts.add(sentencePart);
                    }
                    info.setBookId(book_id);
                    info.setUnitId(unit_id);
                    info.setWordId(String.valueOf(keyword_id));
                    info.setWord(keyword);
                    info.setPhonetic(uk_phonetic);
                    info.setVoice(voice);
                    info.voiceUrl = voice_url;
                    info.setVoiceBackup(voice_backup);
                    info.voiceBackupUrl = voice_backup_url;
                    info.setExample(example);
                    info.examplePhonetic = example_phonetic;
                    info.setExample(example);
                    info.setExampleImgPath(example_img_path);
                    info.image = image;
                    info.setImageUrl(image_url);
                    info.setPhraseImgPath(phrase_img_path);
                    info.setTopicEn(topic_en);
                    info.setBookTitle(book_name);
                    info.setVideo(video);
                    info.setVideoSource(video_source);
                    info.setNoteImgPath(note_img_path);
                    info.setSentenceEn2(sentence_en2);
                    info.forms = note_en;
                    info.mnemonic = note_cn;
                    // These three levels become the scores that initWordLists sorts by:
                    // forever_level is the word score, uk_level is stage two and spell_level is
                    // stage three.
                    info.setWordScore(String.valueOf(forever_level));
                    info.setWordStars(forever_level);
                    info.setStageTwoScore(String.valueOf(uk_level));
                    info.setStageTwoStars(uk_level);
                    info.setStageThreeScore(String.valueOf(spell_level));
                    info.setStageThreeStars(spell_level);

                    // join each text with its second part; texts of 3 chars or fewer count as empty
                    if (sentence.length() > 3) {
                        // Example: sentence "ab" with sentence2 "Hello" gives "Hello"; "Hi there"
                        // with "Bye now" gives "Hi there\r\nBye now"; two texts of 3 chars or
                        // fewer give "". The audio and audio URL fields below follow the same
                        // rule.
                        if (sentence2.length() > 3)
                            sentence = sentence + "\r\n" + sentence2;
                    } else {
                        sentence = sentence2;
                        if (sentence.length() <= 3)
                            sentence = "";
                    }

                    if (sentence_audio.length() > 3) {
                        if (sentence_audio2.length() > 3)
                            sentence_audio = sentence_audio + "\r\n" + sentence_audio2;
                    } else {
                        sentence_audio = sentence_audio2;
                        if (sentence_audio.length() <= 3)
                            sentence_audio = "";
                    }

                    if (sentence_audio_url.length() > 3) {
                        if (sentence_audio_url2.length() > 3)
                            sentence_audio_url = sentence_audio_url + "\r\n" + sentence_audio_url2;
                    } else {
                        sentence_audio_url = sentence_audio_url2;
                        if (sentence_audio_url.length() <= 3)
                            sentence_audio_url = "";
                    }

                    info.setSentences(sentence.replace("|", ""));
                    // ## inside the joined audio fields also becomes a line break, so each half
                    // can itself hold several entries.
                    info.setSentenceAudios(sentence_audio.replace("##","\r\n"));
                    info.sentenceAudioSources=sentence_audio_url.replace("##","\r\n");

                    ArrayList<Object> sourceList = new ArrayList<>();
                    // In the meaning, "|" separates lines, while in sentence it is dropped.
                    info.setTranslation(keyword_meaning.replace("|", "\r\n"));
                    info.setSourceList(sourceList);
                    info.setSentenceParts(dataParts);
                    // Measured on the joined sentence before "|" is stripped at the setter
                    // above. Longer than 5 chars gives 3, otherwise 2.
                    info.displayType = sentence.length() > 5 ? 3 : 2;

                    wordArrayList.add(info);
                }
                if (wordArrayList.size() <= 0) return;
                initWordLists(wordArrayList);
            } else {
                ToastUtils.showShortToast("未获取到单词！");
            }
        }
    };
 

    public class WordListAdapter extends BaseListAdapter<DocumentInfo> {

        public WordListAdapter(Context context, ArrayList<DocumentInfo> objects) {
            super(context, objects);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
            if (convertView == null) {
                // Only rows with no recycled view are inflated. Every field is rebound below, so a
                // recycled row does not keep the previous word's text or select icon.
                convertView = inflater.inflate(R.layout.word_list_item3, null);

                holder = new ViewHolder(
                        convertView.findViewById(R.id.tv),
                        convertView.findViewById(R.id.tv2),
                        convertView.findViewById(R.id.tv3),
                        convertView.findViewById(R.id.do_iv),//背诵完成情况
                        convertView.findViewById(R.id.finish_iv),//听写完成情况
                        convertView.findViewById(R.id.select_iv),//选择
                        convertView.findViewById(R.id.collect_iv)//收藏
                );

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            final DocumentInfo item = items.get(position);
            holder.setTitleText(item.forms);
            holder.title.setText(item.getWord());
            if (item.getPhonetic() != null)//音标
                holder.subtitle.setText(item.getPhonetic());
            if (item.getTranslation() != null)
                holder.note.setText(item.getTranslation());//释义

            // initWordLists never gives a word dictation without recite, so the branches cover
            // every case it yields. Both flags show a gold and a patterned trophy, recite alone
            // shows gold and grey, and neither shows two grey ones.
            if (item.isShowRecite() || item.isShowDictation()) {
                if (item.isShowRecite() && item.isShowDictation()) {
                    holder.doIcon.setImageResource(R.mipmap.trophy_gold);
                    holder.finishIcon.setImageResource(R.mipmap.trophy_pattern);
                } else if (item.isShowRecite() && !item.isShowDictation()) {
                    holder.doIcon.setImageResource(R.mipmap.trophy_gold);
                    holder.finishIcon.setImageResource(R.mipmap.trophy_gray);
                }
            } else {
                holder.doIcon.setImageResource(R.mipmap.trophy_gray);
                holder.finishIcon.setImageResource(R.mipmap.trophy_gray);
            }
            // Checkbox icons show only in select mode and are hidden otherwise.
            if (if_show_select != null && if_show_select) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                if (item.isChecked() != null && item.isChecked()) {
                    holder.selectIcon.setImageResource(R.mipmap.ionic);
                } else {
                    holder.selectIcon.setImageResource(R.mipmap.weixuanzhong);
                }
            } else
                holder.selectIcon.setVisibility(View.GONE);

            // In select mode a tap flips the word's checked flag and redraws the rows. Otherwise
            // it opens the word screen at this row with the adapter's whole list, which is the tab
            // or confirmed selection currently shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (if_show_select) {
                        if (item.isChecked() != null && item.isChecked()) {
                            item.setChecked(false);
                        } else {
                            item.setChecked(true);
                        }
                        notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent(WordListActivity.this,
                                WordActivity2.class);
                        Bundle bundle = new Bundle();
                        GlobalData.wordListJson = JsonUtils.toJson(items);
                        bundle.putInt("_position", position);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Rebuilds the three trophy buckets from the given list, selects the first tab and shows
     * counts. The parameter shadows the field; onResume sets the field to the list it passes in, so
     * the all tab shows the same words.
     */
    private void initWordLists(ArrayList<DocumentInfo> wordArrayList) {

        wordArrayList0 = new ArrayList<>();
        wordArrayList1 = new ArrayList<>();
        wordArrayList2 = new ArrayList<>();
        // Each word starts with both flags on and loses them by its scores. If all three scores
        // are non-zero and all equal 3, it keeps both flags (two trophies). If all are non-zero
        // but not all 3, it keeps only recite (one trophy). If any score is zero, it loses both.
        // Example: scores 3,3,3 go to wordArrayList2, 3,2,1 to wordArrayList1, and 3,0,3 to
        // wordArrayList0.
        for (int i = 0; i < wordArrayList.size(); i++) {
            wordArrayList.get(i).setShowRecite(true);
            wordArrayList.get(i).setShowDictation(true);
            // Removes # and the italic tags and turns <br> into two spaces. For JSON rows, the
            // handler has already turned | into line breaks.
            if (wordArrayList.get(i).getTranslation() != null)
                wordArrayList.get(i).setTranslation(wordArrayList.get(i).getTranslation().replaceAll("#", "").replaceAll("<br>", "  ").replaceAll("<i>", "").replaceAll("</i>", ""));

            // A non-empty phonetic with no [ and no / is wrapped in slashes: ræn becomes /ræn/,
            // while [ræn] and /ræn/ stay as they are.
            if (wordArrayList.get(i).getPhonetic() != null && !wordArrayList.get(i).getPhonetic().equals("") && wordArrayList.get(i).getPhonetic().indexOf("[") < 0 && wordArrayList.get(i).getPhonetic().indexOf("/") < 0)
                wordArrayList.get(i).setPhonetic("/" + wordArrayList.get(i).getPhonetic() + "/");

            // A missing or empty score becomes "0", so the zero checks below treat it as no
            // progress.
            if (wordArrayList.get(i).getWordScore() == null || wordArrayList.get(i).getWordScore().length() <= 0)
                wordArrayList.get(i).setWordScore("0");
            if (wordArrayList.get(i).getStageTwoScore() == null || wordArrayList.get(i).getStageTwoScore().length() <= 0)
                wordArrayList.get(i).setStageTwoScore("0");
            if (wordArrayList.get(i).getStageThreeScore() == null || wordArrayList.get(i).getStageThreeScore().length() <= 0)
                wordArrayList.get(i).setStageThreeScore("0");

            if (wordArrayList.get(i).getWordScore() != null
                    && wordArrayList.get(i).getStageTwoScore() != null
                    && wordArrayList.get(i).getStageThreeScore() != null
                    && !wordArrayList.get(i).getWordScore().equals("0")
                    && !wordArrayList.get(i).getStageTwoScore().equals("0")
                    && !wordArrayList.get(i).getStageThreeScore().equals("0")) {
                if (Integer.parseInt(wordArrayList.get(i).getWordScore()) == 3
                        && Integer.parseInt(wordArrayList.get(i).getStageTwoScore()) == 3
                        && Integer.parseInt(wordArrayList.get(i).getStageThreeScore()) == 3) {
                    wordArrayList.get(i).setShowDictation(true);
                    wordArrayList.get(i).setShowCollect(true);
                } else {
                    wordArrayList.get(i).setShowDictation(false);
                }
            } else {
                wordArrayList.get(i).setShowRecite(false);
                wordArrayList.get(i).setShowDictation(false);
            }
            if (wordArrayList.get(i).isShowRecite()//背诵掌握完成
                    && wordArrayList.get(i).isShowDictation()) {//和听写掌握完成双奖杯
                wordArrayList2.add(wordArrayList.get(i));
            } else if (wordArrayList.get(i).isShowRecite() && !wordArrayList.get(i).isShowDictation()) {//背诵掌握完成，听写没掌握完成单奖杯
                wordArrayList1.add(wordArrayList.get(i));
            } else {//零奖杯
                wordArrayList0.add(wordArrayList.get(i));
            }
            // These steps run on every pass of the loop, so the values left after the last word
            // are the final counts, the all-words adapter and the first-tab highlight.
            tp_tv1.setText("全部" + wordArrayList.size());
            tp_tv2.setText("零奖杯" + wordArrayList0.size());
            tp_tv3.setText("单奖杯" + wordArrayList1.size());
            tp_tv4.setText("双奖杯" + wordArrayList2.size());
            // nowArrayList becomes a copy of all the words, so the practice buttons act on the all
            // tab that is now highlighted.
            nowArrayList = new ArrayList<>(wordArrayList);
            listViewAdapter = new WordListAdapter(getBaseContext(), wordArrayList);
            listview.setAdapter(listViewAdapter);
            tp_tv1.setBackgroundResource(R.color.light_bg);
            tp_tv2.setBackgroundResource(R.color.white);
            tp_tv3.setBackgroundResource(R.color.white);
            tp_tv4.setBackgroundResource(R.color.white);
        }

        // The help panel opens by itself only while the stored flag is empty; the flag is then set
        // to "1" so later visits skip it.
        if (PrefsHelper.getShowJb(WordListActivity.this).equals("")) {
            jiangbei_rl.setVisibility(View.VISIBLE);
            PrefsHelper.setShowJb(WordListActivity.this, "1");
        }
    }

    @Override
    public void initImmersionBar() {
        // Fits the toolbar below the status bar and uses dark status-bar text over it.
        ImmersionBar bar = ImmersionBar.with(this);
        bar.titleBar(R.id.toolbar);
        bar.statusBarDarkFont(true);
        bar.init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each launch from this screen sets GlobalData.wordListJson, so on return the lists are
        // rebuilt from it and the first tab is selected again.
        if (!TextUtils.isEmpty(GlobalData.wordListJson)) {
            // Coming back after a row tap or a practice button therefore shows only the words that
            // were passed on, for example just a confirmed selection, as newly built objects
            // sorted again into tabs.
            wordArrayList = JsonUtils.toList(GlobalData.wordListJson, DocumentInfo.class);
            initWordLists(wordArrayList);
        }


    }

    @Override
    public void initView() {
        super.initView();

    }

    /**
     * Holds one row's views; getView stores it as the row's tag and reads it back for recycled
     * rows.
     */
    public class ViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView note;
        public ImageView doIcon;
        public ImageView finishIcon;
        public ImageView selectIcon;

        public ViewHolder(TextView title, TextView subtitle, TextView note, ImageView doIcon, ImageView finishIcon, ImageView selectIcon, ImageView collectIcon) {
            this.title = title;
            this.subtitle = subtitle;
            this.note = note;
            this.doIcon = doIcon;
            this.finishIcon = finishIcon;
            this.selectIcon = selectIcon;
        }

        public void setTitleText(String text) {
        }
    }
}
