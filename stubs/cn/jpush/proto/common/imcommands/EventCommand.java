// Stands in for cn.jpush.proto.common.imcommands.EventCommand (a push SDK IM request, served by no
// registry): a request with its callback.
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.api.BasicCallback;

public class EventCommand extends BaseImCommand {
    public EventCommand(BasicCallback callback) {
        super(callback);
    }
}
