// Stands in for cn.jpush.im.android.api.model.Message (the IM SDK's message, served by no
// registry): keeps and returns the message's fields.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

public abstract class Message {
    protected int id;
    protected ConversationType targetType;
    protected String targetID;
    protected Object targetInfo;
    protected MessageContent content;
    protected ContentType contentType;
    protected MessageDirect direct;
    protected MessageStatus status;
    protected long createTime;
    protected String fromID;
    protected String fromName;
    protected String fromAppKey;
    protected UserInfo fromUser;

    public int getId() {
        return id;
    }

    public ConversationType getTargetType() {
        return targetType;
    }

    public String getTargetID() {
        return targetID;
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFromID() {
        return fromID;
    }

    public String getFromName() {
        return fromName;
    }
}
