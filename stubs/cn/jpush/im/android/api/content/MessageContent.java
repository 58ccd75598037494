// Stands in for cn.jpush.im.android.api.content.MessageContent (the IM SDK's message content,
// served by no registry): keeps its fields and extras and reads and writes them as JSON with the
// served Gson.
package cn.jpush.im.android.api.content;

import com.google.gson.Gson;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageContent {
    private static final Gson GSON = new Gson();

    protected Map<String, String> stringExtras = new HashMap<String, String>();
    protected Map<String, Number> numExtras = new HashMap<String, Number>();
    protected Map<String, Boolean> booleanExtras = new HashMap<String, Boolean>();

    public abstract ContentType getContentType();

    public String toJson() {
        return GSON.toJson(this);
    }

    public static MessageContent fromJson(String json, ContentType type) {
        Class<? extends MessageContent> cls;
        switch (type) {
            case text:
                cls = TextContent.class;
                break;
            case image:
                cls = ImageContent.class;
                break;
            case voice:
                cls = VoiceContent.class;
                break;
            case custom:
                cls = CustomContent.class;
                break;
            case eventNotification:
                cls = EventNotificationContent.class;
                break;
            default:
                return null;
        }
        return GSON.fromJson(json, cls);
    }

    public void setStringExtra(String key, String value) {
        stringExtras.put(key, value);
    }

    public void setNumberExtra(String key, Number value) {
        numExtras.put(key, value);
    }

    public void setBooleanExtra(String key, Boolean value) {
        booleanExtras.put(key, value);
    }

    public void setExtras(Map<String, String> extras) {
        stringExtras.putAll(extras);
    }

    public String getStringExtra(String key) {
        return stringExtras.get(key);
    }
}
