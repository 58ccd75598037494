package com.galrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.VipCardInfo;
import com.galrotix.bean.WebDocumentInfo;
import com.galrotix.circle.WebWeixunDetailActivity;
import com.galrotix.circle.WeixunListFragment;
import com.galrotix.me.coupons.MyCouponsActivity;
import com.galrotix.me.vip.MyVipDeatilActivity;
import com.galrotix.order.MyAllOrderActivity;
import com.galrotix.regist.LoginActivity;
import com.galrotix.vip.Fragment_vip;
import com.galrotix.vip.VipActiveDeatilActivity;
import com.galrotix.vip.YouhuiDeatilActivity;
import com.trt.c.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity's community, VIP and me tabs: what they show of the server's data, and where their clicks lead. */
@RunWith(RobolectricTestRunner.class)
public class MainTabs2Test {
    private static final String DEPARTMENTS = "{\"success\":true,\"result\":["
            + "{\"name\":\"皮肤科\",\"departmentId\":3},{\"name\":\"中医科\",\"departmentId\":5}]}";
    private static final String SKIN_DOCTORS = "{\"success\":true,\"result\":["
            + "{\"name\":\"王医生\",\"position\":\"主任医师\",\"doctorImId\":\"im-7\","
            + "\"goodList\":[{\"department\":\"痤疮\",\"good\":\"祛痘\"},{\"department\":\"色斑\",\"good\":\"美白\"}],"
            + "\"articleList\":[{\"title\":\"夏季防晒\",\"url\":\"http://127.0.0.1/a/1\"},{\"title\":\"痘痘护理\",\"url\":\"http://127.0.0.1/a/2\"}]},"
            + "{\"name\":\"李医生\",\"position\":\"副主任医师\"}]}";
    private static final String TCM_DOCTORS = "{\"success\":true,\"result\":[{\"name\":\"赵医生\",\"position\":\"主治医师\"}]}";
    private static final String VIP_CARDS = "{\"success\":true,\"result\":["
            + "{\"couponId\":11,\"couponType\":0,\"name\":\"面膜8折\",\"commodity\":\"补水面膜\",\"vipLevel\":\"黄金会员\"},"
            + "{\"couponId\":12,\"couponType\":0,\"name\":\"精华满减\",\"commodity\":\"修护精华\",\"vipLevel\":\"普通会员\"},"
            + "{\"couponId\":21,\"couponType\":1,\"name\":\"新春护肤节\",\"vipLevel\":\"普通会员\"}]}";
    private static final String USER = "{\"success\":true,\"result\":{\"nickName\":\"小美\",\"mobile\":\"13800001111\","
            + "\"leftPoints\":\"1200\",\"vipLevel\":\"黄金会员\"}}";

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUserInfo user = AppUserInfo.getInstance();
        user.saveUserInfo(app, false);
        user.setLeftPoints("");
        user.setVipLevel("");
        // As FirstStartActivity.initCommon4Server does before it starts MainActivity.
        TestServer.initCommon4Server(app);
        server = TestServer.start(requests, url -> {
            String department = url.queryParameter("departmentId");
            return answers.get(url.encodedPath() + (department == null ? "" : "?departmentId=" + department));
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // ---- community tab ----

    @Test
    public void communityTabShowsTheDepartmentsAndEachDepartmentsDoctors() throws Exception {
        serveCommunity();
        MainActivity activity = openTab(R.id.layout_circle);
        final RecyclerView tabs = (RecyclerView) activity.findViewById(R.id.list_titleTab);
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
        TestServer.await(() -> pager.getAdapter() != null && listOf(pager, 0).getAdapter().getCount() == 2
                && listOf(pager, 1).getAdapter().getCount() == 1);

        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals("皮肤科", text(tabs.getChildAt(0), R.id.tv_name));
        assertEquals("中医科", text(tabs.getChildAt(1), R.id.tv_name));
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, listOf(pager, 0).getAdapter().getCount());
        assertEquals(1, listOf(pager, 1).getAdapter().getCount());
        View row = listOf(pager, 0).getChildAt(0);
        assertEquals("王医生", text(row, R.id.tv_name));
        assertEquals("主任医师", text(row, R.id.tv_subTitle));
        assertEquals("擅长：1、痤疮 2、色斑 ", text(row, R.id.tv_good));
        assertEquals(2, ((ListView) row.findViewById(R.id.listview_document)).getAdapter().getCount());
        assertEquals("赵医生", text(listOf(pager, 1).getChildAt(0), R.id.tv_name));
        assertTrue(requested("/doctor/doctorList", "departmentId", "3"));
        assertTrue(requested("/doctor/doctorList", "departmentId", "5"));

        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(tabs.getChildAt(1).findViewById(R.id.tv_name).isEnabled());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.tv_bottomLine).getVisibility());
        assertEquals(View.INVISIBLE, tabs.getChildAt(0).findViewById(R.id.tv_bottomLine).getVisibility());
    }

    @Test
    public void communityArticleOpensItsDetail() throws Exception {
        serveCommunity();
        View row = firstDoctorRow(openTab(R.id.layout_circle));
        ListView documents = (ListView) row.findViewById(R.id.listview_document);
        assertEquals("痘痘护理", text(documents.getChildAt(1), R.id.tv_title));

        documents.performItemClick(documents.getChildAt(1), 1, 1);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebWeixunDetailActivity.class.getName(), started.getComponent().getClassName());
        WebDocumentInfo document = (WebDocumentInfo) started.getSerializableExtra("webDocumentInfo");
        assertEquals("痘痘护理", document.getTitle());
        assertEquals("http://127.0.0.1/a/2", document.getUrl());
    }

    @Test
    public void communityDoctorRowShowsTheDoctorsDetails() throws Exception {
        serveCommunity();
        View row = firstDoctorRow(openTab(R.id.layout_circle));

        row.findViewById(R.id.layout_viewDetail).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("王医生", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("主任医师", ((TextView) dialog.findViewById(R.id.tv_subTitle)).getText().toString());
        assertEquals("痤疮:祛痘\n色斑:美白\n", ((TextView) dialog.findViewById(R.id.tv_detailInfo)).getText().toString());
    }

    @Test
    public void communityConsultAsksForLoginThenOpensTheChatWithTheDoctor() throws Exception {
        serveCommunity();
        View consult = firstDoctorRow(openTab(R.id.layout_circle)).findViewById(R.id.tv_zixun);

        consult.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        logIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        consult.performClick();

        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        Uri uri = chat.getData();
        assertEquals("rong://com.trt.c/conversation/private", uri.buildUpon().clearQuery().build().toString());
        assertEquals("im-7", uri.getQueryParameter("targetId"));
        assertEquals("王医生", uri.getQueryParameter("title"));
    }

    // ---- VIP tab ----

    @Test
    public void vipTabListsTheCardsUnderTheirTypeTitles() throws Exception {
        answers.put("/vip/couponList", VIP_CARDS);
        MainActivity activity = openTab(R.id.layout_shopCart);
        final ListView list = (ListView) tabView(activity, "3").findViewById(R.id.lv_main);
        TestServer.await(() -> list.getAdapter().getCount() == 3 && list.getChildCount() > 0);

        assertEquals(3, list.getAdapter().getCount());
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("3");
        assertTrue(tab instanceof Fragment_vip);
        assertTrue(tab.getArguments().getBoolean("showHead"));
        assertTrue(requested("/vip/couponList", "accessToken", null));
        assertEquals("产品优惠", text(row(list, 0), R.id.tv_typeName));
        assertEquals("面膜8折", text(row(list, 0), R.id.tv_name));
        assertEquals("补水面膜", text(row(list, 0), R.id.tv_commodity));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_typeName).getVisibility());
        assertEquals("限时活动", text(row(list, 2), R.id.tv_typeName));
        assertEquals("", text(row(list, 2), R.id.tv_name));
        assertEquals("新春护肤节", text(row(list, 2), R.id.tv_commodity));
    }

    @Test
    public void vipCardOpensTheCouponOrTheActivityDetailByItsType() throws Exception {
        answers.put("/vip/couponList", VIP_CARDS);
        final ListView list = (ListView) tabView(openTab(R.id.layout_shopCart), "3").findViewById(R.id.lv_main);
        TestServer.await(() -> list.getAdapter().getCount() == 3 && list.getChildCount() > 0);

        list.performItemClick(row(list, 1), 1, 1);
        Intent coupon = shadowOf(app).getNextStartedActivity();
        assertEquals(YouhuiDeatilActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals(12, ((VipCardInfo) coupon.getSerializableExtra("vipCardInfo")).getCouponId());

        list.performItemClick(row(list, 2), 2, 2);
        Intent active = shadowOf(app).getNextStartedActivity();
        assertEquals(VipActiveDeatilActivity.class.getName(), active.getComponent().getClassName());
        assertEquals("新春护肤节", ((VipCardInfo) active.getSerializableExtra("vipCardInfo")).getName());
    }

    // ---- me tab ----

    @Test
    public void meTabLoggedOutShowsTheLoginButtonAndRowsAskForLogin() throws Exception {
        View me = tabView(openTab(R.id.layout_me), "4");
        ListView rows = (ListView) me.findViewById(R.id.gridView);

        assertEquals(View.VISIBLE, me.findViewById(R.id.btn_unlogin).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.tv_userName).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.img_vipLevel).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.layout_head).getVisibility());
        assertEquals(7, rows.getAdapter().getCount());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tv_tip).getVisibility());
        assertEquals("送积分", text(rows.getChildAt(1), R.id.tv_tip));
        assertFalse(requested("/user/common/getUserInfo", null, null));

        rows.performItemClick(rows.getChildAt(2), 2, 2);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meTabLoggedInShowsTheUserAsTheServerGivesIt() throws Exception {
        answers.put("/user/common/getUserInfo", USER);
        logIn();
        View me = tabView(openTab(R.id.layout_me), "4");
        final TextView name = (TextView) me.findViewById(R.id.tv_userName);
        final ListView rows = (ListView) me.findViewById(R.id.gridView);
        TestServer.await(() -> "小美".equals(name.getText().toString()) && "1200 积分".equals(text(rows.getChildAt(0), R.id.tv_tip)));

        assertTrue(requested("/user/common/getUserInfo", "accessToken", "token-1"));
        assertEquals("小美", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("1200 积分", text(rows.getChildAt(0), R.id.tv_tip));
        assertEquals(View.GONE, me.findViewById(R.id.btn_unlogin).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.layout_head).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_tip).getVisibility());
        ImageView level = (ImageView) me.findViewById(R.id.img_vipLevel);
        assertEquals(View.VISIBLE, level.getVisibility());
        assertEquals(R.mipmap.me_level_icon_4, shadowOf(level.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void meTabRowsLevelAndOrdersOpenTheirScreensWhenLoggedIn() throws Exception {
        answers.put("/user/common/getUserInfo", USER);
        logIn();
        View me = tabView(openTab(R.id.layout_me), "4");
        final TextView name = (TextView) me.findViewById(R.id.tv_userName);
        TestServer.await(() -> "小美".equals(name.getText().toString()));
        ListView rows = (ListView) me.findViewById(R.id.gridView);

        rows.performItemClick(rows.getChildAt(2), 2, 2);
        assertEquals(MyCouponsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        me.findViewById(R.id.img_vipLevel).performClick();
        Intent level = shadowOf(app).getNextStartedActivity();
        assertEquals(MyVipDeatilActivity.class.getName(), level.getComponent().getClassName());
        assertEquals(3, level.getIntExtra("myLevel", -1));

        me.findViewById(R.id.layout_waitPay).performClick();
        Intent orders = shadowOf(app).getNextStartedActivity();
        assertEquals(MyAllOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("nTabIndex", -1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- helpers ----

    /** Starts MainActivity as FirstStartActivity does, then clicks the bottom tab as the user does. */
    private MainActivity openTab(int tabId) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("isAuthErr", false)).setup().get();
        idle();
        activity.findViewById(tabId).performClick();
        idle();
        shadowOf(app).clearNextStartedActivities();
        return activity;
    }

    private void serveCommunity() {
        answers.put("/doctor/departmentList", DEPARTMENTS);
        answers.put("/doctor/doctorList?departmentId=3", SKIN_DOCTORS);
        answers.put("/doctor/doctorList?departmentId=5", TCM_DOCTORS);
    }

    private View firstDoctorRow(MainActivity activity) throws Exception {
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
        TestServer.await(() -> pager.getAdapter() != null && listOf(pager, 0).getChildCount() == 2);
        return listOf(pager, 0).getChildAt(0);
    }

    /** The view of the tab's fragment, which MainActivity tags with the tab's index. */
    private static View tabView(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static ListView listOf(ViewPager pager, int page) {
        return ((WeixunListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page)).mListView;
    }

    private void logIn() {
        // As LoginActivity does once the server has given the user's token.
        AppUserInfo.getInstance().setAccessToken("token-1");
        AppUserInfo.getInstance().saveUserInfo(app, true);
    }

    private boolean requested(String path, String name, String value) {
        for (HttpUrl url : requests) {
            if (url.encodedPath().equals(path) && (name == null
                    || (value == null ? url.queryParameter(name) == null : value.equals(url.queryParameter(name))))) {
                return true;
            }
        }
        return false;
    }

    /** The shown row at a position, scrolled to as the user scrolls. */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
