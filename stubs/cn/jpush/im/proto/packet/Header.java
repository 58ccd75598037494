// Stands in for cn.jpush.im.proto.packet.Header (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): keeps and returns the fields it is given; the Builder is used once.
package cn.jpush.im.proto.packet;

import java.io.Serializable;

public final class Header implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final Header m = new Header();

        public Builder setCode(int value) {
            m.code = value;
            return this;
        }

        /**
         * Later setters alter it, unlike protobuf.
         */
        public Header build() {
            return m;
        }
    }
}
