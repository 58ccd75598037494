// Stands in for cn.jpush.im.android.utils.MessageParser (the IM SDK's reading of a pushed message,
// served by no registry). It reads the message JSON the IM server pushes: target_type ("single" or
// "group"), target_id, from_id, from_name, msg_type (a ContentType name) and msg_body (the content's
// JSON). A single chat's conversation target is the sender; a group's is the group id.
package cn.jpush.im.android.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.internalmodel.MessageImpl;

public final class MessageParser {
    private MessageParser() {
    }

    public static Message parse(String json, long createTime) {
        try {
            JsonObject o = new JsonParser().parse(json).getAsJsonObject();
            ConversationType type = ConversationType.valueOf(o.get("target_type").getAsString());
            ContentType contentType = ContentType.valueOf(o.get("msg_type").getAsString());
            MessageContent content = MessageContent.fromJson(o.get("msg_body").toString(), contentType);
            String fromId = o.get("from_id").getAsString();
            String fromName = o.has("from_name") ? o.get("from_name").getAsString() : fromId;
            MessageImpl message = new MessageImpl(MessageDirect.receive, content, fromId, null, fromName);
            message.setConversationType(type);
            message.setTargetId(type == ConversationType.single ? fromId : o.get("target_id").getAsString());
            message.setCreateTime(createTime);
            return message;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
