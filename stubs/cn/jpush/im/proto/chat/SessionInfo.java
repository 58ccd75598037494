// Stands in for cn.jpush.im.proto.chat.SessionInfo (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): keeps and returns the fields it is given; the Builder is used once.
package cn.jpush.im.proto.chat;

import com.google.protobuf.jpush.ByteString;
import java.io.Serializable;

public final class SessionInfo implements Serializable {
    private long id;
    private long target;
    private ByteString title;
    private int status;

    public long getId() {
        return id;
    }

    public long getTarget() {
        return target;
    }

    public ByteString getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SessionInfo m = new SessionInfo();

        public Builder setId(long value) {
            m.id = value;
            return this;
        }

        public Builder setTarget(long value) {
            m.target = value;
            return this;
        }

        public Builder setTitle(ByteString value) {
            m.title = value;
            return this;
        }

        public Builder setStatus(int value) {
            m.status = value;
            return this;
        }

        /**
         * Later setters change this returned object, unlike protobuf.
         */
        public SessionInfo build() {
            return m;
        }
    }
}
