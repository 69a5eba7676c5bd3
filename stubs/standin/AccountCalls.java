/*
 * Stand-in server calls: store users (registration, sign-in by unionid, cancellation) and the
 * apps recommended in the user centre.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AccountCalls {

    private AccountCalls() {
    }

    static void register(StandInServer s) {
        // store 12: a new user (unid = the unionid sent, or a new one): {payUrl: user id, channel: unid}
        s.store.put("api/kuy_user_register", req -> {
            String unid = req.get("unionid");
            JsonObject user = s.newUser(unid.isEmpty() ? "u" + StandInServer.md5(String.valueOf(System.nanoTime())).substring(0, 15) : unid);
            return session(user).toString();
        });
        // store 11: the user whose unid is the unionid sent, else an error
        s.store.put("api/kuy_user", req -> {
            synchronized (s) {
                for (JsonObject user : s.users.values()) {
                    if (user.get("unid").getAsString().equals(req.get("unionid"))) return session(user).toString();
                }
            }
            return "{\"error\":\"no such user\"}";
        });
        // store 58: removes the user and its orders
        s.store.put("api/user_off", req -> {
            JsonObject out = new JsonObject();
            JsonObject user = s.user(req.getInt("user_id"));
            boolean off = user != null && user.get("unid").getAsString().equals(req.get("unionid"));
            if (off) {
                synchronized (s) {
                    s.users.remove(req.getInt("user_id"));
                }
                synchronized (s.orders) {
                    s.orders.remove(req.getInt("user_id"));
                }
            }
            out.addProperty("code", off ? "0" : "1");
            out.addProperty("msg", off ? "ok" : "no such user");
            return out.toString();
        });
        // store 38: the recommended apps: [{title, imageUrl}]
        s.store.put("api/app_share", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("shares")) {
                JsonObject share = new JsonObject();
                share.addProperty("title", e.getAsJsonObject().get("title").getAsString());
                share.addProperty("imageUrl", e.getAsJsonObject().get("image").getAsString());
                out.add(share);
            }
            return out.toString();
        });
    }

    static JsonObject session(JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("payUrl", user.get("id").getAsString());
        out.addProperty("channel", user.get("unid").getAsString());
        return out;
    }
}
