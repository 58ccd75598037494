// Stands in for cn.jpush.im.android.helpers.EventTask (the IM SDK's handler of the answer to an event request, served by no
// registry). Its answer carries nothing beyond the response code, which the continuation reports.
package cn.jpush.im.android.helpers;

import cn.jpush.proto.common.imcommands.EventCommand;
import java.util.concurrent.Callable;

public class EventTask implements Callable<Object> {
    private final EventCommand command;

    public EventTask(EventCommand command) {
        this.command = command;
    }

    @Override
    public Object call() throws Exception {
        return null;
    }
}
