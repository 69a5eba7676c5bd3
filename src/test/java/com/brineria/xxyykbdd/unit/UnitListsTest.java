/*
 * Checks the letter, dictation and text unit lists through Robolectric against the test server,
 * each first as a v3 user and then as a store user. v3User() and storeUser() put the shared
 * application state and prefs where the launcher would leave them, and UnitQuizTest reuses both.
 * Each test checks the title, row text and which rows are locked, then checks what a row click
 * leaves behind: an intent with its extras, or the shared unit in GlobalData.
 */
package com.brineria.xxyykbdd.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyykbdd.AppTestBase;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.kewen.KewenUnit4Activity;
import com.brineria.xxyykbdd.letter.LetterActivity;
import com.brineria.xxyykbdd.letter.LetterListActivity;
import com.brineria.xxyykbdd.letter.LetterTest;
import com.brineria.xxyykbdd.letter.LetterUnitActivity;
import com.brineria.xxyykbdd.listen.LWordUnitActivity;

import app.main.common.util.PrefsHelper;
import lib.app.core.GlobalData;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Letter, dictation and text unit lists on both backend paths (issue 10). */
public class UnitListsTest extends AppTestBase {

    /** v3 path: a user the server registered, as the launcher leaves it. */
    public static void v3User() {
        // isOnline false selects the v3 path.
        MyApplication.appInfo.isOnline = false;
        // Each call registers a new user, with the nanoTime suffix keeping the device name unique,
        // so records from earlier tests never carry over.
        MyApplication.appInfo.userId = SERVER.newUser("device-" + System.nanoTime()).get("id").getAsInt();
    }

    /** Store path: a registered user and the chosen book in prefs, as the launcher leaves them. */
    public static void storeUser(String bookId) {
        // isOnline true selects the store path. It stays set until something resets it, as
        // UnitQuizTest's endQuizzes() does.
        MyApplication.appInfo.isOnline = true;
        JsonObject user = SERVER.newUser("unid-" + System.nanoTime());
        PrefsHelper.setUnid(app(), user.get("unid").getAsString());
        // The id is stored as a string, which is why UnitQuizTest parses it back with
        // Integer.parseInt.
        PrefsHelper.setUserId(app(), user.get("id").getAsString());
        PrefsHelper.setBookId(app(), bookId);
    }

