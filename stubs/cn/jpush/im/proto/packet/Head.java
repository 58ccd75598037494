// Stands in for cn.jpush.im.proto.packet.Head (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): keeps and returns the fields it is given; the Builder is used once.
package cn.jpush.im.proto.packet;

import com.google.protobuf.jpush.ByteString;
import java.io.Serializable;

public final class Head implements Serializable {
    private int type;
    private int flag;
    private long time;
    private ByteString text;

    public int getType() {
        return type;
    }

    public int getFlag() {
        return flag;
    }

    public long getTime() {
        return time;
    }

    public ByteString getText() {
        return text;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final Head m = new Head();

        public Builder setType(int value) {
            m.type = value;
            return this;
        }

        public Builder setFlag(int value) {
            m.flag = value;
            return this;
        }

        public Builder setTime(long value) {
            m.time = value;
            return this;
        }

        public Builder setText(ByteString value) {
            m.text = value;
            return this;
        }

        /**
         * Later setters change this returned object; protobuf messages are immutable.
         */
        public Head build() {
            return m;
        }
    }
}
