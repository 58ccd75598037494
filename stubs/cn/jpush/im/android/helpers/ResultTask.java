// Stands in for cn.jpush.im.android.helpers.ResultTask (the IM SDK's continuation that answers a
// request, served by no registry): passes the packet's response code to the request's callback
// and forgets the request.
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.bolts.Continuation;
import cn.jpush.im.android.bolts.Task;
import cn.jpush.im.android.utils.CallbackHelper;
import cn.jpush.proto.common.imcommands.BaseImCommand;
import cn.jpush.proto.common.imcommands.ImPacket;

public class ResultTask implements Continuation<Object, Void> {
    private final long sessionId;
    private final ImPacket imPacket;

    public ResultTask(long sessionId, ImPacket imPacket) {
        this.sessionId = sessionId;
        this.imPacket = imPacket;
    }

    @Override
    public Void then(Task<Object> task) throws Exception {
        BaseImCommand request = RequestCache.requests.remove(Long.valueOf(sessionId));
        if (request != null && request.getCallback() != null) {
            CallbackHelper.onResult(request.getCallback(), imPacket.getResponse().getCode(),
                    imPacket.getResponse().getMessage().toStringUtf8(), CallbackHelper.CallbackType.BASIC);
        }
        return null;
    }
}
