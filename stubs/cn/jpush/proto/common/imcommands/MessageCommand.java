// Stands in for cn.jpush.proto.common.imcommands.MessageCommand (a push SDK IM request, served by
// no registry): a request with its callback.
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.api.BasicCallback;

public class MessageCommand extends BaseImCommand {
    public MessageCommand(BasicCallback callback) {
        super(callback);
    }
}
