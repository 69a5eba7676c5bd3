/*
 * Tests the letters unit. LetterListActivity lists 26 letters and starts LetterActivity, whose
 * ViewPager holds pages for each letter. A detail page plays letter sounds and then the word, and
 * a read page records a take and scores it. The page numbers in the tests show two pages per
 * letter: Cc, row 2, has its detail page at 4, Dd, row 3, at 6, and Aa's read page is 1.
 * microphone() installs a synthetic AudioRecord source, and record() drives one take until a new
 * score shows. resetBackend restores the shared appInfo fields and the audio source that the tests
 * change.
 */
package com.brineria.xxyykbdd.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyykbdd.AppTestBase;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;

import app.main.common.util.PrefsHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.util.DataSource;

import com.google.gson.JsonObject;

public class LetterTest extends AppTestBase {

    /** The letters unit of stubs/data.json: Aa..Zz, Dd with a video instead of a picture. */
    static final String UNIT = "90";
    /**
     * Prefix of the word audio URL; tests append a file name such as letter_c.mp3.
     */
    static final String WORD_AUDIO = "https://lessons.example/upload/word/mp3/?download=1&filename=";

    @After
    public void resetBackend() {
        // isOnline and recorderMaxLength live on the static appInfo, so changes made by a test
        // would otherwise carry into the next one.
        MyApplication.appInfo.isOnline = false;
        MyApplication.appInfo.recorderMaxLength = 10000;
        ShadowAudioRecord.clearSource();
    }

    /**
     * Sets only userId and leaves isOnline false, which keeps the activities on the v3 backend
     * path.
     */
    static void v3User() {
        MyApplication.appInfo.userId = SERVER.newUser("letters-device").get("id").getAsInt();
    }

    /**
     * Stores the unid and id in prefs and sets isOnline, which selects the store path; the server
     * user is returned so a test can delete it later to make the server refuse requests.
     */
    static JsonObject storeUser() {
        JsonObject user = SERVER.newUser("letters-unid");
        PrefsHelper.setUnid(app(), user.get("unid").getAsString());
        PrefsHelper.setUserId(app(), user.get("id").getAsString());
        MyApplication.appInfo.isOnline = true;
        return user;
    }

    static LetterListActivity openList() {
        Intent intent = new Intent(app(), LetterListActivity.class)
                .putExtra("book_id", "509").putExtra("unit_id", UNIT).putExtra("unit_name", "趣学英文字母 Aa-Zz");
        return Robolectric.buildActivity(LetterListActivity.class, intent).setup().get();
    }

