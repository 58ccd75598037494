// Stands in for cn.jpush.im.proto.group.SingleId (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): keeps and returns the fields it is given; the Builder is used once.
package cn.jpush.im.proto.group;

import java.io.Serializable;

public final class SingleId implements Serializable {
    private long id;

    public long getId() {
        return id;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SingleId m = new SingleId();

        public Builder setId(long value) {
            m.id = value;
            return this;
        }

        /**
         * Later setters alter it, unlike protobuf.
         */
        public SingleId build() {
            return m;
        }
    }
}
