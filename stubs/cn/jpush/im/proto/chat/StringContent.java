// Stands in for cn.jpush.im.proto.chat.StringContent (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): keeps and returns the fields it is given; the Builder is used once.
package cn.jpush.im.proto.chat;

import com.google.protobuf.jpush.ByteString;
import java.io.Serializable;

public final class StringContent implements Serializable {
    private ByteString text;

    public ByteString getText() {
        return text;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final StringContent m = new StringContent();

        public Builder setText(ByteString value) {
            m.text = value;
            return this;
        }

        /**
         * Later setters alter it, unlike protobuf.
         */
        public StringContent build() {
            return m;
        }
    }
}
