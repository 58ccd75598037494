// Stands in for cn.jpush.im.android.helpers.RequestTask (the IM SDK's handler of the answer to an acknowledged request, served by no
// registry). The server's answer is the packet: the task hands on its body.
package cn.jpush.im.android.helpers;

import cn.jpush.proto.common.imcommands.AckCommand;
import cn.jpush.proto.common.imcommands.ImPacket;
import java.util.concurrent.Callable;

public class RequestTask implements Callable<Object> {
    private final ImPacket imPacket;
    private final AckCommand command;

    public RequestTask(ImPacket imPacket, AckCommand command) {
        this.imPacket = imPacket;
        this.command = command;
    }

    @Override
    public Object call() throws Exception {
        return imPacket.getBody();
    }
}
