/*
 * Drives the unit quiz list, the quiz screen with its result and history screens, and the game
 * unit list through Robolectric against the test server. Each test runs once as a v3 user and once
 * as a store user, both set up by UnitListsTest. Quiz screens are started through quiz() or
 * open(), which record each controller so that endQuizzes() can destroy them after every test and
 * reset the shared online flag. Rows are built fresh from adapters by cell(), and drag() delivers
 * a drop straight to a target's drag listener, so every exercise type can be answered without real
 * touch input. submitUnit12() holds the result checks shared by both paths of the result test.
 */
package com.brineria.xxyykbdd.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyykbdd.AppTestBase;
import com.brineria.xxyykbdd.LoginActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.application.ServerHttpManager;
import com.brineria.xxyykbdd.game.GameUnitListActivity;
import com.brineria.xxyykbdd.unit.UnitListsTest;

import app.common.ui.widget.GenericDialog;
import app.data.model.page.PageSettings;
import app.main.common.util.PrefsHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.HttpManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** Unit quiz list, the quiz screen and the game unit list on both backend paths (issue 14). */
public class UnitQuizTest extends AppTestBase {

    /**
     * Asks the adapter for a new row view, passing no view to reuse, so the row gets the listeners
     * the adapter attaches. Clicks on it run the same code as clicks on the shown row, but changes
     * made to it never appear on screen.
     */
    static View cell(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Needs an explicit intent: getComponent returns null for an implicit one, and this call would
     * then throw.
     */
    static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Every controller opened through open(), kept so that endQuizzes() can destroy it. JUnit 4
     * makes a new test instance per test method, so the list only ever holds one test's screens.
     */
    private final List<ActivityController<TestMainActivity>> quizzes = new ArrayList<>();

    /** Starts the quiz screen as the unit list does, with a book as the store launcher stores it. */
    ActivityController<TestMainActivity> quiz(String unitId, String unitName) {
        // Overwrites the stored book, so a book saved earlier, for example by LoginActivity, is
        // replaced; open() keeps it instead.
        PrefsHelper.setBook(app(), "{\"bookId\":\"1\",\"transactionId\":\"1990\"}");
        return open(unitId, unitName);
    }

    /** Starts the quiz screen as the unit list does, with the book already in prefs. */
    ActivityController<TestMainActivity> open(String unitId, String unitName) {
        Intent intent = new Intent(app(), TestMainActivity.class).putExtra("unit_name", unitName);
        // Leaving the extra out when unitId is null lets a test reach the screen's missing-unit
        // case, which the store-path test expects to end in a toast.
        if (unitId != null) intent.putExtra("unit_id", unitId);
        // setup() takes the activity through create, start and resume, so the screen has already
        // begun loading when the controller is returned.
        ActivityController<TestMainActivity> controller = Robolectric.buildActivity(TestMainActivity.class, intent).setup();
        quizzes.add(controller);
        return controller;
    }

    /** Ends the quiz screens, which stops their purchase-prompt timers. */
    @After
    public void endQuizzes() {
        // Destroys every opened screen, including ones a test left behind, so their timers cannot
        // fire into later tests.
        for (ActivityController<TestMainActivity> controller : quizzes) controller.destroy();
        // isOnline is a static flag that storeUser() sets to true; resetting it keeps the next
        // test from starting on the store path.
        MyApplication.appInfo.isOnline = false;
    }

    /** Drags the pool chip with the word onto the target, as a long press and a drop do. */
    public static void drag(ViewGroup pool, String word, View target) {
        // The chip is found by its tag, which must equal the word. The long press runs the chip's
        // own long-click handler first, as a real drag would.
        pool.findViewWithTag(word).performLongClick();
        // DragEvent has no public constructor, so one is made and its action and clip data are
        // written through reflection; the clip's plain text carries the word.
        DragEvent drop = ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(drop, "mAction", DragEvent.ACTION_DROP);
        ReflectionHelpers.setField(drop, "mClipData", ClipData.newPlainText("", word));
        // Reads the listener the target registered through View's internal listener info and calls
        // it directly. The target must have a drag listener set; otherwise a lookup yields null
        // and the call throws.
        View.OnDragListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(target, "mListenerInfo"), "mOnDragListener");
        listener.onDrag(target, drop);
    }

