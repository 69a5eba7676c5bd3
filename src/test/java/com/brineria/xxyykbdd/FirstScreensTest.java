package com.brineria.xxyykbdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brineria.xxyykbdd.user.AboutUsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FirstScreensTest extends AppTestBase {

    @Test
    public void aboutShowsTheTextFetchedByItsFileName() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("关于我们", text(activity, R.id.title_tv));
        waitFor(() -> text(activity, R.id.tvView).contains("课本点读"));
        click(activity, R.id.left_ll);
        assertTrue(activity.isFinishing());
    }
}
