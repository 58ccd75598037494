// Stands in for cn.jpush.im.android.api.event.UserLogoutEvent (the IM SDK's event for the current
// user logged out by the server, served by no registry): keeps the user.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

public class UserLogoutEvent {
    private final UserInfo myInfo;

    public UserLogoutEvent(UserInfo myInfo) {
        this.myInfo = myInfo;
    }

    public UserInfo getMyInfo() {
        return myInfo;
    }
}
