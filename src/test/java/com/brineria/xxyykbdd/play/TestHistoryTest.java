/*
 * Tests the test-history screen on both backends. Quiz records are submitted to SERVER through
 * QuizCalls, then TestHistoryActivity is opened for one unit and its rows are compared with those
 * records. Each row shows the record's date cut to 16 characters and the score without its
 * fraction, so 87.5 shows as 87. The @After resets isOnline because the store test turns it on.
 */
package com.brineria.xxyykbdd.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyykbdd.AppTestBase;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.test.TestHistoryActivity;
import com.google.gson.JsonObject;

import app.main.common.util.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.QuizCalls;

public class TestHistoryTest extends AppTestBase {

    private static TestHistoryActivity open(String unitId) {
        Intent intent = new Intent(app(), TestHistoryActivity.class).putExtra("unit_id", unitId);
        return Robolectric.buildActivity(TestHistoryActivity.class, intent).setup().get();
    }

    /** Row texts: date and score. */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv)).getText() + " " + ((TextView) row.findViewById(R.id.tv2)).getText();
    }

    @After
    public void backToV3() {
        MyApplication.appInfo.isOnline = false;
    }

    @Test
    public void v3ListsTheUnitsSubmittedRecordsAndLeavesWhenThereAreNone() {
        int userId = SERVER.newUser("history-v3").get("id").getAsInt();
        MyApplication.appInfo.isOnline = false;
        MyApplication.appInfo.userId = userId;
        JsonObject record = QuizCalls.submit(SERVER, userId, "11", "87.5", "95");
        // The unit 12 record must not appear on unit 11's screen.
        QuizCalls.submit(SERVER, userId, "12", "60", "30");

        TestHistoryActivity activity = open("11");
        ListView list = activity.findViewById(R.id.listview_result);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // 87.5 shows as 87.
        assertEquals(record.get("date").getAsString().substring(0, 16) + " 87", row(list, 0));

        // This user has no record for unit 13, so the screen toasts and finishes.
        TestHistoryActivity empty = open("13");
        waitFor(empty::isFinishing);
        assertEquals("暂无记录！", latestToast());
    }

    @Test
    public void storeListsTheUnitsSubmittedRecordsNewestFirst() {
        int userId = SERVER.newUser("history-store").get("id").getAsInt();
        PrefsHelper.setUnid(app(), "history-store");
        PrefsHelper.setUserId(app(), String.valueOf(userId));
        MyApplication.appInfo.isOnline = true;
        JsonObject first = QuizCalls.submit(SERVER, userId, "11", "70", "95");
        // Two records for the same unit: the one submitted second is listed first.
        JsonObject second = QuizCalls.submit(SERVER, userId, "11", "92.5", "80");

        TestHistoryActivity activity = open("11");
        ListView list = activity.findViewById(R.id.listview_result);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(second.get("date").getAsString().substring(0, 16) + " 92", row(list, 0));
        assertEquals(first.get("date").getAsString().substring(0, 16) + " 70", row(list, 1));
    }
}
