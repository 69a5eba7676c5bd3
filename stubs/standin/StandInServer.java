/*
 * Stand-in for the app's backend server (v3 and store protocols), for the start command and the
 * tests. It serves the calls the app makes from stubs/data.json and from what the app sends, and
 * answers a picture the data names with a placeholder PNG of its kind.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One request: its form or query fields, uploaded files, and the ids its store cookie signs. */
    public static class Req {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonObject json = new JsonObject();
        public String cookieA;
        public String cookieB;
        /** The call's path after the server part, e.g. admin/tongbu_quiz/get_quiz_list/11. */
        public String path = "";

        public String get(String name) {
            if (json.has(name) && !json.get(name).isJsonNull()) return json.get(name).getAsString();
            return params.getOrDefault(name, "");
        }

        public int getInt(String name) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** A v3 call: returns the payload array of the reply, or null for an empty reply (nothing found). */
    public interface V3Call {
        JsonArray handle(Req req) throws Exception;
    }

    /** A store call: returns the reply body. */
    public interface StoreCall {
        String handle(Req req) throws Exception;
    }

    public static final Gson GSON = new Gson();

    public final JsonObject data;
    public final Map<String, V3Call> v3 = new HashMap<>();
    public final Map<String, StoreCall> store = new HashMap<>();
    /** Users: id to a record holding at least "unid". */
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    /** Orders per user id, oldest first (see OrderCalls): records with "trade_no", "book_id", "book_name", "amount",
     * "pay_type" ("wx"/"ali"), "time", "payer", "paid" (only a test sets it true); the order list also reads "validity" and
     * a numeric "pay_code" where an order has them (UserCentreCalls). */
    public final Map<Integer, List<JsonObject>> orders = new LinkedHashMap<>();
    /** Placeholder pictures by the file name the data gives a picture: one solid PNG per kind. */
    private final Map<String, File> pictures = new HashMap<>();
    private HttpServer http;
    private int nextUserId = 1000;

    public StandInServer() throws IOException {
        this(new File("stubs/data.json"));
    }

    public StandInServer(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        UserCalls.register(this);
        UserCentreCalls.register(this);
        QuizCalls.register(this);
        GameCalls.register(this);
        WordCalls.register(this);
        UnitCalls.register(this);
        WordStudyCalls.register(this);
        ExerciseCalls.register(this);
        PointReadingCalls.register(this);
        BookCalls.register(this);
        OrderCalls.register(this);
        AccountCalls.register(this);
        SpeechCalls.register(this);
        TextCalls.register(this);
        File dir = dataFile.getAbsoluteFile().getParentFile();
        for (JsonElement book : data.getAsJsonArray("books")) picture(book, "cover", new File(dir, "cover.png"));
        for (JsonElement diandu : data.getAsJsonArray("diandu")) {
            for (JsonElement group : diandu.getAsJsonObject().getAsJsonArray("groups")) {
                for (JsonElement page : group.getAsJsonObject().getAsJsonArray("pages")) picture(page, "image", new File(dir, "page.png"));
            }
        }
        for (JsonElement word : data.getAsJsonArray("words")) picture(word, "picture", new File(dir, "picture.png"));
    }

    private void picture(JsonElement entry, String field, File file) {
        String name = WordCalls.str(entry.getAsJsonObject(), field);
        if (!name.isEmpty()) pictures.put(name.substring(name.lastIndexOf('/') + 1), file);
    }

    public synchronized JsonObject newUser(String unid) {
        JsonObject user = new JsonObject();
        int id = nextUserId++;
        user.addProperty("id", id);
        user.addProperty("unid", unid == null ? "" : unid);
        users.put(id, user);
        return user;
    }

    public synchronized JsonObject user(int id) {
        return users.get(id);
    }

    public StandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Collapses doubled slashes and drops index.php/. */
    public static String normalise(String path) {
        String p = path.replaceAll("/+", "/").replaceFirst("^/index\\.php/", "/");
        return p.endsWith("/") && p.length() > 1 ? p.substring(0, p.length() - 1) : p;
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = new Req();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) parseForm(query, req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
            String path = normalise(ex.getRequestURI().getPath());
            File picture = pictures.get(req.params.getOrDefault("filename", path.substring(path.lastIndexOf('/') + 1)));
            if (picture != null) {
                byte[] png = Files.readAllBytes(picture.toPath());
                ex.getResponseHeaders().add("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(png);
                }
            } else if (path.startsWith("/v3/")) {
                serveV3(ex, path.substring(4), req);
            } else {
                serveStore(ex, path.substring(1), req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, e.toString());
        }
    }

    private void serveV3(HttpExchange ex, String call, Req req) throws Exception {
        req.json = JsonParser.parseString(req.params.getOrDefault("JsonData", "{}")).getAsJsonObject();
        int funcid = req.getInt("funcid");
        JsonArray out = new JsonArray();
        V3Call handler = v3.get(call);
        if (handler == null) {
            out.add(404);
            out.add("unknown call " + call);
            out.add(0);
            out.add("");
        } else {
            JsonArray payload = handler.handle(req);
            if (payload == null) {
                reply(ex, 200, "");
                return;
            }
            out.add(0);
            out.add("");
            out.add(funcid);
            out.add(req.get("nonce"));
            out.add(payload);
        }
        reply(ex, 200, out.toString());
    }

    private void serveStore(HttpExchange ex, String call, Req req) throws Exception {
        StoreCall handler = null;
        req.path = call;
        String key = call;
        while (handler == null && !key.isEmpty()) {
            handler = store.get(key);
            key = key.contains("/") ? key.substring(0, key.lastIndexOf('/')) : "";
        }
        if (handler == null) {
            reply(ex, 404, "unknown call " + call);
            return;
        }
        int userId = req.getInt("user_id");
        JsonObject user = user(userId);
        if (user != null) {
            req.cookieA = user.get("unid").getAsString();
            req.cookieB = String.valueOf(userId);
        }
        String body = handler.handle(req);
        if (req.cookieA != null) {
            String date = new SimpleDateFormat("MMddyyyy").format(new Date());
            ex.getResponseHeaders().add("Set-Cookie", "token_xx=" + md5(req.cookieA + req.cookieB + date) + "; Path=/");
        }
        reply(ex, 200, body);
    }

    /** The token a store request must carry for ids A and B. */
    public static String storeToken(String a, String b) {
        return md5(a + b + new SimpleDateFormat("MMyyyydd").format(new Date()));
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                req.files.put(name.group(1), bytes);
            } else {
                req.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    public static JsonArray array(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            if (v instanceof JsonElement) a.add((JsonElement) v);
            else if (v instanceof Number) a.add((Number) v);
            else if (v instanceof Boolean) a.add((Boolean) v);
            else a.add(v == null ? null : String.valueOf(v));
        }
        return a;
    }
}
