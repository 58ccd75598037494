// Stands in for cn.jpush.im.android.utils.JsonUtils (the IM SDK's JSON helper, served by no
// registry): reads and writes JSON with the served Gson (through the SDK's renamed Gson, so its
// @SerializedName names apply).
package cn.jpush.im.android.utils;

import com.google.gson.jpush.Gson;
import com.google.gson.jpush.reflect.TypeToken;

import java.util.Map;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }

    public static Map<String, Object> parseToMap(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
