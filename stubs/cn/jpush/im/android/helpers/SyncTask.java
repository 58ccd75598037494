// Stands in for cn.jpush.im.android.helpers.SyncTask (the IM SDK's handler of the answer to a sync request, served by no
// registry). Its answer carries nothing beyond the response code, which the continuation reports.
package cn.jpush.im.android.helpers;

import cn.jpush.proto.common.imcommands.SyncCommand;
import java.util.concurrent.Callable;

public class SyncTask implements Callable<Object> {
    private final SyncCommand command;

    public SyncTask(SyncCommand command) {
        this.command = command;
    }

    @Override
    public Object call() throws Exception {
        return null;
    }
}
