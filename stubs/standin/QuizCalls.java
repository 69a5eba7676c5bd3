/*
 * Stand-in server calls: unit quiz records, stored per user when a quiz is submitted.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class QuizCalls {

    private static int nextId = 1;

    private QuizCalls() {
    }

    static void register(StandInServer s) {
        // store 34: submit a quiz; reply: the user's records of the unit, newest first
        s.store.put("api/add_user_quiz", req -> {
            submit(s, req.getInt("user_id"), req.get("unit_id"), req.get("score"), req.get("time_long"));
            return records(s, req.getInt("user_id"), req.get("unit_id")).toString();
        });
        // store 35: the user's records of the unit, as PageRecord objects
        s.store.put("api/user_quiz", req -> records(s, req.getInt("user_id"), req.get("unit_id")).toString());
        // v3 138: submit a quiz; payload rows [id, score, mode, status, time, date]
        s.v3.put("exerdata/submitjsontest", req -> {
            submit(s, req.getInt("userid"), req.get("unitid"), req.get("score"), req.get("usetimes"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : records(s, req.getInt("userid"), req.get("unitid"))) {
                JsonObject r = e.getAsJsonObject();
                rows.add(StandInServer.array(r.get("id").getAsInt(), r.get("score").getAsString(),
                        r.get("mode").getAsInt(), r.get("status").getAsInt(), r.get("time").getAsString(), r.get("date").getAsString()));
            }
            return rows;
        });
        // v3 137: payload rows [id, date, score, mode, time]
        s.v3.put("exerdata/getexerrecord", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : records(s, req.getInt("userid"), req.get("unitid"))) {
                JsonObject r = e.getAsJsonObject();
                rows.add(StandInServer.array(r.get("id").getAsInt(), r.get("date").getAsString(),
                        r.get("score").getAsString(), r.get("mode").getAsInt(), r.get("time").getAsString()));
            }
            return rows;
        });
    }

    /** Stores a submitted quiz of a known user; returns the record, or null for an unknown user. */
    public static JsonObject submit(StandInServer s, int userId, String unitId, String score, String seconds) {
        synchronized (s) {
            JsonObject user = s.user(userId);
            if (user == null) return null;
            if (!user.has("quizzes")) user.add("quizzes", new JsonArray());
            JsonObject record = new JsonObject();
            record.addProperty("id", String.valueOf(nextId++));
            record.addProperty("userId", String.valueOf(userId));
            record.addProperty("unitId", unitId);
            record.addProperty("score", score);
            record.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            record.addProperty("time", seconds);
            record.addProperty("mode", "0");
            record.addProperty("status", "1");
            user.getAsJsonArray("quizzes").add(record);
            return record;
        }
    }

    /** The user's records of a unit, newest first. */
    static JsonArray records(StandInServer s, int userId, String unitId) {
        JsonArray out = new JsonArray();
        synchronized (s) {
            JsonObject user = s.user(userId);
            if (user == null || !user.has("quizzes")) return out;
            JsonArray all = user.getAsJsonArray("quizzes");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getAsJsonObject().get("unitId").getAsString().equals(unitId)) out.add(all.get(i));
            }
        }
        return out;
    }
}
