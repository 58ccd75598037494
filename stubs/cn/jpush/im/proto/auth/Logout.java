// Stands in for cn.jpush.im.proto.auth.Logout (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): keeps and returns the fields it is given; the Builder is used once.
package cn.jpush.im.proto.auth;

import com.google.protobuf.jpush.ByteString;
import java.io.Serializable;

public final class Logout implements Serializable {
    private ByteString token;

    public ByteString getToken() {
        return token;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final Logout m = new Logout();

        public Builder setToken(ByteString value) {
            m.token = value;
            return this;
        }

        /**
         * Later setters alter it, unlike protobuf.
         */
        public Logout build() {
            return m;
        }
    }
}
