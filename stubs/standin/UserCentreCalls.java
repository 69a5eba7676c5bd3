/*
 * Stand-in server calls of the user centre: contact QR, service code, the user's orders.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

final class UserCentreCalls {

    private UserCentreCalls() {
    }

    static void register(StandInServer s) {
        // v3 155: the service account; payload [public id, QR file name, QR content, company id, service URL]
        s.v3.put("Ufiles/getqcode", req -> {
            JsonObject c = s.data.getAsJsonObject("contact");
            return StandInServer.array(c.get("publicid").getAsString(), c.get("qrfile").getAsString(),
                    c.get("qrcontent").getAsString(), c.get("companyid").getAsString(), c.get("serviceurl").getAsString());
        });
        // v3 126: records the service code the device made for its user; payload [code]
        s.v3.put("Serve/servicecode", req -> {
            JsonObject user = s.user(req.getInt("userid"));
            if (user != null) user.addProperty("servcode", req.get("servcode"));
            return StandInServer.array(req.get("servcode"));
        });
        // v3 120: the user's orders as rows [userid, account, bookid, tradeno, date, validity, amount, "", paytype]
        s.v3.put("userdata/getpays", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject o : orders(s, req.getInt("userid"))) {
                rows.add(StandInServer.array(req.getInt("userid"), str(o, "account"), str(o, "bookid"), str(o, "tradeno"),
                        str(o, "date"), str(o, "validity"), str(o, "amount"), "", o.has("paytype") ? o.get("paytype").getAsInt() : -1));
            }
            return rows;
        });
        // store: the signed-in user's orders as PayTypeLabel objects
        s.store.put("api/myorder", req -> {
            int id = req.getInt("user_id");
            JsonObject user = s.user(id);
            if (user == null || !StandInServer.storeToken(user.get("unid").getAsString(), String.valueOf(id)).equals(req.get("token"))) {
                return "{\"error\":\"token\"}";
            }
            JsonArray list = new JsonArray();
            for (JsonObject o : orders(s, id)) {
                JsonObject item = new JsonObject();
                item.addProperty("iconUrl", str(o, "account"));
                item.addProperty("code", o.has("paytype") ? o.get("paytype").getAsInt() : -1);
                item.addProperty("fullName", str(o, "tradeno"));
                item.addProperty("shortName", str(o, "date"));
                item.addProperty("label", str(o, "validity"));
                list.add(item);
            }
            return list.toString();
        });
    }

    private static List<JsonObject> orders(StandInServer s, int userId) {
        return s.orders.getOrDefault(userId, Collections.emptyList());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
