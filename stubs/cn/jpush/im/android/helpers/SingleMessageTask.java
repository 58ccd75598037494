// Stands in for cn.jpush.im.android.helpers.SingleMessageTask (the IM SDK's handler of the answer to a group request, served by no
// registry). The server's answer is the packet: the task hands on its body.
package cn.jpush.im.android.helpers;

import cn.jpush.proto.common.imcommands.GroupCommand;
import cn.jpush.proto.common.imcommands.ImPacket;
import java.util.concurrent.Callable;

public class SingleMessageTask implements Callable<Object> {
    private final ImPacket imPacket;
    private final GroupCommand command;

    public SingleMessageTask(ImPacket imPacket, GroupCommand command) {
        this.imPacket = imPacket;
        this.command = command;
    }

    @Override
    public Object call() throws Exception {
        return imPacket.getBody();
    }
}
