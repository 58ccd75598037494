// Stands in for cn.jpush.proto.common.commands.ImMessageCommand (the push SDK's command that
// carries an IM message to its connection, served by no registry): keeps the message.
package cn.jpush.proto.common.commands;

import cn.jpush.proto.common.imcommands.ImMessage;

public class ImMessageCommand extends BaseCommand {
    private final transient ImMessage message;

    public ImMessageCommand(long timestamp, ImMessage message) {
        super(new Head(0, timestamp));
        this.message = message;
    }

    public Head getHead() {
        return head;
    }

    public ImMessage getMessage() {
        return message;
    }
}
