// Stands in for cn.jpush.proto.common.imcommands.ContentCommand (a push SDK IM request, served by
// no registry): a request with its callback.
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.api.BasicCallback;

public class ContentCommand extends BaseImCommand {
    public ContentCommand(BasicCallback callback) {
        super(callback);
    }
}
