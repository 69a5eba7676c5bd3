/*
 * Tests for WordOrderPlayActivity and WordRdSettingsActivity. The playback screen reads a word
 * list from GlobalData.wordListJson and reads each word aloud a set number of times, with a gap
 * after each read; the settings screen saves that gap and count through PrefsHelper. Word lists
 * are built locally with word() rather than loaded from the server. shown() joins the index and
 * text views into one line so progress can be compared in one assertion. clip() advances the
 * looper by one 500 ms clip plus a 1 s gap, and also measures real time to show that the gap never
 * blocks the thread.
 */
package com.brineria.xxyykbdd.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;

import com.brineria.xxyykbdd.AppTestBase;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.word.WordOrderPlayActivity;
import com.brineria.xxyykbdd.word.WordRdSettingsActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.json.JsonUtils;
import app.main.common.util.PrefsHelper;
import app.main.ui.word.DocumentInfo;
import lib.app.core.GlobalData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

public class WordPlayTest extends AppTestBase {

    /**
     * Builds a DocumentInfo whose image and voice file names come from the word.
     */
    private static DocumentInfo word(String word, String phonetic, String translation) {
        DocumentInfo info = new DocumentInfo();
        info.word = word;
        info.phonetic = phonetic;
        info.translation = translation;
        info.image = word + ".png";
        info.voice = word + ".mp3";
        info.imageUrl = "https://files.example/download?type=img";
        info.voiceUrl = "https://files.example/download?type=mp3";
        return info;
    }

    /** The word's sound as the v3 path plays it: through the cache proxy, from the word's voice address. */
    private static DataSource voice(String word) {
        // The v3 voice address is the word's voiceUrl with a filename parameter for its mp3 added,
        // so it equals the source recorded in played.
        return DataSource.toDataSource("https://files.example/download?type=mp3&filename=" + word + ".mp3");
    }

    /** Lets the current clip (500 ms) play to its end and the set gap (1 s) pass; returns the wall time taken. */
    private static long clip() {
        long start = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Returns wall-clock milliseconds, which stay small only if nothing sleeps on the main
        // thread while the looper's clock moves 1.5 s.
        return System.currentTimeMillis() - start;
    }

    private static String shown(Activity a) {
        return text(a, R.id.index_tv) + " " + text(a, R.id.tv1) + " " + text(a, R.id.tv2) + " " + text(a, R.id.tv3);
    }

