/*
 * Robolectric tests of the launcher (LoginActivity) and the home screen (MainActivity), run
 * against the SERVER object from AppTestBase, together with static helpers that other test classes
 * import. The helpers set up state (the agreement flag, a registered user id in the "kaouyu"
 * preferences, paid orders on SERVER), build activities and advance the main looper until a screen
 * starts another activity. Two backend paths are exercised: the default, called the v3 path, where
 * only a book id is stored, and the store path, chosen by setting appInfo.isOnline and storing a
 * book as JSON. Every test first resets AppInfo and the server version code, because both are
 * static and outlive a single test.
 */
package com.brineria.xxyykbdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.book.BookActivity;
import com.brineria.xxyykbdd.user.UserXieyiActivity;
import com.brineria.xxyykbdd.user.UserYinsiActivity;

import app.core.main.config.AppInfo;
import app.main.common.util.PrefsHelper;

import com.google.gson.JsonObject;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The launcher and home (issue 12): agreement, user id, stored book, update, home entries. */
public class LauncherTest extends AppTestBase {

    /**
     * Clearing AppInfo.instance makes getInstance build a new object, so flags such as isOnline,
     * userId or state set by an earlier test do not leak in; MyApplication.appInfo is pointed at
     * that new object because the app reads it from there.
     */
    @Before
    public void freshState() {
        AppInfo.instance = null;
        MyApplication.appInfo = AppInfo.getInstance();
        // aNewerVersionOffersTheUpdate raises this code, so it is put back to 201016 here and
        // every test starts from the same server version whatever ran before it.
        int version = SERVER.data.getAsJsonObject("version").get("code").getAsInt();
        if (version != 201016) SERVER.data.getAsJsonObject("version").addProperty("code", 201016);
    }

    // ---- helpers shared with BookTest and PurchaseTest ----

    /** The agreement was accepted on an earlier start. */
    public static void agreed() {
        // Stores 1, the same value the first-start test sees stored after ty_bt is clicked; with
        // it the launcher starts with xieyi_rl hidden.
        PrefsHelper.setXieyi(app(), 1);
    }

    /** A v3 user the server registered earlier, its id stored where the launcher keeps it. */
    public static int v3User() {
        // The nanoTime suffix makes each device string distinct, so repeated calls in one run
        // register separate server users; commit() writes the id before the method returns, so a
        // launcher built straight after reads it.
        int id = SERVER.newUser("device-" + System.nanoTime()).get("id").getAsInt();
        app().getSharedPreferences("kaouyu", Context.MODE_PRIVATE).edit().putInt("UserID", id).commit();
        return id;
    }

    /**
     * Returns 0 when nothing is stored, which tests read as no user yet, as in waitFor(() ->
     * prefsUserId() > 0).
     */
    public static int prefsUserId() {
        return app().getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getInt("UserID", 0);
    }

    /** Marks the user's order for the book paid, as the payment provider would; creates it if none. */
    public static void paid(int userId, int bookId, String payer) {
        // The whole scan-and-add runs under the lock on SERVER.orders, so it never interleaves
        // with other code that locks the same map, such as orders() in PurchaseTest.
        synchronized (SERVER.orders) {
            // Only the first order for the book is changed; the empty default list lets a user
            // without orders fall through to creating one.
            for (JsonObject order : SERVER.orders.getOrDefault(userId, new ArrayList<>())) {
                if (order.get("book_id").getAsInt() == bookId) {
                    order.addProperty("paid", true);
                    order.addProperty("payer", payer);
                    return;
                }
            }
            JsonObject order = new JsonObject();
            // The trade number joins user, book and nanoTime so it differs between calls; the
            // order is created already paid with amount 3000 and pay_type "wx".
            order.addProperty("trade_no", "wxU" + userId + "B" + bookId + "A" + System.nanoTime());
            order.addProperty("book_id", bookId);
            order.addProperty("book_name", "");
            order.addProperty("amount", 3000);
            order.addProperty("pay_type", "wx");
            order.addProperty("time", "2024-01-01 10:00:00");
            order.addProperty("paid", true);
            order.addProperty("payer", payer);
            // computeIfAbsent creates the user's list on first use, so the order is stored even
            // for a user who had none.
            SERVER.orders.computeIfAbsent(userId, k -> new ArrayList<>()).add(order);
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets replies arrive and time pass until the activity starts another; returns its intent. */
    public static Intent next(Activity activity) {
        // Polls for up to 15 seconds of real time; each round advances the paused main looper by
        // 100 ms of simulated time so delayed posts run, then asks started() whether a new
        // activity was requested, and the 10 ms real sleep lets background work move on between
        // rounds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = started(activity);
            if (intent != null) return intent;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of being ignored and polling on.
                throw new AssertionError(e);
            }
        }
        // The failure message carries the last toast, which is where these screens report errors,
        // so a stuck screen says why.
        throw new AssertionError("nothing started; last toast: " + latestToast());
    }

