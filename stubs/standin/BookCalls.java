/*
 * Stand-in server calls: book categories, book lists and book details (v3 and store), the app
 * version and the update download.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class BookCalls {

    private BookCalls() {
    }

    static void register(StandInServer s) {
        // v3 104: [category, grade] rows grouped by category; a grade is named with its category;
        // empty reply without books
        s.v3.put("bookdata/getbooktype", req -> {
            List<String> types = new ArrayList<>();
            for (JsonObject book : books(s)) {
                if (!types.contains(book.get("type").getAsString())) types.add(book.get("type").getAsString());
            }
            JsonArray out = new JsonArray();
            List<String> grades = new ArrayList<>();
            for (String type : types) {
                for (JsonObject book : books(s)) {
                    String grade = type + book.get("grade").getAsString();
                    if (!book.get("type").getAsString().equals(type) || grades.contains(grade)) continue;
                    grades.add(grade);
                    out.add(StandInServer.array(type, grade));
                }
            }
            return out.size() > 0 ? out : null;
        });
        // v3 105: books whose name contains "bookname": [sequence, id, name, cover, cover download address, cover file];
        // empty reply when none does
        s.v3.put("bookdata/getbooklist", req -> {
            JsonArray out = new JsonArray();
            int sequence = 0;
            for (JsonObject book : books(s)) {
                if (!book.get("name").getAsString().contains(req.get("bookname"))) continue;
                out.add(StandInServer.array(++sequence, book.get("id").getAsString(), book.get("name").getAsString(),
                        book.get("cover").getAsString(), coverBase(book), coverFile(book)));
            }
            return out.size() > 0 ? out : null;
        });
        // v3 102: the book's flags, counts, texts and price, the update fields (30 to 32) and, at
        // 33, the amount the user paid for it (0 when unpaid); the book becomes the user's book
        s.v3.put("bookdata/bookinfo2", req -> {
            JsonObject book = book(s, req.getInt("bookid"));
            if (book == null) return new JsonArray();
            int bookId = book.get("id").getAsInt();
            JsonObject user = s.user(req.getInt("userid"));
            if (user != null) user.addProperty("book_id", bookId);
            JsonObject diandu = PointReadingCalls.find(s, "book_id", bookId);
            JsonObject version = s.data.getAsJsonObject("version");
            boolean newer = version.get("code").getAsInt() > req.getInt("appversion");
            JsonArray out = new JsonArray();
            out.add(bookId);
            out.add(1);
            out.add(0);
            out.add(0);
            out.add(pageCount(diandu));
            out.add(UnitCalls.units(s, bookId).size());
            out.add(quizCount(s, bookId));
            out.add(diandu == null ? 0 : diandu.get("id").getAsInt());
            for (int i = 8; i <= 20; i++) out.add(0);
            out.add(coverFile(book));
            out.add(book.get("name").getAsString());
            out.add(book.get("type").getAsString());
            out.add(book.get("grade").getAsString() + book.get("semester").getAsString());
            out.add(coverBase(book));
            out.add(cents(book.get("price")));
            out.add(1);
            out.add(book.get("name").getAsString());
            out.add(features(s, book));
            out.add(newer ? version.get("level").getAsInt() : 0);
            out.add(newer ? version.get("content").getAsString() : "");
            out.add(version.get("apk").getAsString());
            JsonObject order = OrderCalls.paidOrder(s, req.getInt("userid"), bookId);
            out.add(order == null ? 0 : order.get("amount").getAsInt());
            return out;
        });
        // v3 106: [book id, price, sale price, cover, features, paid amount (-1 unpaid), pay time, valid until]
        s.v3.put("bookdata/bookdetail", req -> {
            JsonObject book = book(s, req.getInt("bookid"));
            if (book == null) return StandInServer.array(0);
            JsonObject order = OrderCalls.paidOrder(s, req.getInt("userid"), book.get("id").getAsInt());
            return StandInServer.array(book.get("id").getAsInt(), cents(book.get("old_price")), cents(book.get("price")),
                    book.get("cover").getAsString(), features(s, book), order == null ? -1 : order.get("amount").getAsInt(),
                    order == null ? "" : order.get("time").getAsString(), order == null ? "" : "长期有效");
        });
        // store 1 and 59: the books (all, or the one book_id) as the app's book model
        s.store.put("api/books", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject book : books(s)) {
                if (!req.get("book_id").isEmpty() && book.get("id").getAsInt() != req.getInt("book_id")) continue;
                out.add(storeBook(s, book, req.getInt("user_id")));
            }
            return out.toString();
        });
        // store 16: {status: version code, name: what is new, code: download link}
        s.store.put("api/version", req -> {
            JsonObject version = s.data.getAsJsonObject("version");
            JsonObject out = new JsonObject();
            out.addProperty("status", version.get("code").getAsInt());
            out.addProperty("name", version.get("content").getAsString());
            out.addProperty("code", version.get("link").getAsString());
            return out.toString();
        });
        // v3 156: [download address of the named file]
        s.v3.put("Ufiles/getdownloadurl", req ->
                StandInServer.array("https://update.app.example/Ufiles/download?filename=" + req.get("filename")));
        // the file itself (the current version's package)
        s.store.put("Ufiles/download", req -> {
            JsonObject version = s.data.getAsJsonObject("version");
            return req.get("filename").equals(version.get("apk").getAsString()) ? "APK " + version.get("code").getAsString() : "";
        });
    }

    static List<JsonObject> books(StandInServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("books")) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject book(StandInServer s, int id) {
        for (JsonObject book : books(s)) {
            if (book.get("id").getAsInt() == id) return book;
        }
        return null;
    }

    /** A price in yuan ("30.00") in cents. */
    static int cents(JsonElement yuan) {
        return Math.round(Float.parseFloat(yuan.getAsString()) * 100);
    }

    static String coverFile(JsonObject book) {
        String cover = book.get("cover").getAsString();
        return cover.substring(cover.lastIndexOf('/') + 1);
    }

    /** The cover's download address; the app's cache proxy appends "&filename=<file>". */
    static String coverBase(JsonObject book) {
        return "https://files.app.example/upload/book/?book=" + book.get("id").getAsString();
    }

    static int pageCount(JsonObject diandu) {
        int n = 0;
        if (diandu == null) return n;
        for (JsonElement g : diandu.getAsJsonArray("groups")) n += g.getAsJsonObject().getAsJsonArray("pages").size();
        return n;
    }

    static int quizCount(StandInServer s, int bookId) {
        int n = 0;
        for (JsonObject unit : UnitCalls.units(s, bookId)) {
            for (JsonElement e : s.data.getAsJsonArray("exercises")) {
                if (e.getAsJsonObject().get("unit_id").getAsInt() == unit.get("id").getAsInt()) n++;
            }
        }
        return n;
    }

    /** What a purchase opens, one line each, from what the book holds. */
    static String features(StandInServer s, JsonObject book) {
        int bookId = book.get("id").getAsInt();
        List<String> lines = new ArrayList<>();
        lines.add("全部 " + UnitCalls.units(s, bookId).size() + " 个单元的单词学习与听写");
        if (PointReadingCalls.find(s, "book_id", bookId) != null) lines.add("课本点读");
        if (quizCount(s, bookId) > 0) lines.add("同步练习");
        return String.join("\r\n", lines);
    }

    /** The book as the store's model; its message is the trade no of the user's paid order for it, "" when none. */
    static JsonObject storeBook(StandInServer s, JsonObject book, int userId) {
        int bookId = book.get("id").getAsInt();
        JsonObject order = OrderCalls.paidOrder(s, userId, bookId);
        JsonObject diandu = PointReadingCalls.find(s, "book_id", bookId);
        JsonObject out = new JsonObject();
        out.addProperty("bookId", book.get("id").getAsString());
        out.addProperty("title", book.get("name").getAsString());
        out.addProperty("subtitle", book.get("grade").getAsString() + book.get("semester").getAsString());
        out.addProperty("author", book.get("type").getAsString());
        out.addProperty("price", book.get("price").getAsString());
        out.addProperty("fileName", coverFile(book));
        out.addProperty("series", book.get("type").getAsString());
        out.addProperty("pageId", diandu == null ? "" : diandu.get("id").getAsString());
        out.addProperty("hasLesson", UnitCalls.units(s, bookId).isEmpty() ? "0" : "1");
        out.addProperty("kewenCount", String.valueOf(UnitCalls.units(s, bookId).size()));
        out.addProperty("tags", quizCount(s, bookId) > 0 ? "words,quiz" : "words");
        out.addProperty("freeFlag", "0");
        out.addProperty("period", "小学");
        out.addProperty("stage", book.get("grade").getAsString());
        out.addProperty("subject", "英语");
        out.addProperty("volume", book.get("semester").getAsString());
        out.addProperty("features", features(s, book));
        out.addProperty("content", book.get("name").getAsString());
        out.addProperty("originalPrice", String.valueOf(cents(book.get("old_price"))));
        out.addProperty("transactionId", String.valueOf(cents(book.get("price"))));
        out.addProperty("message", order == null ? "" : order.get("trade_no").getAsString());
        return out;
    }
}
