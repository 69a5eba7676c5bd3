/*
 * Stand-in server calls: users and the app's texts.
 */
package standin;

import com.google.gson.JsonObject;

final class UserCalls {

    private UserCalls() {
    }

    static void register(StandInServer s) {
        // v3 97: a device without a user id gets a new user; payload [userid]
        s.v3.put("Serve/userlogin2", req -> {
            JsonObject user = s.newUser(req.get("deviceid"));
            return StandInServer.array(user.get("id").getAsInt());
        });
        // v3 96: the text of a file by its name; payload [html]
        s.v3.put("Ufiles/gethtml", req -> {
            JsonObject html = s.data.getAsJsonObject("html");
            String name = req.get("filename");
            return StandInServer.array(html.has(name) ? html.get(name).getAsString() : "");
        });
    }
}