    @Test
    public void quizUnitsOpenTheFirstUnitAndLockTheRest() {
        UnitListsTest.v3User();
        UnitTestActivity v3 = Robolectric.buildActivity(UnitTestActivity.class).setup().get();
        assertEquals("单元练习", text(v3, R.id.title_tv));
        waitFor(() -> v3.gridView.getAdapter() != null);
        assertEquals("Unit 2 Colours", ((TextView) cell(v3.gridView, 1).findViewById(R.id.tv2)).getText().toString());
        // On the v3 path only the first unit is free, so row 1 shows its lock.
        assertEquals(View.VISIBLE, cell(v3.gridView, 1).findViewById(R.id.lock_ll).getVisibility());
        // Clicking the free row starts the quiz screen and passes the unit's id and name as
        // extras.
        cell(v3.gridView, 0).performClick();
        Intent open = started(v3);
        assertEquals(TestMainActivity.class.getName(), name(open));
        assertEquals("11", open.getStringExtra("unit_id"));
        assertEquals("Unit 1 Hello!", open.getStringExtra("unit_name"));
        // A locked row leads to the payment screen instead of the quiz.
        cell(v3.gridView, 2).performClick();
        assertEquals("com.brineria.xxyykbdd.alipay.PayDemoActivity", name(started(v3)));
        click(v3, R.id.close_iv);
        assertEquals(View.GONE, v3.tbkt_in_rl.getVisibility());

        // On the store path with book 2, the first unit's intent also carries the book id, and the
        // unit ids follow that book.
        UnitListsTest.storeUser("2");
        UnitTestActivity store = Robolectric.buildActivity(UnitTestActivity.class).setup().get();
        waitFor(() -> store.gridView.getAdapter() != null);
        cell(store.gridView, 0).performClick();
        Intent first = started(store);
        assertEquals("2", first.getStringExtra("book_id"));
        assertEquals("21", first.getStringExtra("unit_id"));
    }

