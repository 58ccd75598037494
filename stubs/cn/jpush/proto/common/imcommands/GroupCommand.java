// Stands in for cn.jpush.proto.common.imcommands.GroupCommand (a push SDK IM request, served by no
// registry): a request with its callback.
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.api.BasicCallback;

public class GroupCommand extends BaseImCommand {
    public GroupCommand(BasicCallback callback) {
        super(callback);
    }
}
