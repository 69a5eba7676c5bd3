/*
 * Drives the book choice end to end against SERVER. The launcher sends a user without a book to
 * the category list; a grade's grid stores the chosen book and restarts the launcher, which then
 * opens the home screen. Other tests feed category data straight to the handler, check the error
 * toast for a grade without books or an unreachable server, and follow the online path through to
 * the word-study summary.
 */
package com.brineria.xxyykbdd;

import static com.brineria.xxyykbdd.LauncherTest.agreed;
import static com.brineria.xxyykbdd.LauncherTest.className;
import static com.brineria.xxyykbdd.LauncherTest.next;
import static com.brineria.xxyykbdd.LauncherTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.application.ServerHttpManager;
import com.brineria.xxyykbdd.book.BookActivity;
import com.brineria.xxyykbdd.book.BookDetailActivity;

import app.core.main.ApiClient.ApiClient;

import app.core.main.config.AppInfo;
import app.main.common.util.PrefsHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Choosing a book (issue 12): categories, a grade's books, the stored choice. */
public class BookTest extends AppTestBase {

    @Before
    public void freshState() {
        AppInfo.instance = null;
        MyApplication.appInfo = AppInfo.getInstance();
    }

    static String label(BookActivity books, int index) {
        // Labels occupy the even child positions, so label 2 is child 4; six children hold three
        // labels.
        return ((TextView) books.llLabel.getChildAt(index * 2)).getText().toString();
    }

    static String item(ListAdapter adapter, int position) {
        // The adapter's items are the displayed strings, hence the cast.
        return (String) adapter.getItem(position);
    }

    @Test
    public void withoutABookTheLauncherLetsTheUserChooseOneAndStartsAgain() {
        agreed();
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent toBooks = next(launcher);
        assertEquals(BookActivity.class.getName(), className(toBooks));
        BookActivity books = open(BookActivity.class, toBooks);
        assertEquals("请选择类别", text(books, R.id.title_tv));
        waitFor(() -> books.listview.getAdapter() != null);
        assertEquals(6, books.llLabel.getChildCount());
        assertEquals("人教版PEP", label(books, 0));
        assertEquals("新概念英语青少版", label(books, 2));
        // the label holding 新概念 is the default
        assertEquals("新概念英语青少版入门级", item(books.listview.getAdapter(), 0));
        // Picking the first label replaces the list with that category's grades, which is one
        // entry here.
        books.llLabel.getChildAt(0).performClick();
        assertEquals(1, books.listview.getAdapter().getCount());
        assertEquals("人教版PEP三年级", item(books.listview.getAdapter(), 0));

        books.listview.getAdapter().getView(0, null, books.listview).performClick();
        Intent toGrade = started(books);
        assertEquals("人教版PEP三年级", toGrade.getStringExtra("gradetype"));
        BookDetailActivity grade = open(BookDetailActivity.class, toGrade);
        assertEquals("人教版PEP三年级", text(grade, R.id.title_tv));
        waitFor(() -> grade.gridView.getAdapter() != null);
        assertEquals(2, grade.gridView.getAdapter().getCount());
        LinearLayout cell = (LinearLayout) grade.gridView.getAdapter().getView(1, null, grade.gridView);
        assertEquals("2 人教版PEP三年级下册", ((TextView) cell.findViewById(R.id.tv)).getText().toString());
        cell.performClick();
        // The choice is stored three ways: the id and the full book JSON in preferences, and the
        // id on appInfo as an int.
        assertEquals("2", PrefsHelper.getBookId(app()));
        assertTrue(PrefsHelper.getBook(app()).contains("\"bookId\":\"2\""));
        assertEquals(2, MyApplication.appInfo.bookId);
        Intent again = started(grade);
        assertEquals(LoginActivity.class.getName(), className(again));
        // After the choice, both the first launcher and the category list are finishing, so only
        // the restarted launcher remains.
        assertTrue(launcher.isFinishing() && books.isFinishing());

        LoginActivity restarted = open(LoginActivity.class, again);
        assertEquals(MainActivity.class.getName(), className(next(restarted)));
        assertEquals("人教版PEP三年级下册", text(restarted, R.id.book_tv));
    }

