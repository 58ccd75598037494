// Stands in for cn.jpush.im.proto.packet.Packet (a generated protobuf message of the push SDK's IM
// protocol, served by no registry): keeps and returns the fields it is given; the Builder is used once. Packet writes and reads itself with Java serialization in place of the protobuf wire format.
package cn.jpush.im.proto.packet;

import com.google.protobuf.jpush.InvalidProtocolBufferException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class Packet implements Serializable {
    private Head head;
    private Body body;

    public Head getHead() {
        return head;
    }

    public Body getBody() {
        return body;
    }

    /** Reads a packet written by toByteArray(). */
    public static Packet parseFrom(byte[] data) throws InvalidProtocolBufferException {
        try {
            return (Packet) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new InvalidProtocolBufferException(String.valueOf(e));
        }
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(this);
            oos.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final Packet m = new Packet();

        public Builder setHead(Head value) {
            m.head = value;
            return this;
        }

        public Builder setBody(Body value) {
            m.body = value;
            return this;
        }

        /**
         * Later setters change this returned packet; protobuf messages are immutable.
         */
        public Packet build() {
            return m;
        }
    }
}
