// Stands in for cn.jpush.im.proto.chat.LongString (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): keeps and returns the fields it is given; the Builder is used once.
package cn.jpush.im.proto.chat;

import java.io.Serializable;

public final class LongString implements Serializable {
    private long id;
    private StringContent content;

    public long getId() {
        return id;
    }

    public StringContent getContent() {
        return content;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final LongString m = new LongString();

        public Builder setId(long value) {
            m.id = value;
            return this;
        }

        public Builder setContent(StringContent value) {
            m.content = value;
            return this;
        }

        /**
         * Later setters change this returned object, unlike protobuf.
         */
        public LongString build() {
            return m;
        }
    }
}