    @Test
    public void categoriesLedByAnEmptyNameOrNoneAtAllLeaveTheChoiceUsable() throws Exception {
        LauncherTest.v3User();
        BookActivity books = open(BookActivity.class, new Intent(app(), BookActivity.class));
        waitFor(() -> books.listview.getAdapter() != null);
        // Feeds category pairs straight to the handler. The pair with an empty name gets no label,
        // so 外研版 leads and its 三年级 fills the list.
        books.categoriesHandler.handleMessage(Message.obtain(books.categoriesHandler, 104, new JSONArray("[[\"\",\"一年级\"],[\"外研版\",\"三年级\"]]")));
        assertEquals("外研版", label(books, 0));
        assertEquals("三年级", item(books.listview.getAdapter(), 0));
        // An empty array clears every label.
        books.categoriesHandler.handleMessage(Message.obtain(books.categoriesHandler, 104, new JSONArray()));
        assertEquals(0, books.llLabel.getChildCount());
    }

    @Test
    public void aGradeWithoutBooksSaysTheBooksCouldNotBeLoaded() {
        LauncherTest.v3User();
        BookDetailActivity grade = open(BookDetailActivity.class,
                new Intent(app(), BookDetailActivity.class).putExtra("gradetype", "高中一年级"));
        // 高中一年级 has no books on the server, so the screen shows the error toast and never sets a
        // grid adapter.
        waitFor(() -> "获取书本信息出错！".equals(latestToast()));
        assertEquals(null, grade.gridView.getAdapter());

        // the server cannot be reached: the screen says so too
        System.setProperty(ServerHttpManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        // Reset so that the first part's toast cannot satisfy the wait; toastShown also tolerates
        // later toasts.
        ShadowToast.reset();
        open(BookDetailActivity.class, new Intent(app(), BookDetailActivity.class).putExtra("gradetype", "三年级"));
        waitFor(() -> toastShown("获取书本信息出错！"));
    }

    @Test
    public void onTheStorePathTheLauncherRegistersAndOpensTheChoice() {
        // isOnline set to true selects the path where the launcher first registers a new user on
        // the server.
        MyApplication.appInfo.isOnline = true;
        agreed();
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent toBooks = next(launcher);
        assertEquals(BookActivity.class.getName(), className(toBooks));
        int user = Integer.parseInt(PrefsHelper.getUserId(app()));
        // The registration reached the server, and the stored user JSON contains the device's
        // unid.
        assertTrue(SERVER.users.containsKey(user));
        assertTrue(PrefsHelper.getUser(app()).contains(PrefsHelper.getUnid(app())));
        // the v3 calls carry the same user: categories, grade, book, then home
        assertEquals(user, LauncherTest.prefsUserId());
        BookActivity books = open(BookActivity.class, toBooks);
        waitFor(() -> books.listview.getAdapter() != null);
        books.llLabel.getChildAt(0).performClick();
        books.listview.getAdapter().getView(0, null, books.listview).performClick();
        BookDetailActivity grade = open(BookDetailActivity.class, started(books));
        waitFor(() -> grade.gridView.getAdapter() != null);
        grade.gridView.getAdapter().getView(0, null, grade.gridView).performClick();
        LoginActivity restarted = open(LoginActivity.class, started(grade));
        assertEquals(MainActivity.class.getName(), className(next(restarted)));
        // On this path the name appears in book_tv2, without the grade prefix seen in the first
        // test.
        assertEquals("三年级上册", text(restarted, R.id.book_tv2));

        // word study's return refreshes the unit grid
        ActivityController<HomeWordActivity> words = Robolectric.buildActivity(HomeWordActivity.class).setup();
        waitFor(() -> words.get().gridView.getAdapter() != null);
        words.get().gridView.getAdapter().getView(0, null, words.get().gridView).performClick();
        // Posts a completed task for this user straight to the server, then waits until the
        // server's record for the user has words.
        ApiClient.getInstance(null).postUserCompletedTask2(PrefsHelper.getUnid(app()), String.valueOf(user), "1", "11", "100", "1");
        waitFor(() -> SERVER.user(user).has("words"));
        // Pausing and resuming the activity refreshes the grid and the summary: 13 words in the
        // book, 1 now learned.
        words.pause().resume();
        waitFor(() -> text(words.get(), R.id.summary_tv).equals("本册共13个词，已学1个。"));
    }
}
