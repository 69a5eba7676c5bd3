/*
 * Robolectric tests for the word-matching game, which deals word cards and meaning cards for a
 * unit into a GridView. Tests pair the cards by tapping them and check which raw sound was played
 * last. The expected pairs are built from the SERVER fixture's own words data for unit 11, and
 * cards are always found by their text, never by a fixed position. The game's delayed resets and
 * sounds run when the main looper's clock is advanced.
 */
package com.brineria.xxyykbdd.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.brineria.xxyykbdd.AppTestBase;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.game.GameLianActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.app.common.game.MatchCard;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.util.DataSource;

public class GameLianTest extends AppTestBase {

    @Before
    public void v3User() {
        // Every test runs on the v3 path as a new server user.
        MyApplication.appInfo.isOnline = false;
        MyApplication.appInfo.userId = SERVER.newUser("game").get("id").getAsInt();
    }

    private static GameLianActivity open(String unitId) {
        // The game takes the book and unit from intent extras.
        Intent intent = new Intent(app(), GameLianActivity.class).putExtra("book_id", "1").putExtra("unit_id", unitId);
        return Robolectric.buildActivity(GameLianActivity.class, intent).setup().get();
    }

    private static DataSource sound(int rawId) {
        // Raw sounds have the address of the app package followed by the resource id, so a raw id
        // can be compared with the entries in played.
        return DataSource.toDataSource("android.resource://com.brineria.xxyykbdd/" + rawId);
    }

    /** Taps the card at a position as a pupil would. */
    private static void tap(GridView grid, int position) {
        // Advancing 20 ms before each tap lets work posted by the previous tap run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        grid.getChildAt(position).performClick();
    }

    private static MatchCard card(GridView grid, int position) {
        return (MatchCard) grid.getAdapter().getItem(position);
    }

    /** Position of the card whose text is the given text. */
    private static int find(GridView grid, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (card(grid, i).getText().equals(text)) return i;
        }
        // Fails the test when no card shows the given text.
        throw new AssertionError("no card " + text);
    }

    /** Unit 11's words and their meanings. */
    private static Map<String, String> meanings() {
        Map<String, String> meanings = new HashMap<>();
        for (JsonElement e : SERVER.data.getAsJsonArray("words")) {
            JsonObject w = e.getAsJsonObject();
            // Only unit 11 entries are kept, keyed by word, so containsKey tells a word card from
            // a meaning card.
            if (w.get("unit_id").getAsInt() == 11) meanings.put(w.get("word").getAsString(), w.get("meaning").getAsString());
        }
        return meanings;
    }

    /** Position of the first card showing a word. */
    private static int firstWord(GridView grid, Map<String, String> meanings) {
        // Assumes at least one word card has been dealt.
        for (int i = 0; ; i++) {
            if (meanings.containsKey(card(grid, i).getText())) return i;
        }
    }

    @Test
    public void v3DealsTheUnitsWordsAndClearsMatchedPairs() {
        Map<String, String> meanings = meanings();
        GameLianActivity activity = open("11");
        GridView grid = activity.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("单词连连看", text(activity, R.id.title_tv));
        // five words: three pairs dealt
        assertEquals(6, grid.getAdapter().getCount());
        List<String> words = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            if (meanings.containsKey(card(grid, i).getText())) words.add(card(grid, i).getText());
        }
        // Three of the six cards are words, so the other three are their meanings.
        assertEquals(3, words.size());

        // a word with another word's meaning: error sound, both cards back after a second
        int a = find(grid, words.get(0));
        int wrong = find(grid, meanings.get(words.get(1)));
        tap(grid, a);
        tap(grid, wrong);
        // A word paired with another word's meaning is a mismatch: the word card is not marked
        // right, and the error sound plays.
        assertFalse(card(grid, a).getRight());
        assertEquals(sound(R.raw.error), played.get(played.size() - 1));
        // One second later both cards are back: not clicked and still visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(card(grid, a).isClicked());
        assertTrue(card(grid, wrong).isVisible());

        // dealt again, every pair matched without a mistake: right sounds, then well done
        click(activity, R.id.bt1);
        assertEquals(6, grid.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            String word = card(grid, i).getText();
            if (!meanings.containsKey(word)) continue;
            int meaning = find(grid, meanings.get(word));
            // The meaning is tapped before its word, showing that a pair matches in either order.
            tap(grid, meaning);
            tap(grid, i);
            assertEquals(sound(R.raw.right), played.get(played.size() - 1));
            // Waiting 2 s lets the matched pair vanish before the next pair is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(card(grid, i).isVisible() || card(grid, meaning).isVisible());
        }
        // With every pair matched and no mistake on this board, the last sound played is well.
        assertEquals(sound(R.raw.well), played.get(played.size() - 1));
    }

    @Test
    public void aPairStillPendingWhenDealtAgainLeavesTheNewBoardPlayable() {
        Map<String, String> meanings = meanings();
        GameLianActivity activity = open("11");
        GridView grid = activity.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null);
        // The old board's first pair is matched and bt1 pressed at once, so that pair's delayed
        // clearing is still queued when the new board is dealt.
        int word = firstWord(grid, meanings);
        tap(grid, find(grid, meanings.get(card(grid, word).getText())));
        tap(grid, word);
        click(activity, R.id.bt1);
        // on the new board a pair is picked while the old pair's reset is still due
        word = firstWord(grid, meanings);
        tap(grid, word);
        // The wait runs the old queued clearing while a new card is picked. The match that follows
        // still succeeds, so the old clearing must not undo the new pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int meaning = find(grid, meanings.get(card(grid, word).getText()));
        tap(grid, meaning);
        assertEquals(sound(R.raw.right), played.get(played.size() - 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(card(grid, word).isVisible() || card(grid, meaning).isVisible());
    }

    @Test
    public void v3SkipsNamesAndLeavesWhenTooFewWordsRemain() {
        // unit 31: hello, hi and a 男名 entry
        GameLianActivity activity = open("31");
        // Unit 31 has too few words once the name entry is skipped, so the game toasts and
        // finishes.
        waitFor(activity::isFinishing);
        assertEquals("单词太少，不能完成游戏！", latestToast());
    }
}