    public static int rows(LetterListActivity list) {
        ListView view = list.findViewById(R.id.listview);
        // Returns 0 while the adapter is still unset, so waitFor can poll it before the
        // asynchronous load finishes.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    /** The letter pages as the list opens them from a tapped row. */
    static LetterActivity openLetters(int row) {
        LetterListActivity list = openList();
        waitFor(() -> rows(list) == 26);
        ListView view = list.findViewById(R.id.listview);
        // The row's click starts LetterActivity with _position and the words JSON, and that same
        // intent builds the pages.
        view.getAdapter().getView(row, null, view).performClick();
        return Robolectric.buildActivity(LetterActivity.class, started(list)).setup().get();
    }

    static LetterActivity.LetterFragment fragment(LetterActivity letters, int page) {
        for (Fragment f : letters.getSupportFragmentManager().getFragments()) {
            // ViewPager keeps several fragments alive, so the page is matched by its pos_num
            // argument; a page that has not been created fails the test.
            if (f instanceof LetterActivity.LetterFragment && f.getArguments().getInt("pos_num") == page) return (LetterActivity.LetterFragment) f;
        }
        throw new AssertionError("page " + page + " not built");
    }

    static View page(LetterActivity letters, int page) {
        return fragment(letters, page).getView();
    }

    /** The sources a player goes through while the main looper runs for the given time. */
    static List<DataSource> played(java.util.function.Supplier<MediaPlayer> player, int ms) {
        // Polls every 50 ms of virtual time and records each data source once in order of use, so
        // the 2500 ms run on Cc yields the letter sounds and then the word.
        List<DataSource> sources = new ArrayList<>();
        for (int t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The Supplier is read at every step, so a player the fragment sets up late or swaps
            // between sounds is still followed; steps where there is no player or no source yet
            // are skipped.
            MediaPlayer mp = player.get();
            if (mp == null || shadowOf(mp).getDataSource() == null) continue;
            DataSource source = shadowOf(mp).getDataSource();
            if (sources.isEmpty() || !sources.get(sources.size() - 1).equals(source)) sources.add(source);
        }
        return sources;
    }

    static DataSource raw(String name) {
        // Looks up the raw resource id by name and builds the android.resource URI from it, so the
        // result can equal the data source of a player that plays that resource.
        return uri("android.resource://com.brineria.xxyykbdd/" + app().getResources().getIdentifier(name, "raw", app().getPackageName()));
    }

    static DataSource uri(String uri) {
        return DataSource.toDataSource(app(), Uri.parse(uri));
    }

    @Test
    public void listShowsTheUnitsLettersAndOpensThePages() {
        v3User();
        LetterListActivity list = openList();
        assertEquals("趣学英文字母 Aa-Zz", text(list, R.id.title_tv));
        waitFor(() -> rows(list) == 26);
        ListView view = list.findViewById(R.id.listview);
        View row = view.getAdapter().getView(1, null, view);
        assertEquals("Bb", text(row, R.id.tv));
        assertEquals("biː", text(row, R.id.tv2));
        assertEquals("字母B", text(row, R.id.tv3));
        row.performClick();
        Intent opened = started(list);
        assertEquals(LetterActivity.class.getName(), opened.getComponent().getClassName());
        // _position is the tapped row's index, so row 1 gives 1.
        assertEquals(1, opened.getIntExtra("_position", -1));
        // The words extra carries the whole unit as JSON, down to the last letter.
        assertTrue(opened.getStringExtra("words").contains("\"word\":\"Zz\""));
        click(list, R.id.bt3);
        // bt3 opens the pages from the first letter.
        assertEquals(0, started(list).getIntExtra("_position", -1));
    }

    @Test
    public void storeListShowsTheUnitsLetters() {
        storeUser();
        LetterListActivity list = openList();
        waitFor(() -> rows(list) == 26);
        ListView view = list.findViewById(R.id.listview);
        assertEquals("eɪ", text(view.getAdapter().getView(0, null, view), R.id.tv2));
    }

    @Test
    public void listThatCannotBeFetchedToasts() {
        JsonObject user = storeUser();
        // Once the server no longer knows the user, the list fetch fails and a toast appears
        // instead of rows.
        SERVER.users.remove(user.get("id").getAsInt());
        openList();
        waitFor(() -> "未获取到字母！".equals(latestToast()));
    }

    @Test
    public void detailPagesShowTheLetterAndSpellItOut() {
        v3User();
        // Cc: its detail page is page 4; it shows the picture and plays c, then the word
        LetterActivity letters = openLetters(2);
        // The title shows the letter's 1-based position out of 26, so row 2 shows 3.
        assertEquals("3/26", text(letters, R.id.title_tv));
        View cc = page(letters, 4);
        assertEquals("Cc", text(cc, R.id.tv1));
        assertEquals("siː", text(cc, R.id.tv2));
        assertEquals("C is for cat.", text(cc, R.id.tv3));
        assertEquals(View.GONE, cc.findViewById(R.id.video_ll).getVisibility());
        LetterActivity.LetterFragment ccPage = fragment(letters, 4);
        List<DataSource> female = played(() -> ccPage.mFirstPlayer, 2500);
        assertEquals(raw("nv_sheng_c"), female.get(0));
        assertEquals(raw("nv_jiang_c"), female.get(1));
        assertEquals(uri(WORD_AUDIO + "letter_c.mp3"), female.get(2));
        // The second audio button plays through mSecondPlayer, in the same order of letter sound
        // then word.
        cc.findViewById(R.id.audio_iv_2).performClick();
        List<DataSource> male = played(() -> ccPage.mSecondPlayer, 2000);
        assertEquals(raw("nan_sheng_c"), male.get(0));
        assertEquals(uri(WORD_AUDIO + "letter_c_nan.mp3"), male.get(2));

        // Dd has a video and no picture: the video shows with its play overlay
        ((ViewPager) letters.findViewById(R.id.viewPager)).setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4/26", text(letters, R.id.title_tv));
        View dd = page(letters, 6);
        assertEquals(View.VISIBLE, dd.findViewById(R.id.video_ll).getVisibility());
        assertEquals(View.GONE, dd.findViewById(R.id.iv_ll).getVisibility());
        assertEquals(View.VISIBLE, dd.findViewById(R.id.bf_iv).getVisibility());
    }

    @Test
    public void pagesWithoutWordsToast() {
        // Without a words extra, LetterActivity shows a toast instead of building pages.
        Robolectric.buildActivity(LetterActivity.class, new Intent(app(), LetterActivity.class).putExtra("_position", 0)).setup();
        assertEquals("数据错误！", latestToast());
    }

    /** Microphone input at real-time pace: a loud tone, or silence. */
    public static void microphone(boolean tone) {
        final int[] t = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // The sleep makes the source deliver at real-time pace for 16-bit mono at 16
                    // kHz, which is 32 bytes per ms; a 3200-byte read sleeps 100 ms. On interrupt
                    // it returns 0 bytes.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    return 0;
                }
                // t counts samples across reads, so the 440 Hz sine of amplitude 12000 stays
                // continuous from one buffer to the next. Each sample is written low byte first,
                // and an odd trailing byte is left untouched.
                for (int i = 0; i + 1 < size; i += 2, t[0]++) {
                    short v = tone ? (short) (12000 * Math.sin(2 * Math.PI * 440 * t[0] / 16000.0)) : 0;
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
    }

    /** Records a take on a read page: the second tap stops it, or the maximum length. */
    static void record(View read, boolean byMaxLength) throws InterruptedException {
        // The score text from before the take is kept so the wait ends only on a new score; a take
        // must therefore leave text that differs from the previous score.
        String before = text(read, R.id.score_tv);
        read.findViewById(R.id.record_ib).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The real 400 ms lets the recording thread capture audio before the take is stopped.
        Thread.sleep(400);
        if (byMaxLength) {
            // Advancing the looper by recorderMaxLength lets the activity's own maximum-length
            // stop end the take.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MyApplication.appInfo.recorderMaxLength));
        } else {
            read.findViewById(R.id.record_ib).performClick();
        }
        waitFor(() -> text(read, R.id.score_tv).startsWith("得分") && !text(read, R.id.score_tv).equals(before));
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static void grantMicrophone() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void readPageScoresEachTakeFromItsSound() throws Exception {
        v3User();
        grantMicrophone();
        LetterActivity letters = openLetters(0);
        ((ViewPager) letters.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View read = page(letters, 1);
        // a take that got no samples scores 0, as silence does
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return 0;
            }
        });
        record(read, false);
        assertEquals("得分0", text(read, R.id.score_tv));
        microphone(true);
        record(read, false);
        // substring(2) drops the two-character prefix before the number.
        int loud = Integer.parseInt(text(read, R.id.score_tv).substring(2));
        assertTrue("score " + loud, loud >= 80);
        assertEquals(3, letterStars(letters));
        assertEquals(View.VISIBLE, read.findViewById(R.id.play_ib).getVisibility());
        read.findViewById(R.id.play_ib).performClick();
        assertTrue(fragment(letters, 1).mRecordPlayer.isPlaying());

        // a second take on the same page, silent and stopped by the maximum length, scores low
        MyApplication.appInfo.recorderMaxLength = 1000;
        microphone(false);
        record(read, true);
        assertEquals("得分0", text(read, R.id.score_tv));
        // A silent take is scored like any other take and does not end in the scoring-error toast.
        assertNotEquals("语音评分出错。", latestToast());
        // The stars stay at 3 after the lower score, so a weaker later take does not lower them.
        assertEquals(3, letterStars(letters));
    }

    @SuppressWarnings("unchecked")
    static int letterStars(LetterActivity letters) throws Exception {
        // wordArrayList is a private static field, so it is read by reflection with get(null);
        // entry 0 is Aa, the letter these takes were recorded on.
        java.lang.reflect.Field words = LetterActivity.class.getDeclaredField("wordArrayList");
        words.setAccessible(true);
        return ((List<app.main.ui.word.DocumentInfo>) words.get(null)).get(0).getStarCount();
    }

    @Test
    public void storeScoresTheTakeAndReportsAFailedScoring() throws Exception {
        JsonObject user = storeUser();
        grantMicrophone();
        LetterActivity letters = openLetters(0);
        ((ViewPager) letters.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View read = page(letters, 1);
        microphone(true);
        record(read, false);
        assertTrue(text(read, R.id.score_tv), Integer.parseInt(text(read, R.id.score_tv).substring(2)) >= 80);

        // the server no longer knows the user: the reply is refused
        SERVER.users.remove(user.get("id").getAsInt());
        record(read, false);
        assertEquals("得分0", text(read, R.id.score_tv));
        assertEquals("语音评分出错。", latestToast());
    }
}
