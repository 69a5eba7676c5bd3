/*
 * Shows a word book as one swipeable pager, starting at the word index passed in the intent extras
 * and reading the word list as JSON from GlobalData. For each word from that index on,
 * initFragmentData builds a detail, a read and a spell page, plus one exercise page for each
 * distinct sentence-part type from 1 to 6. It records a string key for each page in positionlist,
 * at the same index as the page's fragment in mFragments. The inner adapter parses those keys to
 * tell each fragment which word and which sentence part to load. When a page reports changed data
 * through one of the three listener callbacks, the list is written back to GlobalData as JSON and
 * handed to the adapter.
 */
package com.brineria.xxyykbdd.word;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.view.CustomViewPager;

import app.common.json.JsonUtils;
import com.gyf.immersionbar.ImmersionBar;
import lib.app.core.GlobalData;
import app.main.ui.base.BaseFragment;
import app.common.ui.widget.ToastUtils;
import app.main.ui.word.WordReadFragment;
import app.main.ui.word.SpellFragment;
import app.main.ui.word.DocumentInfo;
import app.main.ui.word.WordExercise6Fragment;
import app.main.ui.word.WordExerciseFragment;
import app.main.ui.word.WordExerciseFragment2;
import app.main.ui.word.Type5Fragment;
import app.main.ui.word.Type3Fragment;
import app.main.ui.word.WordExerciseFragment3;
import app.main.ui.word.WordDetailFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

@ContentView(R.layout.activity_word_detail)
public class WordActivity2 extends BaseActivity implements WordDetailFragment.OnDetailDataChangeListener, WordReadFragment.OnReadDataChangeListener, SpellFragment.SpellListener {
    /**
     * Holds one fragment per pager page, in the same order as the keys in positionlist; getItem
     * and onKeyDown index both lists with the same page position.
     */
    private ArrayList<Fragment> mFragments;//Fragment容器
    private WordPagerAdapter myFragmentAdapter;

    @ViewInject(R.id.viewPager)
    public CustomViewPager viewPager;
    /**
     * Index of the first word that gets pages; words before it get none.
     */
    private int _position;
    public Bundle bundle;

    /**
     * Total page count handed to the adapter for getCount; once built it equals the size of
     * positionlist.
     */
    private int fragment_length = 0;

