/*
 * Stand-in server calls: the words of a unit, from the "words" section filtered by the unit id sent.
 * A word's example sentence is "example" with "example_cn" (its audio is the word's); its exercises
 * are the "exercises" entries whose ids it lists.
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

    /** Download address of a media file by its kind ("" for a file name that is no media). */
    static String address(String file) {
        return file.endsWith(".mp3") ? url("mp3") : file.endsWith(".png") ? url("img") : "";
    }

    /** The word's example sentence as "English##Chinese", or "" without one. */
    static String sentence(JsonObject w) {
        return w.has("example_cn") ? str(w, "example") + "##" + str(w, "example_cn") : "";
    }

    /** The exercises the word lists by id. */
    static List<JsonObject> exercises(StandInServer s, JsonObject w) {
        List<JsonObject> out = new ArrayList<>();
        if (w.has("exercises")) for (JsonElement id : w.getAsJsonArray("exercises")) out.add(find(s, "exercises", id.getAsInt()));
        return out;
    }

    /**
     * An exercise's fields in v3 order: 0 id, 1 type, 2 "", 3 header, 4 options (one a line, type 5 joined
     * by "##"), 5 the options' picture addresses, 6 answer, 7 media, 8 its address, 9 question, 10 "".
     * The store path joins options by "\n" (type 6 "\r\n") and gives type 4 its question after "^".
     */
    static JsonArray exerciseRow(JsonObject ex, boolean store) {
        int type = ex.get("type").getAsInt();
        List<String> options = ExerciseCalls.strings(ex.getAsJsonArray("options"));
        List<String> addresses = new ArrayList<>();
        for (String o : options) if (!address(o).isEmpty()) addresses.add(address(o));
        String lines = store ? (type == 6 ? "\r\n" : "\n") : (type == 5 ? "##" : "\r\n");
        String header = str(ex, "header") + (store && type == 4 ? "^" + str(ex, "question") : "");
        String media = str(ex, "media");
        return StandInServer.array(ex.get("id").getAsInt(), type, "", header, String.join(lines, options),
                String.join("\r\n", addresses), str(ex, "answer"), media, address(media), str(ex, "question"), "");
    }

    /**
     * 0 id, 1 word, 2 meaning, 3 phonetic, 4 audio, 5 audio address, 6 second audio, 7 its address,
     * 8 example, 9-10 "", 11 picture, 12 picture address, 13-15 "", 16 video, 17 video address,
     * 18 example sentence, 19 its audio, 20 that audio's address, 21-28 "", 29-41 0 but the user's
     * stage scores (33 reading, 35 spelling, 41 example sentences), 42 exercise rows, 43 book name.
     */
    static JsonArray row(StandInServer s, JsonObject w, JsonObject user) {
        String book = bookId(s, w);
        String id = w.get("id").getAsString();
        JsonArray r = StandInServer.array(w.get("id").getAsInt(), str(w, "word"), str(w, "meaning"), str(w, "phonetic"),
                str(w, "audio"), url("mp3"), str(w, "audio2"), url("mp3"), str(w, "example"), "", "",
                str(w, "picture"), url("img"), "", "", "", str(w, "video"), url("mp4"));
        boolean said = !sentence(w).isEmpty();
        r.add(sentence(w));
        r.add(said ? str(w, "audio") : "");
        r.add(said ? url("example") : "");
        while (r.size() < 29) r.add("");
        while (r.size() < 42) r.add(0);
        r.set(33, new JsonPrimitive(WordStudyCalls.score(user, id, "task2")));
        r.set(35, new JsonPrimitive(WordStudyCalls.score(user, id, "task3")));
        r.set(41, new JsonPrimitive(WordStudyCalls.score(user, id, "task1")));
        JsonArray parts = new JsonArray();
        for (JsonObject ex : exercises(s, w)) parts.add(exerciseRow(ex, false));
        r.add(parts);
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
        if (!sentence(w).isEmpty()) {
            m.addProperty("sentences", sentence(w));
            m.addProperty("sentenceAudios", str(w, "audio"));
            m.addProperty("sentenceAudioSources", url("example"));
        }
        // the exercise rows as the parts' fields
        JsonArray parts = new JsonArray();
        for (JsonObject ex : exercises(s, w)) {
            JsonArray r = exerciseRow(ex, true);
            JsonObject p = new JsonObject();
            p.addProperty("sentenceId", r.get(0).getAsString());
            p.addProperty("keywordId", id);
            p.addProperty("type", r.get(1).getAsString());
            p.addProperty("english", r.get(3).getAsString());
            p.addProperty("chinese", r.get(4).getAsString());
            p.addProperty("translationNote", r.get(5).getAsString());
            p.addProperty("secondChinese", r.get(6).getAsString());
            p.addProperty("sentenceNote", r.get(7).getAsString());
            p.addProperty("extraText", r.get(8).getAsString());
            p.addProperty("index", String.valueOf(parts.size()));
            parts.add(p);
        }
        m.add("sentenceParts", parts);
        String[][] stages = {{"wordScore", "wordStars", "task1"}, {"stageTwoScore", "stageTwoStars", "task2"}, {"stageThreeScore", "stageThreeStars", "task3"}};
        for (String[] stage : stages) {
            int score = WordStudyCalls.score(user, id, stage[2]);
            m.addProperty(stage[0], String.valueOf(score));
            m.addProperty(stage[1], score);
        }
        return m;
    }
}
