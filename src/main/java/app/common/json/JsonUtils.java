/*
 * Converts between JSON text and objects in two ways. Gson maps text to typed objects and typed
 * lists, and org.json builds tree objects. Every parse helper turns bad input into a null return
 * instead of an exception, so callers must null-check each result.
 */
package app.common.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * JSON 转换帮助类（Gson）
 */
public class JsonUtils {

    /**
     * One Gson instance is shared by every helper. Gson instances are thread-safe, so concurrent
     * callers may use it.
     */
    public static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** 解析对象；文本无效时返回 null */
    public static <T> T toObject(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** 解析列表；文本无效时返回 null */
    public static <T> ArrayList<T> toList(String json, Class<T> type) {
        try {
            // TypeToken builds the runtime type ArrayList<type>, so Gson creates elements of that
            // class instead of generic maps. For example, passing User.class gives
            // ArrayList<User>.
            return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static JSONObject toJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static JSONArray toJsonArray(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
