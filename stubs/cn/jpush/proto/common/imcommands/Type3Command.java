// Stands in for cn.jpush.proto.common.imcommands.Type3Command (a push SDK IM command of type 3,
// served by no registry): no caller sets its fields, so its message carries no body.
package cn.jpush.proto.common.imcommands;

public class Type3Command extends ImCommand {
    public Type3Command(long timestamp, long sequence) {
        this.type = 3;
        this.timestamp = timestamp;
        this.sequence = sequence;
    }

    @Override
    final ImMessage buildMessage(long sequence, String tag) {
        return new ImMessage(3, sequence, tag, null);
    }
}
