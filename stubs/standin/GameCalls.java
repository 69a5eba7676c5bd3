/*
 * Stand-in server calls: the matching game's words.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class GameCalls {

    private GameCalls() {
    }

    static void register(StandInServer s) {
        // v3 154: the unit's words; payload rows [id, word, meaning]
        s.v3.put("game/gameword", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("words")) {
                JsonObject w = e.getAsJsonObject();
                if (w.get("unit_id").getAsString().equals(req.get("unitid"))) {
                    rows.add(StandInServer.array(w.get("id").getAsInt(), w.get("word").getAsString(), w.get("meaning").getAsString()));
                }
            }
            return rows;
        });
    }
}
