package com.galrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.bean.AppUserInfo;
import com.galrotix.circle.Fragment_circle_new;
import com.galrotix.home.Fragment_home;
import com.galrotix.product.Fragment_product;
import com.galrotix.regist.LoginActivity;
import com.galrotix.search.SearchActivity;
import com.galrotix.tongue.tongueFragment_cloud_new;
import com.galrotix.update.UpdateManager;
import com.galrotix.util.Common;
import com.galrotix.util.Common4Server;
import com.galrotix.util.GeneralDeviceId;
import com.galrotix.util.GlobalParams;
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

/** MainActivity's tabs: home, cloud (login-gated), the tab switch events; and the product tab. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    private ActivityController<? extends FragmentActivity> controller;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUserInfo.getInstance().saveUserInfo(app, false);
        GlobalParams.g_strCityName = "";
        GlobalParams.g_cityList.clear();
        System.setProperty("location.latitude", "22.54");
        System.setProperty("location.longitude", "114.05");
        System.setProperty("location.city", "深圳市");
        System.setProperty("location.address", "福田区");

        // as FirstStartActivity.initCommon4Server does before it starts MainActivity
        String channel = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("UMENG_CHANNEL");
        Common4Server.initInterface(Common.getPropertiesURL(app, "webHost"), Common.getPropertiesURL(app, "IM_Host"),
                UpdateManager.getApkVersion(app), channel, GeneralDeviceId.getMobileUUID(app));

        bodies.put("/common/city/list", ok("[{\"id\":\"440300\",\"spell\":\"shenzhen\",\"name\":\"深圳市\"},"
                + "{\"id\":\"110100\",\"spell\":\"beijing\",\"name\":\"北京市\"}]"));
        bodies.put("/common/carousel/getImgList", ok("[{\"id\":\"1\",\"title\":\"春季\",\"img\":\"\",\"type\":0,\"showTimes\":4},"
                + "{\"id\":\"2\",\"title\":\"夏季\",\"img\":\"\",\"type\":0,\"showTimes\":4},{\"id\":\"3\",\"title\":\"秋季\",\"img\":\"\",\"type\":0,\"showTimes\":4}]"));
        bodies.put("/commodity/getAdvert?type=0", ok("{\"category\":\"护肤馆\",\"categoryId\":\"7\",\"commodityList\":"
                + "[{\"commodityId\":11,\"commodityName\":\"面霜\"}]}"));
        bodies.put("/commodity/getAdvert?type=1", ok("{\"category\":\"美容服务\",\"categoryId\":\"9\",\"commodityList\":[]}"));
        bodies.put("/doctor/doctorList", ok("[{\"doctorId\":5,\"name\":\"王医生\",\"position\":\"主任\"}]"));
        bodies.put("/commodity/specialCommodity", ok("[{\"commodityId\":21,\"commodityName\":\"精华\"},"
                + "{\"commodityId\":22,\"commodityName\":\"乳液\"}]"));
        bodies.put("/v1/tongue/info", ok(tongueInfo()));
        bodies.put("/tongue/recommend", ok("[{\"id\":\"31\",\"commodityName\":\"花茶\"},{\"id\":\"32\",\"commodityName\":\"枸杞\"},"
                + "{\"id\":\"33\",\"commodityName\":\"红枣\"}]"));
        bodies.put("/service/WMWServlet/servlet/ServiceListServlet", "服务列表:{\"ServiceList\":"
                + "[{\"id\":\"41\",\"packName\":\"补水护理\"},{\"id\":\"42\",\"packName\":\"祛痘护理\"}]}");
        server = TestServer.start(requests, url -> {
            String type = url.queryParameter("type");
            String body = bodies.get(type == null ? url.encodedPath() : url.encodedPath() + "?type=" + type);
            return body != null ? body : bodies.get(url.encodedPath());
        });
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.shutdown();
        AppUserInfo.getInstance().saveUserInfo(app, false);
        for (String key : new String[] {"location.latitude", "location.longitude", "location.city", "location.address"}) {
            System.clearProperty(key);
        }
    }

    private static String ok(String result) {
        return "{\"success\":true,\"result\":" + result + "}";
    }

    /** One analysis with 8 tags (ids 3..10) of 4 score ranges each; every score (30) falls in range 1. */
    private static String tongueInfo() {
        StringBuilder tags = new StringBuilder();
        StringBuilder scores = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            tags.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 3).append(",\"tagCategory\":\"C").append(i)
                    .append("\",\"tagName\":\"N").append(i).append("\",\"tagScoreList\":[");
            for (int j = 0; j < 4; j++) {
                tags.append(j == 0 ? "" : ",").append("{\"minScore\":").append(j * 25).append(",\"maxScore\":")
                        .append(j * 25 + 24).append(",\"situation\":\"T").append(i).append('-').append(j).append("\"}");
            }
            tags.append("]}");
            scores.append(i == 0 ? "" : ",").append("{\"tagId\":").append(i + 3).append(",\"score\":30}");
        }
        return "{\"tagList\":[" + tags + "],\"analyseList\":[{\"analyseInfo\":{\"analyseId\":\"a1\","
                + "\"analyseTime\":\"2024-05-06 10:20:00\",\"tongueType\":\"淡红舌\",\"tongueName\":\"薄白苔\","
                + "\"tongueInfo\":\"气血调和\"},\"commodityList\":[{\"id\":\"51\",\"commodityName\":\"舌诊套装\"},"
                + "{\"id\":\"52\",\"commodityName\":\"养生茶\"}],\"scoreList\":[" + scores + "]}]}";
    }

    private MainActivity startMain() {
        Intent intent = new Intent(app, MainActivity.class);
        intent.putExtra("isAuthErr", false); // as FirstStartActivity.start2NextActivity
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controller = main;
        return main.get();
    }

    private static Fragment tab(MainActivity activity, int index) {
        return activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
    }

    private static boolean shown(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    private static void logIn() {
        AppUserInfo.getInstance().setID("u7");
        AppUserInfo.getInstance().setAccessToken("tok7");
        AppUserInfo.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void homeTabShowsLocatedCityBannersBrandsDoctorsAndSpecials() throws Exception {
        final MainActivity activity = startMain();
        activity.findViewById(R.id.layout_home).performClick();

        final View home = activity.findViewById(R.id.fl_content);
        final ListView brands = (ListView) home.findViewById(R.id.lv_main);
        final RecyclerView doctors = (RecyclerView) home.findViewById(R.id.listView_zhuanjia);
        final RecyclerView specials = (RecyclerView) home.findViewById(R.id.listView_tese);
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
        for (HttpUrl r : requests) {
            if (r.encodedPath().equals("/doctor/doctorList")) {
                doctorsAsked = r;
            }
        }
        assertEquals("9", doctorsAsked.queryParameter("departmentId"));
        assertEquals("440300", doctorsAsked.queryParameter("cityId"));
    }

    @Test
    public void cloudTabOpensLoginWhenNotLoggedIn() throws Exception {
        MainActivity activity = startMain();
        TestServer.await(() -> shown(tab(activity, 0)));

        activity.findViewById(R.id.layout_cloud).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(tab(activity, 2));
        assertTrue(shown(tab(activity, 0)));
    }

    @Test
    public void cloudTabShowsTheLoggedInUsersTongueAnalysis() throws Exception {
        logIn();
        final MainActivity activity = startMain();
        activity.findViewById(R.id.layout_home).performClick();
        activity.findViewById(R.id.layout_cloud).performClick();

        final View cloud = activity.findViewById(R.id.fl_content);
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
        assertEquals("u7", info.queryParameter("userId"));
        assertEquals("tok7", info.queryParameter("accessToken"));
    }

    @Test
    public void changeTabEventFromTheCloudTabSwitchesToCircle() throws Exception {
        logIn();
        final MainActivity activity = startMain();
        TestServer.await(() -> shown(tab(activity, 2)));

        activity.findViewById(R.id.img_go2IM).performClick(); // posts ChangeTabEvent(1)
        TestServer.await(() -> shown(tab(activity, 1)));
        assertTrue(tab(activity, 1) instanceof Fragment_circle_new);
        assertFalse(shown(tab(activity, 2)));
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
            setTheme(android.R.style.Theme_Material_Light);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.fl_content);
            setContentView(content);
            LinearLayout search = new LinearLayout(this);
            search.setId(R.id.product_btn_search);
            getActionBar().setDisplayShowCustomEnabled(true);
            getActionBar().setCustomView(search);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new Fragment_product()).commitNow();
            }
        }
    }

    @Test
    public void productTabListsServicesAndOpensSearch() throws Exception {
        ActivityController<ProductHost> host = Robolectric.buildActivity(ProductHost.class).setup();
        controller = host;
        final ProductHost activity = host.get();

        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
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
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.lv_main);
            if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                return list;
            }
        }
        return null;
    }
}
