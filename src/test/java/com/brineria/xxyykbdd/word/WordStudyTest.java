/*
 * Robolectric tests for word study: the unit grid, the word list and the word pages with their
 * detail, read, spell and exercise fragments. Most tests run on both backend paths: v3, where the
 * user id is in appInfo and isOnline is false, and store, where the unid and user id are in prefs
 * and isOnline is true. v3User and storeUser register a fresh user and choose book 1. Progress
 * sent through ApiClient lands on the fake SERVER under the user's "words" map, and progress()
 * reads it back. Screens hand word lists to each other through the static GlobalData.wordListJson,
 * which tests write to fake a screen's output and read through written(). Sounds are checked
 * through the `played` list of data sources.
 */
package com.brineria.xxyykbdd.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brineria.xxyykbdd.AppTestBase;
import com.brineria.xxyykbdd.HomeWordActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.test.UnitQuizTest;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.json.JsonUtils;
import app.core.main.ApiClient.ApiClient;
import app.core.main.books.BookInfo;
import app.main.common.util.PrefsHelper;
import app.main.ui.word.DocumentInfo;
import app.main.ui.word.WordExerciseFragment2;
import app.main.ui.word.WordReadFragment;
import lib.app.core.GlobalData;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Word study (issue 13): units, word list, word pages and exercises on both backend paths. */
public class WordStudyTest extends AppTestBase {

    /** Whether the sound was played since the given count of played sounds. */
    private boolean heard(int rawId, int since) {
        // Sounds are compared as android.resource URIs built from the package and the raw id. Only
        // entries from index `since` onward count, so with since = 4 a sound played at index 2 is
        // ignored.
        return played.subList(since, played.size()).contains(DataSource.toDataSource("android.resource://com.brineria.xxyykbdd/" + rawId));
    }

    /** v3 path: a user the server registered, with book 1 chosen, as the launcher and book screens leave it. */
    private static int v3User() {
        MyApplication.appInfo.isOnline = false;
        // The nanoTime suffix gives every call a new device name, so each loop pass and each
        // helper call gets a separate user with no progress.
        MyApplication.appInfo.userId = SERVER.newUser("device-" + System.nanoTime()).get("id").getAsInt();
        chooseBook("1");
        return MyApplication.appInfo.userId;
    }

    /** Store path: a registered user in prefs, with book 1 chosen. */
    private static int storeUser() {
        MyApplication.appInfo.isOnline = true;
        JsonObject user = SERVER.newUser("unid-" + System.nanoTime());
        PrefsHelper.setUnid(app(), user.get("unid").getAsString());
        PrefsHelper.setUserId(app(), user.get("id").getAsString());
        chooseBook("1");
        return user.get("id").getAsInt();
    }

    /**
     * The book id is written both on its own and inside a serialized BookInfo, with a blank status
     * and a free flag of 0. The tests set the status to "1" when units beyond the first must be
     * open.
     */
    private static void chooseBook(String id) {
        BookInfo book = new BookInfo();
        book.setBookId(id);
        PrefsHelper.setBookId(app(), id);
        PrefsHelper.setBook(app(), JsonUtils.toJson(book));
        PrefsHelper.setBookStatus(app(), "");
        PrefsHelper.setIfFree(app(), 0);
    }

    /** A stage score the server holds for a user's word ("task1" to "task3"), or null. */
    private static String progress(int userId, String wordId, String task) {
        JsonObject user = SERVER.user(userId);
        // Returns null both when the user has no words map and when the word has no entry, so a
        // waitFor on the posted score keeps polling until the server has stored it.
        if (!user.has("words") || !user.getAsJsonObject("words").has(wordId)) return null;
        JsonObject word = user.getAsJsonObject("words").getAsJsonObject(wordId);
        return word.has(task) ? word.get(task).getAsString() : null;
    }

    private static View cell(AdapterView<?> list, int position) {
        // Builds a fresh row from the adapter with no convertView, so it works for positions that
        // are not laid out. A performClick on it reaches only listeners set on the view itself,
        // not the AdapterView's item listener.
        return list.getAdapter().getView(position, null, list);
    }

    private static String cellText(AdapterView<?> list, int position, int id) {
        return ((TextView) cell(list, position).findViewById(id)).getText().toString();
    }

