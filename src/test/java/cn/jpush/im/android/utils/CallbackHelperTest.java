/*
 * Exercises CallbackHelper's dispatch. onResult takes a callback, a code, a message, a
 * CallbackType and optional data, and each type must call the matching callback interface with the
 * data as its typed parameter. Results are posted to the main looper, so result() idles the looper
 * after each call. Each callback appends what it got to got, whose order is checked against the
 * call order. The other tests cover the completion registry, which hands a registered callback its
 * result once and then forgets it, and the login and argument checks.
 */
package cn.jpush.im.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.SdkConfig;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.*;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.internalmodel.GroupInfoImpl;
import cn.jpush.im.android.internalmodel.UserInfoImpl;
import cn.jpush.im.android.tasks.GetUserInfoListTask;
import cn.jpush.im.api.BasicCallback;

@RunWith(RobolectricTestRunner.class)
public class CallbackHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<String>();

    /**
     * Always passes code 0 and message "ok", then runs the queued main-looper tasks so the
     * callback has fired before the next call.
     */
    private void result(int type, BasicCallback callback, Object data) {
        CallbackHelper.onResult(callback, 0, "ok", type, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * String.valueOf turns null into "null", so a missing value still shows up as an entry.
     */
    private void got(Object data) {
        got.add(String.valueOf(data));
    }

    @Test
    public void eachKindOfCallbackGetsItsResult() throws Exception {
        // A real file is needed: the avatar callback checks exists() and ImageContent is built
        // from it.
        File file = new File(app.getCacheDir(), "a.jpg");
        file.createNewFile();
        GroupInfoImpl group = new GroupInfoImpl();
        group.setGroupName("Skin club");
        UserInfoImpl user = new UserInfoImpl();
        user.setUserName("bob");
        ImageContent image = new ImageContent(file);
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

        // BASIC carries no data; the callback joins code and message into "0ok".
        result(CallbackHelper.CallbackType.BASIC, new BasicCallback() {
            public void gotResult(int c, String m) { got(c + m); } }, null);
        result(CallbackHelper.CallbackType.CREATE_GROUP, new CreateGroupCallback() {
            public void gotResult(int c, String m, long id) { got(id); } }, 42L);
        result(CallbackHelper.CallbackType.DOWNLOAD_COMPLETION, new DownloadCompletionCallback() {
            public void onComplete(int c, String m, File f) { got(f.getName()); } }, file);
        result(CallbackHelper.CallbackType.GET_GROUP_ID_LIST, new GetGroupIDListCallback() {
            public void gotResult(int c, String m, List<Long> ids) { got(ids); } }, Arrays.asList(1L, 2L));
        result(CallbackHelper.CallbackType.GET_GROUP_INFO, new GetGroupInfoCallback() {
            public void gotResult(int c, String m, GroupInfo g) { got(g.getGroupName()); } }, group);
        result(CallbackHelper.CallbackType.GET_GROUP_MEMBERS, new GetGroupMembersCallback() {
            public void gotResult(int c, String m, List<UserInfo> l) { got(l.get(0).getUserName()); } },
                Collections.singletonList(user));
        result(CallbackHelper.CallbackType.GET_USER_INFO, new GetUserInfoCallback() {
            public void gotResult(int c, String m, UserInfo u) { got(u.getUserName()); } }, user);
        result(CallbackHelper.CallbackType.PROGRESS_UPDATE, new ProgressUpdateCallback() {
            public void onProgressUpdate(double p) { got(p); } }, 0.5);
        result(CallbackHelper.CallbackType.GET_USER_INFO_LIST, new GetUserInfoListTask.GetUserInfoListCallback() {
            public void gotResult(int c, String m, List<UserInfo> l) { got(l.size()); } },
                Collections.singletonList(user));
        result(CallbackHelper.CallbackType.DOWNLOAD_AVATAR, new DownloadAvatarCallback() {
            public void gotResult(int c, String m, File f) { got(f.exists()); } }, file);
        result(CallbackHelper.CallbackType.GET_BLACKLIST, new GetBlacklistCallback() {
            public void gotResult(int c, String m, List<UserInfo> l) { got(l.isEmpty()); } },
                new ArrayList<UserInfo>());
        result(CallbackHelper.CallbackType.CREATE_IMAGE_CONTENT, new ImageContent.CreateImageContentCallback() {
            public void gotResult(int c, String m, ImageContent i) { got(i.getLocalPath().endsWith("a.jpg")); } }, image);
        result(CallbackHelper.CallbackType.GET_AVATAR_BITMAP, new GetAvatarBitmapCallback() {
            public void gotResult(int c, String m, Bitmap b) { got(b.getWidth()); } }, bitmap);

        // Thirteen entries, one per call above in order. The two "bob" come from the members list
        // and the single user, "1" is the user list's size, the three "true" are the avatar file,
        // the empty blacklist and the image path, and "2" is the bitmap's width.
        assertEquals(Arrays.asList("0ok", "42", "a.jpg", "[1, 2]", "Skin club", "bob", "bob", "0.5", "1",
                "true", "true", "true", "2"), got);
    }

    @Test
    public void sentMessageCallbackIsCalledOnceAndForgotten() {
        BasicCallback callback = new BasicCallback(false) {
            public void gotResult(int c, String m) { got(c + m); } };
        // Stored under conversation type, target and message id 3; dispatchCallback with the same
        // three values finds it.
        MessageCallbackRegistry.registerCompletionCallback(ConversationType.single, "bob", 3, callback);
        CallbackHelper.dispatchCallback(ConversationType.single, "bob", 3, 0, "sent");
        // The looper is not idled here; the test polls up to 200 times at 10 ms until the callback
        // has added its entry.
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { break; }
        }
        assertEquals(Collections.singletonList("0sent"), got);
        // After the dispatch, no callback is left under that key.
        assertNull(MessageCallbackRegistry.getCompletionCallback(ConversationType.single, "bob", 3));
    }

    @Test
    public void checksAnswerTheCallbackWithTheReason() {
        BasicCallback callback = new BasicCallback() {
            public void gotResult(int c, String m) { got(c); } };
        // Three stages in order: no context, a context without a session, then a session. Only the
        // last passes, and the two failures each answer the callback with the code that got then
        // holds.
        AppContext.sContext = null;
        assertFalse(CallbackHelper.checkLogin("send", callback, CallbackHelper.CallbackType.BASIC));
        JMessageClient.init(app);
        SdkConfig.setSession(0, null);
        assertFalse(CallbackHelper.checkLogin("send", callback, CallbackHelper.CallbackType.BASIC));
        SdkConfig.setSession(11, "me");
        assertTrue(CallbackHelper.checkLogin("send", callback, CallbackHelper.CallbackType.BASIC));
        shadowOf(Looper.getMainLooper()).idle();
        // The failure codes reach the callback only once the main looper is idled; the passing
        // check adds nothing.
        assertEquals(Arrays.asList("871308", "871310"), got);

        // A null callback given this code must still end the login.
        CallbackHelper.onResult(null, 800013, "", CallbackHelper.CallbackType.BASIC);
        assertFalse(SdkConfig.isLoggedIn());

        // checkNotNull passes when every trailing argument is non-null and fails when one is null.
        assertTrue(CallbackHelper.checkNotNull("send", "bob", 3));
        assertFalse(CallbackHelper.checkNotNull("send", "bob", null));
    }
}