    @Test
    public void playsTheListInOrderWithTheSetRepeatsAndFollowsTheButtons() {
        MyApplication.appInfo.isOnline = false;
        // A 1000 ms gap and two reads are saved before the screen is built, so clip() covers
        // exactly one read and one gap.
        PrefsHelper.setWordRdJg(app(), 1000);
        PrefsHelper.setWordRdCs(app(), 2);
        List<DocumentInfo> list = new ArrayList<>();
        list.add(word("ruler", "ˈruːlə", "n. 尺子"));
        list.add(word("pencil", "ˈpensl", "n. 铅笔"));
        GlobalData.wordListJson = JsonUtils.toJson(list);

        // Playback starts during setup: the first word is shown, bt1 reads 暂停, and ruler's voice
        // is played.
        ActivityController<WordOrderPlayActivity> controller = Robolectric.buildActivity(WordOrderPlayActivity.class).setup();
        WordOrderPlayActivity activity = controller.get();
        assertEquals("1/2 ruler ˈruːlə n. 尺子", shown(activity));
        assertEquals("暂停", text(activity, R.id.bt1));
        assertEquals(voice("ruler"), played.get(played.size() - 1));

        // two reads of each word, each followed by the set gap, which holds no thread
        assertTrue(clip() < 1000);
        // After one clip step ruler is still shown, since it is read twice. The second step moves
        // on to pencil.
        assertEquals("1/2 ruler ˈruːlə n. 尺子", shown(activity));
        clip();
        assertEquals("2/2 pencil ˈpensl n. 铅笔", shown(activity));
        assertEquals(voice("pencil"), played.get(played.size() - 1));

        // paused: the clip ends and nothing follows; resumed: the word is read again
        click(activity, R.id.bt1);
        assertEquals("播放", text(activity, R.id.bt1));
        // While paused, two clip steps leave pencil on screen.
        clip();
        clip();
        assertEquals("2/2 pencil ˈpensl n. 铅笔", shown(activity));
        click(activity, R.id.bt1);
        assertEquals("暂停", text(activity, R.id.bt1));
        // After resuming, two clip steps finish the list, and bt1 offers 重放.
        clip();
        clip();
        assertEquals("重放", text(activity, R.id.bt1));
        // replay starts again with the set number of reads
        click(activity, R.id.bt1);
        assertEquals("1/2 ruler ˈruːlə n. 尺子", shown(activity));
        assertEquals("暂停", text(activity, R.id.bt1));
        // Replay uses the two-read setting, so ruler is still shown after one clip step.
        clip();
        assertEquals("1/2 ruler ˈruːlə n. 尺子", shown(activity));

        // 跟读设置 pauses and opens the settings; one read is chosen there and applies on return
        click(activity, R.id.right_ll);
        assertEquals("播放", text(activity, R.id.bt1));
        Intent settings = started(activity);
        assertEquals(WordRdSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The screen is paused while the settings screen runs and resumed afterwards, which lets
        // it pick up the newly saved count.
        controller.pause();
        WordRdSettingsActivity settingsScreen = Robolectric.buildActivity(WordRdSettingsActivity.class, settings).setup().get();
        click(settingsScreen, R.id.cs0_ll);
        settingsScreen.finish();
        controller.resume();
        // With one read per word, two clip steps get from ruler to pencil.
        click(activity, R.id.bt1);
        clip();
        clip();
        assertEquals("2/2 pencil ˈpensl n. 铅笔", shown(activity));
    }

    /** The playback screen over ruler and pencil, with the default settings. */
    private static ActivityController<WordOrderPlayActivity> rulerAndPencil() {
        MyApplication.appInfo.isOnline = false;
        List<DocumentInfo> list = new ArrayList<>();
        list.add(word("ruler", "ˈruːlə", "n. 尺子"));
        list.add(word("pencil", "ˈpensl", "n. 铅笔"));
        GlobalData.wordListJson = JsonUtils.toJson(list);
        return Robolectric.buildActivity(WordOrderPlayActivity.class).setup();
    }

    private static MediaPlayer player(WordOrderPlayActivity activity) throws Exception {
        // Reads the private mediaPlayer field declared on WordOrderPlayActivity.
        Field field = WordOrderPlayActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }

    @Test
    public void theGapRunsOnTheClock() throws Exception {
        MediaPlayer player = player(rulerAndPencil().get());
        // default gap 2 s: the clip ends and the next read waits for the gap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(State.PLAYBACK_COMPLETED, shadowOf(player).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(State.STARTED, shadowOf(player).getState());
    }

    @Test
    public void leavingReleasesThePlayer() throws Exception {
        ActivityController<WordOrderPlayActivity> controller = rulerAndPencil();
        MediaPlayer player = player(controller.get());
        // A full teardown must release the player, leaving it in END.
        controller.pause().stop().destroy();
        assertEquals(State.END, shadowOf(player).getState());
    }

    @Test
    public void withoutWordsTheScreenCloses() {
        GlobalData.wordListJson = "";
        // With an empty word list, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(WordOrderPlayActivity.class).setup().get().isFinishing());
    }

    private static boolean marked(Activity a, int id) {
        // radio2 is the mark on a chosen row.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() == R.mipmap.radio2;
    }

    @Test
    public void settingsSaveEachTapAndMarkTheChosenRows() {
        WordRdSettingsActivity activity = Robolectric.buildActivity(WordRdSettingsActivity.class).setup().get();
        assertEquals("单词跟读设置", text(activity, R.id.title_tv));
        // A fresh screen marks the defaults, iv1 for the gap and iv5 for the count.
        assertTrue(marked(activity, R.id.iv1) && marked(activity, R.id.iv5));

        // jg4_ll and cs2_ll save 8000 ms and 3 reads at once, and the marks move from iv1 and iv5
        // to iv4 and iv6.
        click(activity, R.id.jg4_ll);
        click(activity, R.id.cs2_ll);
        assertEquals(8000, PrefsHelper.getWordRdJg(app()));
        assertEquals(3, PrefsHelper.getWordRdCs(app()));
        assertTrue(marked(activity, R.id.iv4) && !marked(activity, R.id.iv1));
        assertTrue(marked(activity, R.id.iv6) && !marked(activity, R.id.iv5));

        // A new instance reads the saved values back and marks the same rows.
        WordRdSettingsActivity again = Robolectric.buildActivity(WordRdSettingsActivity.class).setup().get();
        assertTrue(marked(again, R.id.iv4) && marked(again, R.id.iv6));
        assertTrue(!marked(again, R.id.iv1) && !marked(again, R.id.iv5));
    }
}
