/*
 * Tests the point-reading flow. A catalogue activity lists units as expandable groups with pages
 * as children. A tapped page either opens the page viewer or goes to the payment activity, and the
 * viewer then pages through the range the user may see. Both tests clear the cached catalogue
 * first, so it is fetched again for the user each test sets up. The helpers build rows straight
 * from the adapter, click them, and start DianduMainActivity from the very intent the click
 * produced.
 */
package com.brineria.xxyykbdd.diandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyykbdd.AppTestBase;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.unit.UnitListsTest;

import app.main.common.order.OrderFragment;
import app.main.common.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Point-reading catalogue, pages and page areas on both backend paths (issue 9). */
public class PointReadingTest extends AppTestBase {

    @Before
    public void noCachedCatalogue() {
        // appInfo is static and shared, so a catalogue cached by one test would otherwise be shown
        // by the next without the fetch these assertions rely on.
        MyApplication.appInfo.cateList = null;
        MyApplication.appInfo.pageList = null;
    }

    /**
     * Builds a fresh child row from the adapter with no convertView, so it works whether or not
     * the group is laid out on screen, then returns the text of the view with the given id.
     */
    static String childText(ExpandableListView list, int group, int child, int id) {
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The child row's click listener starts the next activity, and started() returns the intent it
     * launched: either the page viewer or the payment activity.
     */
    static Intent clickPage(DianduCateListActivity activity, int group, int child) {
        ExpandableListView list = activity.myExpandableListView;
        list.getExpandableListAdapter().getChildView(group, child, false, null, list).performClick();
        return started(activity);
    }

    static DianduMainActivity pages(Intent intent) {
        // setup() takes the activity through create, start and resume, so its ViewPager adapter
        // exists by the time the test reads it.
        return Robolectric.buildActivity(DianduMainActivity.class, intent).setup().get();
    }

    @Test
    public void catalogueOnTheV3PathOpensFreePagesAndSendsLockedOnesToPayment() {
        UnitListsTest.v3User();
        PrefsHelper.setBook(app(), "{\"bookId\":\"1\",\"pageCount\":\"4\",\"unitId\":\"801\"}");
        DianduCateListActivity a = Robolectric.buildActivity(DianduCateListActivity.class).setup().get();
        assertEquals("课本点读", text(a, R.id.title_tv));
        // The catalogue loads asynchronously, and reading the adapter before it is set would fail.
        waitFor(() -> a.myExpandableListView.getExpandableListAdapter() != null);
        ExpandableListView list = a.myExpandableListView;
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertTrue(list.isGroupExpanded(0));
        View group0 = adapter.getGroupView(0, true, null, list);
        assertEquals("Unit 1 Hello!", ((TextView) group0.findViewById(R.id.alarm_clock_father_tv)).getText().toString());
        assertEquals("免费体验", ((TextView) group0.findViewById(R.id.tv2)).getText().toString());
        // Only the first group carries the free tag; the second group's tag text is empty and its
        // children carry the lock icon checked below.
        assertEquals("", ((TextView) adapter.getGroupView(1, false, null, list).findViewById(R.id.tv2)).getText().toString());
        assertEquals("Let's talk", childText(list, 0, 0, R.id.tv));
        assertEquals("第2页", childText(list, 0, 0, R.id.tv2));
        ImageView lock = adapter.getChildView(1, 0, false, null, list).findViewById(R.id.right_iv);
        // getCreatedFromResId compares the resource the drawable was made from, so this proves the
        // row shows that particular lock image and not just any drawable.
        assertEquals(R.mipmap.lock_03, shadowOf(lock.getDrawable()).getCreatedFromResId());

        // A page in the locked group routes to payment instead of the viewer.
        assertEquals("com.brineria.xxyykbdd.alipay.PayDemoActivity", clickPage(a, 1, 0).getComponent().getClassName());
        Intent open = clickPage(a, 0, 0);
        assertEquals(DianduMainActivity.class.getName(), open.getComponent().getClassName());

        // unpaid: from the chosen page to the end of the free group; staying on its last page asks for payment
        DianduMainActivity unpaid = pages(open);
        // Opening from the first free page gives only two pages, which run to the end of the free
        // group.
        assertEquals(2, unpaid.viewPager.getAdapter().getCount());
        unpaid.viewPager.setCurrentItem(1, false);
        // The listener sits in a private ViewPager field and is read by reflection so the test can
        // feed it scroll states directly; a drag followed by idle with no change of page is the
        // case of staying on the last page.
        ViewPager.OnPageChangeListener swipe = ReflectionHelpers.getField(unpaid.viewPager, "mOnPageChangeListener");
        swipe.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        swipe.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals("com.brineria.xxyykbdd.alipay.PayDemoActivity", started(unpaid).getComponent().getClassName());

        // bought: every page from the chosen one on
        PrefsHelper.setBookStatus(app(), "1");
        // The viewer is rebuilt from the same intent with only the book status changed, so the
        // rise from 2 to 4 pages comes from that status alone.
        assertEquals(4, pages(open).viewPager.getAdapter().getCount());
    }

    @Test
    public void storeCatalogueAndATappedAreaPlaysItsAudio() {
        UnitListsTest.storeUser("1");
        PrefsHelper.setBook(app(), "{\"bookId\":\"1\"}");
        DianduCateListActivity a = Robolectric.buildActivity(DianduCateListActivity.class).setup().get();
        waitFor(() -> a.myExpandableListView.getExpandableListAdapter() != null);
        // In the store catalogue the second child of the first group is labelled page 3.
        assertEquals("第3页", childText(a.myExpandableListView, 0, 1, R.id.tv2));
        assertEquals("com.brineria.xxyykbdd.alipay.PayDemoActivity", clickPage(a, 1, 1).getComponent().getClassName());

        DianduMainActivity main = pages(clickPage(a, 0, 0));
        assertEquals(2, main.viewPager.getAdapter().getCount());
        // ViewPager creates its fragments after layout, so the list is empty until then.
        waitFor(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        OrderFragment page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // ViewPager keeps neighbouring pages alive, so the wanted fragment is chosen by its
            // page count of 2 and not by its place in the list.
            if (f instanceof OrderFragment && ((OrderFragment) f).page.count == 2) page = (OrderFragment) f;
        }
        ImageView picture = page.page_iv;
        // The tap coordinates are taken from the view size, so the picture must be laid out and
        // must have its drawable before the tap.
        waitFor(() -> picture.getWidth() > 0 && picture.getDrawable() != null);
        // An ACTION_UP at 80% of the width and height falls inside an area of that page; the
        // player's data source then shows which audio that area maps to.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, picture.getWidth() * 0.8f, picture.getHeight() * 0.8f, 0));
        assertEquals(DataSource.toDataSource("https://files.app.example/upload/diandu/p2_2.mp3"), shadowOf(page.player).getDataSource());

        // a book without point-reading data
        PrefsHelper.setBook(app(), "{\"bookId\":\"2\"}");
        Robolectric.buildActivity(DianduCateListActivity.class).setup();
        // Book 2 has no point-reading data, so the catalogue shows a toast instead of a list; the
        // wait is needed because the fetch is asynchronous.
        waitFor(() -> "内容整理中".equals(latestToast()));
        // isOnline is on the shared appInfo, and resetting it keeps the store path from carrying
        // over into later tests.
        MyApplication.appInfo.isOnline = false;
    }
}
