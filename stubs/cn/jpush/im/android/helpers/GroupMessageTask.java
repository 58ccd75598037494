// Stands in for cn.jpush.im.android.helpers.GroupMessageTask (the IM SDK's handler of the answer to a group content request, served by no
// registry). The server's answer is the packet: the task hands on its body.
package cn.jpush.im.android.helpers;

import cn.jpush.proto.common.imcommands.ContentCommand;
import cn.jpush.proto.common.imcommands.ImPacket;
import java.util.concurrent.Callable;

public class GroupMessageTask implements Callable<Object> {
    private final ImPacket imPacket;
    private final ContentCommand command;

    public GroupMessageTask(ImPacket imPacket, ContentCommand command) {
        this.imPacket = imPacket;
        this.command = command;
    }

    @Override
    public Object call() throws Exception {
        return imPacket.getBody();
    }
}
