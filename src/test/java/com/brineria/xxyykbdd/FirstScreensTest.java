/*
 * Robolectric tests for three simple screens: the text pages, the audio settings toggles and cache
 * clearing. Each test builds an activity with setup(), drives it by clicking view ids through
 * helpers inherited from AppTestBase, and checks what it shows, what it saved or what happened to
 * a file on disk. The settings test depends on saved choices carrying over between activities
 * built one after another, so its expected icons follow from the exact order of its clicks.
 */
package com.brineria.xxyykbdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.brineria.xxyykbdd.set.ClearActivity;
import com.brineria.xxyykbdd.set.SettingsActivity;
import com.brineria.xxyykbdd.user.AboutUsActivity;
import com.brineria.xxyykbdd.user.UserXieyiActivity;
import com.brineria.xxyykbdd.user.UserYinsiActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FirstScreensTest extends AppTestBase {

    @Test
    public void textScreensShowTheTextFetchedByTheirFileNames() {
        // Each row is the activity class, the title it must show, and a fragment that must appear
        // in its body text once that text has loaded.
        Object[][] screens = {
                {AboutUsActivity.class, "关于我们", "课本点读"},
                {UserXieyiActivity.class, "用户服务协议", "遵守本协议"},
                {UserYinsiActivity.class, "用户隐私政策", "个人信息"},
        };
        for (Object[] screen : screens) {
            // The row holds the class as an Object, so it is cast back to an Activity class, and
            // the annotation silences the unchecked-cast warning that this cast raises.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            assertEquals(screen[1], text(activity, R.id.title_tv));
            // Only a fragment is matched, so the check does not depend on the whole text, and it
            // is waited for rather than read right after setup.
            waitFor(() -> text(activity, R.id.tvView).contains((String) screen[2]));
            click(activity, R.id.left_ll);
            // A click on left_ll must finish the activity before the loop builds the next screen.
            assertTrue(activity.isFinishing());
        }
    }

    private static int shownIcon(Activity activity, int id) {
        // The shadow records which resource the ImageView's drawable was created from, so icons
        // are compared by resource id rather than by pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsToggleEachOptionAndShowTheSavedStateAgain() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A fresh start shows radio2 for the first option; one click on ll1 turns it to radio and
        // leaves the second option at radio2.
        assertEquals(R.mipmap.radio2, shownIcon(activity, R.id.iv1));
        click(activity, R.id.ll1);
        assertEquals(R.mipmap.radio, shownIcon(activity, R.id.iv1));
        assertEquals(R.mipmap.radio2, shownIcon(activity, R.id.iv2));

        // A new instance must show the choice saved by the earlier click; clicking both rows then
        // flips each, so iv1 goes back to radio2 and iv2 turns to radio, which a third instance
        // must show.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(R.mipmap.radio, shownIcon(again, R.id.iv1));
        assertEquals(R.mipmap.radio2, shownIcon(again, R.id.iv2));
        click(again, R.id.ll1);
        click(again, R.id.ll2);
        SettingsActivity third = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(R.mipmap.radio2, shownIcon(third, R.id.iv1));
        assertEquals(R.mipmap.radio, shownIcon(third, R.id.iv2));
    }

    @Test
    public void clearingTheCacheAsksFirstThenRemovesTheFiles() throws Exception {
        ClearActivity activity = Robolectric.buildActivity(ClearActivity.class).setup().get();
        // The file is placed under videocache in filesDir so the clear action has something to
        // remove.
        File cached = new File(activity.getFilesDir(), "videocache/a.mp3");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());

        // The first round dismisses the confirmation with button3; the file must still exist, so
        // nothing is removed before the user confirms.
        click(activity, R.id.ll1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_generic_btn_button3).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(cached.exists());

        click(activity, R.id.ll1);
        // The second round confirms with button1; the test waits for the cleared toast before
        // checking the file is gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
        waitFor(() -> toastShown("缓存已清除"));
        assertFalse(cached.exists());
    }
}
