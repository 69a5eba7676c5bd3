/*
 * Stand-in server calls: the words of a unit, from the "words" section filtered by the unit id sent.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
            for (JsonObject w : words(s, req.getInt("unitid"))) rows.add(row(s, w));
            return rows;
        });
        // store 3: the word models (DocumentInfo fields) of the unit
        s.store.put("api/words", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject w : words(s, req.getInt("unit_id"))) list.add(model(s, w));
            return list.toString();
        });
    }

    static List<JsonObject> words(StandInServer s, int unitId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("words")) {
            if (e.getAsJsonObject().get("unit_id").getAsInt() == unitId) out.add(e.getAsJsonObject());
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
     * 0 id, 1 word, 2 meaning, 3 phonetic, 4 audio, 5 example, 6-9 "", 10 picture address,
     * 11 picture, 12 media "book:unit:word", 13 "", 14 second audio, 15 audio address,
     * 16 video address, 17 video, 18-28 "", 29-41 0, 42 sentence rows, 43 book name.
     */
    static JsonArray row(StandInServer s, JsonObject w) {
        String book = bookId(s, w);
        JsonArray r = StandInServer.array(w.get("id").getAsInt(), str(w, "word"), str(w, "meaning"), str(w, "phonetic"),
                str(w, "audio"), str(w, "example"), "", "", "", "", url("img"), str(w, "picture"),
                book + ":" + w.get("unit_id").getAsInt() + ":" + w.get("id").getAsInt(), "", str(w, "audio2"),
                url("mp3"), url("mp4"), str(w, "video"));
        while (r.size() < 29) r.add("");
        while (r.size() < 42) r.add(0);
        r.add(new JsonArray());
        r.add(str(find(s, "books", book.isEmpty() ? 0 : Integer.parseInt(book)), "name"));
        return r;
    }

    static JsonObject model(StandInServer s, JsonObject w) {
        JsonObject m = new JsonObject();
        String book = bookId(s, w);
        m.addProperty("id", w.get("id").getAsString());
        m.addProperty("bookId", book);
        m.addProperty("unitId", w.get("unit_id").getAsString());
        m.addProperty("word", str(w, "word"));
        m.addProperty("phonetic", str(w, "phonetic"));
        m.addProperty("meaning", str(w, "meaning"));
        m.addProperty("sample", str(w, "example"));
        m.addProperty("audioFile", str(w, "audio"));
        m.addProperty("secondAudioFile", str(w, "audio2"));
        m.addProperty("image", str(w, "picture"));
        m.addProperty("videoFile", str(w, "video"));
        m.addProperty("sers", book + ":" + w.get("unit_id").getAsInt() + ":" + w.get("id").getAsInt());
        return m;
    }
}
