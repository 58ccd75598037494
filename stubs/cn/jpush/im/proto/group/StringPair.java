// Stands in for cn.jpush.im.proto.group.StringPair (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): keeps and returns the fields it is given; the Builder is used once.
package cn.jpush.im.proto.group;

import com.google.protobuf.jpush.ByteString;
import java.io.Serializable;

public final class StringPair implements Serializable {
    private int mode;
    private int level;
    private ByteString username;
    private ByteString password;

    public int getMode() {
        return mode;
    }

    public int getLevel() {
        return level;
    }

    public ByteString getUsername() {
        return username;
    }

    public ByteString getPassword() {
        return password;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final StringPair m = new StringPair();

        public Builder setMode(int value) {
            m.mode = value;
            return this;
        }

        public Builder setLevel(int value) {
            m.level = value;
            return this;
        }

        public Builder setUsername(ByteString value) {
            m.username = value;
            return this;
        }

        public Builder setPassword(ByteString value) {
            m.password = value;
            return this;
        }

        /**
         * Later setters change this returned object; protobuf messages are immutable.
         */
        public StringPair build() {
            return m;
        }
    }
}
