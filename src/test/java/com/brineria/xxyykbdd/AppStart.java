/*
 * main starts the server, points the app at it and runs the nested Run test once through JUnit.
 * Run builds the intent from the arguments and, for screens other than LoginActivity, replays a
 * first start so a user and a book exist. It then follows in-app navigation for a fixed wall-clock
 * window and dumps the screen's texts and an image. The arguments cross into the sandbox as one
 * newline-joined system property.
 */
package com.brineria.xxyykbdd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.brineria.xxyykbdd.application.ServerHttpManager;
import com.brineria.xxyykbdd.book.BookActivity;
import com.brineria.xxyykbdd.book.BookDetailActivity;

import app.main.common.util.PrefsHelper;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/**
 * The start command: runs the app under Robolectric against the stand-in server, like a device
 * would start it (the launcher, or the activity named first on the command line with its
 * extras name=value or name:int=value), lets replies arrive, prints the screen's texts and saves a
 * PNG of it (start.png, or -Dstart.png=FILE). A named screen starts as on a device where the app
 * ran before: the agreement accepted, the launcher's sign-in done and the first book chosen.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        // Run executes in Robolectric's sandbox, which loads this class anew: hand the arguments on.
        System.setProperty("start.arguments", String.join("\n", args));
        // The server runs in the outer JVM. The property set next is JVM-wide, so the app inside
        // the sandbox reads the same URL.
        StandInServer server = new StandInServer().start();
        System.setProperty(ServerHttpManager.SERVER_PROPERTY, server.url());
        Result result = new JUnitCore().run(Run.class);
        // Full traces go to stderr. The exit code, 0 on success and 1 otherwise, lets a calling
        // script see the outcome, and System.exit ends the JVM even if other threads remain.
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * In PAUSED mode, queued main-thread work runs only when the looper is idled explicitly, hence
     * the idle calls below. NATIVE graphics makes root.draw produce real pixels for the PNG.
     */
    @RunWith(RobolectricTestRunner.class)
    @LooperMode(LooperMode.Mode.PAUSED)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        @Test
        public void start() throws Exception {
            String joined = System.getProperty("start.arguments", "");
            String[] arguments = joined.isEmpty() ? new String[0] : joined.split("\n");
            // Every sound reports a 500 ms length and no preparation delay, so media players
            // prepare without real audio files.
            ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
            Intent intent;
            // A first argument without '=' names the activity. Otherwise the app starts through
            // its launch intent, and every argument is treated as an extra.
            if (arguments.length > 0 && !arguments[0].contains("=")) {
                // Name resolution: .book.BookActivity and MainActivity get the package prefix
                // here. book.BookActivity passes through unchanged and gets the prefix on the next
                // line. A fully qualified name is kept as it is.
                String name = arguments[0].startsWith(".") || !arguments[0].contains(".")
                        ? "com.brineria.xxyykbdd" + (arguments[0].startsWith(".") ? "" : ".") + arguments[0] : arguments[0];
                if (!name.startsWith("com.brineria.xxyykbdd")) name = "com.brineria.xxyykbdd." + name;
                intent = new Intent().setComponent(new ComponentName("com.brineria.xxyykbdd", name));
            } else {
                intent = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage("com.brineria.xxyykbdd");
            }
            for (String arg : arguments) {
                // Only the first '=' splits: title=a=b gives the extra title with the value a=b.
                // unit:int=3 gives an int extra unit of 3, and a non-number there fails the run.
                // The activity name has no '=' and is skipped.
                int eq = arg.indexOf('=');
                if (eq < 0) continue;
                String key = arg.substring(0, eq);
                if (key.endsWith(":int")) {
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(arg.substring(eq + 1)));
                } else {
                    intent.putExtra(key, arg.substring(eq + 1));
                }
            }
            if (!intent.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                // A device where the app ran before: agreement accepted, signed in, a book chosen.
                PrefsHelper.setXieyi(RuntimeEnvironment.getApplication(), 1);
                Robolectric.buildActivity(LoginActivity.class).setup();
                // Sign-in counts as done once the kaouyu preferences hold a positive UserID.
                // idleUntil gives up silently after 5 s, so a slow reply shows up as a later
                // failure rather than an error here.
                idleUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("kaouyu", 0).getInt("UserID", 0) > 0);
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // A book is chosen only when the launcher sent the user to BookActivity: the first
                // category entry, then the first book cell of that grade.
                if (next != null && next.getComponent().getClassName().equals(BookActivity.class.getName())) {
                    BookActivity books = Robolectric.buildActivity(BookActivity.class, next).setup().get();
                    idleUntil(() -> books.listview.getAdapter() != null && books.listview.getAdapter().getCount() > 0);
                    books.listview.getAdapter().getView(0, null, books.listview).performClick();
                    Intent toGrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    BookDetailActivity grade = Robolectric.buildActivity(BookDetailActivity.class, toGrade).setup().get();
                    idleUntil(() -> grade.gridView.getAdapter() != null && grade.gridView.getAdapter().getCount() > 0);
                    grade.gridView.getAdapter().getView(0, null, grade.gridView).performClick();
                    // The book chosen, the launcher runs again and stores the whole book for home.
                    LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
                    // Waits until the relaunched LoginActivity has started its next screen.
                    idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
                }
                // Drops the intents queued during the replay, so the loop below follows only what
                // the requested screen starts.
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // start.wait, in milliseconds with a default of 3000, bounds the whole walk across
            // screens, not each screen.
            long end = System.currentTimeMillis() + Long.getLong("start.wait", 3000);
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(activity).peekNextStartedActivity();
                // An intent with a component is followed when it targets the app's package, or
                // when the current activity is finishing. It is consumed before the new activity
                // is built.
                if (next != null && next.getComponent() != null && (activity.isFinishing() || next.getComponent().getClassName().startsWith("com.brineria.xxyykbdd"))) {
                    shadowOf(activity).getNextStartedActivity();
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> nextType = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    System.out.println("-> " + nextType.getSimpleName());
                    activity = Robolectric.buildActivity(nextType, next).setup().get();
                }
                // The pause lets server replies arrive on other threads before the next idle.
                Thread.sleep(20);
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
            // A view that was never laid out has zero size, and createBitmap rejects zero, so the
            // image is at least 1 by 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            root.draw(canvas);
            try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png", "start.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        /**
         * Unlike AppTestBase.waitFor, this checks the condition before idling and returns quietly
         * after 5 s whether or not it held.
         */
        static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }

        static void printTexts(View view) {
            // INVISIBLE and GONE views are skipped along with their whole subtree. Texts print
            // depth-first in child order, including TextView subclasses such as buttons; empty
            // texts are omitted.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
            }
        }
    }
}