    public static String className(Intent intent) {
        // Explicit intents have a component and are compared by class name; implicit ones, such as
        // the installer or browser intents, have none and fall back to their action.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** Runs the launcher until it opens MainActivity, and opens that. */
    public static MainActivity home() {
        // The launcher must start MainActivity, and home is then built from that same intent so it
        // gets whatever extras the launcher put in.
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent intent = next(launcher);
        assertEquals(MainActivity.class.getName(), className(intent));
        return open(MainActivity.class, intent);
    }

    /** Runs the action; true when it asked to end the process (System.exit is refused meanwhile). */
    public static boolean exits(Runnable action) {
        // The previous manager is restored in finally, so the override never outlives the call,
        // even when the action fails.
        SecurityManager previous = System.getSecurityManager();
        // The empty checkPermission allows every other check, so installing this manager refuses
        // only exit, and a refused exit comes back as a SecurityException with its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            // After the action the looper is run for 1.5 s of simulated time, so an exit the
            // action only schedules for later is still caught before returning false.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    public static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Clicks the dialog button showing the text. */
    public static void clickDialog(Dialog dialog, String text) {
        // The whole decor view is searched, so buttons in custom dialog layouts are found as well;
        // a missing button fails with its text.
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
        // Idling runs the work the click posted, such as a dismissal or a started activity, before
        // the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView, or subclass such as Button, whose text
     * equals the given one exactly, checking a view before its children; null when none matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- jobs ----

    @Test
    public void firstStartShowsTheAgreementItsLinksAndTheTwoAnswers() {
        // On first start the agreement panel is shown, and its four links alternate between the
        // privacy policy and the service agreement screens.
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, visibility(first, R.id.xieyi_rl));
        click(first, R.id.xieyi_tv);
        assertEquals(UserYinsiActivity.class.getName(), className(started(first)));
        click(first, R.id.xieyi2_tv);
        assertEquals(UserXieyiActivity.class.getName(), className(started(first)));
        click(first, R.id.xieyi3_tv);
        assertEquals(UserYinsiActivity.class.getName(), className(started(first)));
        click(first, R.id.xieyi4_tv);
        assertEquals(UserXieyiActivity.class.getName(), className(started(first)));
        // the radio saves the choice each way
        click(first, R.id.iv1);
        assertEquals(1, PrefsHelper.getXieyi(app()));
        click(first, R.id.iv1);
        assertEquals(0, PrefsHelper.getXieyi(app()));
        // Refusing with bty_bt ends the process and leaves a toast; the flag stays 0 because
        // nothing was accepted.
        assertTrue(exits(() -> click(first, R.id.bty_bt)));
        assertEquals("您将无法继续使用本软件！", latestToast());
        assertEquals(0, PrefsHelper.getXieyi(app()));

        // A second launcher accepts with ty_bt, which stores 1 and hides the panel; as this test
        // set no book, it then goes to BookActivity.
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(second, R.id.ty_bt);
        assertEquals(1, PrefsHelper.getXieyi(app()));
        assertEquals(View.GONE, visibility(second, R.id.xieyi_rl));
        assertEquals(BookActivity.class.getName(), className(next(second)));
    }

    @Test
    public void aV3UserWithoutAnIdGetsOneThatLaterCallsCarry() {
        // The agreement is accepted and book "1" stored, but no user id is, so the launcher has to
        // register a user.
        agreed();
        PrefsHelper.setBookId(app(), "1");
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> prefsUserId() > 0);
        int id = prefsUserId();
        // The new id is kept both in the preferences and in appInfo.userId, and the server holds a
        // record for it.
        assertEquals(id, MyApplication.appInfo.userId);
        assertNotNull(SERVER.user(id));
        // the book info call (102) went out with the new id: the server took the book as that user's
        waitFor(() -> SERVER.user(id).has("book_id"));
        // The server records book 1 for that user, which shows the book call went out under the
        // new id.
        assertEquals(1, SERVER.user(id).get("book_id").getAsInt());
        waitFor(() -> text(launcher, R.id.book_tv).equals("人教版PEP三年级上册"));
    }

    @Test
    public void storedBookOnTheV3PathShowsItStoresItsPurchaseStateAndOpensHome() {
        agreed();
        // Unpaid first: the launcher stores status "0" and the book JSON, including its title,
        // before opening home.
        int user = v3User();
        PrefsHelper.setBookId(app(), "1");
        LoginActivity unpaid = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), className(next(unpaid)));
        assertEquals(View.VISIBLE, visibility(unpaid, R.id.book_ll));
        assertEquals("人教版PEP三年级上册", text(unpaid, R.id.book_tv));
        assertEquals("0", PrefsHelper.getBookStatus(app()));
        assertTrue(PrefsHelper.getBook(app()).contains("\"title\":\"人教版PEP三年级上册\""));

