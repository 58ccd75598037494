// Stands in for cn.jpush.im.android.api.content.CustomContent (the IM SDK's custom content,
// served by no registry): keeps its string values.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.HashMap;
import java.util.Map;

public class CustomContent extends MessageContent {
    private final Map<String, String> values = new HashMap<String, String>();

    public CustomContent() {
    }

    public void setAllValues(Map<? extends String, ? extends String> map) {
        values.putAll(map);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }
}
