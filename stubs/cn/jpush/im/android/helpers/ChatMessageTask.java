// Stands in for cn.jpush.im.android.helpers.ChatMessageTask (the IM SDK's handler of the answer to a message request, served by no
// registry). The server's answer is the packet: the task hands on its body.
package cn.jpush.im.android.helpers;

import cn.jpush.proto.common.imcommands.ImPacket;
import cn.jpush.proto.common.imcommands.MessageCommand;
import java.util.concurrent.Callable;

public class ChatMessageTask implements Callable<Object> {
    private final ImPacket imPacket;
    private final MessageCommand command;

    public ChatMessageTask(ImPacket imPacket, MessageCommand command) {
        this.imPacket = imPacket;
        this.command = command;
    }

    @Override
    public Object call() throws Exception {
        return imPacket.getBody();
    }
}
