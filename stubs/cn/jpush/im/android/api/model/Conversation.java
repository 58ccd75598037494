// Stands in for cn.jpush.im.android.api.model.Conversation (the IM SDK's conversation, served by
// no registry): the conversation's fields and the operations its implementation provides.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

public abstract class Conversation {
    protected String id;
    protected ConversationType type;
    protected String targetId;
    protected Object targetInfo;
    protected String title;
    protected String displayName;
    protected String latestText;
    protected ContentType latestType;
    protected long lastMsgDate;
    protected int unReadMsgCnt;
    protected Message latestMessage;
    protected File avatar;
    protected String extra;
    protected String draft;

    public String getId() {
        return id;
    }

    public ConversationType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }

    public File getAvatarFile() {
        return avatar;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public abstract Message createSendCustomMessage(Map<? extends String, ? extends String> contentMap);

    public abstract Message createSendCustomMessage(Map<? extends String, ? extends String> contentMap, String fromName);

    public abstract Message createSendImageMessage(File imgPath) throws FileNotFoundException;

    public abstract Message createSendImageMessage(File imgPath, String fromName) throws FileNotFoundException;

    public abstract Message createSendMessage(MessageContent content);

    public abstract Message createSendMessage(MessageContent content, String fromName);

    public abstract Message createSendTextMessage(String text);

    public abstract Message createSendTextMessage(String text, String fromName);

    public abstract Message createSendVoiceMessage(File file, int duration) throws FileNotFoundException;

    public abstract Message createSendVoiceMessage(File file, int duration, String fromName) throws FileNotFoundException;

    public abstract boolean deleteAllMessage();

    public abstract boolean deleteMessage(int id);

    public abstract List<Message> getAllMessage();

    public abstract long getLastMsgDate();

    public abstract Message getLatestMessage();

    public abstract String getLatestText();

    public abstract ContentType getLatestType();

    public abstract Message getMessage(int id);

    public abstract List<Message> getMessagesFromNewest(int limit, int offset);

    public abstract List<Message> getMessagesFromOldest(int limit, int offset);

    public abstract String getTargetId();

    public abstract Object getTargetInfo();

    public abstract boolean resetUnreadCount();

    public abstract boolean updateMessageExtra(Message message, String key, Boolean value);

    public abstract boolean updateMessageExtra(Message message, String key, Number value);

    public abstract boolean updateMessageExtra(Message message, String key, String value);

    public abstract boolean updateMessageExtras(Message message, Map<String, String> extras);
}