    private static int shownRes(ImageView view) {
        // Returns 0 for no drawable; otherwise returns the resource id the shadow drawable was
        // created from, which lets tests compare the result with R.mipmap ids.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward and runs the tasks posted with delays that fall
        // due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void wordUnitsShowLearnedCountsLocksAndOpenTheWordList() {
        // without a chosen book the book picker opens
        v3User();
        // v3User chose book 1, so clearing the book id here is what sends the unit screen to the
        // book picker.
        PrefsHelper.setBookId(app(), "");
        HomeWordActivity noBook = Robolectric.buildActivity(HomeWordActivity.class).setup().get();
        assertEquals("com.brineria.xxyykbdd.book.BookActivity", started(noBook).getComponent().getClassName());

        int v3 = v3User();
        ActivityController<HomeWordActivity> controller = Robolectric.buildActivity(HomeWordActivity.class).setup();
        HomeWordActivity home = controller.get();
        assertEquals("单词趣背", text(home, R.id.title_tv));
        waitFor(() -> home.gridView.getAdapter() != null);
        // Book 1 on the fake server has 13 words in three units, and the first unit has 5 of them.
        assertEquals("本册共13个词，已学0个。", text(home, R.id.summary_tv));
        assertEquals(3, home.gridView.getAdapter().getCount());
        assertEquals("Unit 1 ", cellText(home.gridView, 0, R.id.tv));
        assertEquals("0/5", cellText(home.gridView, 0, R.id.tv2));
        // With a blank book status, only the first unit is open. Tapping a locked unit opens the
        // payment screen instead of the word list.
        assertEquals(View.GONE, cell(home.gridView, 0).findViewById(R.id.lock_ll).getVisibility());
        assertEquals(View.VISIBLE, cell(home.gridView, 1).findViewById(R.id.lock_ll).getVisibility());
        cell(home.gridView, 1).performClick();
        assertEquals("com.brineria.xxyykbdd.alipay.PayDemoActivity", started(home).getComponent().getClassName());
        cell(home.gridView, 0).performClick();
        Intent open = started(home);
        assertEquals(WordListActivity.class.getName(), open.getComponent().getClassName());
        // The first unit's id is "11", which the word-list helpers below reuse.
        assertEquals("11", open.getStringExtra("unit_id"));
        assertEquals("1", open.getStringExtra("book_id"));
        assertEquals("Unit 1 ", open.getStringExtra("unit_name"));

        // a word learned in the unit shows when the user comes back
        ApiClient.getInstance(null).postWordTask3("11", "100", "0", "2");
        waitFor(() -> "2".equals(progress(v3, "100", "task1")));
        // Pausing and resuming makes the grid reload, so the summary and the first cell then count
        // the learned word.
        controller.pause().resume();
        waitFor(() -> text(home, R.id.summary_tv).equals("本册共13个词，已学1个。"));
        assertEquals("1/5", cellText(home.gridView, 0, R.id.tv2));

        // store path: the bought book opens every unit
        int store = storeUser();
        // Book status "1" marks the book as bought, so every unit is unlocked. The task2 score
        // posted for word 105 in unit 12 shows as 1 of that unit's 4 words learned.
        PrefsHelper.setBookStatus(app(), "1");
        ApiClient.getInstance(null).postUserCompletedTask2(PrefsHelper.getUnid(app()), String.valueOf(store), "1", "12", "105", "1");
        waitFor(() -> "1".equals(progress(store, "105", "task2")));
        HomeWordActivity bought = Robolectric.buildActivity(HomeWordActivity.class).setup().get();
        waitFor(() -> bought.gridView.getAdapter() != null);
        assertEquals("本册共13个词，已学1个。", text(bought, R.id.summary_tv));
        assertEquals("1/4", cellText(bought.gridView, 1, R.id.tv2));
        assertEquals(View.GONE, cell(bought.gridView, 2).findViewById(R.id.lock_ll).getVisibility());
        cell(bought.gridView, 1).performClick();
        Intent second = started(bought);
        assertEquals(WordListActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("1", second.getStringExtra("book_id"));
        assertEquals("12", second.getStringExtra("unit_id"));
    }

    /** The word list of unit 11 as the unit grid opens it. */
    private static ActivityController<WordListActivity> wordList() {
        // These extras match what the unit grid sends for its first cell, as asserted in the unit
        // test above.
        Intent intent = new Intent(app(), WordListActivity.class)
                .putExtra("book_id", "1").putExtra("unit_id", "11").putExtra("unit_name", "Unit 1 ");
        return Robolectric.buildActivity(WordListActivity.class, intent).setup();
    }

    @Test
    public void wordListShowsTrophyTabsSelectsWordsAndOpensTheStudyScreens() {
        v3User();
        // A blank ShowJb flag makes the trophy rules show on their own when the list opens; the
        // activity then stores "1".
        PrefsHelper.setShowJb(app(), "");
        ActivityController<WordListActivity> controller = wordList();
        WordListActivity list = controller.get();
        assertEquals("Unit 1 ", text(list, R.id.title_tv));
        waitFor(() -> list.listview.getAdapter() != null);
        // A fresh user has no scores, so all 5 words fall in the zero-trophy tab.
        assertEquals("全部5", text(list, R.id.tp_tv1));
        assertEquals("零奖杯5", text(list, R.id.tp_tv2));
        assertEquals("单奖杯0", text(list, R.id.tp_tv3));
        assertEquals("双奖杯0", text(list, R.id.tp_tv4));
        assertEquals("ruler", cellText(list.listview, 0, R.id.tv));
        assertEquals("n. 尺子", cellText(list.listview, 0, R.id.tv3));
        // the trophy rules show once by themselves, then from their link
        assertEquals(View.VISIBLE, list.findViewById(R.id.jiangbei_rl).getVisibility());
        assertEquals("1", PrefsHelper.getShowJb(app()));
        click(list, R.id.close_bt);
        assertEquals(View.GONE, list.findViewById(R.id.jiangbei_rl).getVisibility());
        click(list, R.id.jbgl_tv);
        assertEquals(View.VISIBLE, list.findViewById(R.id.jiangbei_rl).getVisibility());
        click(list, R.id.close_bt);

        // a row opens the word pages at it
        cell(list.listview, 3).performClick();
        Intent at = started(list);
        assertEquals(WordActivity2.class.getName(), at.getComponent().getClassName());
        // The tapped row's index travels as "_position", while the whole 5-word list goes through
        // GlobalData.
        assertEquals(3, at.getIntExtra("_position", -1));
        assertEquals(5, JsonUtils.toList(GlobalData.wordListJson, DocumentInfo.class).size());

        // select two words; the study buttons then act on them
        click(list, R.id.right_tv);
        assertEquals("取消", text(list, R.id.right_tv));
        assertEquals(View.VISIBLE, list.xc_rl.getVisibility());
        cell(list.listview, 1).performClick();
        cell(list.listview, 4).performClick();
        click(list, R.id.xc_bt);
        assertEquals(2, list.listview.getAdapter().getCount());
        assertEquals("选词", text(list, R.id.right_tv));
        click(list, R.id.bt2);
        Intent pages = started(list);
        assertEquals(WordActivity2.class.getName(), pages.getComponent().getClassName());
        assertEquals(0, pages.getIntExtra("_position", -1));
        List<DocumentInfo> chosen = JsonUtils.toList(GlobalData.wordListJson, DocumentInfo.class);
        assertEquals("pencil", chosen.get(0).getWord());
        assertEquals("bag", chosen.get(1).getWord());
        click(list, R.id.bt1);
        assertEquals(WordOrderPlayActivity.class.getName(), started(list).getComponent().getClassName());
        click(list, R.id.bt3);
        assertEquals("com.brineria.xxyykbdd.listen.LWordLRActivity", started(list).getComponent().getClassName());

        // coming back from the word pages shows the stars they gave
        chosen.get(0).setWordScore("3");
        chosen.get(0).setStageTwoScore("3");
        chosen.get(0).setStageThreeScore("3");
        chosen.get(1).setWordScore("1");
        chosen.get(1).setStageTwoScore("2");
        chosen.get(1).setStageThreeScore("1");
        GlobalData.wordListJson = JsonUtils.toJson(chosen);
        controller.pause().resume();
        assertEquals("全部2", text(list, R.id.tp_tv1));
        assertEquals("单奖杯1", text(list, R.id.tp_tv3));
        assertEquals("双奖杯1", text(list, R.id.tp_tv4));
        // The double-trophy tab filters the list down to pencil alone.
        click(list, R.id.tp_tv4);
        assertEquals(1, list.listview.getAdapter().getCount());
        assertEquals("pencil", cellText(list.listview, 0, R.id.tv));

        // the trophies come from the stage scores the server holds for the user
        int v3 = v3User();
        ApiClient.getInstance(null).postWordTask3("11", "101", "0", "3");
        waitFor(() -> "3".equals(progress(v3, "101", "task1")));
        ApiClient.getInstance(null).postWordTask2("11", "101", "0", "3");
        waitFor(() -> "3".equals(progress(v3, "101", "task2")));
        ApiClient.getInstance(null).postWordTask("11", "101", "0", "3");
        waitFor(() -> "3".equals(progress(v3, "101", "task3")));
        WordListActivity learned = wordList().get();
        waitFor(() -> learned.listview.getAdapter() != null);
        assertEquals("双奖杯1", text(learned, R.id.tp_tv4));

        // store path: the same unit's words, with the user's stage scores
        int store = storeUser();
        String unid = PrefsHelper.getUnid(app());
        ApiClient.getInstance(null).postUserCompletedTask1(unid, String.valueOf(store), "1", "11", "104", "1");
        waitFor(() -> "1".equals(progress(store, "104", "task1")));
        ApiClient.getInstance(null).postUserCompletedTask2(unid, String.valueOf(store), "1", "11", "104", "2");
        waitFor(() -> "2".equals(progress(store, "104", "task2")));
        ApiClient.getInstance(null).postUserCompletedTask3(unid, String.valueOf(store), "1", "11", "104", "1");
        waitFor(() -> "1".equals(progress(store, "104", "task3")));
        WordListActivity storeList = wordList().get();
        waitFor(() -> storeList.listview.getAdapter() != null);
        assertEquals("全部5", text(storeList, R.id.tp_tv1));
        assertEquals("ruler", cellText(storeList.listview, 0, R.id.tv));
        assertEquals("单奖杯1", text(storeList, R.id.tp_tv3));
    }

    /** The word list of a unit without words, once its empty reply has come. */
    private static ActivityController<WordListActivity> emptyWordList() {
        // Unit 99 has no words on the fake server. A non-null wordArrayList shows that the empty
        // reply has been handled.
        v3User();
        Intent intent = new Intent(app(), WordListActivity.class).putExtra("book_id", "1").putExtra("unit_id", "99");
        ActivityController<WordListActivity> controller = Robolectric.buildActivity(WordListActivity.class, intent).setup();
        waitFor(() -> controller.get().wordArrayList != null);
        return controller;
    }

    @Test
    public void wordListTabsWaitForWords() {
        WordListActivity list = emptyWordList().get();
        click(list, R.id.tp_tv2);
        // While no words have come, tapping a tab builds no adapter.
        assertEquals(null, list.listview.getAdapter());
    }

    @Test
    public void wordListTakesARowWithoutSentenceRows() throws Exception {
        WordListActivity list = emptyWordList().get();
        // Feeds the handler message 131 with one three-element row and no sentence entries; the
        // row must still yield a word.
        list.unitsHandler.handleMessage(Message.obtain(null, 131, new JSONArray("[[7,\"cat\",\"n. 猫\"]]")));
        assertEquals("cat", cellText(list.listview, 0, R.id.tv));
    }

    @Test
    public void wordListCountsABlankLevelAsNone() {
        WordListActivity list = emptyWordList().get();
        DocumentInfo dog = word("8", "dog", "n. 狗");
        dog.setWordScore("");
        dog.setStageTwoScore("3");
        dog.setStageThreeScore("3");
        // A blank word score counts as no trophy, even though the other two stages are at 3.
        list.unitsHandler.handleMessage(Message.obtain(null, 3, new ArrayList<>(List.of(dog))));
        assertEquals("零奖杯1", text(list, R.id.tp_tv2));
    }

    @Test
    public void wordListAllTabShowsTheWordsThatCameBack() {
        ActivityController<WordListActivity> controller = emptyWordList();
        WordListActivity list = controller.get();
        // The first reply gives dog with no scores. After the resume, the all tab must use the
        // scored copy from GlobalData and show the gold trophy.
        list.unitsHandler.handleMessage(Message.obtain(null, 3, new ArrayList<>(List.of(word("8", "dog", "n. 狗")))));
        DocumentInfo learned = word("8", "dog", "n. 狗");
        learned.setWordScore("3");
        learned.setStageTwoScore("3");
        learned.setStageThreeScore("3");
        GlobalData.wordListJson = JsonUtils.toJson(List.of(learned));
        controller.pause().resume();
        click(list, R.id.tp_tv1);
        assertEquals(R.mipmap.trophy_gold, shownRes(cell(list.listview, 0).findViewById(R.id.do_iv)));
    }

    /** A word as the word list hands it on; the test gives it the parts a page needs. */
    private static DocumentInfo word(String id, String word, String translation) {
        DocumentInfo info = new DocumentInfo();
        info.setBookId("1");
        info.setUnitId("11");
        info.setWordId(id);
        info.setWord(word);
        info.setTranslation(translation);
        // On v3, the voice URL is this base with "&filename=" and the voice file appended, as the
        // detail test expects for ruler.mp3.
        info.setVoice(word + ".mp3");
        info.voiceUrl = "https://files.example/download?type=mp3";
        return info;
    }

    /**
     * The header goes into English, the options into Chinese and the answer into SecondChinese.
     * Options are split by line breaks, and answers are either words joined by "^" or an option
     * index.
     */
    private static DocumentInfo.SentencePart exercise(String type, String header, String options, String answer) {
        DocumentInfo.SentencePart part = new DocumentInfo.SentencePart();
        part.setType(type);
        part.setEnglish(header);
        part.setChinese(options);
        part.setSecondChinese(answer);
        return part;
    }

    private static WordActivity2 wordPages(List<DocumentInfo> words, int position) {
        // The pages read their words from GlobalData, and "_position" selects the starting word.
        GlobalData.wordListJson = JsonUtils.toJson(words);
        Intent intent = new Intent(app(), WordActivity2.class).putExtra("_position", position);
        return Robolectric.buildActivity(WordActivity2.class, intent).setup().get();
    }

    /** Shows page n of the word pages and returns its fragment's view. */
    private static View page(WordActivity2 pages, int n) {
        // Each word gets three pages (detail, read, spell) followed by its exercises. With ruler
        // having two exercises, ruler fills pages 0–4 and pencil starts at page 5. Idling the
        // looper attaches the fragment, which is then found by the pager adapter's
        // "android:switcher:<id>:<n>" tag.
        pages.viewPager.setCurrentItem(n, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = pages.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + n);
        assertNotNull(fragment);
        return fragment.getView();
    }

    /**
     * Taps the first visible child whose text matches exactly, and fails with an AssertionError
     * when none does.
     */
    private static void tapText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView child = (TextView) group.getChildAt(i);
            if (child.getText().toString().equals(text) && child.getVisibility() == View.VISIBLE) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static List<DocumentInfo> written() {
        return JsonUtils.toList(GlobalData.wordListJson, DocumentInfo.class);
    }

    @Test
    public void wordDetailPlaysBuildsSentencesAndSubmitsTheStars() {
        // Runs the same checks first on v3 and then on the store path, with a fresh user each
        // pass.
        for (boolean online : new boolean[]{false, true}) {
            int user = online ? storeUser() : v3User();
            DocumentInfo ruler = word("100", "ruler", "n. 尺子");
            ruler.setExample("a tool for measuring");
            // Each sentence line holds the English and the Chinese separated by "##". The audio
            // name is appended to sentenceAudioSources as the file name.
            ruler.setSentences("This is my ruler.##这是我的尺子。");
            ruler.setSentenceAudios("s100.mp3");
            ruler.sentenceAudioSources = "https://files.example/download?type=sentence";
            ruler.setStageTwoScore("2");
            ruler.setStageThreeScore("1");
            List<DocumentInfo> words = new ArrayList<>();
            words.add(ruler);
            words.add(word("101", "pencil", "n. 铅笔"));
            // Clearing `played` makes the contains check below see only this pass's sounds.
            played.clear();
            WordActivity2 pages = wordPages(words, 0);
            View detail = page(pages, 0);
            assertEquals("单词趣背1/2", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
            assertEquals("ruler", ((TextView) detail.findViewById(R.id.tv1)).getText().toString());
            assertEquals("n. 尺子", ((TextView) detail.findViewById(R.id.tv2)).getText().toString());
            assertEquals("a tool for measuring", ((TextView) detail.findViewById(R.id.tv3)).getText().toString());
            // the pronunciation plays on show
            waitFor(() -> shownRes(detail.findViewById(R.id.audio_iv_1)) == R.mipmap.nan_gif);
            // The v3 URL is the word's voiceUrl plus "&filename=ruler.mp3", while the store path
            // builds the URL on another host.
            assertTrue(played.contains(DataSource.toDataSource(online ? "https://media.example/upload/word/mp3/ruler.mp3"
                    : "https://files.example/download?type=mp3&filename=ruler.mp3")));

            // build the example sentence: a wrong order plays the error sound, the right one gives three stars
            AdapterView<?> sentences = detail.findViewById(R.id.listview);
            assertEquals(1, sentences.getAdapter().getCount());
            cell(sentences, 0).findViewById(R.id.lianxi_iv).performClick();
            assertEquals(View.VISIBLE, detail.findViewById(R.id.sentence_sv).getVisibility());
            assertEquals("这是我的尺子。", ((TextView) detail.findViewById(R.id.zh_tv)).getText().toString());
            ViewGroup chips = detail.findViewById(R.id.flowlayout);
            int before = played.size();
            // A wrong order plays the error sound and lights no star. After clear_bt empties the
            // answer, the right order plays the right sound, lights the third star and stores
            // task1 = 3.
            for (String w : new String[]{"is", "This", "my", "ruler."}) tapText(chips, w);
            assertTrue(heard(R.raw.error, before));
            assertEquals(0, shownRes(detail.findViewById(R.id.stiv1)));
            detail.findViewById(R.id.clear_bt).performClick();
            before = played.size();
            for (String w : new String[]{"This", "is", "my", "ruler."}) tapText(chips, w);
            assertTrue(heard(R.raw.right, before));
            assertEquals(R.mipmap.star_1, shownRes(detail.findViewById(R.id.stiv3)));
            waitFor(() -> "3".equals(progress(user, "100", "task1")));
            // the other stages have stars, so the stage trophy shows for 3 s and the list learns of it
            assertEquals(View.VISIBLE, detail.findViewById(R.id.gcjb_ll).getVisibility());
            // Running 3 s of delayed tasks hides the trophy panel, and the page has by then
            // written the score and trophy back into GlobalData.
            idle(3000);
            assertEquals(View.GONE, detail.findViewById(R.id.jiangbei_rl).getVisibility());
            assertEquals("3", written().get(0).getWordScore());
            assertEquals(Boolean.TRUE, written().get(0).getStageTrophy());

            // a word without sentences gets three stars when its page is built
            page(pages, 3);
            waitFor(() -> "3".equals(progress(user, "101", "task1")));
            assertEquals("3", written().get(1).getWordScore());
        }
    }

    @Test
    public void detailSentenceWithoutAudioOrWithABadSourcePlaysNothing() {
        v3User();
        DocumentInfo ruler = word("100", "ruler", "n. 尺子");
        // Two sentences, separated by CRLF, and two audio names, but only one source line, so the
        // second sentence has no audio icon.
        ruler.setSentences("This is my ruler.##这是我的尺子。\r\nI like my ruler.##我喜欢我的尺子。");
        ruler.setSentenceAudios("s100.mp3\r\ns101.mp3");
        // one source line: the second sentence has no audio
        ruler.sentenceAudioSources = "https://files.example/download?type=sentence";
        List<DocumentInfo> words = new ArrayList<>();
        words.add(ruler);
        AdapterView<?> sentences = page(wordPages(words, 0), 0).findViewById(R.id.listview);
        int before = played.size();
        View second = cell(sentences, 1);
        assertEquals(View.GONE, second.findViewById(R.id.iv).getVisibility());
        second.findViewById(R.id.tv).performClick();
        assertEquals(before, played.size());
        // a source that cannot be opened plays nothing, also when tapped again
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://files.example/download?type=sentence&filename=s100.mp3"), new IOException());
        cell(sentences, 0).findViewById(R.id.tv).performClick();
        cell(sentences, 0).findViewById(R.id.tv).performClick();
        assertEquals(before, played.size());
    }

    /** Loud 16-bit samples for the recorder, at about real-time pace. */
    private static final ShadowAudioRecord.AudioRecordSource LOUD = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            // Writes alternating +20000 and −20000 samples as little-endian 16-bit pairs; 20000 is
            // 0x4E20, so the bytes are 0x20 then 0x4E. The i + 1 bound keeps a trailing odd byte
            // untouched. The 20 ms sleep paces each read like live input.
            for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2) {
                short v = (short) ((i / 2) % 2 == 0 ? 20000 : -20000);
                audioData[i] = (byte) v;
                audioData[i + 1] = (byte) (v >> 8);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return sizeInBytes;
        }
    };

