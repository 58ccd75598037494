// Stands in for cn.jpush.im.android.helpers.ReadReceiptTask (the IM SDK's handler of a read receipt, served by no
// registry). The server's answer is the packet: the task hands on its body.
package cn.jpush.im.android.helpers;

import cn.jpush.proto.common.imcommands.ImPacket;
import java.util.concurrent.Callable;

public class ReadReceiptTask implements Callable<Object> {
    private final ImPacket imPacket;

    public ReadReceiptTask(ImPacket imPacket) {
        this.imPacket = imPacket;
    }

    @Override
    public Object call() throws Exception {
        return imPacket.getBody();
    }
}
