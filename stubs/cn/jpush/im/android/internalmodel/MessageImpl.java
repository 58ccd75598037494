// Stands in for cn.jpush.im.android.internalmodel.MessageImpl (the IM SDK's message, served by no
// registry): keeps the fields it is given. A new message is created (sent) or receive_going (received).
package cn.jpush.im.android.internalmodel;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

public class MessageImpl extends Message {

    public MessageImpl() {
    }

    public MessageImpl(MessageDirect direct, MessageContent content, String fromID, String fromAppKey,
            String fromName) {
        this.direct = direct;
        this.content = content;
        this.contentType = content.getContentType();
        this.fromID = fromID;
        this.fromAppKey = fromAppKey;
        this.fromName = fromName;
        this.status = direct == MessageDirect.send ? MessageStatus.created : MessageStatus.receive_going;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessageId(int id) {
        this.id = id;
    }

    public void setTargetId(String targetId) {
        this.targetID = targetId;
    }

    public void setConversationTargetId(String targetId) {
        this.targetID = targetId;
    }

    public void setConversationType(ConversationType type) {
        this.targetType = type;
    }

    public void setTarget(Object targetInfo) {
        this.targetInfo = targetInfo;
    }

    public void setTargetInfo(Object targetInfo) {
        this.targetInfo = targetInfo;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setDirect(MessageDirect direct) {
        this.direct = direct;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFromID(String fromID) {
        this.fromID = fromID;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromUser(UserInfo fromUser) {
        this.fromUser = fromUser;
    }
}
