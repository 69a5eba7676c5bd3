/*
 * Stand-in server calls: the words of a unit, from the "words" section filtered by the unit id sent.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class WordCalls {

    private static final String MEDIA = "https://lessons.example/upload/word/";

    private WordCalls() {
    }

    static void register(StandInServer s) {
        // v3 131: one 44-column row per word (the layout WordListActivity reads)
        s.v3.put("bookdata/wordlist3", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject w : words(s, req.getInt("unitid"))) rows.add(row(s, w, s.user(req.getInt("userid"))));
            return rows;
        });
        // store 3: the word models (DocumentInfo fields) of the unit
        s.store.put("api/words", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject w : words(s, req.getInt("unit_id"))) list.add(model(s, w, s.user(req.getInt("user_id"))));
            return list.toString();
        });
    }

    /** The words filed under the unit, and those its "words" list names (a letters unit names its letters). */
    static List<JsonObject> words(StandInServer s, int unitId) {
        JsonObject unit = find(s, "units", unitId);
        JsonArray named = unit.has("words") ? unit.getAsJsonArray("words") : new JsonArray();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("words")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("unit_id").getAsInt() == unitId || named.contains(w.get("id"))) out.add(w);
        }
        return out;
    }

    static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    /** The entry of a section with the given id, or an empty object. */
    static JsonObject find(StandInServer s, String section, int id) {
        for (JsonElement e : s.data.getAsJsonArray(section)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    static String bookId(StandInServer s, JsonObject w) {
        return str(find(s, "units", w.get("unit_id").getAsInt()), "book_id");
    }

    /** Download address of a kind of media (local mode appends "&filename=..."). */
    static String url(String dir) {
        return MEDIA + dir + "/?download=1";
    }

    /**
     * 0 id, 1 word, 2 meaning, 3 phonetic, 4 audio, 5 audio address, 6 second audio, 7 its address,
     * 8 example, 9-10 "", 11 picture, 12 picture address, 13-15 "", 16 video, 17 video address,
     * 18-28 "", 29-41 0 but the user's stage scores (33 reading, 35 spelling, 41 example sentences),
     * 42 exercise rows, 43 book name.
     */
    static JsonArray row(StandInServer s, JsonObject w, JsonObject user) {
        String book = bookId(s, w);
        String id = w.get("id").getAsString();
        JsonArray r = StandInServer.array(w.get("id").getAsInt(), str(w, "word"), str(w, "meaning"), str(w, "phonetic"),
                str(w, "audio"), url("mp3"), str(w, "audio2"), url("mp3"), str(w, "example"), "", "",
                str(w, "picture"), url("img"), "", "", "", str(w, "video"), url("mp4"));
        while (r.size() < 29) r.add("");
        while (r.size() < 42) r.add(0);
        r.set(33, new JsonPrimitive(WordStudyCalls.score(user, id, "task2")));
        r.set(35, new JsonPrimitive(WordStudyCalls.score(user, id, "task3")));
        r.set(41, new JsonPrimitive(WordStudyCalls.score(user, id, "task1")));
        r.add(new JsonArray());
        r.add(str(find(s, "books", book.isEmpty() ? 0 : Integer.parseInt(book)), "name"));
        return r;
    }

    static JsonObject model(StandInServer s, JsonObject w, JsonObject user) {
        JsonObject m = new JsonObject();
        String id = w.get("id").getAsString();
        m.addProperty("wordId", id);
        m.addProperty("bookId", bookId(s, w));
        m.addProperty("unitId", w.get("unit_id").getAsString());
        m.addProperty("word", str(w, "word"));
        m.addProperty("phonetic", str(w, "phonetic"));
        m.addProperty("translation", str(w, "meaning"));
        m.addProperty("example", str(w, "example"));
        m.addProperty("voice", str(w, "audio"));
        m.addProperty("voiceBackup", str(w, "audio2"));
        m.addProperty("image", str(w, "picture"));
        m.addProperty("video", str(w, "video"));
        String[][] stages = {{"wordScore", "wordStars", "task1"}, {"stageTwoScore", "stageTwoStars", "task2"}, {"stageThreeScore", "stageThreeStars", "task3"}};
        for (String[] stage : stages) {
            int score = WordStudyCalls.score(user, id, stage[2]);
            m.addProperty(stage[0], String.valueOf(score));
            m.addProperty(stage[1], score);
        }
        return m;
    }
}
