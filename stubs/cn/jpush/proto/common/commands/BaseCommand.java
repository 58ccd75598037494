// Stands in for cn.jpush.proto.common.commands.BaseCommand (the push SDK's command from its
// connection, served by no registry): a command with its head (session id and time).
package cn.jpush.proto.common.commands;

import java.io.Serializable;

public abstract class BaseCommand implements Serializable {

    public static final class Head implements Serializable {
        private final long sessionId;
        private final long timestamp;

        public Head(long sessionId, long timestamp) {
            this.sessionId = sessionId;
            this.timestamp = timestamp;
        }

        public long getSessionId() {
            return sessionId;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    protected final Head head;

    protected BaseCommand(Head head) {
        this.head = head;
    }
}
