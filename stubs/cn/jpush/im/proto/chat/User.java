// Stands in for cn.jpush.im.proto.chat.User (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): keeps and returns the fields it is given; the Builder is used once.
package cn.jpush.im.proto.chat;

import com.google.protobuf.jpush.ByteString;
import java.io.Serializable;

public final class User implements Serializable {
    private long uid;
    private ByteString username;
    private ByteString nickname;
    private ByteString note;

    public long getUid() {
        return uid;
    }

    public ByteString getUsername() {
        return username;
    }

    public ByteString getNickname() {
        return nickname;
    }

    public ByteString getNote() {
        return note;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final User m = new User();

        public Builder setUid(long value) {
            m.uid = value;
            return this;
        }

        public Builder setUsername(ByteString value) {
            m.username = value;
            return this;
        }

        public Builder setNickname(ByteString value) {
            m.nickname = value;
            return this;
        }

        public Builder setNote(ByteString value) {
            m.note = value;
            return this;
        }

        /**
         * Later setters change this returned object; protobuf messages are immutable.
         */
        public User build() {
            return m;
        }
    }
}
