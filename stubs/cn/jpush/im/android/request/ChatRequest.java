// Stands in for cn.jpush.im.android.request.ChatRequest (an IM SDK request, served by no
// registry): a request with its callback.
package cn.jpush.im.android.request;

import cn.jpush.im.api.BasicCallback;
import cn.jpush.proto.common.imcommands.BaseImCommand;

public class ChatRequest extends BaseImCommand {
    public ChatRequest(BasicCallback callback) {
        super(callback);
    }
}
