/*
 * Stand-in server calls: word study progress (the three stages of each word per user) and the
 * learned counts the unit lists show.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class WordStudyCalls {

    private WordStudyCalls() {
    }

    /** v3 132 score names and store task names, stage by stage: example sentences, reading, spelling. */
    private static final String[][] STAGES = {{"examplescore", "task1"}, {"readscore", "task2"}, {"writescore", "task3"}};

    static void register(StandInServer s) {
        // v3 132: one stage score of a word; payload []
        s.v3.put("Transform/word_task", req -> {
            JsonObject user = s.user(req.getInt("userid"));
            for (String[] stage : STAGES) {
                if (user != null && !req.get(stage[0]).isEmpty()) {
                    record(user, req.get("wordid"), req.get("unitid"), stage[1], req.get(stage[0]));
                }
            }
            return new JsonArray();
        });
        // store: one stage score (task1, task2 or task3) of a word; the user is the one the token signs
        s.store.put("api/user_completed_task", req -> {
            JsonObject user = s.user(req.getInt("user_id"));
            if (user == null || !StandInServer.storeToken(user.get("unid").getAsString(), req.get("user_id")).equals(req.get("token"))) {
                return "{\"code\":1}";
            }
            for (String[] stage : STAGES) {
                if (!req.get(stage[1]).isEmpty()) {
                    record(user, req.get("word_id"), req.get("unit_id"), stage[1], req.get(stage[1]));
                }
            }
            return "{\"code\":0}";
        });
        // v3 149: [learned words] of the unit ids sent
        s.v3.put("bookdata/wordstudied", req -> {
            int learned = 0;
            for (String unit : req.get("unitid").split(",")) {
                learned += learned(s.user(req.getInt("userid")), unit.trim());
            }
            return StandInServer.array(learned);
        });
        // the unit lists (v3 130 column 5, store 2 "question") carry the user's learned count
        StandInServer.V3Call units = s.v3.get("bookdata/wordunit2");
        s.v3.put("bookdata/wordunit2", req -> {
            JsonArray out = units.handle(req);
            for (JsonElement row : out) {
                JsonArray r = row.getAsJsonArray();
                r.set(5, new JsonPrimitive(learned(s.user(req.getInt("userid")), r.get(1).getAsString())));
            }
            return out;
        });
        StandInServer.StoreCall storeUnits = s.store.get("api/units");
        s.store.put("api/units", req -> {
            JsonArray out = StandInServer.GSON.fromJson(storeUnits.handle(req), JsonArray.class);
            for (JsonElement unit : out) {
                JsonObject u = unit.getAsJsonObject();
                u.addProperty("question", String.valueOf(learned(s.user(req.getInt("user_id")), u.get("options").getAsString())));
            }
            return out.toString();
        });
    }

    /** Stores a stage score in the user record: "words" → word id → {unit, task1, task2, task3}. */
    private static synchronized void record(JsonObject user, String wordId, String unitId, String task, String score) {
        if (!user.has("words")) user.add("words", new JsonObject());
        JsonObject words = user.getAsJsonObject("words");
        if (!words.has(wordId)) words.add(wordId, new JsonObject());
        JsonObject word = words.getAsJsonObject(wordId);
        word.addProperty("unit", unitId);
        word.addProperty(task, score);
    }

    /** A user's stage score ("task1" to "task3") of a word, 0 when none is stored. */
    static synchronized int score(JsonObject user, String wordId, String task) {
        if (user == null || !user.has("words") || !user.getAsJsonObject("words").has(wordId)) return 0;
        JsonObject word = user.getAsJsonObject("words").getAsJsonObject(wordId);
        return word.has(task) ? word.get(task).getAsInt() : 0;
    }

    /** Words of the unit with a score above 0 in any stage. */
    static synchronized int learned(JsonObject user, String unitId) {
        if (user == null || !user.has("words")) return 0;
        int n = 0;
        for (java.util.Map.Entry<String, JsonElement> e : user.getAsJsonObject("words").entrySet()) {
            JsonObject word = e.getValue().getAsJsonObject();
            if (!word.get("unit").getAsString().equals(unitId)) continue;
            for (String[] stage : STAGES) {
                if (word.has(stage[1]) && !word.get(stage[1]).getAsString().equals("0")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }
}
