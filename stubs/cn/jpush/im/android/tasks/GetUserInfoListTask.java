// Stands in for cn.jpush.im.android.tasks.GetUserInfoListTask (the IM SDK's fetch of several users,
// served by no registry): only its callback is used.
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public class GetUserInfoListTask {

    public abstract static class GetUserInfoListCallback extends BasicCallback {
        public GetUserInfoListCallback() {
            super();
        }

        public GetUserInfoListCallback(boolean runInUIThread) {
            super(runInUIThread);
        }

        public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfos);

        @Override
        public void gotResult(int responseCode, String responseMessage) {
            gotResult(responseCode, responseMessage, null);
        }
    }
}