        // Once the order is marked paid, a new launcher must store status "1" for the same book.
        paid(user, 1, "");
        LoginActivity bought = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), className(next(bought)));
        assertEquals("1", PrefsHelper.getBookStatus(app()));
    }

    @Test
    public void storedBookOnTheStorePathRegistersChecksTheStatusAndOpensHome() {
        // isOnline selects the store path, and the stored book JSON carries only its bookId, "2".
        MyApplication.appInfo.isOnline = true;
        agreed();
        PrefsHelper.setBook(app(), "{\"bookId\":\"2\"}");
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), className(next(first)));
        // On this path the launcher registered the user itself; its id is stored as a string and
        // its unid must match the server record.
        JsonObject user = SERVER.user(Integer.parseInt(PrefsHelper.getUserId(app())));
        assertEquals(user.get("unid").getAsString(), PrefsHelper.getUnid(app()));
        assertEquals("30.00", text(first, R.id.book_tv));
        assertEquals("三年级下册", text(first, R.id.book_tv2));
        assertEquals("0", PrefsHelper.getBookStatus(app()));

        // signs in again as the stored user (11); the book is bought now
        paid(user.get("id").getAsInt(), 2, "");
        // The second start reuses the stored user instead of registering one, so the id is
        // unchanged, the status becomes "1" and book_tv shows a different text.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), className(next(again)));
        assertEquals(user.get("id").getAsString(), PrefsHelper.getUserId(app()));
        assertEquals("1", PrefsHelper.getBookStatus(app()));
        assertEquals("人教版PEP 30.00", text(again, R.id.book_tv));
    }

    @Test
    public void aNewerVersionOffersTheUpdate() {
        // Raising the code above the reset value makes the server report a newer version;
        // freshState restores it before the next test.
        SERVER.data.getAsJsonObject("version").addProperty("code", 201017);
        agreed();
        v3User();
        PrefsHelper.setBookId(app(), "1");
        // 本地更新: the package's address (156), downloaded, then handed to the installer
        LoginActivity local = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The update dialog appears only after the server reply, so the test waits until one is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickDialog(dialog, "本地更新");
        // Local update downloads the package and ends by starting an ACTION_VIEW intent with the
        // package-archive MIME type.
        Intent install = next(local);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // 取消 goes on to home; with a forced update it exits
        LoginActivity cancel = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each launcher shows its own dialog, so waiting until the latest dialog differs from the
        // first makes sure it belongs to the new launcher; the first dialog is still open at this
        // point.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        // 取消 on the older dialog closes that one, not the newer one
        Dialog newer = ShadowDialog.getLatestDialog();
        clickDialog(dialog, "取消");
        assertFalse(dialog.isShowing());
        assertTrue(newer.isShowing());
        clickDialog(newer, "取消");
        // Cancel on an ordinary update goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), className(next(cancel)));
        // Level 2 makes cancel end the process; finally resets it to 1 so a failure here cannot
        // leave later tests with a forced update.
        SERVER.data.getAsJsonObject("version").addProperty("level", 2);
        try {
            Dialog before = ShadowDialog.getLatestDialog();
            // Only the dialog matters here, so the controller's activity is not kept.
            Robolectric.buildActivity(LoginActivity.class).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            Dialog forced = ShadowDialog.getLatestDialog();
            assertTrue(exits(() -> clickDialog(forced, "取消")));
        } finally {
            SERVER.data.getAsJsonObject("version").addProperty("level", 1);
        }

        // 浏览器更新 opens the download page and exits
        Dialog last = ShadowDialog.getLatestDialog();
        LoginActivity browser = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != last && ShadowDialog.getLatestDialog().isShowing());
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(exits(() -> clickDialog(page, "浏览器更新")));
        // The browser is started before the process ends, so started() still returns its intent,
        // whose data holds the download path.
        assertTrue(started(browser).getDataString().contains("Ufiles/wxlink"));

        // the store path asks the version call (16)
        MyApplication.appInfo.isOnline = true;
        // On the store path the dialog offers "马上更新" instead of the v3 buttons; only its presence
        // is checked.
        PrefsHelper.setBook(app(), "{\"bookId\":\"1\"}");
        Dialog storeLast = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != storeLast && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "马上更新"));
    }

    @Test
    public void homeShowsTheBookItsAdsAndEntriesThatOpenTheirScreens() {
        agreed();
        v3User();
        PrefsHelper.setBookId(app(), "1");
        // Two ads are stored, each a five-element array of image name, link, two numbers and an
        // image address, yet the pager must end up with a single page.
        PrefsHelper.setAppAds(app(), "[[\"ad1.png\",\"https://www.example.com/ad\",150,0,\"https://files.app.example/upload/ad/?a=1\"],"
                + "[\"ad2.png\",\"https://www.example.com/ad2\",250,0,\"https://files.app.example/upload/ad/?a=2\"]]");
        MainActivity home = home();
        assertEquals("人教版PEP三年级上册", text(home, R.id.book_tv));
        // Idling lets the work posted during setup fill the pager adapter before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager ads = home.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(1, ads.getAdapter().getCount());
        // entries and screens are parallel arrays: entry i must be visible and its click must
        // start the class at screens[i], relative to the app package.
        int[] entries = {R.id.book_ll, R.id.dd_ll, R.id.dd_ll2, R.id.dc_ll, R.id.yx_ll, R.id.listen_ll, R.id.tblx_ll, R.id.letter_ll,
                R.id.left_ll, R.id.right_ll};
        String[] screens = {"book.BookActivity", "diandu.DianduCateListActivity", "kewen.KewenUnit4Activity", "HomeWordActivity",
                "HomeGameActivity", "listen.LWordUnitActivity", "test.UnitTestActivity", "letter.LetterUnitActivity", "HomeMyActivity",
                "set.SettingsActivity"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(View.VISIBLE, visibility(home, entries[i]));
            click(home, entries[i]);
            assertEquals("com.brineria.xxyykbdd." + screens[i], className(started(home)));
        }
        // The first back press only shows the "press again" toast; the second must end the
        // process.
        home.onBackPressed();
        assertEquals("再按一次退出" + home.getString(R.string.app_name), latestToast());
        assertTrue(exits(home::onBackPressed));

        // a book without point-reading pages hides that entry; free use hides the ads
        PrefsHelper.setBookId(app(), "3");
        PrefsHelper.setIfFree(app(), 1);
        MainActivity other = home();
        assertEquals(View.GONE, visibility(other, R.id.dd_ll));
        assertEquals(View.GONE, visibility(other, R.id.tblx_ll));
        assertEquals(View.GONE, visibility(other, R.id.viewPager));
    }

    @Test
    public void homeWithoutABookHidesItsEntriesAndAnAdWithoutALinkOpensNothing() {
        // The only ad has an empty link, so tapping its image must start nothing.
        PrefsHelper.setAppAds(app(), "[[\"ad1.png\",\"\",150,0,\"https://files.app.example/upload/ad/?a=1\"]]");
        // Home is opened directly, without the launcher or a stored book, so the book entries p_ll
        // and tblx_ll stay hidden.
        MainActivity home = open(MainActivity.class, new Intent(app(), MainActivity.class));
        assertEquals(View.GONE, visibility(home, R.id.p_ll));
        assertEquals(View.GONE, visibility(home, R.id.tblx_ll));
        shadowOf(Looper.getMainLooper()).idle();
        ((MainActivity.AdPagerAdapter) ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter()).viewList.get(0)
                .findViewById(R.id.image_view).performClick();
        assertNull(started(home));
        // The store path also hides p_ll when there is no book.
        MyApplication.appInfo.isOnline = true;
        MainActivity store = open(MainActivity.class, new Intent(app(), MainActivity.class));
        assertEquals(View.GONE, visibility(store, R.id.p_ll));
    }

    @Test
    public void homeOnTheStorePathShowsEntriesByTheBooksFields() {
        MyApplication.appInfo.isOnline = true;
        agreed();
        PrefsHelper.setBook(app(), "{\"bookId\":\"1\"}");
        MainActivity home = home();
        // On the store path book_tv combines two texts from the book data and the dd_ll entries
        // take their labels from it as well.
        assertEquals("人教版PEP三年级上册 人教版PEP", text(home, R.id.book_tv));
        assertEquals(View.VISIBLE, visibility(home, R.id.dd_ll));
        assertEquals("课文详解", text(home, R.id.du_tv2));
        assertEquals(View.VISIBLE, visibility(home, R.id.tblx_ll));
        click(home, R.id.dd_ll2);
        assertEquals("com.brineria.xxyykbdd.kewen.KewenUnit4Activity", className(started(home)));
    }

    @Test
    public void gamesOpenTheGameUnitListAndGoBack() {
        agreed();
        v3User();
        PrefsHelper.setBookId(app(), "1");
        MainActivity home = home();
        // yx_ll starts HomeGameActivity, which is then built from that intent.
        click(home, R.id.yx_ll);
        HomeGameActivity games = open(HomeGameActivity.class, started(home));
        assertEquals("游戏", text(games, R.id.title_tv));
        click(games, R.id.llk_ll);
        assertEquals("com.brineria.xxyykbdd.game.GameUnitListActivity", className(started(games)));
        assertFalse(games.isFinishing());
        click(games, R.id.left_ll);
        // llk_ll only starts the unit list and leaves the games screen open; left_ll finishes it.
        assertTrue(games.isFinishing());
    }
}
