/*
 * Each test gets a fresh RSA key pair, and the mock server serves its public key and accepts the
 * old-password check. The test touches the password field, taps four on-screen keys and collects
 * their tags as the typed password, then taps next. It waits for a new activity start and finds
 * the checkOldPayPaw request. It decrypts that request's oldpayPaw with the private key and
 * expects the typed digits. Last, it expects WalletPayModPwdPg2Activity with type "mod" and builds
 * it to check the title and the two tips.
 */
package com.galrotix.me.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.trt.c.R;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Changing the pay password, as the pay password screen's "修改支付密码" row opens it. */
@RunWith(RobolectricTestRunner.class)
public class WalletPayModPwdPg1ActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Passed to TestServer.start; the test searches it for the checkOldPayPaw request.
     */
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setAccessToken("token-1");
        AppUserInfo.getInstance().saveUserInfo(app, true);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 1024-bit key pair for each test, so an answer encrypted with any other key
        // cannot decrypt here.
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        // The X.509-encoded public key in Base64 without line breaks, so it fits in one JSON
        // string.
        final String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        // Only the public-key and checkOldPayPaw paths are answered; every other path gets null.
        server = TestServer.start(requests, url -> url.encodedPath().equals("/common/sys/getPublicKey")
                ? "{\"success\":true,\"result\":\"" + publicKey + "\"}"
                : url.encodedPath().equals("/v3/virtual/account/checkOldPayPaw") ? "{\"success\":true}" : null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void anAcceptedOldPasswordOpensTheNewPasswordPageWithTheChangeWording() throws Exception {
        WalletPayModPwdPg1Activity pg1 = Robolectric.buildActivity(WalletPayModPwdPg1Activity.class,
                new Intent(app, WalletPayModPwdPg1Activity.class)).setup().get();
        View field = pg1.findViewById(R.id.pwd_edit);
        long t = SystemClock.uptimeMillis();
        // Both the down time and the event time are the current uptime; only a single ACTION_DOWN
        // is sent, at (5,5) in the field.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        StringBuilder typed = new StringBuilder();
        for (int id : new int[] {R.id.key03, R.id.key07, R.id.key01, R.id.key09}) {
            View key = pg1.findViewById(id);
            key.performClick();
            // Each key's tag is taken as the character it types, so the expected password is built
            // from the keys rather than hard-coded.
            typed.append(key.getTag());
        }
        pg1.findViewById(R.id.tv_next).performClick();
        // peekNextStartedActivity does not take the intent, so getNextStartedActivity can still
        // take it below.
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        HttpUrl check = null;
        // If more than one check request was sent, the last one is kept.
        for (HttpUrl url : requests) {
            if (url.encodedPath().equals("/v3/virtual/account/checkOldPayPaw")) {
                check = url;
            }
        }
        // Decryption succeeds only if the app encrypted with the served public key and PKCS#1
        // padding.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        // If no checkOldPayPaw request was recorded, check stays null and this line throws,
        // failing the test.
        assertEquals(typed.toString(), new String(cipher.doFinal(Base64.decode(check.queryParameter("oldpayPaw"), Base64.DEFAULT)), "UTF-8"));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WalletPayModPwdPg2Activity.class.getName(), next.getComponent().getClassName());
        // "mod" is the type that selects the change-password wording checked below.
        assertEquals("mod", next.getStringExtra("type"));
        WalletPayModPwdPg2Activity pg2 = Robolectric.buildActivity(WalletPayModPwdPg2Activity.class, next).setup().get();
        // The title sits in the action bar's custom view, reached through pg2's actionBar field.
        assertEquals("修改支付密码", ((TextView) pg2.actionBar.getCustomView().findViewById(R.id.title)).getText().toString());
        assertEquals("输入新密码", ((TextView) pg2.findViewById(R.id.tv_tip_01)).getText().toString());
        assertEquals("确认新密码", ((TextView) pg2.findViewById(R.id.tv_tip_02)).getText().toString());
    }

}
