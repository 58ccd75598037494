// Stands in for cn.jpush.proto.common.imcommands.SyncCommand (a push SDK IM request, served by no
// registry): a request with its callback.
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.api.BasicCallback;

public class SyncCommand extends BaseImCommand {
    public SyncCommand(BasicCallback callback) {
        super(callback);
    }
}
