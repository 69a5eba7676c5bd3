/*
 * Tests the text lesson screen KewenList4Activity: its sentence list, playback of a tapped
 * sentence, reading mode, and recording with a countdown and a score. Every MediaPlayer source is
 * made to report 13000 ms, so the lesson audio can be sought and played under Robolectric. The
 * activity's segment timer runs on real time while the main looper advances virtual time, so
 * playFor interleaves the two. Each test starts from open(), which waits until both the sentence
 * adapter and the player are ready before any tap.
 */
package com.brineria.xxyykbdd.kewen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.brineria.xxyykbdd.AppTestBase;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.letter.LetterTest;

import app.main.base.audio.Segment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class KewenListTest extends AppTestBase {

    @Before
    public void setUp() {
        // A new server user per test keeps the userId in the shared appInfo from being one left by
        // an earlier test.
        MyApplication.appInfo.userId = SERVER.newUser("kewen-device").get("id").getAsInt();
        // the lesson audio of unit 11 runs 12.4 s
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(13000, 0));
    }

    @After
    public void tearDown() {
        // Without this, the tone source installed by LetterTest.microphone in one test would feed
        // the next test's recorder.
        ShadowAudioRecord.clearSource();
    }

    /** The text of unit 11 as KewenUnit4Activity opens it. */
    static KewenList4Activity open() {
        Intent intent = new Intent(app(), KewenList4Activity.class)
                .putExtra("book_id", "1").putExtra("unit_id", "11").putExtra("unit_name", "Unit 1 Hello!");
        KewenList4Activity activity = Robolectric.buildActivity(KewenList4Activity.class, intent).setup().get();
        // Taps before the player is ready would have nothing to seek, so the wait covers both the
        // list load and the audio preparation.
        waitFor(() -> activity.listview.getAdapter() != null && activity.player.isReady());
        return activity;
    }

    static void tap(KewenList4Activity activity, int row) {
        View view = activity.listview.getAdapter().getView(row, null, activity.listview);
        // performItemClick fires the list's OnItemClickListener the way a real tap would, and the
        // idle() that follows runs the work it posts, such as starting playback.
        activity.listview.performItemClick(view, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the lesson audio play on (virtual time) while the segment timer (real time) follows it. */
    static void playFor(int ms) throws InterruptedException {
        // Each 100 ms step of virtual time is paired with a 10 ms real sleep so the real-time
        // timer can check the position between steps; playFor(3000) is 30 such steps, and the
        // final 100 ms sleep lets the timer see the last position.
        for (int t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        Thread.sleep(100);
    }

    @Test
    public void showsTheTextAndPlaysTheTappedSentence() throws Exception {
        KewenList4Activity activity = open();
        assertEquals("Unit 1 Hello!", text(activity, R.id.title_tv));
        assertEquals(7, activity.listview.getAdapter().getCount());
        assertEquals("Hello, I'm Wu Binbin.", ((KewenList4Activity.SentenceAdapter) activity.listview.getAdapter()).getItem(2).getText());

        // "Hello, I'm Wu Binbin." runs from 3.6 s to 6 s of the lesson audio
        tap(activity, 2);
        assertEquals(2, activity.now_playing_index);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.getCurrentPosition() >= 3600);
        playFor(3000);
        assertFalse(activity.mediaPlayer.isPlaying());
        int end = activity.mediaPlayer.getCurrentPosition();
        // After 3000 ms of play from 3600 ms, the timer must have paused at the segment end of
        // 6000 ms; the bound of 7000 allows for the 100 ms steps and the timer's lag.
        assertTrue("stopped at " + end, end >= 6000 && end < 7000);

        // reading mode plays on from there and pauses
        click(activity, R.id.bt1);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals("暂停朗读", text(activity, R.id.bt1));
        playFor(2000);
        // Unlike a tapped sentence, reading mode keeps playing past the segment end.
        assertTrue(activity.mediaPlayer.isPlaying());
        click(activity, R.id.bt1);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals("朗读模式", text(activity, R.id.bt1));
    }

    @Test
    public void aSegmentPlayedDuringReadingStopsTheSegmentTimerAndSegmentsHashByStart() throws Exception {
        KewenList4Activity activity = open();
        tap(activity, 2);
        activity.player.playSegment(3);
        playFor(200);
        activity.player.pause();
        // After pause, both timer flags must be false, so neither the segment timer nor the
        // position timer keeps running.
        assertFalse(activity.player.paraTimerStarted);
        assertFalse(activity.player.positionStarted);
        // Two Segments with equal start and end collapse into one HashSet entry, which needs
        // equals and hashCode to agree on them.
        assertEquals(1, new HashSet<>(Arrays.asList(new Segment(3600, 6000), new Segment(3600, 6000))).size());
    }

    @Test
    public void recordingNeedsTheMicrophoneAndASentence() {
        KewenList4Activity activity = open();
        click(activity, R.id.record_ib);
        // Calling the callback directly with PERMISSION_DENIED stands in for the user refusing the
        // system dialog.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有录音权限，无法录音。", latestToast());

        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(activity, R.id.record_ib);
        // With the permission granted but no sentence selected, recording is refused with a toast.
        assertEquals("请选择要发音评测的句子！", latestToast());
    }

    @Test
    public void recordsTheSentenceWithACountdownAndScoresIt() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        KewenList4Activity activity = open();
        LetterTest.microphone(true);

        // "Hi, I'm Sarah." has 14 characters: a 3 s countdown, then the take stops by itself
        tap(activity, 3);
        click(activity, R.id.record_ib);
        assertEquals("Recording", text(activity, R.id.textView));
        playFor(1000);
        // One second into the countdown, the recording time shows 00:03.
        assertEquals("00:03", text(activity, R.id.recordingTime));
        playFor(4000);
        // Scoring finishes asynchronously after the take stops by itself, so the test waits for
        // the score row to appear.
        waitFor(() -> activity.score_ll.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.iv_s3.getVisibility());
        assertEquals(View.GONE, activity.iv_s6.getVisibility());
        // Once scored, the take plays back at once.
        assertTrue(activity.mPlayerrecord.isPlaying());
        // Each sentence records to its own file: row 3 ends in 1104 here, and row 0 ends in 1101
        // below.
        assertTrue(activity.mRecordPath.endsWith("textrecord_1104.wav"));

        // "Let's talk" is not scored; a second tap stops the take
        tap(activity, 0);
        click(activity, R.id.record_ib);
        playFor(500);
        // The second tap stops the take before its own length would.
        click(activity, R.id.record_ib);
        waitFor(() -> "本句不评分。".equals(text(activity, R.id.textView)));
        assertEquals(View.GONE, activity.score_ll.getVisibility());
        click(activity, R.id.play_ib);
        assertTrue(activity.mPlayerrecord.isPlaying());
        assertTrue(activity.mRecordPath.endsWith("textrecord_1101.wav"));
    }
}
