/*
 * Starts the settings screen for a logged-in user named 小美, with a server that gives every request
 * the app's own version. It clicks the row with id layout_modPwd, expects MyAccountMgrActivity to
 * be started, and builds that screen from the captured intent. There it checks the user name and
 * taps the address manager entry, expecting AddressListActivity to start.
 */
package com.galrotix.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.me.address.AddressListActivity;
import com.galrotix.update.UpdateManager;
import com.trt.c.R;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My settings, as the me tab opens it: the account settings row and, from it, the address book. */
@RunWith(RobolectricTestRunner.class)
public class MeSettingActivityTest {
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setAccessToken("tok");
        AppUserInfo.getInstance().setUserName("小美");
        AppUserInfo.getInstance().saveUserInfo(app, true);
        // the settings screen asks for the newest app version; this one is current
        server = TestServer.start(null,
                url -> "{\"success\":true,\"result\":{\"versionNO\":\"" + UpdateManager.getApkVersion(app) + "\"}}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AppUserInfo.getInstance().saveUserInfo(app, false);
    }

    @Test
    public void accountRowOpensTheAccountScreenAndFromItTheAddressBook() {
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class,
                new Intent(app, MeSettingActivity.class)).setup().get();
        // The row with id layout_modPwd is the one expected to open MyAccountMgrActivity.
        View row = settings.findViewById(R.id.layout_modPwd);
        assertTrue(row.isShown());

        row.performClick();

        Intent account = shadowOf(app).getNextStartedActivity();
        assertEquals(MyAccountMgrActivity.class.getName(), account.getComponent().getClassName());
        // Building from the captured intent runs the account screen with exactly the extras the
        // settings screen put on it.
        MyAccountMgrActivity accountScreen = Robolectric.buildActivity(MyAccountMgrActivity.class, account).setup().get();
        // The name shown here comes from the AppUserInfo singleton set in setUp.
        assertEquals("小美", ((TextView) accountScreen.findViewById(R.id.tv_userName)).getText().toString());
        accountScreen.findViewById(R.id.tv_addrMgr).performClick();
        // getNextStartedActivity hands back each started intent once; the account intent was
        // already taken above, so this one comes from the address click.
        assertEquals(AddressListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
