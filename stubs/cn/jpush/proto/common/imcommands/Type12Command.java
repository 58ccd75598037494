// Stands in for cn.jpush.proto.common.imcommands.Type12Command (a push SDK IM command of type 12,
// served by no registry): no caller sets its fields, so its message carries no body.
package cn.jpush.proto.common.imcommands;

public class Type12Command extends ImCommand {
    public Type12Command(long timestamp, long sequence) {
        this.type = 12;
        this.timestamp = timestamp;
        this.sequence = sequence;
    }

    @Override
    final ImMessage buildMessage(long sequence, String tag) {
        return new ImMessage(12, sequence, tag, null);
    }
}
