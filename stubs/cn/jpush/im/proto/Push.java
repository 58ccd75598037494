// Stands in for cn.jpush.im.proto.Push (the generated protobuf messages that the push SDK's IM
// server pushes, served by no registry): each message keeps and returns the fields it is given.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Push {
    private Push() {
    }

    /** The content of a pushed message: the message JSON. */
    public static final class MessageData implements Serializable {
        private final ByteString content;

        public MessageData(ByteString content) {
            this.content = content;
        }

        public ByteString getContent() {
            return content;
        }
    }

    public static final class PushMessage implements Serializable {
        private final long msgId;
        private final long createTime;
        private final MessageData messageData;

        public PushMessage(long msgId, long createTime, MessageData messageData) {
            this.msgId = msgId;
            this.createTime = createTime;
            this.messageData = messageData;
        }

        public long getMsgId() {
            return msgId;
        }

        /** Seconds. */
        public long getCreateTime() {
            return createTime;
        }

        public MessageData getMessageData() {
            // Null if constructed with null; a protobuf getter never returns null here.
            return messageData;
        }
    }

    public static final class PushMessageList implements Serializable {
        private final List<PushMessage> messages = new ArrayList<PushMessage>();

        public PushMessageList(List<PushMessage> messages) {
            this.messages.addAll(messages);
        }

        public List<PushMessage> getMessages() {
            // The mutable backing list; a protobuf getter returns an unmodifiable one.
            return messages;
        }
    }

    /** The body of a sent single chat message, as the server echoes it. */
    public static final class ChatBody implements Serializable {
        private final MessageData messageData;

        public ChatBody(MessageData messageData) {
            this.messageData = messageData;
        }

        public MessageData getMessageData() {
            return messageData;
        }
    }

    /** The body of a sent group message, as the server echoes it. */
    public static final class GroupBody implements Serializable {
        private final MessageData messageData;

        public GroupBody(MessageData messageData) {
            this.messageData = messageData;
        }

        public MessageData getMessageData() {
            return messageData;
        }
    }

    /** An event about a user (1: the user was logged out or deleted). */
    public static final class UserEvent implements Serializable {
        private final long eventId;
        private final int eventType;
        private final long fromUid;

        public UserEvent(long eventId, int eventType, long fromUid) {
            this.eventId = eventId;
            this.eventType = eventType;
            this.fromUid = fromUid;
        }

        public long getEventId() {
            return eventId;
        }

        public int getEventType() {
            return eventType;
        }

        public long getFromUid() {
            return fromUid;
        }
    }
}
