// Stands in for cn.jpush.proto.common.commands.ImResponseCommand (the push SDK's command that
// carries the IM server's response, served by no registry): keeps its head and message.
package cn.jpush.proto.common.commands;

import cn.jpush.proto.common.imcommands.ImMessage;

public class ImResponseCommand extends BaseCommand {
    private final transient ImMessage message;

    public ImResponseCommand(Head head, ImMessage message) {
        super(head);
        this.message = message;
    }

    public Head getHead() {
        return head;
    }

    public ImMessage getMessage() {
        return message;
    }
}
