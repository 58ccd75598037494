// Stands in for cn.jpush.im.android.request.SingleMessageRequest (the IM SDK's request that sends
// a single chat message, served by no registry): keeps the message and its callback.
package cn.jpush.im.android.request;

import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;
import cn.jpush.proto.common.imcommands.BaseImCommand;

public class SingleMessageRequest extends BaseImCommand {
    private final Message message;

    public SingleMessageRequest(Message message, BasicCallback callback) {
        super(callback);
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
