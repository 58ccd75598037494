// Stands in for cn.jpush.im.android.helpers.TransferRequestTask (the IM SDK's handler of the answer to a transfer request, served by no
// registry). The server's answer is the packet: the task hands on its body.
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.request.TransferRequest;
import cn.jpush.proto.common.imcommands.ImPacket;
import java.util.concurrent.Callable;

public class TransferRequestTask implements Callable<Object> {
    private final ImPacket imPacket;
    private final TransferRequest request;

    public TransferRequestTask(ImPacket imPacket, TransferRequest request) {
        this.imPacket = imPacket;
        this.request = request;
    }

    @Override
    public Object call() throws Exception {
        return imPacket.getBody();
    }
}
