// Stands in for cn.jpush.im.android.request.TransferRequest (an IM SDK request, served by no
// registry): a request with its callback.
package cn.jpush.im.android.request;

import cn.jpush.im.api.BasicCallback;
import cn.jpush.proto.common.imcommands.BaseImCommand;

public class TransferRequest extends BaseImCommand {
    public TransferRequest(BasicCallback callback) {
        super(callback);
    }
}
