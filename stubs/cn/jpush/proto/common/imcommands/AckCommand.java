// Stands in for cn.jpush.proto.common.imcommands.AckCommand (a push SDK IM request, served by no
// registry): a request with its callback.
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.api.BasicCallback;

public class AckCommand extends BaseImCommand {
    public AckCommand(BasicCallback callback) {
        super(callback);
    }
}
