// Stands in for cn.jpush.im.android.helpers.UserEventTask (the IM SDK's handler of an event about another user, served by no
// registry). The event is handed on as the task's result.
package cn.jpush.im.android.helpers;

import cn.jpush.im.proto.Push.UserEvent;
import java.util.concurrent.Callable;

public class UserEventTask implements Callable<Object> {
    private final UserEvent userEvent;

    public UserEventTask(UserEvent userEvent) {
        this.userEvent = userEvent;
    }

    @Override
    public Object call() throws Exception {
        return userEvent;
    }
}