    @Test
    public void theSixExerciseTypesAreAnsweredInTurn() {
        UnitListsTest.v3User();
        ActivityController<TestMainActivity> controller = quiz("11", "Unit 1 Hello!");
        TestMainActivity a = controller.get();
        // The title counts the current exercise out of six. Waiting on it ensures the exercises
        // have loaded before any tap.
        waitFor(() -> "练习1/6".equals(text(a, R.id.title_tv)));
        assertEquals("Unit 1 Hello!", text(a, R.id.name_tv));
        assertEquals("单项选择", text(a, R.id.prompt_tv1));
        // Continuing before answering is refused with a toast, and the screen stays on exercise 1.
        click(a, R.id.continue_bt);
        assertEquals("题目还未完成！", latestToast());

        // 1 text choice: the third option is right
        ListView options1 = a.findViewById(R.id.listview_e1);
        // The answer is given by tapping the option's text view, not the row itself. The note, the
        // row's mark and the note panel then show.
        cell(options1, 2).findViewById(R.id.tv).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv2_e1).getVisibility());
        assertEquals(View.VISIBLE, cell(options1, 2).findViewById(R.id.img).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.note_ll1).getVisibility());
        click(a, R.id.continue_bt);

        // 2 picture choice: the picked picture's word fills the gap
        assertEquals("This is my _?_.", text(a, R.id.tv2_e2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_ll_e2).getVisibility());
        cell(a.findViewById(R.id.gridView_e2), 1).performClick();
        assertEquals("This is my ruler.", text(a, R.id.tv2_e2));
        click(a, R.id.continue_bt);

        // 3 word order: the pool is sorted, a tap fills the next slot, the hint shows when done
        ViewGroup pool3 = a.findViewById(R.id.flowlayout_e3);
        assertEquals("这是我的铅笔。", text(a, R.id.zh_tv_e3));
        // Taps the first four pool chips in turn, each filling the next free slot. With the pool
        // shown in sorted order, this gives the sentence asserted below.
        for (int i = 0; i < 4; i++) {
            pool3.getChildAt(i).performClick();
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.tish_tv_e3).getVisibility());
        assertEquals("This is my pencil", text(a, R.id.tish_tv_e3));
        assertEquals(View.GONE, a.findViewById(R.id.clear_bt_e3).getVisibility());
        click(a, R.id.continue_bt);

        // 4 listening choice: the question shows once answered; back returns to the word order
        assertEquals("听录音，选出你听到的单词", text(a, R.id.tv1_e4));
        cell(a.findViewById(R.id.listview_e4), 1).findViewById(R.id.tv).performClick();
        assertEquals("I have an eraser.", text(a, R.id.tv2_e4));
        // Back steps one exercise and shows the word order again with its answer in place.
        click(a, R.id.back_bt);
        assertEquals("练习3/6", text(a, R.id.title_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_e3).getVisibility());
        // Two continues pass the listening exercise, which is already answered, and land on
        // exercise 5.
        click(a, R.id.continue_bt);
        click(a, R.id.continue_bt);

        // 5 drag words into blanks: submit needs every blank
        assertEquals("练习5/6", text(a, R.id.title_tv));
        ViewGroup pool5 = a.findViewById(R.id.flowlayout_e5);
        ListView rows5 = a.findViewById(R.id.listview_e5);
        drag(pool5, "ruler", cell(rows5, 0));
        // Only one of the two blanks is filled, so submitting is refused with a toast.
        click(a, R.id.sb_bt_e5);
        assertEquals("未作答完毕！", latestToast());
        drag(pool5, "pencil", cell(rows5, 1));
        click(a, R.id.sb_bt_e5);
        // After a full submit, rt_bt_e5 stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rt_bt_e5).getVisibility());
        click(a, R.id.continue_bt);

        // 6 drag words onto pictures, the last exercise: the result button replaces continue
        assertEquals(View.VISIBLE, a.findViewById(R.id.result_bt).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.continue_bt).getVisibility());
        // The result button also checks that the exercise is complete before grading.
        click(a, R.id.result_bt);
        assertEquals("题目还未完成！", latestToast());
        AdapterView<?> pictures = a.findViewById(R.id.gridView_e6);
        ViewGroup pool6 = a.findViewById(R.id.flowlayout_e6);
        drag(pool6, "pencil", cell(pictures, 0));
        drag(pool6, "ruler", cell(pictures, 1));
        // Submitting the last exercise hides its own submit button.
        click(a, R.id.sb_bt_e6);
        assertEquals(View.GONE, a.findViewById(R.id.sb_bt_e6).getVisibility());
    }

    static String words(ViewGroup slots) {
        StringBuilder out = new StringBuilder();
        // Joins the trimmed text of each slot, each preceded by a space, and the final trim drops
        // the leading one: slots "a" and "cat" give " a cat", returned as "a cat".
        for (int i = 0; i < slots.getChildCount(); i++) out.append(' ').append(((TextView) slots.getChildAt(i)).getText().toString().trim());
        return out.toString().trim();
    }

    @Test
    public void answersAreKeptAsGivenAndShownAgainOnReturn() {
        // Five exercises are added to the server data, written in lenient JSON (unquoted keys,
        // single quotes) that JsonParser.parseString accepts. Their header and answer fields join
        // their parts with '^'.
        for (String e : new String[]{"{id:19011,type:1,header:'Which is red?^红色',options:['apple','sky'],answer:'0',media:'apple.png'}",
                "{id:19012,type:1,header:'Which is blue?^蓝色',options:['apple','sky'],answer:'1'}",
                "{id:19013,type:2,header:'This is my ___.^这是我的尺子。',options:['pencil.png','ruler.png'],answer:'1^ruler'}",
                "{id:19014,type:3,header:'一只猫和一只狗',options:[],answer:'a^cat^and^a^dog'}",
                "{id:19015,type:5,header:'选词填空',options:['I have a ___.','You have a ___.','It is a ___.'],answer:'pen^pen^cup'}"}) {
            JsonObject ex = JsonParser.parseString(e).getAsJsonObject();
            // Tags each exercise with the unit that the quiz below opens, 1901.
            ex.addProperty("unit_id", 1901);
            SERVER.data.getAsJsonArray("exercises").add(ex);
        }
        UnitListsTest.storeUser("1");
        List<String> asked = new ArrayList<>();
        HttpManager http = x.http();
        // Wraps the current HTTP manager so that every URI it redirects is recorded, while the
        // requests still go through unchanged.
        x.Ext.setHttpManager(new ServerHttpManager(http) {
            @Override
            public RequestParams redirect(RequestParams params) {
                asked.add(params.getUri());
                return super.redirect(params);
            }
        });
        TestMainActivity a = quiz("1901", "Unit 19").get();
        waitFor(() -> "练习1/5".equals(text(a, R.id.title_tv)));
        // The manager is restored once the first exercise shows, so only the requests made while
        // the screen loaded are recorded.
        x.Ext.setHttpManager(http);
        // a bare picture name is fetched from the pictures
        assertTrue(asked.toString(), asked.contains("https://media.example/upload/unit_tongbu_quiz/img/apple.png"));
        // Answers the first choice; its note shows at once.
        cell(a.findViewById(R.id.listview_e1), 1).findViewById(R.id.tv).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv2_e1).getVisibility());
        click(a, R.id.continue_bt);
        // the next choice shows its note only once answered
        assertEquals(View.GONE, a.findViewById(R.id.tv2_e1).getVisibility());
        cell(a.findViewById(R.id.listview_e1), 1).findViewById(R.id.tv).performClick();
        click(a, R.id.continue_bt);

        // a wrong picture is submitted as the one picked
        cell(a.findViewById(R.id.gridView_e2), 0).performClick();
        // Index 2 is the third exercise added, 19013, the picture choice. Its footer holds the
        // picked index "0", even though the expected answer starts with 1.
        List<PageSettings> exercises = ReflectionHelpers.getField(a, "exerciseArrayList");
        assertEquals("0", exercises.get(2).getFooter());
        click(a, R.id.continue_bt);

        // word order with a repeated word (pool: a, and, cat, dog); once graded, taps change nothing
        ViewGroup pool3 = a.findViewById(R.id.flowlayout_e3);
        ViewGroup slots = a.findViewById(R.id.iflowlayout_e3);
        // Taps chips 0, 2, 1, 0 and 3, then the first filled slot, then chip 3 again. With the
        // word a appearing twice in the answer, the sentence must still read as expected.
        for (int i : new int[]{0, 2, 1, 0, 3}) pool3.getChildAt(i).performClick();
        slots.getChildAt(0).performClick();
        pool3.getChildAt(3).performClick();
        assertEquals("a cat and a dog", words(slots));
        // Leaving and coming back must rebuild the slots from the kept answer.
        click(a, R.id.back_bt);
        click(a, R.id.continue_bt);
        assertEquals("a cat and a dog", words(slots));
        // Once the exercise is graded, a further pool tap leaves the slots unchanged.
        pool3.getChildAt(3).performClick();
        assertEquals("a cat and a dog", words(slots));
        click(a, R.id.continue_bt);

        // blanks sharing a word come back as they were filled
        ViewGroup pool5 = a.findViewById(R.id.flowlayout_e5);
        ListView rows5 = a.findViewById(R.id.listview_e5);
        // The same word goes into two blanks, and each blank must keep it on its own.
        drag(pool5, "pen", cell(rows5, 0));
        drag(pool5, "pen", cell(rows5, 1));
        drag(pool5, "cup", cell(rows5, 2));
        click(a, R.id.sb_bt_e5);
        // Back and then continue redraw the blanks from the kept answers, so the third row shows
        // its sentence with the dropped word in place.
        click(a, R.id.back_bt);
        click(a, R.id.continue_bt);
        assertEquals("It is a cup.", ((TextView) cell(rows5, 2).findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void quizOnTheStorePathWithItsEmptyAndUnpaidCases() {
        UnitListsTest.storeUser("1");
        // No unit id reaches the screen, which answers with a data-error toast.
        quiz(null, "Unit 1 Hello!");
        assertEquals("数据错误！", latestToast());
        // Unit 13 has no exercises on the store, so a toast follows and the continue bar stays
        // hidden.
        ActivityController<TestMainActivity> empty = quiz("13", "Unit 3 Look at me!");
        waitFor(() -> "数据整理中！".equals(latestToast()));
        assertEquals(View.GONE, empty.get().findViewById(R.id.continue_rl).getVisibility());

        // the quiz list and its token go over https
        HttpManager server = x.http();
        List<String> asked = new ArrayList<>();
        // A dynamic proxy over HttpManager records the URI of every RequestParams argument passed
        // to any call, then forwards the call to the real manager by reflection.
        x.Ext.setHttpManager((HttpManager) Proxy.newProxyInstance(HttpManager.class.getClassLoader(), new Class<?>[]{HttpManager.class}, (proxy, method, args) -> {
            for (Object arg : args) if (arg instanceof RequestParams) asked.add(((RequestParams) arg).getUri());
            return method.invoke(server, args);
        }));
        ActivityController<TestMainActivity> controller = quiz("12", "Unit 2 Colours");
        x.Ext.setHttpManager(server);
        // The first request made while the screen opened must go over https to the store's admin
        // host.
        assertTrue(asked.toString(), asked.get(0).startsWith("https://admin.store.example/"));
        TestMainActivity a = controller.get();
        waitFor(() -> "练习1/1".equals(text(a, R.id.title_tv)));
        assertEquals("What colour is the sky?", text(a, R.id.tv1_e1));
        // Unit 12 has a single exercise, so it is also the last one, and the result button shows
        // from the start.
        assertEquals(View.VISIBLE, a.findViewById(R.id.result_bt).getVisibility());
        click(a, R.id.result_bt);
        assertEquals("题目还未完成！", latestToast());

        // unpaid: the purchase prompt comes with the first timer tick and leads to payment
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GenericDialog && ShadowDialog.getLatestDialog().isShowing());
        GenericDialog prompt = (GenericDialog) ShadowDialog.getLatestDialog();
        // The price is read from the book that quiz() stored in prefs.
        assertEquals("19.90", prompt.message3Text.getText().toString());
        assertEquals("前往支付", prompt.button1.getText().toString());
        prompt.button1.performClick();
        assertEquals("com.brineria.xxyykbdd.alipay.PayDemoActivity", name(started(a)));
        // another dialog, built later, shows its title and stays open when the prompt is closed
        GenericDialog other = GenericDialog.buildNotCancelable(a, "提示", "", null, null, null, null, null, null, null);
        other.show();
        assertEquals("提示", other.titleText.getText().toString());
        prompt.button3.performClick();
        assertTrue(!prompt.isShowing());
        assertTrue(other.isShowing());
    }

    /** Answers unit 12's one exercise rightly, submits it and checks the result panel against the server's record. */
    static void submitUnit12(TestMainActivity a, int userId) {
        waitFor(() -> "练习1/1".equals(text(a, R.id.title_tv)));
        // Option 1 is the right answer for this exercise, which is what gives the score of 100
        // asserted below.
        cell(a.findViewById(R.id.listview_e1), 1).findViewById(R.id.tv).performClick();
        click(a, R.id.result_bt);
        View panel = a.findViewById(R.id.scrollView_answer);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // The first quiz record the server stored for this user is the reference for the score,
        // time and date.
        JsonObject record = SERVER.user(userId).getAsJsonArray("quizzes").get(0).getAsJsonObject();
        assertEquals("12", record.get("unitId").getAsString());
        assertEquals("100", text(a, R.id.score_tv));
        // The screen shows the time formatted by secToTime and only the first 16 characters of the
        // stored date.
        assertEquals("答题用时：" + TestMainActivity.secToTime(record.get("time").getAsInt()), text(a, R.id.time_long_tv));
        assertEquals("完成时间：" + record.get("date").getAsString().substring(0, 16), text(a, R.id.create_time_tv));

        // the answer sheet reopens its exercise; the result button then only shows the results again
        cell(a.findViewById(R.id.gridView_answer), 0).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_e1).getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
        // Reopening the exercise from the sheet and then pressing result shows the panel again
        // without a second submission, so the server still holds one record.
        click(a, R.id.result_bt);
        assertEquals("测验结果", text(a, R.id.title_tv));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1, SERVER.user(userId).getAsJsonArray("quizzes").size());

        // the unit's history lists the record
        click(a, R.id.title_rt_tv);
        Intent intent = started(a);
        assertEquals("12", intent.getStringExtra("unit_id"));
        TestHistoryActivity history = Robolectric.buildActivity(TestHistoryActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.listview_result);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(record.get("date").getAsString().substring(0, 16), ((TextView) cell(list, 0).findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void resultIsSubmittedShownAndListedInTheHistoryOnBothPaths() {
        // v3: the book as the launcher stores it (102); the purchase prompt reads its price
        UnitListsTest.v3User();
        // Sets xieyi and the book id before LoginActivity runs. LoginActivity then fetches the
        // full book and stores it in prefs, and the wait ends once the book's name is there.
        PrefsHelper.setXieyi(app(), 1);
        PrefsHelper.setBookId(app(), "1");
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor(() -> PrefsHelper.getBook(app()).contains("人教版PEP三年级上册"));
        // open() is used rather than quiz() so that the book LoginActivity stored is kept, and the
        // prompt shows that book's price, 30.00.
        ActivityController<TestMainActivity> v3 = open("12", "Unit 2 Colours");
        submitUnit12(v3.get(), MyApplication.appInfo.userId);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GenericDialog);
        assertEquals("30.00", ((GenericDialog) ShadowDialog.getLatestDialog()).message3Text.getText().toString());

        UnitListsTest.storeUser("1");
        TestMainActivity store = quiz("12", "Unit 2 Colours").get();
        // On the store path the user id is kept in prefs as a string, not in appInfo, so it is
        // parsed back here.
        submitUnit12(store, Integer.parseInt(PrefsHelper.getUserId(app())));
        // 重新测验 starts the unit anew
        click(store, R.id.new_bt);
        assertTrue(store.isFinishing());
        assertEquals("12", started(store).getStringExtra("unit_id"));
    }

    @Test
    public void gameUnitsTrimNamesForJuniorBooksAndLockAllButTheFirst() {
        UnitListsTest.v3User();
        GameUnitListActivity v3 = Robolectric.buildActivity(GameUnitListActivity.class).setup().get();
        assertEquals("游戏", text(v3, R.id.title_tv));
        waitFor(() -> v3.gridView.getAdapter() != null);
        // On the v3 path the names are shortened to "Unit 1 ", keeping the trailing space.
        assertEquals("Unit 1 ", ((TextView) cell(v3.gridView, 0).findViewById(R.id.tv2)).getText().toString());
        assertEquals(View.VISIBLE, cell(v3.gridView, 1).findViewById(R.id.lock_ll).getVisibility());
        cell(v3.gridView, 0).performClick();
        Intent open = started(v3);
        assertEquals("com.brineria.xxyykbdd.game.GameLianActivity", name(open));
        assertEquals("11", open.getStringExtra("unit_id"));
        cell(v3.gridView, 1).performClick();
        assertEquals("com.brineria.xxyykbdd.alipay.PayDemoActivity", name(started(v3)));

        UnitListsTest.storeUser("1");
        // The period field of the stored book decides the name form. The first book keeps full
        // names, while the junior book below shortens them as on v3.
        PrefsHelper.setBook(app(), "{\"bookId\":\"1\",\"period\":\"小学\"}");
        GameUnitListActivity primary = Robolectric.buildActivity(GameUnitListActivity.class).setup().get();
        waitFor(() -> primary.gridView.getAdapter() != null);
        assertEquals("Unit 2 Colours", ((TextView) cell(primary.gridView, 1).findViewById(R.id.tv2)).getText().toString());
        PrefsHelper.setBook(app(), "{\"bookId\":\"1\",\"period\":\"初中\"}");
        GameUnitListActivity junior = Robolectric.buildActivity(GameUnitListActivity.class).setup().get();
        waitFor(() -> junior.gridView.getAdapter() != null);
        assertEquals("Unit 2 ", ((TextView) cell(junior.gridView, 1).findViewById(R.id.tv2)).getText().toString());
        // Row 1 stays locked on the store path too and leads to payment.
        cell(junior.gridView, 1).performClick();
        assertEquals("com.brineria.xxyykbdd.alipay.PayDemoActivity", name(started(junior)));
    }
}
