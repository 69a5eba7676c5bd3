/*
 * Stand-in server calls: a unit's words (v3 131 rows and store api/words).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class WordCalls {

    private static final String AUDIO_URL = "https://media.example/upload/word/mp3/";

    private WordCalls() {
    }

    static void register(StandInServer s) {
        // v3 131: one 44-column row per word of the unit, in WordListActivity's column order
        s.v3.put("bookdata/wordlist3", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject w : words(s, req.get("unitid"))) {
                String phonetic = str(w, "phonetic");
                JsonArray row = StandInServer.array(w.get("id").getAsInt(), str(w, "word"), str(w, "meaning"),
                        phonetic, phonetic, AUDIO_URL + str(w, "audio"), "", str(w, "example"), "", "",
                        str(w, "picture"));
                while (row.size() < 29) row.add("");
                while (row.size() < 42) row.add(0);
                row.add(new JsonArray());
                row.add(bookName(s, w.get("unit_id").getAsInt()));
                rows.add(row);
            }
            return rows;
        });
        // store 3: the unit's words as word-model objects
        s.store.put("api/words", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject w : words(s, req.get("unit_id"))) {
                JsonObject word = new JsonObject();
                word.addProperty("id", str(w, "id"));
                word.addProperty("bookId", req.get("book_id"));
                word.addProperty("unitId", str(w, "unit_id"));
                word.addProperty("word", str(w, "word"));
                word.addProperty("meaning", str(w, "meaning"));
                word.addProperty("phonetic", str(w, "phonetic"));
                word.addProperty("sentence", str(w, "example"));
                word.addProperty("audioFile", str(w, "audio"));
                list.add(word);
            }
            return list.toString();
        });
    }

    private static List<JsonObject> words(StandInServer s, String unitId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("words")) {
            if (str(e.getAsJsonObject(), "unit_id").equals(unitId)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static String bookName(StandInServer s, int unitId) {
        for (JsonElement u : s.data.getAsJsonArray("units")) {
            if (u.getAsJsonObject().get("id").getAsInt() != unitId) continue;
            for (JsonElement b : s.data.getAsJsonArray("books")) {
                if (b.getAsJsonObject().get("id").getAsInt() == u.getAsJsonObject().get("book_id").getAsInt()) {
                    return str(b.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }
}
