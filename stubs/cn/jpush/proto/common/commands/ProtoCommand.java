// Stands in for cn.jpush.proto.common.commands.ProtoCommand (the push SDK's parsed command,
// served by no registry): a command with its head and the error code of its parsing.
package cn.jpush.proto.common.commands;

public class ProtoCommand extends BaseCommand {
    public int errorCode;

    public ProtoCommand(Head head) {
        super(head);
    }

    public Head getHeader() {
        return head;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{session=" + head.getSessionId() + ", error=" + errorCode + "}";
    }
}