    @Test
    public void readPageRecordsScoresAndRaisesTheStars() throws InterruptedException {
        // Recording needs this permission before the record button will start the recorder.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(LOUD);
        for (boolean online : new boolean[]{false, true}) {
            int user = online ? storeUser() : v3User();
            List<DocumentInfo> words = new ArrayList<>();
            words.add(word("102", "eraser", "n. 橡皮"));
            WordActivity2 pages = wordPages(words, 0);
            View read = page(pages, 1);
            assertEquals("单词发音1/1", ((TextView) read.findViewById(R.id.title_tv)).getText().toString());
            assertEquals("eraser", ((TextView) read.findViewById(R.id.tv1)).getText().toString());
            // The second speaker is hidden because word() sets no backup voice.
            assertEquals(View.GONE, read.findViewById(R.id.audio_iv_2).getVisibility());

            read.findViewById(R.id.record_ib).performClick();
            assertEquals("Recording", ((TextView) read.findViewById(R.id.textView)).getText().toString());
            // idle advances the main looper, while Thread.sleep gives the recorder thread real
            // time to read samples.
            idle(1000);
            // the recorder reads on its own thread, in real time
            Thread.sleep(400);
            read.findViewById(R.id.record_ib).performClick();
            assertEquals("Stop", ((TextView) read.findViewById(R.id.textView)).getText().toString());
            TextView score = read.findViewById(R.id.score_tv);
            waitFor(() -> score.getText().toString().matches("得分\\d+"));
            int points = Integer.parseInt(score.getText().toString().substring(2));
            // The expected bands are 80 or more for three stars, 60 for two and 30 for one. A
            // score of 72, for example, lights stiv1 and stiv2 and should store task2 = 2.
            int stars = points >= 80 ? 3 : points >= 60 ? 2 : points >= 30 ? 1 : 0;
            assertTrue("score " + points, stars > 0);
            ImageView[] starViews = {read.findViewById(R.id.stiv1), read.findViewById(R.id.stiv2), read.findViewById(R.id.stiv3)};
            for (int i = 0; i < 3; i++) {
                assertEquals(i < stars ? R.mipmap.star_1 : 0, shownRes(starViews[i]));
            }
            waitFor(() -> String.valueOf(stars).equals(progress(user, "102", "task2")));
            assertEquals(View.VISIBLE, read.findViewById(R.id.play_ib).getVisibility());
        }
        ShadowAudioRecord.clearSource();
    }

