/*
 * Drives MainActivity's bottom tabs under Robolectric against a local server that answers from the
 * bodies map, keyed by a path alone or by a path plus its type or departmentId parameter.
 * Requested URLs land in requests, which tests search to check the parameters the app sent. Each
 * test fills bodies, optionally stores a logged-in user, starts the activity through startMain or
 * openTab, and clicks a tab. Screens load asynchronously, so tests wait with TestServer.await on a
 * view condition before they assert text, visibility and started intents. setUp and tearDown reset
 * the user singleton, static city state and location properties, so tests stay apart.
 */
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
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.VipCardInfo;
import com.galrotix.bean.WebDocumentInfo;
import com.galrotix.circle.Fragment_circle_new;
import com.galrotix.circle.WebWeixunDetailActivity;
import com.galrotix.circle.WeixunListFragment;
import com.galrotix.home.Fragment_home;
import com.galrotix.me.coupons.MyCouponsActivity;
import com.galrotix.me.vip.MyVipDeatilActivity;
import com.galrotix.order.MyAllOrderActivity;
import com.galrotix.product.Fragment_product;
import com.galrotix.regist.LoginActivity;
import com.galrotix.search.SearchActivity;
import com.galrotix.tongue.tongueFragment_cloud_new;
import com.galrotix.update.UpdateManager;
import com.galrotix.util.Common;
import com.galrotix.util.Common4Server;
import com.galrotix.util.GeneralDeviceId;
import com.galrotix.util.GlobalParams;
import com.galrotix.vip.Fragment_vip;
import com.galrotix.vip.VipActiveDeatilActivity;
import com.galrotix.vip.YouhuiDeatilActivity;
import com.galrotix.widget.SlideShowView;
import com.trt.c.R;