    /**
     * Builds a fresh row from the adapter with no view to reuse, so its listeners are live, but it
     * is not the row shown on screen.
     */
    static View cell(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String cellText(AdapterView<?> list, int position, int id) {
        return ((TextView) cell(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Returns the visibility of the row's lock overlay: View.GONE for an open unit, View.VISIBLE
     * for a locked one.
     */
    static int lock(AdapterView<?> list, int position) {
        return cell(list, position).findViewById(R.id.lock_ll).getVisibility();
    }

    @Test
    public void letterUnitsOpenTheFirstTwoAndLockTheRest() {
        v3User();
        LetterUnitActivity v3 = Robolectric.buildActivity(LetterUnitActivity.class).setup().get();
        assertEquals("趣学英文字母", text(v3, R.id.title_tv));
        waitFor(() -> v3.gridView.getAdapter() != null);
        assertEquals("Ee Ff Gg Hh", cellText(v3.gridView, 1, R.id.tv2));
        // On this path the first two units are open and the third is locked.
        assertEquals(View.GONE, lock(v3.gridView, 1));
        assertEquals(View.VISIBLE, lock(v3.gridView, 2));
        cell(v3.gridView, 1).performClick();
        Intent open = started(v3);
        assertEquals("com.brineria.xxyykbdd.letter.LetterListActivity", open.getComponent().getClassName());
        assertEquals("509", open.getStringExtra("book_id"));
        assertEquals("5092", open.getStringExtra("unit_id"));
        assertEquals("Ee Ff Gg Hh", open.getStringExtra("unit_name"));
        // Opening the second unit's letters shows that the free range covers it; the test waits
        // until the letter list reaches four rows.
        LetterListActivity second = Robolectric.buildActivity(LetterListActivity.class, open).setup().get();
        waitFor(() -> LetterTest.rows(second) == 4);
        cell(v3.gridView, 2).performClick();
        assertEquals("com.brineria.xxyykbdd.alipay.PayDemoActivity", started(v3).getComponent().getClassName());

        storeUser("1");
        LetterUnitActivity store = Robolectric.buildActivity(LetterUnitActivity.class).setup().get();
        waitFor(() -> store.gridView.getAdapter() != null);
        // The store's book 1 has three letter units, and its first unit's intent names letter book
        // 22 and unit 221.
        assertEquals(3, store.gridView.getAdapter().getCount());
        cell(store.gridView, 0).performClick();
        Intent first = started(store);
        assertEquals("22", first.getStringExtra("book_id"));
        assertEquals("221", first.getStringExtra("unit_id"));
        // the free units hold their letters, whose pages open without a purchase
        LetterListActivity letters = Robolectric.buildActivity(LetterListActivity.class, first).setup().get();
        waitFor(() -> LetterTest.rows(letters) == 4);
        ListView rows = letters.findViewById(R.id.listview);
        // Row 3 opens a letter page directly, with no purchase screen in between.
        rows.getAdapter().getView(3, null, rows).performClick();
        assertEquals(LetterActivity.class.getName(), started(letters).getComponent().getClassName());
    }

    @Test
    public void dictationUnitsSetTheSharedUnitAndLockAllButTheFirst() {
        v3User();
        LWordUnitActivity v3 = Robolectric.buildActivity(LWordUnitActivity.class).setup().get();
        assertEquals("听写助手", text(v3, R.id.title_tv));
        waitFor(() -> v3.listview.getAdapter() != null);
        assertEquals("Unit 2 Colours", cellText(v3.listview, 1, R.id.tv));
        assertEquals(View.GONE, lock(v3.listview, 0));
        assertEquals(View.VISIBLE, lock(v3.listview, 1));
        cell(v3.listview, 1).findViewById(R.id.ll).performClick();
        assertEquals("com.brineria.xxyykbdd.alipay.PayDemoActivity", started(v3).getComponent().getClassName());
        // A click on a locked row leaves the shared unit id at 0; only the free row sets the id
        // and name.
        assertEquals("0", GlobalData.unitId);
        cell(v3.listview, 0).findViewById(R.id.ll).performClick();
        assertEquals("com.brineria.xxyykbdd.listen.LWordListActivity", started(v3).getComponent().getClassName());
        assertEquals("11", GlobalData.unitId);
        assertEquals("Unit 1 Hello!", GlobalData.unitName);

        storeUser("2");
        LWordUnitActivity store = Robolectric.buildActivity(LWordUnitActivity.class).setup().get();
        waitFor(() -> store.listview.getAdapter() != null);
        cell(store.listview, 0).findViewById(R.id.ll).performClick();
        // On the store path a row click also sets the shared book id from the prefs book.
        assertEquals("2", GlobalData.bookId);
        assertEquals("21", GlobalData.unitId);
    }

    @Test
    public void textUnitsOpenTheFirstAndToastWhenTheBookHasNone() {
        v3User();
        // On the v3 path the text list reads its book from appInfo, so it is set before the screen
        // starts.
        MyApplication.appInfo.bookId = 1;
        KewenUnit4Activity v3 = Robolectric.buildActivity(KewenUnit4Activity.class).setup().get();
        assertEquals("课文详解", text(v3, R.id.title_tv));
        waitFor(() -> v3.listview.getAdapter() != null);
        assertEquals("Unit 1 Hello!", cellText(v3.listview, 0, R.id.tv));
        assertEquals(View.VISIBLE, lock(v3.listview, 2));
        cell(v3.listview, 0).findViewById(R.id.ll).performClick();
        Intent open = started(v3);
        assertEquals("com.brineria.xxyykbdd.kewen.KewenList4Activity", open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("book_id"));
        assertEquals("11", open.getStringExtra("unit_id"));
        cell(v3.listview, 1).findViewById(R.id.ll).performClick();
        assertEquals("com.brineria.xxyykbdd.alipay.PayDemoActivity", started(v3).getComponent().getClassName());

        storeUser("3");
        KewenUnit4Activity store = Robolectric.buildActivity(KewenUnit4Activity.class).setup().get();
        waitFor(() -> store.listview.getAdapter() != null);
        assertEquals("Module 1 Hello", cellText(store.listview, 0, R.id.tv));
        cell(store.listview, 0).findViewById(R.id.ll).performClick();
        assertEquals("31", started(store).getStringExtra("unit_id"));

        // a book without units: the store answers too little and the screen says it failed
        storeUser("99");
        KewenUnit4Activity none = Robolectric.buildActivity(KewenUnit4Activity.class).setup().get();
        waitFor(() -> "读取单元数据出错。".equals(latestToast()));
        // The adapter is never set when loading fails, so the list stays empty.
        assertNull(none.listview.getAdapter());
    }
}
