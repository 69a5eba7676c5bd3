/*
 * Robolectric tests that drive the dictation word list, its spelling screen and its read-settings
 * screen against the SERVER fixture from AppTestBase. Each test sets the static GlobalData and
 * MyApplication.appInfo values the activities read, builds an activity, then uses waitFor until
 * the asynchronous word load fills the ListView adapter before checking rows. Playback is checked
 * by reading the screens' private MediaPlayer fields through reflection and inspecting them with
 * ShadowMediaPlayer. Tests advance the main looper's clock with idleFor, so clip lengths and
 * intervals pass without real waiting. Settings chosen on a settings screen are saved through
 * PrefsHelper, so tests pause the list's controller before opening that screen and resume it
 * afterwards.
 */
package com.brineria.xxyykbdd.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyykbdd.AppTestBase;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.google.gson.JsonObject;

import app.common.json.JsonUtils;
import app.main.common.util.PrefsHelper;
import app.main.ui.word.DocumentInfo;
import lib.app.core.GlobalData;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class DictationTest extends AppTestBase {

    /**
     * Runs before every test, so each one starts on the v3 path with a freshly created server
     * user. exerciseJson is cleared so exercise data left by an earlier test cannot make the
     * spelling screen offer exercises.
     */
    @Before
    public void signIn() {
        // v3 calls above 100 need the user id the launcher's sign-in stores
        MyApplication.appInfo.isOnline = false;
        MyApplication.appInfo.userId = SERVER.newUser("dictation-device").get("id").getAsInt();
        GlobalData.exerciseJson = "";
    }

    /** The unit the unit list hands over, then the list as it starts it. */
    private static ActivityController<LWordListActivity> listOf(String unitId, String unitName) {
        // The list reads the book, unit id and unit name from GlobalData, so these must be set
        // before buildActivity; setup() then runs create, start and resume.
        GlobalData.bookId = "1";
        GlobalData.unitId = unitId;
        GlobalData.unitName = unitName;
        return Robolectric.buildActivity(LWordListActivity.class).setup();
    }

    private static LWordListActivity openList(String unitId, String unitName) {
        return listOf(unitId, unitName).get();
    }

    /**
     * Switches to the store path by setting isOnline and saving a new server user's unid and id
     * through PrefsHelper, rather than using appInfo.userId.
     */
    private static void useStore() {
        MyApplication.appInfo.isOnline = true;
        JsonObject user = SERVER.newUser("dictation-unid");
        PrefsHelper.setUnid(app(), "dictation-unid");
        PrefsHelper.setUserId(app(), user.get("id").getAsString());
    }

    /**
     * Returns 0 while no adapter is set, so waitFor conditions can poll it before the load has
     * finished.
     */
    private static int rows(Activity activity) {
        ListView list = activity.findViewById(R.id.listview);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listview);
        // A null convertView makes the adapter build a fresh row, so the result reflects the
        // adapter's current data even though it is not the view shown on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static TextView cell(Activity activity, int position, int id) {
        return row(activity, position).findViewById(id);
    }

    private static List<String> column(Activity activity, int id) {
        List<String> texts = new ArrayList<>();
        // Builds every row afresh and reads one TextView from each. For unit 13, column(list,
        // R.id.tv) gives face, ear, eye, nose.
        for (int i = 0; i < rows(activity); i++) texts.add(cell(activity, i, id).getText().toString());
        return texts;
    }

    private static List<String> texts(Activity activity, int groupId) {
        ViewGroup group = activity.findViewById(groupId);
        List<String> texts = new ArrayList<>();
        // Every child of the group must be a TextView, or the cast throws.
        for (int i = 0; i < group.getChildCount(); i++) texts.add(((TextView) group.getChildAt(i)).getText().toString());
        return texts;
    }

    private static MediaPlayer player(Activity screen, String name) throws Exception {
        // getDeclaredField searches only the screen's own class, so the named field must be
        // declared there and not in a superclass.
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (MediaPlayer) field.get(screen);
    }

    /** The address the player was given. */
    private static String source(MediaPlayer player) throws Exception {
        // DataSource has no getter for its string, so the private field is read by reflection;
        // tests then match a file name inside it.
        Field field = DataSource.class.getDeclaredField("dataSource");
        field.setAccessible(true);
        return (String) field.get(shadowOf(player).getDataSource());
    }

    private static int mark(Activity activity, int id) {
        // Returns the resource id the ImageView's drawable was made from, which is how tests tell
        // radio2 from radio or ionic.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Shared by the v3 and store tests, so both backends must give the same title, the same four
     * rows in the same order, and a visible select button.
     */
    private static void listShowsUnit13() {
        LWordListActivity list = openList("13", "Unit 3 Look at me!");
        assertEquals("Unit 3 Look at me!", text(list, R.id.title_tv));
        // Checking before the load arrives would find zero rows, so the test polls first.
        waitFor(() -> rows(list) == 4);
        // order setting 1: server order; meanings cleaned, phonetics in slashes
        assertEquals(Arrays.asList("face", "ear", "eye", "nose"), column(list, R.id.tv));
        assertEquals("/nəʊz/", cell(list, 3, R.id.tv2).getText().toString());
        assertEquals("n. 鼻子  v. 嗅", cell(list, 3, R.id.tv3).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.right_tv).getVisibility());
    }

    @Test
    public void listLoadsUnitWordsOnV3Path() {
        listShowsUnit13();
    }

    @Test
    public void listLoadsUnitWordsOnStorePath() {
        useStore();
        listShowsUnit13();
    }

    @Test
    public void unitWithoutWordsToastsOnBothPaths() {
        // Unit 99 yields no words, so the list only toasts.
        openList("99", "");
        waitFor(() -> "未获取到听写的单词！".equals(latestToast()));
        // Clearing the recorded toasts means the second wait can only pass on a toast raised by
        // the store-path list.
        ShadowToast.reset();
        useStore();
        openList("99", "");
        waitFor(() -> "未获取到听写的单词！".equals(latestToast()));
    }

    @Test
    public void rowTapPreviewsAndSelectModeKeepsTickedWords() throws Exception {
        // Unit 11 gives five rows. A plain tap on row 1 (pencil) previews that word through
        // mediaPlayer2.
        LWordListActivity list = openList("11", "Unit 1 Hello!");
        waitFor(() -> rows(list) == 5);
        row(list, 1).performClick();
        // Idling the main looper lets any work posted by the tap run before the player's state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer preview = player(list, "mediaPlayer2");
        assertTrue(source(preview).contains("pencil.mp3"));
        assertEquals(State.STARTED, shadowOf(preview).getState());

        // right_tv switches the list into select mode, and its label changes to 取消.
        click(list, R.id.right_tv);
        assertEquals("取消", text(list, R.id.right_tv));
        // In select mode, taps tick rows instead of previewing them; row 2's select_iv then shows
        // the ionic image.
        row(list, 0).performClick();
        row(list, 2).performClick();
        assertEquals(R.mipmap.ionic, shadowOf(((ImageView) row(list, 2).findViewById(R.id.select_iv)).getDrawable()).getCreatedFromResId());
        // xc_bt keeps only the ticked rows 0 and 2 (ruler and eraser) and leaves select mode.
        click(list, R.id.xc_bt);
        assertEquals(Arrays.asList("ruler", "eraser"), column(list, R.id.tv));
        assertEquals("选词", text(list, R.id.right_tv));

        // bt2 starts spelling with the list as it now stands, serialised into
        // GlobalData.wordListJson, so exactly the two kept words are handed on.
        click(list, R.id.bt2);
        assertEquals(LWordLRActivity.class.getName(), started(list).getComponent().getClassName());
        assertEquals(2, JsonUtils.toList(GlobalData.wordListJson, DocumentInfo.class).size());
    }

    @Test
    public void paperDictationPlaysEachWordAsSetAndStops() throws Exception {
        // The controller is kept so the list can be paused and resumed around the settings screen.
        ActivityController<LWordListActivity> controller = listOf("21", "Unit 1 Welcome back to school!");
        LWordListActivity list = controller.get();
        waitFor(() -> rows(list) == 2);

        // settings: 1 s apart, three times each; the list rereads them on return
        click(list, R.id.bt4);
        // The settings screen is built from the very intent bt4 started, as the system would build
        // it.
        Intent settingsIntent = started(list);
        controller.pause();
        LWordRdSettingsActivity settings = Robolectric.buildActivity(LWordRdSettingsActivity.class, settingsIntent).setup().get();
        // Each tap saves its choice at once, so finishing the screen needs no separate save step.
        click(settings, R.id.jg1_l0);
        click(settings, R.id.cs2_ll);
        settings.finish();
        controller.resume();

        click(list, R.id.bt1);
        assertEquals("停止听写", text(list, R.id.bt1));
        MediaPlayer player = player(list, "mediaPlayer");
        List<String> played = new ArrayList<>();
        // The loop runs until bt1 reads 重放, which happens after the last read of the last word.
        // Each pass records the clip, checks which row is highlighted, then lets one clip and one
        // interval pass.
        while (!"重放".equals(text(list, R.id.bt1))) {
            String source = source(player);
            assertEquals(State.STARTED, shadowOf(player).getState());
            played.add(source.contains("Canada.mp3") ? "Canada" : source.contains("UK.mp3") ? "UK" : source);
            // UK is row 0 and Canada is row 1. The row being read is shown in #F44336 and the
            // other row in black.
            int current = source.contains("Canada.mp3") ? 1 : 0;
            assertEquals(Color.parseColor("#F44336"), cell(list, current, R.id.tv).getCurrentTextColor());
            assertEquals(Color.BLACK, cell(list, 1 - current, R.id.tv).getCurrentTextColor());
            // the 500 ms clip, then the 1 s interval
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }
        // Two words read three times each give six clips, in list order.
        assertEquals(Arrays.asList("UK", "UK", "UK", "Canada", "Canada", "Canada"), played);

        // 重放 starts again from the first word; pressing while running stops it
        click(list, R.id.bt1);
        assertEquals("停止听写", text(list, R.id.bt1));
        assertTrue(source(player).contains("UK.mp3"));
        click(list, R.id.bt1);
        assertEquals("纸质听写", text(list, R.id.bt1));
        // After stopping, 2 s of looper time lets the current clip finish with nothing new
        // starting, so the player ends up PLAYBACK_COMPLETED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(State.PLAYBACK_COMPLETED, shadowOf(player).getState());
    }

    @Test
    public void dictationWaitsTheIntervalOnTheClockNotTheMainThread() throws Exception {
        // No settings are chosen here, so the list uses its default interval.
        LWordListActivity list = openList("21", "");
        waitFor(() -> rows(list) == 2);
        // default: 2 s apart; the 500 ms clip ends and the next read waits the interval
        click(list, R.id.bt1);
        MediaPlayer player = player(list, "mediaPlayer");
        // At 1000 ms the 500 ms clip has ended and the 2 s interval is still running, so the
        // player is completed. At 2500 ms the interval is over and the next read has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(State.PLAYBACK_COMPLETED, shadowOf(player).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(State.STARTED, shadowOf(player).getState());
    }

    @Test
    public void unreadablePreviewLeavesThePlayerIdle() throws Exception {
        LWordListActivity list = openList("11", "Unit 1 Hello!");
        waitFor(() -> rows(list) == 5);
        row(list, 1).performClick();
        MediaPlayer preview = player(list, "mediaPlayer2");
        // The first tap gave mediaPlayer2 its source. Registering an IOException for that same
        // source makes ShadowMediaPlayer throw on the next setDataSource, so the second tap leaves
        // the player IDLE.
        ShadowMediaPlayer.addException(DataSource.toDataSource(source(preview)), new IOException("unreadable"));
        row(list, 1).performClick();
        assertEquals(State.IDLE, shadowOf(preview).getState());
    }

    @Test
    public void leavingTheListReleasesItsPlayers() throws Exception {
        ActivityController<LWordListActivity> controller = listOf("11", "Unit 1 Hello!");
        LWordListActivity list = controller.get();
        waitFor(() -> rows(list) == 5);
        row(list, 1).performClick();
        MediaPlayer preview = player(list, "mediaPlayer2");
        MediaPlayer dictation = player(list, "mediaPlayer");
        // A full teardown must release both players, leaving each in END.
        controller.pause().stop().destroy();
        assertEquals(State.END, shadowOf(preview).getState());
        assertEquals(State.END, shadowOf(dictation).getState());
    }

    @Test
    public void spellingGradesFilledSlotsAndListsResults() throws Exception {
        LWordListActivity list = openList("21", "Unit 1 Welcome back to school!");
        waitFor(() -> rows(list) == 2);
        click(list, R.id.bt2);
        // The spelling screen is built from the intent bt2 started and covers unit 21's two words,
        // UK first.
        LWordLRActivity spell = Robolectric.buildActivity(LWordLRActivity.class, started(list)).setup().get();
        assertEquals("1/2", text(spell, R.id.tv1));
        assertEquals("n. 英国", text(spell, R.id.zh_tv));
        // The tiles hold the word's letters K and U, followed by filler letters a to h, ten tiles
        // in all.
        assertEquals(Arrays.asList("K", "U", "a", "b", "c", "d", "e", "f", "g", "h"), texts(spell, R.id.flowlayout));
        ViewGroup tiles = spell.findViewById(R.id.flowlayout);
        ViewGroup slots = spell.findViewById(R.id.iflowlayout);
        int red = spell.getResources().getColor(R.color.truered);
        int green = spell.getResources().getColor(R.color.truegreen);

        // Tiles fill the slots in tap order. K in slot 0 is wrong for UK, so that slot turns
        // truered and the error count reaches 1.
        tiles.getChildAt(0).performClick();
        tiles.getChildAt(1).performClick();
        assertEquals(Arrays.asList("K", "U"), texts(spell, R.id.iflowlayout));
        assertEquals(red, ((TextView) slots.getChildAt(0)).getCurrentTextColor());
        assertEquals("错误1次", text(spell, R.id.tv3));
        // Tapping a filled slot empties it back to two spaces.
        slots.getChildAt(1).performClick();
        assertEquals(Arrays.asList("K", "  "), texts(spell, R.id.iflowlayout));
        click(spell, R.id.clear_bt);
        assertEquals(Arrays.asList("  ", "  "), texts(spell, R.id.iflowlayout));
        // After clearing, U then K spells the word correctly, so slot 1 turns truegreen and the
        // correct count reaches 1.
        tiles.getChildAt(1).performClick();
        tiles.getChildAt(0).performClick();
        assertEquals(green, ((TextView) slots.getChildAt(1)).getCurrentTextColor());
        assertEquals("正确1次", text(spell, R.id.tv4));

        click(spell, R.id.word_ts_bt);
        assertEquals("UK", text(spell, R.id.tish_tv));
        assertEquals("提示1次", text(spell, R.id.tv2));
        // The hint text is gone after 3 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, spell.findViewById(R.id.tish_tv).getVisibility());
        // play_iv reads the current word through the spelling screen's own mediaPlayer field.
        click(spell, R.id.play_iv);
        assertTrue(source(player(spell, "mediaPlayer")).contains("UK.mp3"));

        // bt1 moves to the next word. Pressed on the last word, it opens the results instead.
        click(spell, R.id.bt1);
        assertEquals("2/2", text(spell, R.id.tv1));
        click(spell, R.id.bt1);
        assertEquals("关闭结果", text(spell, R.id.title_rt_tv));
        assertEquals(View.VISIBLE, spell.findViewById(R.id.rs_sl).getVisibility());
        assertEquals(View.GONE, spell.findViewById(R.id.exercise_rl).getVisibility());
        // Row 0 sums up UK: the word, then its hint, error and correct counts, each 1 from the
        // steps above.
        assertEquals(Arrays.asList("UK", "1", "1", "1"), Arrays.asList(cell(spell, 0, R.id.tv1).getText().toString(),
                cell(spell, 0, R.id.tv2).getText().toString(), cell(spell, 0, R.id.tv3).getText().toString(),
                cell(spell, 0, R.id.tv4).getText().toString()));
        // Picking a result hides the results and returns to that word with its counts kept, so bt1
        // then moves on from that word.
        row(spell, 0).performClick();
        assertEquals(View.INVISIBLE, spell.findViewById(R.id.rs_sl).getVisibility());
        assertEquals("1/2", text(spell, R.id.tv1));
        assertEquals("提示1次", text(spell, R.id.tv2));
        // next goes on from the word picked in the results
        click(spell, R.id.bt1);
        assertEquals("2/2", text(spell, R.id.tv1));
        // title_rt_tv toggles the results on and off, and its label shows which way the next press
        // goes.
        click(spell, R.id.title_rt_tv);
        assertEquals("关闭结果", text(spell, R.id.title_rt_tv));
        click(spell, R.id.title_rt_tv);
        assertEquals("拼写结果", text(spell, R.id.title_rt_tv));
    }

    @Test
    public void spellingNeedsWordsAndOffersExercisesOnlyWithData() {
        // With an empty word list, the spelling screen toasts and finishes during setup.
        GlobalData.wordListJson = "";
        LWordLRActivity empty = Robolectric.buildActivity(LWordLRActivity.class).setup().get();
        assertEquals("数据错误！", latestToast());
        assertTrue(empty.isFinishing());

        LWordListActivity list = openList("21", "");
        waitFor(() -> rows(list) == 2);
        click(list, R.id.bt2);
        Intent spellIntent = started(list);
        // exerciseJson must be set before the screen is built for the results to show exercise_rl;
        // an empty questions array is enough.
        GlobalData.exerciseJson = "[{\"questions\":[]}]";
        LWordLRActivity spell = Robolectric.buildActivity(LWordLRActivity.class, spellIntent).setup().get();
        click(spell, R.id.title_rt_tv);
        assertEquals(View.VISIBLE, spell.findViewById(R.id.exercise_rl).getVisibility());
        click(spell, R.id.bt2);
        assertEquals("com.brineria.xxyykbdd.word.ExerciseActivity", started(spell).getComponent().getClassName());
    }

    @Test
    public void settingsSaveEachTapAndMarkWhatWasSaved() {
        // A fresh settings screen marks the defaults: iv1, iv5 and od_iv1 carry radio2.
        LWordRdSettingsActivity settings = Robolectric.buildActivity(LWordRdSettingsActivity.class).setup().get();
        assertEquals(R.mipmap.radio2, mark(settings, R.id.iv1));
        assertEquals(R.mipmap.radio2, mark(settings, R.id.iv5));
        assertEquals(R.mipmap.radio2, mark(settings, R.id.od_iv1));
        // jg3_ll and cs4_ll save 6000 ms and 5 reads at once, and the mark leaves iv1.
        click(settings, R.id.jg3_ll);
        click(settings, R.id.cs4_ll);
        assertEquals(6000, PrefsHelper.getLwordRdJg(settings));
        assertEquals(5, PrefsHelper.getLwordRdCs(settings));
        assertEquals(R.mipmap.radio, mark(settings, R.id.iv1));

        // A new instance reads back the saved values and marks iv3 and iv8.
        settings = Robolectric.buildActivity(LWordRdSettingsActivity.class).setup().get();
        assertEquals(R.mipmap.radio2, mark(settings, R.id.iv3));
        assertEquals(R.mipmap.radio2, mark(settings, R.id.iv8));

        // a new order reopens the list: shuffled, without 选词
        GlobalData.unitId = "11";
        // Choosing order 2 saves it, finishes the settings screen and starts the list again for
        // GlobalData.unitId. The reopened list keeps right_tv INVISIBLE.
        click(settings, R.id.od_ll2);
        assertEquals(2, PrefsHelper.getLwordRdOd(settings));
        assertTrue(settings.isFinishing());
        Intent reopen = started(settings);
        assertEquals(LWordListActivity.class.getName(), reopen.getComponent().getClassName());
        LWordListActivity list = Robolectric.buildActivity(LWordListActivity.class, reopen).setup().get();
        assertEquals(View.INVISIBLE, list.findViewById(R.id.right_tv).getVisibility());
        waitFor(() -> rows(list) == 5);
        List<String> words = column(list, R.id.tv);
        // The order is shuffled, so the rows are sorted before they are compared with unit 11's
        // five words.
        words.sort(null);
        assertEquals(Arrays.asList("crayon", "eraser", "pencil", "ruler", "bag").stream().sorted().toList(), words);
    }
}
