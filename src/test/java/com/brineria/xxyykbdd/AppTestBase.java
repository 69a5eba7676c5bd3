/*
 * Per test, the @Before methods point requests at SERVER and install a media provider that appends
 * to played, and @After clears AppInfo. With LooperMode PAUSED, posted work waits until the main
 * looper is idled, so the helpers idle it themselves.
 */
package com.brineria.xxyykbdd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.application.ServerHttpManager;

import app.core.main.config.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/** Starts the stand-in server once and points the app at it; helpers to let replies arrive. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    public static final StandInServer SERVER;

    static {
        try {
            SERVER = new StandInServer().start();
        } catch (Exception e) {
            // A start failure makes the class fail to load, so the tests in that sandbox fail
            // instead of running without a server.
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Each Robolectric sandbox (e.g. another graphics mode) loads this class and its server anew: the app talks to this one. */
    @Before
    public void pointAppAtServer() {
        System.setProperty(ServerHttpManager.SERVER_PROPERTY, SERVER.url());
    }

    /** The sounds the app asked a media player to play, in order. */
    protected final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUpMedia() {
        // Installed per test so that sources land in this test's list; each reports 500 ms and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
    }

    /** The app state is static: each test starts with a new one, as a new process would. */
    @After
    public void forgetAppState() {
        AppInfo.instance = null;
    }

    /** Runs the main looper until the condition holds (replies come from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Idles before each check. After 15 s it fails with the latest toast's text, to show
            // the app's last message.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; last toast: " + latestToast());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure rather than a checked exception, so
                // callers need no throws clause.
                throw new AssertionError(e);
            }
        }
    }

    /** Text of the latest toast, plain or with the app's custom view. */
    public static String latestToast() {
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) return text;
        // Custom toasts have no plain text; their text lives in the view's toast_content TextView.
        // null means there is no such toast or view.
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) return null;
        TextView content = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content);
        return content == null ? null : content.getText().toString();
    }

    /** Whether a toast with this text was shown (others, e.g. from earlier tests' threads, may follow). */
    public static boolean toastShown(String text) {
        // Searches every shown custom toast, then falls back to the latest plain-text toast, so a
        // plain toast counts only if it was the last one.
        for (android.widget.Toast toast : shadowOf(app()).getShownToasts()) {
            TextView content = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_content);
            if (content != null && text.contentEquals(content.getText())) return true;
        }
        return text.equals(latestToast());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling after the click runs the work the click posted, so its effects can be checked at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one started last, or null. */
    public static Intent started(Activity activity) {
        // Removes the intent it returns, so a repeated call does not return it again.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static MyApplication app() {
        return MyApplication.getInstance();
    }
}
