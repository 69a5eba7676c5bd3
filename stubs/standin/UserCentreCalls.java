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
        // v3 120: the user's orders (OrderCalls) as rows [userid, payer, book id, trade no, time, validity, amount, "", pay type code]
        s.v3.put("userdata/getpays", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject o : orders(s, req.getInt("userid"))) {
                rows.add(StandInServer.array(req.getInt("userid"), str(o, "payer"), str(o, "book_id"), str(o, "trade_no"),
                        str(o, "time"), str(o, "validity"), str(o, "amount"), "", payType(o)));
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
                item.addProperty("iconUrl", str(o, "payer"));
                item.addProperty("code", payType(o));
                item.addProperty("fullName", str(o, "trade_no"));
                item.addProperty("shortName", str(o, "time"));
                item.addProperty("label", str(o, "validity"));
                list.add(item);
            }
            return list.toString();
        });
    }

    /** The pay type code the order list names: the order's "pay_code" (e.g. 99 made by customer service), else 0 WeChat, 1 Alipay. */
    private static int payType(JsonObject o) {
        if (o.has("pay_code")) return o.get("pay_code").getAsInt();
        return "wx".equals(str(o, "pay_type")) ? 0 : "ali".equals(str(o, "pay_type")) ? 1 : -1;
    }

    private static List<JsonObject> orders(StandInServer s, int userId) {
        return s.orders.getOrDefault(userId, Collections.emptyList());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
