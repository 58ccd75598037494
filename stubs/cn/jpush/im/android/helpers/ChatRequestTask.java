// Stands in for cn.jpush.im.android.helpers.ChatRequestTask (the IM SDK's handler of the answer to a chat request, served by no
// registry). The server's answer is the packet: the task hands on its body.
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.request.ChatRequest;
import cn.jpush.proto.common.imcommands.ImPacket;
import java.util.concurrent.Callable;

public class ChatRequestTask implements Callable<Object> {
    private final ImPacket imPacket;
    private final ChatRequest request;

    public ChatRequestTask(ImPacket imPacket, ChatRequest request) {
        this.imPacket = imPacket;
        this.request = request;
    }

    @Override
    public Object call() throws Exception {
        return imPacket.getBody();
    }
}