    /** The word pages over the given words from the first, with the controller that ends them. */
    private static ActivityController<WordActivity2> wordPagesController(List<DocumentInfo> words) {
        GlobalData.wordListJson = JsonUtils.toJson(words);
        // Same as wordPages but returns the controller, so a test can destroy the activity and
        // check that players are released.
        return Robolectric.buildActivity(WordActivity2.class, new Intent(app(), WordActivity2.class).putExtra("_position", 0)).setup();
    }

    /** The media player a page (null: its class) holds in the named field. */
    private static MediaPlayer player(Class<?> type, Object page, String name) throws Exception {
        // getDeclaredField finds only fields declared on that class itself; with page null,
        // field.get reads a static field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (MediaPlayer) field.get(page);
    }

    @Test
    public void readPageSpeakersSkipABadSourceAndThePlayersAreReleased() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(LOUD);
        storeUser();
        DocumentInfo eraser = word("102", "eraser", "n. 橡皮");
        // The backup voice makes the second speaker visible, unlike in the read test above.
        eraser.setVoiceBackup("eraser2.mp3");
        List<DocumentInfo> words = new ArrayList<>();
        words.add(eraser);
        ActivityController<WordActivity2> controller = wordPagesController(words);
        View read = page(controller.get(), 1);
        // speakers whose sources cannot be opened play nothing, also when tapped again
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://app.vocab.example/upload/word/mp3/eraser.mp3"), new IOException());
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://app.vocab.example/upload/word/mp3/eraser2.mp3"), new IOException());
        for (int i = 0; i < 2; i++) {
            read.findViewById(R.id.audio_iv_1).performClick();
            read.findViewById(R.id.audio_iv_2).performClick();
        }
        // the take plays back; playing it again releases that player, and closing the pages the next
        read.findViewById(R.id.record_ib).performClick();
        idle(1000);
        Thread.sleep(400);
        read.findViewById(R.id.record_ib).performClick();
        TextView score = read.findViewById(R.id.score_tv);
        waitFor(() -> score.getText().toString().matches("得分\\d+"));
        Fragment page = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        // The player is captured before playback. Playing the take is expected to release it (END)
        // and store a new player in mPlayer, which destroying the pages then releases.
        MediaPlayer take = player(WordReadFragment.class, page, "mPlayer");
        read.findViewById(R.id.play_ib).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(take).getState());
        MediaPlayer again = player(WordReadFragment.class, page, "mPlayer");
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(again).getState());
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void spellPageSpellsTheWordFromLettersAndRaisesTheThirdStage() {
        for (boolean online : new boolean[]{false, true}) {
            int user = online ? storeUser() : v3User();
            List<DocumentInfo> words = new ArrayList<>();
            words.add(word("104", "bag", "n. 书包"));
            WordActivity2 pages = wordPages(words, 0);
            View spell = page(pages, 2);
            assertEquals("单词拼写1/1", ((TextView) spell.findViewById(R.id.title_tv)).getText().toString());
            assertEquals("n. 书包", ((TextView) spell.findViewById(R.id.zh_tv)).getText().toString());
            ViewGroup letters = spell.findViewById(R.id.flowlayout);
            // Three letters of "bag" are mixed with other letters into 10 chips. Spelling "gab"
            // counts one error; after clearing, "bag" counts one correct.
            assertEquals(10, letters.getChildCount());
            for (String l : new String[]{"g", "a", "b"}) tapText(letters, l);
            assertEquals("错误1次", ((TextView) spell.findViewById(R.id.tv3)).getText().toString());
            spell.findViewById(R.id.clear_bt).performClick();
            for (String l : new String[]{"b", "a", "g"}) tapText(letters, l);
            assertEquals("正确1次", ((TextView) spell.findViewById(R.id.tv4)).getText().toString());
            // one error leaves two of three stars
            assertEquals(R.mipmap.star_1, shownRes(spell.findViewById(R.id.stiv2)));
            assertEquals(0, shownRes(spell.findViewById(R.id.stiv3)));
            // One error leaves two stars, which reach both GlobalData and the server's task3.
            assertEquals("2", written().get(0).getStageThreeScore());
            waitFor(() -> "2".equals(progress(user, "104", "task3")));
        }
    }

    @Test
    public void exercisePagesLockTheFirstAnswerAndTheLastOneOpensTheGames() {
        for (boolean online : new boolean[]{false, true}) {
            if (online) storeUser(); else v3User();
            // The store data separates option lines with LF and the v3 data with CRLF, so both
            // separators are exercised.
            String lines = online ? "\n" : "\r\n";
            DocumentInfo ruler = word("100", "ruler", "n. 尺子");
            List<DocumentInfo.SentencePart> parts = new ArrayList<>();
            // Only the header text before "^" goes in tv1; tv2 is shown after the answer. The
            // answer "2" is the zero-based index of "cat".
            parts.add(exercise("1", "下面哪个单词与其他两个不同类？^cat 是动物。", "ruler" + lines + "pencil" + lines + "cat", "2"));
            // The sentences carry "___" blanks, and the answer lists the words for the blanks in
            // order, joined by "^".
            parts.add(exercise("5", "选词填空", "I have a ___ ." + lines + "This is my ___ .", "ruler^pencil"));
            parts.add(exercise("3", "这是我的铅笔。", "", "This^is^my^pencil"));
            ruler.setSentenceParts(parts);
            List<DocumentInfo> words = new ArrayList<>();
            words.add(ruler);
            played.clear();
            WordActivity2 pages = wordPages(words, 0);

            // type 1: text choice; the first tap locks the page and shows the right option
            View choice = page(pages, 3);
            assertEquals("下面哪个单词与其他两个不同类？", ((TextView) choice.findViewById(R.id.tv1)).getText().toString());
            AdapterView<?> options = choice.findViewById(R.id.listview);
            assertEquals(3, options.getAdapter().getCount());
            int before = played.size();
            // The first tap, on a wrong option, plays the error sound and locks the page, so the
            // later tap on the right option plays nothing. Both marks stay shown, and yx_rl stays
            // hidden because this is not the last page.
            cell(options, 0).findViewById(R.id.tv).performClick();
            assertTrue(heard(R.raw.error, before));
            before = played.size();
            cell(options, 2).findViewById(R.id.tv).performClick();
            assertEquals(before, played.size());
            ImageView picked = cell(options, 0).findViewById(R.id.img);
            ImageView right = cell(options, 2).findViewById(R.id.img);
            assertEquals(R.mipmap.error, shownRes(picked));
            assertEquals(R.mipmap.correct, shownRes(right));
            assertEquals(View.VISIBLE, choice.findViewById(R.id.tv2).getVisibility());
            assertEquals(View.GONE, choice.findViewById(R.id.yx_rl).getVisibility());

            // type 5: drag words into blanks; submit needs every blank, then marks the answer
            View blanks = page(pages, 4);
            AdapterView<?> sentences = blanks.findViewById(R.id.listview);
            ViewGroup pool = blanks.findViewById(R.id.flowlayout);
            // Submitting with empty blanks only toasts. UnitQuizTest.drag then drops a pool chip
            // onto each sentence row.
            blanks.findViewById(R.id.sb_bt).performClick();
            waitFor(() -> toastShown("未作答完毕！"));
            UnitQuizTest.drag(pool, "ruler", cell(sentences, 0));
            UnitQuizTest.drag(pool, "pencil", cell(sentences, 1));
            assertEquals("I have a ruler .", ((TextView) cell(sentences, 0).findViewById(R.id.tv)).getText().toString());
            before = played.size();
            blanks.findViewById(R.id.sb_bt).performClick();
            assertTrue(heard(R.raw.right, before));

            // type 3: word order, the last page, offers the games
            View order = page(pages, 5);
            assertEquals("这是我的铅笔。", ((TextView) order.findViewById(R.id.zh_tv)).getText().toString());
            ViewGroup chips = order.findViewById(R.id.flowlayout);
            before = played.size();
            for (String w : new String[]{"This", "is", "my", "pencil"}) tapText(chips, w);
            assertTrue(heard(R.raw.right, before));
            assertEquals(View.VISIBLE, order.findViewById(R.id.tish_tv).getVisibility());
            assertEquals(View.VISIBLE, order.findViewById(R.id.yx_rl).getVisibility());
            order.findViewById(R.id.yx_bt).performClick();
            assertEquals("com.brineria.xxyykbdd.game.GameUnitListActivity", started(pages).getComponent().getClassName());
        }
    }

    @Test
    public void pictureExercisesWithoutAddressesOrSlotsAndTheClipPlayerEndWithThePages() throws Exception {
        v3User();
        DocumentInfo ruler = word("100", "ruler", "n. 尺子");
        List<DocumentInfo.SentencePart> parts = new ArrayList<>();
        // no picture addresses: the pictures keep their cache paths
        parts.add(exercise("6", "看图选词", "ruler.png\r\npencil.png", "ruler^pencil"));
        // Type 4 gives the index of the right option, its clip name in sentenceNote, and the base
        // for the clip's address in extraText.
        DocumentInfo.SentencePart listen = exercise("4", "听录音，选出你听到的单词", "crayon\r\neraser", "1");
        listen.setSentenceNote("eraser.mp3");
        listen.extraText = "https://files.example/download?type=exercise";
        parts.add(listen);
        ruler.setSentenceParts(parts);
        DocumentInfo pencil = word("101", "pencil", "n. 铅笔");
        List<DocumentInfo.SentencePart> more = new ArrayList<>();
        // three words for two pictures: no slots to fill
        more.add(exercise("6", "看图选词", "ruler.png\r\npencil.png", "ruler^pencil^bag"));
        pencil.setSentenceParts(more);
        List<DocumentInfo> words = new ArrayList<>();
        words.add(ruler);
        words.add(pencil);
        ActivityController<WordActivity2> controller = wordPagesController(words);
        AdapterView<?> pictures = page(controller.get(), 3).findViewById(R.id.gridView);
        assertEquals(2, pictures.getAdapter().getCount());
        assertNotNull(cell(pictures, 1));
        // type 4 plays its clip; closing the pages releases the player
        page(controller.get(), 4);
        // Idling 600 ms lets the delayed clip start, and the static mediaPlayer field is read
        // through a null page.
        idle(600);
        MediaPlayer clip = player(WordExerciseFragment2.class, null, "mediaPlayer");
        assertTrue(shadowOf(clip).isReallyPlaying());
        // Pencil fills pages 5–7, so page 8 is its picture exercise with three answers for two
        // pictures; submitting it must play nothing.
        View unfit = page(controller.get(), 8);
        int before = played.size();
        unfit.findViewById(R.id.sb_bt).performClick();
        assertEquals(before, played.size());
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).getState());
    }

    @Test
    public void wordPagesLeaveOutAnExerciseOfUnknownType() {
        v3User();
        DocumentInfo ruler = word("100", "ruler", "n. 尺子");
        List<DocumentInfo.SentencePart> parts = new ArrayList<>();
        // Type 7 is not a known type, so the pages are ruler's three plus one exercise, with the
        // word-order exercise on page 3.
        parts.add(exercise("7", "?", "", ""));
        parts.add(exercise("3", "这是我的铅笔。", "", "This^is^my^pencil"));
        ruler.setSentenceParts(parts);
        WordActivity2 pages = wordPages(List.of(ruler), 0);
        assertEquals(4, pages.viewPager.getAdapter().getCount());
        assertEquals("这是我的铅笔。", ((TextView) page(pages, 3).findViewById(R.id.zh_tv)).getText().toString());
    }

    @Test
    public void wordPagesWithoutWordsClose() {
        // With no words in GlobalData, the pages finish at once.
        GlobalData.wordListJson = "";
        assertTrue(Robolectric.buildActivity(WordActivity2.class, new Intent(app(), WordActivity2.class).putExtra("_position", 0)).setup().get().isFinishing());
    }

    @Test
    public void unitWordsFromTheServerBringTheirSentenceAndExercises() {
        for (boolean online : new boolean[]{false, true}) {
            if (online) storeUser(); else v3User();
            WordListActivity list = wordList().get();
            waitFor(() -> list.listview.getAdapter() != null);
            // Tapping ruler writes the server's words to GlobalData, and the started intent is
            // reused to open the pages at ruler.
            cell(list.listview, 0).performClick();
            assertEquals(3, written().get(0).getSentenceParts().size());
            WordActivity2 pages = Robolectric.buildActivity(WordActivity2.class, started(list)).setup().get();
            AdapterView<?> sentences = page(pages, 0).findViewById(R.id.listview);
            assertEquals("This is my ruler.", cellText(sentences, 0, R.id.tv));

            // type 1 (ruler's first exercise): a wrong choice plays the error sound
            AdapterView<?> options = page(pages, 3).findViewById(R.id.listview);
            int before = played.size();
            cell(options, 0).findViewById(R.id.tv).performClick();
            assertTrue(heard(R.raw.error, before));

            // type 2: its recording plays from where the server put it, and the right picture plays the right sound
            before = played.size();
            View pictures = page(pages, 4);
            idle(600);
            // The clip URL differs by path: the store path builds it on one host, and the v3 path
            // puts the file name in the query of another.
            assertTrue(played.subList(before, played.size()).contains(DataSource.toDataSource(online
                    ? "https://files.lessons.example/upload/exercise/mp3/ruler.mp3" : "https://lessons.example/upload/word/mp3/?download=1&filename=ruler.mp3")));
            before = played.size();
            cell(pictures.findViewById(R.id.gridView), 1).performClick();
            assertTrue(heard(R.raw.right, before));
        }
    }
}