    /**
     * Parsed word list; replaced by whatever list a page reports through the change callbacks.
     */
    private List<DocumentInfo> wordArrayList;

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        bundle = getIntent().getExtras();
        // Defaults to 0, so without the key every word from the first one gets pages.
        _position = bundle.getInt("_position", 0);//当前词书内第几个单词
        //接收单词列表
        String wordArrayListStr = GlobalData.wordListJson;
        // With no word list, the toast is shown, no pages or adapter are set up and the screen closes.
        if (wordArrayListStr == null || wordArrayListStr.equals("")) {
            ToastUtils.showLongToast("数据错误！");
            finish();
            return;
        }
        wordArrayList = JsonUtils.toList(wordArrayListStr, DocumentInfo.class);
        mFragments = new ArrayList<>();
        // Must run after mFragments is created, since initFragmentData appends to it.
        initFragmentData(_position, wordArrayList);
    }

    //每个页面的标识：单词下标_页面类型（题目页面为 单词下标_type类型_题目下标）
    private List<String> positionlist = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a detail page the back key is handed to that page's BackKeydown and consumed by
        // returning true; on any other page, or for other keys, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int nowPosition = viewPager.getCurrentItem();
            if (positionlist.get(nowPosition).contains("detail")) {
                WordDetailFragment wordDetailFragment = (WordDetailFragment) mFragments.get(nowPosition);
                wordDetailFragment.BackKeydown();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * row is the first word index, but the word index written into each key stays the absolute
     * index into wordArrayList, not one counted from row.
     */
    public void initFragmentData(int row, List<DocumentInfo> wordArrayList) {
        //此处去重，直接去重type相同的
        for (int i = row; i < wordArrayList.size(); i++) {
            if (wordArrayList.get(i).getSentenceParts()!=null&&wordArrayList.get(i).getSentenceParts().size() > 0) {
                List<String> list = new ArrayList<>();
                // Keeps the first sentence part of each type and removes later ones from the word
                // itself; after a removal j steps back so the part that moved into slot j is
                // checked too, e.g. types [1,2,1,2] become [1,2].
                for (int j = 0; j < wordArrayList.get(i).getSentenceParts().size(); j++) {
                    if (list.contains(wordArrayList.get(i).getSentenceParts().get(j).getType())) {
                        wordArrayList.get(i).getSentenceParts().remove(j);
                        j--;
                    } else {
                        list.add(wordArrayList.get(i).getSentenceParts().get(j).getType());
                    }
                }
            }
        }
        // Pages are added word by word in the order detail, read, spell, then exercises, with each
        // key and fragment appended together so the two lists stay aligned.
        for (int i = row; i < wordArrayList.size(); i++) {
            positionlist.add(i + "" + "_detail");
            positionlist.add(i + "" + "_read");
            positionlist.add(i + "" + "_spell");
            WordDetailFragment wordDetailFragment = new WordDetailFragment();
            mFragments.add(wordDetailFragment);
            WordReadFragment wordReadFragment = new WordReadFragment();
            mFragments.add(wordReadFragment);
            SpellFragment spellFragment = new SpellFragment();
            mFragments.add(spellFragment);
            if (wordArrayList.get(i).getSentenceParts()!=null&&wordArrayList.get(i).getSentenceParts().size() > 0) {
                // Counts every remaining part up front; unknown types are subtracted again below.
                // Example: word 0 with parts of types 1 and 3 adds 5, giving keys 0_detail,
                // 0_read, 0_spell, 0_type1_0, 0_type3_1.
                fragment_length = fragment_length + 3 + wordArrayList.get(i).getSentenceParts().size();
                for (int j = 0; j < wordArrayList.get(i).getSentenceParts().size(); j++) {
                    String type = wordArrayList.get(i).getSentenceParts().get(j).getType();
                    // j is the part's index after de-duplication, which the adapter reads back as
                    // the third underscore-separated field.
                    positionlist.add(i + "" + "_type" + type + "_" + j);
                    BaseFragment exerciseFragment;
                    if (type.equals("1")) {
                        exerciseFragment = new WordExerciseFragment();
                    } else if (type.equals("2")) {
                        exerciseFragment = new WordExerciseFragment3();
                    } else if (type.equals("3")) {
                        exerciseFragment = new Type3Fragment();
                    } else if (type.equals("4")) {
                        exerciseFragment = new WordExerciseFragment2();
                    } else if (type.equals("5")) {
                        exerciseFragment = new Type5Fragment();
                    } else if (type.equals("6")) {
                        exerciseFragment = new WordExercise6Fragment();
                    } else {
                        // An unknown type gets no page: its key and its count are taken back.
                        positionlist.remove(positionlist.size() - 1);
                        fragment_length--;
                        // continue skips the add below, so mFragments gets no entry either and
                        // stays in step with positionlist.
                        continue;
                    }
                    mFragments.add(exerciseFragment);
                }
            } else {
                fragment_length += 3;
            }
        }
        // The adapter keeps the same mFragments list object, so each index in positionlist maps
        // straight to its fragment.
        myFragmentAdapter = new WordPagerAdapter(wordArrayList, getSupportFragmentManager(), mFragments, fragment_length);
        viewPager.setAdapter(myFragmentAdapter);
    }

    /**
     * The new list also goes back to GlobalData as JSON. The adapter's copy only reaches pages
     * whose getItem runs after this call, because FragmentPagerAdapter calls getItem once, when a
     * page's fragment is first created.
     */
    @Override
    public void OnDetailDataChanged(List<DocumentInfo> wordArrayList) {
        this.wordArrayList = wordArrayList;
        GlobalData.wordListJson = JsonUtils.toJson(wordArrayList);
        myFragmentAdapter.setWordList(this.wordArrayList);
    }

    /**
     * Same handling as OnDetailDataChanged, for changes reported by a read page.
     */
    @Override
    public void OnReadDataChanged(List<DocumentInfo> wordArrayList) {
        this.wordArrayList = wordArrayList;
        GlobalData.wordListJson = JsonUtils.toJson(wordArrayList);
        myFragmentAdapter.setWordList(this.wordArrayList);
    }

    /**
     * Same handling as OnDetailDataChanged, for changes reported by a spell page.
     */
    @Override
    public void OnSpellDataChanged(List<DocumentInfo> wordArrayList) {
        this.wordArrayList = wordArrayList;
        GlobalData.wordListJson = JsonUtils.toJson(wordArrayList);
        myFragmentAdapter.setWordList(this.wordArrayList);
    }

    //Viewpager适配器内部类
    public class WordPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;
        /**
         * Also passed to the spell and exercise pages, so each one knows the total page count.
         */
        public int fragmentCount;
        public List<DocumentInfo> wordList;

        public WordPagerAdapter(List<DocumentInfo> wordArrayList, FragmentManager fm, List<Fragment> fragments, int fragmentCount) {
            super(fm);
            this.fragmentCount = fragmentCount;
            this.fragments = fragments;
            wordList = wordArrayList;
        }

        @Override
        public Fragment getItem(int position) {
            // Keys are matched by substring in this order, and the word index is the part before
            // the first underscore. For an exercise key such as 3_type5_2, split gives [3, type5,
            // 2], so word 3 and sentence part 2 are loaded. Each cast relies on initFragmentData
            // having stored the matching fragment class at that index.
            if (positionlist.get(position).contains("detail")) {
                WordDetailFragment wordFragment = (WordDetailFragment) fragments.get(position);
                // The detail page also gets its own pager position and the pager itself.
                wordFragment.load(wordList, Integer.parseInt(positionlist.get(position).split("_")[0]), position, viewPager);
                return wordFragment;
            } else if (positionlist.get(position).contains("read")) {
                WordReadFragment wordFragment = (WordReadFragment) fragments.get(position);
                wordFragment.load(wordList, Integer.parseInt(positionlist.get(position).split("_")[0]));
                return wordFragment;
            } else if (positionlist.get(position).contains("spell")) {
                SpellFragment spellFragment = (SpellFragment) fragments.get(position);
                spellFragment.load(wordList, Integer.parseInt(positionlist.get(position).split("_")[0]), position, fragmentCount);
                return spellFragment;
            } else if (positionlist.get(position).contains("type1")) {
                WordExerciseFragment type1 = (WordExerciseFragment) fragments.get(position);
                type1.load(wordList, Integer.parseInt(positionlist.get(position).split("_")[0]), Integer.parseInt(positionlist.get(position).split("_")[2]), position, fragmentCount);
                return type1;
            } else if (positionlist.get(position).contains("type2")) {
                WordExerciseFragment3 type2 = (WordExerciseFragment3) fragments.get(position);
                type2.load(wordList, Integer.parseInt(positionlist.get(position).split("_")[0]), Integer.parseInt(positionlist.get(position).split("_")[2]), position, fragmentCount);
                return type2;
            } else if (positionlist.get(position).contains("type3")) {
                Type3Fragment type3 = (Type3Fragment) fragments.get(position);
                type3.load(wordList, Integer.parseInt(positionlist.get(position).split("_")[0]), Integer.parseInt(positionlist.get(position).split("_")[2]), position, fragmentCount);
                return type3;
            } else if (positionlist.get(position).contains("type4")) {
                WordExerciseFragment2 type4 = (WordExerciseFragment2) fragments.get(position);
                type4.load(wordList, Integer.parseInt(positionlist.get(position).split("_")[0]), Integer.parseInt(positionlist.get(position).split("_")[2]), position, fragmentCount);
                return type4;
            } else if (positionlist.get(position).contains("type5")) {
                Type5Fragment type5 = (Type5Fragment) fragments.get(position);
                type5.load(wordList, Integer.parseInt(positionlist.get(position).split("_")[0]), Integer.parseInt(positionlist.get(position).split("_")[2]), position, fragmentCount);
                return type5;
            } else if (positionlist.get(position).contains("type6")) {
                WordExercise6Fragment type6 = (WordExercise6Fragment) fragments.get(position);
                type6.load(wordList, Integer.parseInt(positionlist.get(position).split("_")[0]), Integer.parseInt(positionlist.get(position).split("_")[2]), position, fragmentCount);
                return type6;
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            // Must match the number of keys in positionlist, since getItem looks up positionlist
            // by page position.
            return fragmentCount;
        }

        public void setWordList(List<DocumentInfo> wordList) {
            // Only the reference changes here; pages that are already built are not reloaded.
            this.wordList = wordList;
        }
    }
}
