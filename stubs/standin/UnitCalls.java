/*
 * Stand-in server calls: the units of a book for the unit lists (letters, dictation, words, texts,
 * quizzes, game).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UnitCalls {

    private UnitCalls() {
    }

    static void register(StandInServer s) {
        // store 2: units of book_id as the app's unit model (answer = book id, options = unit id)
        s.store.put("api/units", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject unit : units(s, req.getInt("book_id"))) {
                JsonObject u = new JsonObject();
                u.addProperty("answer", unit.get("book_id").getAsString());
                u.addProperty("options", unit.get("id").getAsString());
                u.addProperty("audioName", unit.get("name").getAsString());
                u.addProperty("imageNames", icon(unit));
                u.addProperty("question", "0");
                u.addProperty("translation", String.valueOf(wordCount(s, unit)));
                out.add(u);
            }
            return out.toString();
        });
        // store 72: units of book_id for the text lists
        s.store.put("get_renjiao3_new/get_units", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject unit : units(s, req.getInt("book_id"))) {
                JsonObject u = new JsonObject();
                u.addProperty("bookId", unit.get("book_id").getAsString());
                u.addProperty("unitId", unit.get("id").getAsString());
                u.addProperty("unitName", unit.get("name").getAsString());
                out.add(u);
            }
            return out.toString();
        });
        // v3 130: [book id, unit id, name, order, notes, learned, words, 0, 0, 0, 0, 0, icon, icon base]
        s.v3.put("bookdata/wordunit2", req -> {
            JsonArray out = new JsonArray();
            int order = 0;
            for (JsonObject unit : units(s, bookOf(s, req))) {
                out.add(StandInServer.array(unit.get("book_id").getAsInt(), unit.get("id").getAsInt(), unit.get("name").getAsString(),
                        ++order, "", 0, wordCount(s, unit), 0, 0, 0, 0, 0, icon(unit), iconBase(unit)));
            }
            return out;
        });
        // v3 133: [unit id, label, title, content, sound id, sound text, sound name]; "Unit 1 Hello!" is "Unit 1" and "Hello!"
        s.v3.put("bookdata/textbookunit", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject unit : units(s, bookOf(s, req))) {
                String[] words = unit.get("name").getAsString().split(" ", 3);
                String label = words.length > 1 ? words[0] + " " + words[1] : words[0];
                out.add(StandInServer.array(unit.get("id").getAsInt(), label, words.length > 2 ? words[2] : "", "", 0, "", ""));
            }
            return out;
        });
        // v3 135: [index, unit id, title, title cn, library, chapter, percent, icon, icon base]
        s.v3.put("exerdata/exerunit", req -> {
            JsonArray out = new JsonArray();
            int index = 0;
            for (JsonObject unit : units(s, bookOf(s, req))) {
                out.add(StandInServer.array(index++, unit.get("id").getAsInt(), unit.get("name").getAsString(), "", "", 0, "0.0%",
                        icon(unit), iconBase(unit)));
            }
            return out;
        });
        // v3 153: [book id, unit id, name, open, score, tested]
        s.v3.put("game/gameunit", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject unit : units(s, bookOf(s, req))) {
                out.add(StandInServer.array(unit.get("book_id").getAsInt(), unit.get("id").getAsInt(), unit.get("name").getAsString(),
                        unit.has("free") ? unit.get("free").getAsInt() : 0, 0, 0));
            }
            return out;
        });
    }

    /** The units of a book, in data order. */
    static java.util.List<JsonObject> units(StandInServer s, int bookId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("units")) {
            if (e.getAsJsonObject().get("book_id").getAsInt() == bookId) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /**
     * The book a v3 call names: "bookid" when units belong to it; the v3 screens that send the
     * user's own id there mean the user's book (the user record's "book_id", else the first book).
     */
    static int bookOf(StandInServer s, StandInServer.Req req) {
        int book = req.getInt("bookid");
        if (!units(s, book).isEmpty() || book != req.getInt("userid")) return book;
        JsonObject user = s.user(book);
        if (user != null && user.has("book_id")) return user.get("book_id").getAsInt();
        return s.data.getAsJsonArray("books").get(0).getAsJsonObject().get("id").getAsInt();
    }

    static int wordCount(StandInServer s, JsonObject unit) {
        return WordCalls.words(s, unit.get("id").getAsInt()).size();
    }

    static String icon(JsonObject unit) {
        return unit.has("icon") ? unit.get("icon").getAsString() : "";
    }

    /** The download address the app's cache proxy appends "&filename=<icon>" to. */
    static String iconBase(JsonObject unit) {
        return "https://files.app.example/upload/unit/?book=" + unit.get("book_id").getAsString();
    }
}
