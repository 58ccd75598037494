// Stands in for cn.jpush.proto.common.imcommands.ImPacket (the push SDK's IM packet, served by no
// registry): keeps its command type, body and the server's response.
package cn.jpush.proto.common.imcommands;

import com.google.protobuf.jpush.ByteString;

import java.io.Serializable;

public class ImPacket implements Serializable {

    public static final class Response implements Serializable {
        private final int code;
        private final ByteString message;

        public Response(int code, ByteString message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public ByteString getMessage() {
            return message;
        }
    }

    private final int command;
    private final Serializable body;
    private final Response response;

    public ImPacket(int command, Serializable body, Response response) {
        this.command = command;
        this.body = body;
        this.response = response;
    }

    public int getCommand() {
        return command;
    }

    public Object getBody() {
        return body;
    }

    public Response getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "ImPacket{command=" + command + ", body=" + body + "}";
    }
}
