// Stands in for cn.jpush.proto.common.commands.CommandWithPacket (the push SDK's command that
// carries an IM packet, served by no registry): keeps the packet it is given.
package cn.jpush.proto.common.commands;

import cn.jpush.proto.common.imcommands.ImPacket;

public class CommandWithPacket extends ProtoCommand {
    private final ImPacket imPacket;

    public CommandWithPacket(Head head, ImPacket imPacket) {
        super(head);
        this.imPacket = imPacket;
    }

    public ImPacket getImPacket() {
        return imPacket;
    }
}