import java.util.ArrayList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * MainActivity's tabs: home, cloud (login-gated) and the tab switch events; community, VIP and me, what
 * they show of the server's data and where their clicks lead; and the product tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Department ids 3 and 5 are the keys serveCommunity uses for each department's doctor list.
     */
    private static final String DEPARTMENTS = "{\"success\":true,\"result\":["
            + "{\"name\":\"皮肤科\",\"departmentId\":3},{\"name\":\"中医科\",\"departmentId\":5}]}";
    /**
     * Only the first doctor has goodList and articleList entries, two of each. The row shows the
     * department fields as a numbered list, and the detail dialog shows department:good pairs, one
     * per line.
     */
    private static final String SKIN_DOCTORS = "{\"success\":true,\"result\":["
            + "{\"name\":\"王医生\",\"position\":\"主任医师\",\"doctorImId\":\"im-7\","
            + "\"goodList\":[{\"department\":\"痤疮\",\"good\":\"祛痘\"},{\"department\":\"色斑\",\"good\":\"美白\"}],"
            + "\"articleList\":[{\"title\":\"夏季防晒\",\"url\":\"http://127.0.0.1/a/1\"},{\"title\":\"痘痘护理\",\"url\":\"http://127.0.0.1/a/2\"}]},"
            + "{\"name\":\"李医生\",\"position\":\"副主任医师\"}]}";
    private static final String TCM_DOCTORS = "{\"success\":true,\"result\":[{\"name\":\"赵医生\",\"position\":\"主治医师\"}]}";
    /**
     * Two couponType 0 cards come before one couponType 1 card. The list shows a type title only
     * on the first card of each type, so rows 0 and 2 carry titles and row 1 does not. The type 1
     * card has no commodity, and its name is shown in tv_commodity.
     */
    private static final String VIP_CARDS = "{\"success\":true,\"result\":["
            + "{\"couponId\":11,\"couponType\":0,\"name\":\"面膜8折\",\"commodity\":\"补水面膜\",\"vipLevel\":\"黄金会员\"},"
            + "{\"couponId\":12,\"couponType\":0,\"name\":\"精华满减\",\"commodity\":\"修护精华\",\"vipLevel\":\"普通会员\"},"
            + "{\"couponId\":21,\"couponType\":1,\"name\":\"新春护肤节\",\"vipLevel\":\"普通会员\"}]}";
    /**
     * The tests expect leftPoints shown as "1200 积分", and vipLevel 黄金会员 shown as the
     * me_level_icon_4 image and passed on as myLevel 3.
     */
    private static final String USER = "{\"success\":true,\"result\":{\"nickName\":\"小美\",\"mobile\":\"13800001111\","
            + "\"leftPoints\":\"1200\",\"vipLevel\":\"黄金会员\"}}";

    /**
     * The server's thread reads this map while the test thread fills it, hence a concurrent map.
     */
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lets requested() and the loops in the tests iterate while the server appends,
     * without a ConcurrentModificationException.
     */
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    /**
     * Holds either MainActivity or ProductHost. It stays null for tests that go through openTab,
     * which does not store its controller.
     */
    private ActivityController<? extends FragmentActivity> controller;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUserInfo user = AppUserInfo.getInstance();
        // AppUserInfo is a singleton, so a logged-out state and blank points and level are written
        // before each test. Then no value from an earlier test reaches the me tab.
        user.saveUserInfo(app, false);
        user.setLeftPoints("");
        user.setVipLevel("");
        GlobalParams.g_strCityName = "";
        GlobalParams.g_cityList.clear();

        // as FirstStartActivity.initCommon4Server does before it starts MainActivity
        String channel = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("UMENG_CHANNEL");
        // Configures the server interface with the web and IM hosts from the app's properties, the
        // APK version, the channel from manifest meta-data and a device id.
        Common4Server.initInterface(Common.getPropertiesURL(app, "webHost"), Common.getPropertiesURL(app, "IM_Host"),
                UpdateManager.getApkVersion(app), channel, GeneralDeviceId.getMobileUUID(app));

        // the body for the path, or for path?type=T or path?departmentId=D when the request has that parameter
        server = TestServer.start(requests, url -> {
            // Lookup tries a parameter key first, then the bare path. For example,
            // /commodity/getAdvert?type=1 finds its type=1 body.
            // /doctor/doctorList?departmentId=9&cityId=440300 has no departmentId=9 key, so it
            // falls back to the /doctor/doctorList body.
            String type = url.queryParameter("type");
            String department = url.queryParameter("departmentId");
            String body = bodies.get(url.encodedPath() + (type != null ? "?type=" + type
                    : department != null ? "?departmentId=" + department : ""));
            // The result is null when neither the parameter key nor the bare path has a body.
            return body != null ? body : bodies.get(url.encodedPath());
        });
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.shutdown();
        // Stores a logged-out user again, so a login saved by this test does not carry into the
        // next.
        AppUserInfo.getInstance().saveUserInfo(app, false);
        // All four keys are cleared, including location.address, which only
        // serveHomeCloudAndProduct sets.
        for (String key : new String[] {"location.latitude", "location.longitude", "location.city", "location.address"}) {
            System.clearProperty(key);
        }
    }

    /** The located city and the server's data for the home, cloud and product tabs. */
    private void serveHomeCloudAndProduct() {
        System.setProperty("location.latitude", "22.54");
        System.setProperty("location.longitude", "114.05");
        System.setProperty("location.city", "深圳市");
        System.setProperty("location.address", "福田区");
        // The id 440300 of 深圳市 is the cityId the home test expects in the doctor-list request.
        bodies.put("/common/city/list", ok("[{\"id\":\"440300\",\"spell\":\"shenzhen\",\"name\":\"深圳市\"},"
                + "{\"id\":\"110100\",\"spell\":\"beijing\",\"name\":\"北京市\"}]"));
        // Three carousel items; the home test expects the banner pager to hold three pages.
        bodies.put("/common/carousel/getImgList", ok("[{\"id\":\"1\",\"title\":\"春季\",\"img\":\"\",\"type\":0,\"showTimes\":4},"
                + "{\"id\":\"2\",\"title\":\"夏季\",\"img\":\"\",\"type\":0,\"showTimes\":4},{\"id\":\"3\",\"title\":\"秋季\",\"img\":\"\",\"type\":0,\"showTimes\":4}]"));
        // Type 0 is the product entry and type 1 the service entry. The service entry's categoryId
        // 9 becomes the departmentId of the home doctor request.
        bodies.put("/commodity/getAdvert?type=0", ok("{\"category\":\"护肤馆\",\"categoryId\":\"7\",\"commodityList\":"
                + "[{\"commodityId\":11,\"commodityName\":\"面霜\"}]}"));
        bodies.put("/commodity/getAdvert?type=1", ok("{\"category\":\"美容服务\",\"categoryId\":\"9\",\"commodityList\":[]}"));
        bodies.put("/doctor/doctorList", ok("[{\"doctorId\":5,\"name\":\"王医生\",\"position\":\"主任\"}]"));
        bodies.put("/commodity/specialCommodity", ok("[{\"commodityId\":21,\"commodityName\":\"精华\"},"
                + "{\"commodityId\":22,\"commodityName\":\"乳液\"}]"));
        bodies.put("/v1/tongue/info", ok(tongueInfo()));
        bodies.put("/tongue/recommend", ok("[{\"id\":\"31\",\"commodityName\":\"花茶\"},{\"id\":\"32\",\"commodityName\":\"枸杞\"},"
                + "{\"id\":\"33\",\"commodityName\":\"红枣\"}]"));
        // This body is not wrapped by ok(): text comes before the object with ServiceList, and the
        // product test expects its two packs as two rows.
        bodies.put("/service/WMWServlet/servlet/ServiceListServlet", "服务列表:{\"ServiceList\":"
                + "[{\"id\":\"41\",\"packName\":\"补水护理\"},{\"id\":\"42\",\"packName\":\"祛痘护理\"}]}");
    }

    private static String ok(String result) {
        // Wraps a result in the success envelope that most bodies here use.
        return "{\"success\":true,\"result\":" + result + "}";
    }

    /** One analysis with 8 tags (ids 3..10) of 4 score ranges each; every score (30) falls in range 1. */
    private static String tongueInfo() {
        StringBuilder tags = new StringBuilder();
        StringBuilder scores = new StringBuilder();
        // For tag i, the id is i+3 and the four ranges are j*25 to j*25+24: 0..24, 25..49, 50..74
        // and 75..99. Each range carries the situation "Ti-j", so a score of 30 picks "T0-1" for
        // the first tag.
        for (int i = 0; i < 8; i++) {
            tags.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 3).append(",\"tagCategory\":\"C").append(i)
                    .append("\",\"tagName\":\"N").append(i).append("\",\"tagScoreList\":[");
            for (int j = 0; j < 4; j++) {
                tags.append(j == 0 ? "" : ",").append("{\"minScore\":").append(j * 25).append(",\"maxScore\":")
                        .append(j * 25 + 24).append(",\"situation\":\"T").append(i).append('-').append(j).append("\"}");
            }
            tags.append("]}");
            // One score of 30 per tag id, matching the ids of the tags built above.
            scores.append(i == 0 ? "" : ",").append("{\"tagId\":").append(i + 3).append(",\"score\":30}");
        }
        // The cloud test expects tongueType and tongueName shown as "淡红舌(薄白苔)", and the two
        // commodities as two rows of listView_tuijian.
        return "{\"tagList\":[" + tags + "],\"analyseList\":[{\"analyseInfo\":{\"analyseId\":\"a1\","
                + "\"analyseTime\":\"2024-05-06 10:20:00\",\"tongueType\":\"淡红舌\",\"tongueName\":\"薄白苔\","
                + "\"tongueInfo\":\"气血调和\"},\"commodityList\":[{\"id\":\"51\",\"commodityName\":\"舌诊套装\"},"
                + "{\"id\":\"52\",\"commodityName\":\"养生茶\"}],\"scoreList\":[" + scores + "]}]}";
    }

    private MainActivity startMain() {
        Intent intent = new Intent(app, MainActivity.class);
        intent.putExtra("isAuthErr", false); // as FirstStartActivity.start2NextActivity
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Stored so tearDown pauses, stops and destroys this activity.
        controller = main;
        return main.get();
    }

    private static Fragment tab(MainActivity activity, int index) {
        // Tag i is tab i. The tests show 0 as home, 1 as circle, 2 as cloud, 3 as VIP and 4 as me.
        return activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
    }

    private static boolean shown(Fragment fragment) {
        // Null stands for a tab whose fragment was never created, which counts as not shown.
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    private static void logInAsU7() {
        AppUserInfo.getInstance().setID("u7");
        AppUserInfo.getInstance().setAccessToken("tok7");
        // The true flag is what the tests use for a logged-in user; setUp and tearDown pass false
        // for logged out.
        AppUserInfo.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(), true);
    }

    // ---- home, cloud and product tabs ----

    @Test
    public void homeTabShowsLocatedCityBannersBrandsDoctorsAndSpecials() throws Exception {
        serveHomeCloudAndProduct();
        final MainActivity activity = startMain();
        activity.findViewById(R.id.layout_home).performClick();

        final View home = activity.findViewById(R.id.fl_content);
        final ListView brands = (ListView) home.findViewById(R.id.lv_main);
        final RecyclerView doctors = (RecyclerView) home.findViewById(R.id.listView_zhuanjia);
        final RecyclerView specials = (RecyclerView) home.findViewById(R.id.listView_tese);
        // The adapter count includes header and footer views, so they are subtracted to leave the
        // two advert entries.
        TestServer.await(() -> brands.getAdapter().getCount() - brands.getHeaderViewsCount() - brands.getFooterViewsCount() == 2
                && doctors.getAdapter().getItemCount() == 1 && specials.getAdapter().getItemCount() == 2);

        assertTrue(shown(tab(activity, 0)) && tab(activity, 0) instanceof Fragment_home);
        assertEquals("深圳", ((TextView) home.findViewById(R.id.btn_prv)).getText().toString());
        assertEquals("深圳", GlobalParams.g_strCityName);
        SlideShowView banners = (SlideShowView) home.findViewById(R.id.slideshowView);
        assertEquals(View.VISIBLE, banners.getVisibility());
        assertEquals(3, banners.getViewPager().getAdapter().getCount());
        // product entry (type 0) first, then the service entry
        View first = brands.getAdapter().getView(brands.getHeaderViewsCount(), null, brands);
        assertEquals("护肤馆", ((TextView) first.findViewById(R.id.tv_category)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_zhuanjia).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_tese).getVisibility());
        // the doctor list is asked for the service entry's category in the located city
        HttpUrl doctorsAsked = null;
        // Keeps the last doctor-list request, in case the app asked more than once.
        for (HttpUrl r : requests) {
            if (r.encodedPath().equals("/doctor/doctorList")) {
                doctorsAsked = r;
            }
        }
        // 9 comes from the type 1 advert's categoryId, and 440300 is the id of the located 深圳市 in
        // the city list.
        assertEquals("9", doctorsAsked.queryParameter("departmentId"));
        assertEquals("440300", doctorsAsked.queryParameter("cityId"));
    }

    @Test
    public void cloudTabOpensLoginWhenNotLoggedIn() throws Exception {
        serveHomeCloudAndProduct();
        MainActivity activity = startMain();
        // Waits for the home tab first, so the cloud click happens on a fully started activity.
        TestServer.await(() -> shown(tab(activity, 0)));

        activity.findViewById(R.id.layout_cloud).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // When logged out, the cloud click only starts LoginActivity; no tab 2 fragment is made,
        // and home stays shown.
        assertNull(tab(activity, 2));
        assertTrue(shown(tab(activity, 0)));
    }

    @Test
    public void cloudTabShowsTheLoggedInUsersTongueAnalysis() throws Exception {
        serveHomeCloudAndProduct();
        logInAsU7();
        final MainActivity activity = startMain();
        activity.findViewById(R.id.layout_home).performClick();
        activity.findViewById(R.id.layout_cloud).performClick();

        final View cloud = activity.findViewById(R.id.fl_content);
        // The list is checked for null before use, because it may not be in fl_content yet when
        // the wait starts polling.
        TestServer.await(() -> shown(tab(activity, 2)) && ((RecyclerView) cloud.findViewById(R.id.listView_tuijian2)) != null
                && ((RecyclerView) cloud.findViewById(R.id.listView_tuijian2)).getAdapter().getItemCount() == 3);

        assertTrue(tab(activity, 2) instanceof tongueFragment_cloud_new);
        assertFalse(shown(tab(activity, 0)));
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.layout_main).getVisibility());
        assertEquals("淡红舌(薄白苔)", ((TextView) cloud.findViewById(R.id.tv_tongueTip)).getText().toString());
        assertEquals("淡红舌(薄白苔)", ((TextView) cloud.findViewById(R.id.tv_tongueNameNew)).getText().toString());
        assertEquals(2, ((RecyclerView) cloud.findViewById(R.id.listView_tuijian)).getAdapter().getItemCount());
        // the first sign's options are the tag's ranges; the scored one (30 in 25..49) is marked
        ArrayList<View> options = new ArrayList<>();
        // Options are found by the content description "tagtxt_0". Index 1 is the 25..49 range
        // that holds the score of 30, and the test expects it disabled as the marked one.
        cloud.findViewById(R.id.layout_zhibiao0).findViewsWithText(options, "tagtxt_0", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals("T0-1", ((TextView) options.get(1)).getText().toString());
        assertFalse(options.get(1).isEnabled());
        assertTrue(options.get(0).isEnabled());
        HttpUrl info = null;
        for (HttpUrl r : requests) {
            if (r.encodedPath().equals("/v1/tongue/info")) {
                info = r;
            }
        }
        // The tongue request carries the id and token that logInAsU7 stored.
        assertEquals("u7", info.queryParameter("userId"));
        assertEquals("tok7", info.queryParameter("accessToken"));
    }

    @Test
    public void changeTabEventFromTheCloudTabSwitchesToCircle() throws Exception {
        serveHomeCloudAndProduct();
        logInAsU7();
        final MainActivity activity = startMain();
        // With a logged-in user, the test expects tab 2 shown at start with no click.
        TestServer.await(() -> shown(tab(activity, 2)));

        activity.findViewById(R.id.img_go2IM).performClick(); // posts ChangeTabEvent(1)
        TestServer.await(() -> shown(tab(activity, 1)));
        assertTrue(tab(activity, 1) instanceof Fragment_circle_new);
        assertFalse(shown(tab(activity, 2)));
        // The selected tab's button is disabled, so a disabled button shows which tab is current.
        assertFalse(activity.findViewById(R.id.layout_circle).isEnabled()); // the selected tab
    }

    /**
     * Fragment_product has no tab in MainActivity and reads a framework action bar whose custom
     * view holds R.id.product_btn_search; no screen of the app supplies one, so it is hosted here
     * in an activity with such an action bar.
     */
    public static class ProductHost extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, so the window is built with this theme and getActionBar
            // below returns its framework action bar.
            setTheme(android.R.style.Theme_Material_Light);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // The product fragment is added into this container below.
            content.setId(R.id.fl_content);
            setContentView(content);
            LinearLayout search = new LinearLayout(this);
            // The custom view carries product_btn_search, the id the product fragment looks for,
            // and a click on it opens search.
            search.setId(R.id.product_btn_search);
            getActionBar().setDisplayShowCustomEnabled(true);
            getActionBar().setCustomView(search);
            // After a recreation the fragment manager restores the fragment, so it is added only
            // on a fresh start to avoid a second copy.
            if (savedInstanceState == null) {
                // commitNow adds the fragment at once, so its views exist when setup() returns and
                // the test can find vPager.
                getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new Fragment_product()).commitNow();
            }
        }
    }

    @Test
    public void productTabListsServicesAndOpensSearch() throws Exception {
        serveHomeCloudAndProduct();
        ActivityController<ProductHost> host = Robolectric.buildActivity(ProductHost.class).setup();
        controller = host;
        final ProductHost activity = host.get();

        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
        // The test expects this click to move the pager to page 1, where the service list fills.
        activity.findViewById(R.id.button_service).performClick();

        TestServer.await(() -> serviceList(pager) != null);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, serviceList(pager).getAdapter().getCount());

        activity.getActionBar().getCustomView().performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("0", search.getStringExtra("view"));
    }

    /** The page list that got the service adapter, if any. */
    private static ListView serviceList(ViewPager pager) {
        // Pages carry no tag, so each pager child is searched for its lv_main list. The first list
        // with a non-empty adapter is returned.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.lv_main);
            if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                return list;
            }
        }
        return null;
    }

    // ---- community tab ----

    @Test
    public void communityTabShowsTheDepartmentsAndEachDepartmentsDoctors() throws Exception {
        serveCommunity();
        MainActivity activity = openTab(R.id.layout_circle);
        final RecyclerView tabs = (RecyclerView) activity.findViewById(R.id.list_titleTab);
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
        // Waits for both department lists: two doctors under id 3 and one under id 5.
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
        // Only department names appear here, numbered from 1, with a trailing space; the good
        // values appear only in the detail dialog.
        assertEquals("擅长：1、痤疮 2、色斑 ", text(row, R.id.tv_good));
        assertEquals(2, ((ListView) row.findViewById(R.id.listview_document)).getAdapter().getCount());
        assertEquals("赵医生", text(listOf(pager, 1).getChildAt(0), R.id.tv_name));
        assertTrue(requested("/doctor/doctorList", "departmentId", "3"));
        assertTrue(requested("/doctor/doctorList", "departmentId", "5"));

        // Selecting the second department moves the pager to page 1, disables its name and shows
        // its bottom line. The first tab's line becomes INVISIBLE.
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

        // Position 1 is the second article, 痘痘护理, whose title and url travel in the started
        // intent.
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
        // Each goodList entry becomes department:good followed by a line break.
        assertEquals("痤疮:祛痘\n色斑:美白\n", ((TextView) dialog.findViewById(R.id.tv_detailInfo)).getText().toString());
    }

    @Test
    public void communityConsultAsksForLoginThenOpensTheChatWithTheDoctor() throws Exception {
        serveCommunity();
        View consult = firstDoctorRow(openTab(R.id.layout_circle)).findViewById(R.id.tv_zixun);

        // The first click is made while logged out, so it starts LoginActivity instead of the
        // chat.
        consult.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        logInWithTokenOnly();
        // Camera, audio and storage are granted before the second click; with them the test
        // expects the chat to open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        consult.performClick();

        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        Uri uri = chat.getData();
        // The query is stripped to compare the base; the test expects targetId to be the
        // doctorImId and title the doctor's name.
        assertEquals("rong://com.trt.c/conversation/private", uri.buildUpon().clearQuery().build().toString());
        assertEquals("im-7", uri.getQueryParameter("targetId"));
        assertEquals("王医生", uri.getQueryParameter("title"));
    }

    // ---- VIP tab ----

    @Test
    public void vipTabListsTheCardsUnderTheirTypeTitles() throws Exception {
        bodies.put("/vip/couponList", VIP_CARDS);
        MainActivity activity = openTab(R.id.layout_shopCart);
        final ListView list = (ListView) tabView(activity, "3").findViewById(R.id.lv_main);
        TestServer.await(() -> list.getAdapter().getCount() == 3 && list.getChildCount() > 0);

        assertEquals(3, list.getAdapter().getCount());
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("3");
        assertTrue(tab instanceof Fragment_vip);
        assertTrue(tab.getArguments().getBoolean("showHead"));
        // A null value checks the parameter is absent, so a logged-out request carries no
        // accessToken.
        assertTrue(requested("/vip/couponList", "accessToken", null));
        assertEquals("产品优惠", text(row(list, 0), R.id.tv_typeName));
        assertEquals("面膜8折", text(row(list, 0), R.id.tv_name));
        assertEquals("补水面膜", text(row(list, 0), R.id.tv_commodity));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_typeName).getVisibility());
        assertEquals("限时活动", text(row(list, 2), R.id.tv_typeName));
        // The type 1 card has no commodity, so its name is moved to tv_commodity and tv_name is
        // left empty.
        assertEquals("", text(row(list, 2), R.id.tv_name));
        assertEquals("新春护肤节", text(row(list, 2), R.id.tv_commodity));
    }

    @Test
    public void vipCardOpensTheCouponOrTheActivityDetailByItsType() throws Exception {
        bodies.put("/vip/couponList", VIP_CARDS);
        final ListView list = (ListView) tabView(openTab(R.id.layout_shopCart), "3").findViewById(R.id.lv_main);
        TestServer.await(() -> list.getAdapter().getCount() == 3 && list.getChildCount() > 0);

        // Row 1 is a couponType 0 card and opens the coupon detail. Row 2 is couponType 1 and
        // opens the activity detail, each with the card as an extra.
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
        // Seven rows. When logged out, row 0 hides its tip, while row 1 still shows the fixed tip
        // 送积分.
        assertEquals(7, rows.getAdapter().getCount());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tv_tip).getVisibility());
        assertEquals("送积分", text(rows.getChildAt(1), R.id.tv_tip));
        // A null name matches the path alone, so this asserts that no user-info request was made
        // at all.
        assertFalse(requested("/user/common/getUserInfo", null, null));

        // Row 2 asks for login here; logged in, the same row opens MyCouponsActivity.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meTabLoggedInShowsTheUserAsTheServerGivesIt() throws Exception {
        bodies.put("/user/common/getUserInfo", USER);
        logInWithTokenOnly();
        View me = tabView(openTab(R.id.layout_me), "4");
        final TextView name = (TextView) me.findViewById(R.id.tv_userName);
        final ListView rows = (ListView) me.findViewById(R.id.gridView);
        // Both the name and the points tip come from the server's answer, so the wait covers both
        // before asserting.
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
        bodies.put("/user/common/getUserInfo", USER);
        logInWithTokenOnly();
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
        // Each click above started exactly one activity, so nothing is left in the queue.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- helpers ----

    /** Starts MainActivity as FirstStartActivity does, then clicks the bottom tab as the user does. */
    private MainActivity openTab(int tabId) {
        // This controller is not stored in the field, so tearDown does not destroy it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("isAuthErr", false)).setup().get();
        // Idling before and after the click runs posted work. Clearing the started activities then
        // leaves only those the test's own clicks start.
        idle();
        activity.findViewById(tabId).performClick();
        idle();
        shadowOf(app).clearNextStartedActivities();
        return activity;
    }

    private void serveCommunity() {
        bodies.put("/doctor/departmentList", DEPARTMENTS);
        bodies.put("/doctor/doctorList?departmentId=3", SKIN_DOCTORS);
        bodies.put("/doctor/doctorList?departmentId=5", TCM_DOCTORS);
    }

    private View firstDoctorRow(MainActivity activity) throws Exception {
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
        // Two children means both doctors of department 3 are laid out, and the first row is
        // returned.
        TestServer.await(() -> pager.getAdapter() != null && listOf(pager, 0).getChildCount() == 2);
        return listOf(pager, 0).getChildAt(0);
    }

    /** The view of the tab's fragment, which MainActivity tags with the tab's index. */
    private static View tabView(MainActivity activity, String tag) {
        // The tab's fragment must already exist, or findFragmentByTag returns null.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static ListView listOf(ViewPager pager, int page) {
        // The pager's adapter is cast to a FragmentStatePagerAdapter. Its page fragment is read as
        // a WeixunListFragment to reach its list.
        return ((WeixunListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page)).mListView;
    }

    private void logInWithTokenOnly() {
        // As LoginActivity does once the server has given the user's token.
        AppUserInfo.getInstance().setAccessToken("token-1");
        AppUserInfo.getInstance().saveUserInfo(app, true);
    }

    private boolean requested(String path, String name, String value) {
        for (HttpUrl url : requests) {
            // A null name matches any request on the path, and a null value requires the parameter
            // to be absent. For example, ("/doctor/doctorList", "departmentId", "3") matches only
            // a request to that path with departmentId=3.
            if (url.encodedPath().equals(path) && (name == null
                    || (value == null ? url.queryParameter(name) == null : value.equals(url.queryParameter(name))))) {
                return true;
            }
        }
        return false;
    }

    /** The shown row at a position, scrolled to as the user scrolls. */
    private static View row(ListView list, int position) {
        // setSelection scrolls the row into the laid-out children. Its child index is its position
        // minus the first visible position, so position 2 with position 1 first visible is child
        // 1.
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as work posted by clicks or by answers
        // that have arrived.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
