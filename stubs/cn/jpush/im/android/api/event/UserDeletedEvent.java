// Stands in for cn.jpush.im.android.api.event.UserDeletedEvent (the IM SDK's event for the current
// user deleted on the server, served by no registry): keeps the user.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

public class UserDeletedEvent {
    private final UserInfo myInfo;

    public UserDeletedEvent(UserInfo myInfo) {
        this.myInfo = myInfo;
    }

    public UserInfo getMyInfo() {
        return myInfo;
    }
}
