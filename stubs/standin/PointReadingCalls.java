/*
 * Stand-in server calls: point-reading catalogues and pages (pictures with areas that play audio).
 * An area's box is left, top, right, bottom as fractions of the picture.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PointReadingCalls {

    private PointReadingCalls() {
    }

    static void register(StandInServer s) {
        // v3 128, by point-reading data id: [group name, type, [[title, page no]], [[page id, page no, "", title, picture, areas]]],
        // an area [left, top, right, bottom, text, audio, ...]
        s.v3.put("Transform/dddatas", req -> {
            JsonArray out = new JsonArray();
            JsonObject book = find(s, "id", req.getInt("bookid"));
            if (book == null) return out;
            for (JsonElement g : book.getAsJsonArray("groups")) {
                JsonObject group = g.getAsJsonObject();
                JsonArray options = new JsonArray();
                JsonArray pages = new JsonArray();
                for (JsonElement p : group.getAsJsonArray("pages")) {
                    JsonObject page = p.getAsJsonObject();
                    options.add(StandInServer.array(page.get("title").getAsString(), page.get("no").getAsInt()));
                    JsonArray areas = new JsonArray();
                    for (JsonElement a : page.getAsJsonArray("areas")) {
                        JsonObject area = a.getAsJsonObject();
                        JsonArray box = area.getAsJsonArray("box");
                        areas.add(StandInServer.array(box.get(0).getAsString(), box.get(1).getAsString(), box.get(2).getAsString(),
                                box.get(3).getAsString(), area.get("text").getAsString(), area.get("audio").getAsString(),
                                "", "", "", "", "", 0, "", ""));
                    }
                    pages.add(StandInServer.array(page.get("id").getAsInt(), page.get("no").getAsInt(), "",
                            page.get("title").getAsString(), page.get("image").getAsString(), areas));
                }
                out.add(StandInServer.array(group.get("name").getAsString(), group.get("type").getAsInt(), options, pages));
            }
            return out;
        });
        // store 49, by book_id: the catalogue groups, one option per page (key = page id, label = page no)
        s.store.put("api/kuybook_catalogues", req -> {
            JsonArray out = new JsonArray();
            JsonObject book = find(s, "book_id", req.getInt("book_id"));
            if (book == null) return out.toString();
            for (JsonElement g : book.getAsJsonArray("groups")) {
                JsonObject group = g.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("name", group.get("name").getAsString());
                item.addProperty("quantity", group.get("type").getAsInt());
                JsonArray options = new JsonArray();
                for (JsonElement p : group.getAsJsonArray("pages")) {
                    JsonObject page = p.getAsJsonObject();
                    JsonObject option = new JsonObject();
                    option.addProperty("key", page.get("id").getAsString());
                    option.addProperty("value", page.get("title").getAsString());
                    option.addProperty("label", page.get("no").getAsString());
                    option.addProperty("index", page.get("no").getAsInt());
                    options.add(option);
                }
                item.add("options", options);
                out.add(item);
            }
            return out.toString();
        });
        // store 50, by book_id: every page of the book in catalogue order
        s.store.put("api/kuybook_pages", req -> {
            JsonArray out = new JsonArray();
            JsonObject book = find(s, "book_id", req.getInt("book_id"));
            if (book == null) return out.toString();
            for (JsonElement g : book.getAsJsonArray("groups")) {
                for (JsonElement p : g.getAsJsonObject().getAsJsonArray("pages")) {
                    JsonObject page = p.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.addProperty("subject", page.get("id").getAsString());
                    o.addProperty("count", page.get("no").getAsInt());
                    o.addProperty("note", page.get("title").getAsString());
                    o.addProperty("notifyUrl", page.get("image").getAsString());
                    JsonArray items = new JsonArray();
                    for (JsonElement a : page.getAsJsonArray("areas")) {
                        JsonObject area = a.getAsJsonObject();
                        JsonArray box = area.getAsJsonArray("box");
                        JsonObject item = new JsonObject();
                        item.addProperty("price", box.get(0).getAsString());
                        item.addProperty("sku", box.get(1).getAsString());
                        item.addProperty("barcode", box.get(2).getAsString());
                        item.addProperty("size", box.get(3).getAsString());
                        item.addProperty("tag", area.get("text").getAsString());
                        item.addProperty("imageUrl", area.get("audio").getAsString());
                        items.add(item);
                    }
                    o.add("items", items);
                    out.add(o);
                }
            }
            return out.toString();
        });
    }

    /** The point-reading book whose field has the value, or null. */
    static JsonObject find(StandInServer s, String field, int value) {
        for (JsonElement e : s.data.getAsJsonArray("diandu")) {
            if (e.getAsJsonObject().get(field).getAsInt() == value) return e.getAsJsonObject();
        }
        return null;
    }
}
