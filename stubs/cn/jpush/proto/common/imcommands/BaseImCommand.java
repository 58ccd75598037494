// Stands in for cn.jpush.proto.common.imcommands.BaseImCommand (the push SDK's IM request that
// waits for the server's answer, served by no registry): keeps the callback to answer.
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.api.BasicCallback;

public abstract class BaseImCommand {
    private final BasicCallback callback;

    protected BaseImCommand(BasicCallback callback) {
        this.callback = callback;
    }

    public BasicCallback getCallback() {
        return callback;
    }
}
