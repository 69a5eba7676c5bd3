/*
 * Stand-in server calls: the texts of the units (recitation), from the "texts" section.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class TextCalls {

    private TextCalls() {
    }

    static void register(StandInServer s) {
        // v3 134: the unit's text, one row per sentence:
        // [id, paragraph, text, lesson audio address, start ms, end ms, scored 0/1]
        s.v3.put("bookdata/sentancelist", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("texts")) {
                JsonObject text = e.getAsJsonObject();
                if (text.get("unit_id").getAsInt() != req.getInt("unitid")) continue;
                String audio = "https://lessons.example/upload/kewen/mp3/" + text.get("audio").getAsString();
                for (JsonElement t : text.getAsJsonArray("sentences")) {
                    JsonObject o = t.getAsJsonObject();
                    rows.add(StandInServer.array(o.get("id").getAsInt(), o.get("paragraph").getAsInt(), o.get("text").getAsString(),
                            audio, o.get("start").getAsInt(), o.get("end").getAsInt(), o.get("scored").getAsInt()));
                }
            }
            return rows;
        });
    }
}
