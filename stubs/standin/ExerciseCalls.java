/*
 * Stand-in server calls: the exercises of a unit quiz (types 1 to 6).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ExerciseCalls {

    private ExerciseCalls() {
    }

    static void register(StandInServer s) {
        // v3 136: [id, type, header, options, file bases, answer, media, media base, 0, question, prompt],
        // at most "count" exercises of the types in "typelist"
        s.v3.put("exerdata/exerlist", req -> {
            JsonArray out = new JsonArray();
            String types = req.get("typelist");
            int count = req.getInt("count");
            for (JsonObject ex : exercises(s, req.getInt("unitid"))) {
                int type = ex.get("type").getAsInt();
                if (!types.contains(String.valueOf(type)) || out.size() >= count) continue;
                List<String> options = strings(ex.getAsJsonArray("options"));
                String base = "https://files.app.example/upload/unit_tongbu_quiz/?unit=" + ex.get("unit_id").getAsString();
                List<String> bases = new ArrayList<>();
                for (int i = 0; i < options.size(); i++) bases.add(base);
                out.add(StandInServer.array(ex.get("id").getAsInt(), type, ex.get("header").getAsString(),
                        String.join(type == 5 ? "##" : "\r\n", options), String.join("\r\n", bases), ex.get("answer").getAsString(),
                        text(ex, "media"), base, 0, text(ex, "question"), text(ex, "prompt")));
            }
            return out;
        });
        // store 33 (GET, unit id in the path): the quiz exercises as the app's model; the user is the
        // one whose token the request carries
        s.store.put("admin/tongbu_quiz/get_quiz_list", req -> {
            for (JsonObject user : s.users.values()) {
                String unid = user.get("unid").getAsString();
                String id = user.get("id").getAsString();
                if (StandInServer.storeToken(unid, id).equals(req.get("token"))) {
                    req.cookieA = unid;
                    req.cookieB = id;
                }
            }
            JsonArray out = new JsonArray();
            if (req.cookieA == null) return out.toString();
            for (JsonObject ex : exercises(s, Integer.parseInt(req.path.substring(req.path.lastIndexOf('/') + 1)))) {
                int type = ex.get("type").getAsInt();
                String header = ex.get("header").getAsString();
                JsonObject e = new JsonObject();
                e.addProperty("caption", ex.get("id").getAsString());
                e.addProperty("path", String.valueOf(type));
                e.addProperty("header", type == 4 ? header + "^" + text(ex, "question") : header);
                e.addProperty("alias", String.join(type == 6 ? "\r\n" : "\n", strings(ex.getAsJsonArray("options"))));
                e.addProperty("summary", ex.get("answer").getAsString());
                e.addProperty("comment", text(ex, "media"));
                e.addProperty("url", text(ex, "question"));
                e.addProperty("label", text(ex, "prompt"));
                out.add(e);
            }
            return out.toString();
        });
    }

    /** The exercises of a unit, in data order. */
    static List<JsonObject> exercises(StandInServer s, int unitId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("exercises")) {
            if (e.getAsJsonObject().get("unit_id").getAsInt() == unitId) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsString());
        return out;
    }

    static String text(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }
}
