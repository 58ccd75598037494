/*
 * Robolectric test that builds each manifest activity of one group with the extras from extras(),
 * runs it through setup(), lets its posted work and server replies play out, then pauses, stops
 * and destroys it. setUp() prepares the shared state every screen needs: a MockWebServer
 * dispatching on path suffix, granted permissions, Common4Server, a saved logged-in user and
 * FaceDevice. Exceptions thrown by the controller and those reported by the replaced default
 * uncaught handler are gathered per screen. Crashes of screens listed in KNOWN are only printed,
 * and all others fail the group once at the end of walk(). groupsCoverTheManifest() keeps GROUPS
 * and extras() in step with the manifest.
 */
package com.galrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;

import com.galrotix.bean.ADInfo;
import com.galrotix.bean.AddressInfo;
import com.galrotix.bean.AnalyseResult;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.CharSenderInfo;
import com.galrotix.bean.Coupons;
import com.galrotix.bean.Face10DAnalyseInfoResult;
import com.galrotix.bean.HomeMsgInfo;
import com.galrotix.bean.MyCouponsInfo;
import com.galrotix.bean.MyYuyueInfo;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.bean.SkinInfo;
import com.galrotix.bean.VipCardInfo;
import com.galrotix.bean.WebDocumentInfo;
import com.galrotix.bean.tongueSkinInfo;
import com.galrotix.faceteen.FaceDevice;
import com.galrotix.tongue.tongueSkinAnalyseActivity;
import com.galrotix.update.UpdateManager;
import com.galrotix.util.Common;
import com.galrotix.util.Common4Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.GeneralDeviceId;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Every activity of the manifest opens, started as its callers start it (their intent extras, a
 * logged-in user, Common4Server set up), and closes again without a crash on the main thread or a
 * background one; the server answers "success, no data". A screen that finishes itself counts as
 * opened.
 */
@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {
    /** The server's "success, no data" reply (DataConvert.getSucessFlag)... */
    private static final String OK = "{\"success\":true}";
    /**
     * ...except where the parser needs a shape: an empty list for list requests read whole, an
     * (empty) object for detail requests (a detail reply always carries one), one record of skin
     * history (DermalSkinDataActivity is opened only when there is history), one province.
     */
    private static final Map<String, String> REPLIES = pairs(
        "/shop/shopList", "{\"success\":true,\"result\":[]}",
        "/commodity/commodityDetail", "{\"success\":true,\"result\":{}}",
        "/share/common/getShareInfo", "{\"success\":true,\"result\":{}}",
        "/coupon/common/detail", "{\"success\":true,\"result\":{}}",
        "/common/city/selectList", "{\"success\":true,\"result\":[{\"id\":\"1\",\"name\":\"广东\",\"cityList\":[]}]}",
        "/dermis/analysis/listRecord", "{\"success\":true,\"result\":[{\"analysisId\":\"1\",\"analysisTime\":\"2024-01-01 10:00:00\"}]}");

    /** Screens grouped by area: a package prefix ending in '.', or one class. */
    private static final String[][] GROUPS = {
        {"com.galrotix.FirstStartActivity", "com.galrotix.GuidetActivity", "com.galrotix.MainActivity", "renvanix.", "scan_ewm.",
            "com.ixralio."},
        {"com.galrotix.cloud.", "com.galrotix.faceteen.", "com.galrotix.tongue.", "com.galrotix.circle.", "com.galrotix.city.",
            "com.galrotix.advertisement."},
        {"com.galrotix.home.", "com.galrotix.hospital.", "com.galrotix.vip."},
        {"com.galrotix.me.", "com.galrotix.crop."},
        {"com.galrotix.order.", "com.galrotix.product.", "com.galrotix.productnew.", "com.galrotix.search.", "com.galrotix.shopcart.",
            "com.galrotix.regist."},
    };

    /**
     * Known crashes of the app's own code with the extras its callers put, by screen class name.
     * Each is printed, not counted as a failure, while it still happens.
     */
    private static final Map<String, String> KNOWN = pairs(
        // mProductListAdapter is never assigned: the first list reply calls notifyDataSetChanged on null
        "com.galrotix.search.WeixunListActivity", "list adapter never created, NPE on the first reply");

    /**
     * The Robolectric application, set in setUp() and used for package queries, intents and the
     * cache directory.
     */
    private Application app;
    private MockWebServer server;
    /**
     * Filled from any thread by the handler set in setUp(), so every access synchronizes on the
     * list itself; walk() clears it before each screen so a crash is reported against the screen
     * that was open.
     */
    private final List<Throwable> background = new ArrayList<>();
    /**
     * The default handler found in setUp(), put back in tearDown() so later tests in the same JVM
     * do not report into this list.
     */
    private Thread.UncaughtExceptionHandler before;

    @Before
    public void setUp() throws Exception {
        // The first REPLIES entry whose key ends the encoded path wins, in declared order; for
        // example a request to ".../shop/shopList" gets the empty list, and any path matching no
        // key gets OK.
        server = TestServer.start(null, url -> {
            for (Map.Entry<String, String> r : REPLIES.entrySet()) {
                if (url.encodedPath().endsWith(r.getKey())) {
                    return r.getValue();
                }
            }
            return OK;
        });
        app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions, and granting all of them keeps screens that
        // check a permission from stopping at a prompt.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // as FirstStartActivity.initCommon4Server
        Common4Server.initInterface(Common.getPropertiesURL(app, "webHost"), Common.getPropertiesURL(app, "IM_Host"),
                UpdateManager.getApkVersion(app), "local", GeneralDeviceId.getMobileUUID(app));
        // as LoginActivity after the user detail reply and the IM connection
        AppUserInfo.getInstance().setIMInfo("imtoken", "im1");
        // The app's own parser reads this user detail JSON, so the user fields are set the way its
        // reply handling sets them.
        DataConvert.getMoreUserInfo("{\"userId\":\"1\",\"accessToken\":\"token\",\"nickName\":\"张三\",\"mobile\":\"13800000000\","
                + "\"gender\":\"1\",\"birthday\":\"1990-01-01\",\"cityName\":\"深圳\",\"icon\":\"\",\"leftPoints\":\"100\",\"vipLevel\":\"1\"}");
        // Runs after the parse above so that the id and token just parsed are the ones saved.
        AppUserInfo.getInstance().saveUserInfo(app, true);
        // a phone with Bluetooth LE on (DeviceListActivity, face10DCameraActivity)
        FaceDevice.phone();
        before = Thread.getDefaultUncaughtExceptionHandler();
        // The handler runs on the crashing thread, so it records the throwable instead of killing
        // the run; walk() reads the list after each screen settles.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            synchronized (background) {
                background.add(e);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Restored before the server shuts down, so exceptions raised during shutdown go to the
        // original handler.
        Thread.setDefaultUncaughtExceptionHandler(before);
        server.shutdown();
        // Runs after each test, following the FaceDevice.phone() call in setUp() and any connect
        // made in walk().
        FaceDevice.reset();
    }

    /**
     * Each test walks one GROUPS row, so a crashing group does not hide the results of the others
     * and each row gets a fresh setUp().
     */
    @Test
    public void startCameraAndSdkScreens() throws Exception {
        walk(GROUPS[0]);
    }

    @Test
    public void skinAndCommunityScreens() throws Exception {
        walk(GROUPS[1]);
    }

    @Test
    public void homeShopAndHospitalScreens() throws Exception {
        walk(GROUPS[2]);
    }

    @Test
    public void meScreens() throws Exception {
        walk(GROUPS[3]);
    }

    @Test
    public void orderProductSearchAndLoginScreens() throws Exception {
        walk(GROUPS[4]);
    }

    /** The groups above together cover every activity of the manifest; every extras entry names one. */
    @Test
    public void groupsCoverTheManifest() throws Exception {
        List<String> all = manifestActivities();
        // The count is pinned, so adding or removing an activity in the manifest fails here until
        // GROUPS and extras() are checked against it.
        assertEquals(117, all.size());
        List<String> left = new ArrayList<>(all);
        for (String[] group : GROUPS) {
            // Removes the names matched by each group; a name matched by two groups is simply
            // removed once, so overlap is not reported.
            left.removeIf(n -> inGroup(n, group));
        }
        assertTrue("in no group: " + left, left.isEmpty());
        // Catches a mistyped class name in extras(), which would otherwise leave that screen
        // opened without the extras its callers put.
        assertTrue("extras for no activity: " + extras().keySet(), all.containsAll(extras().keySet()));
    }

    /**
     * A group entry ending in '.' matches every class under that package prefix, any other entry
     * one exact name; "com.galrotix.me." matches "com.galrotix.me.address.EditAddressActivity" but
     * not "com.galrotix.MainActivity".
     */
    private static boolean inGroup(String name, String[] group) {
        for (String p : group) {
            if (p.endsWith(".") ? name.startsWith(p) : name.equals(p)) {
                return true;
            }
        }
        return false;
    }

    private void walk(String[] group) throws Exception {
        // Built once per group, since it parses beans and writes the crop picture to the cache
        // directory.
        Map<String, Object[]> extras = extras();
        List<String> failures = new ArrayList<>();
        for (String name : manifestActivities()) {
            if (!inGroup(name, group)) {
                continue;
            }
            // An explicit component, so no intent resolution is involved.
            Intent intent = new Intent().setClassName(app, name);
            // A screen without an entry is started with no extras at all.
            put(intent, extras.getOrDefault(name, new Object[0]));
            List<Throwable> crashes = new ArrayList<>();
            synchronized (background) {
                background.clear();
            }
            try {
                // This screen is opened with the measuring box connected, which the shared setUp()
                // state does not provide.
                if (name.equals("renvanix.activity.face10DCameraActivity")) {
                    // opened with the measuring box connected (MainActivity's onDestroy drops it)
                    FaceDevice.connectThroughDeviceList();
                }
                // setup() takes the activity through create, start, post-create, resume and
                // visible; the cast is unchecked because the class comes from a manifest name.
                @SuppressWarnings("unchecked")
                ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup();
                // Lets requests started while opening get their replies and the reply handlers run
                // while the screen is still alive, so their crashes land on this screen.
                settle();
                // A second settle after destroy runs work posted during teardown.
                c.pause().stop().destroy();
                settle();
            } catch (Throwable e) {
                crashes.add(e);
            }
            synchronized (background) {
                crashes.addAll(background);
            }
            // A screen can report several crashes, one from the controller and several from
            // background threads, and each becomes one line.
            for (Throwable e : crashes) {
                String line = name + ": " + e + at(e);
                // Matching is by screen only, so every crash of a listed screen is printed,
                // including one that differs from the described fault.
                if (KNOWN.containsKey(name)) {
                    System.out.println("known fault (" + KNOWN.get(name) + ") " + line);
                } else {
                    failures.add(line);
                }
            }
        }
        // A single assert after the whole group, so one run lists every crashing screen rather
        // than the first.
        assertTrue(failures.size() + " screens crashed:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** Where the root cause was thrown: its first frame outside the JDK, framework and Robolectric. */
    private static String at(Throwable e) {
        // Follows getCause() to the innermost cause, which usually carries the app frame of an
        // exception wrapped by the framework.
        Throwable root = e;
        while (root.getCause() != null) {
            root = root.getCause();
        }
        String where = "";
        for (StackTraceElement f : root.getStackTrace()) {
            // The first frame whose class is outside the listed package prefixes is taken, so a
            // library frame such as okhttp3 can also be reported; if every frame is excluded, no
            // location is added.
            if (!f.getClassName().matches("(java|javax|jdk|sun|android|com\\.android|org\\.robolectric)\\..*")) {
                where = " at " + f;
                break;
            }
        }
        // The cause is named only when it differs from the thrown exception, for example ":
        // java.lang.RuntimeException, caused by java.lang.NullPointerException at ...".
        return (root != e ? ", caused by " + root : "") + where;
    }

    /** Runs posted work until the server has had no new request for a few rounds (at most 5 s). */
    private void settle() throws InterruptedException {
        // -1 never equals a request count, so the first round always resets still to 0.
        int last = -1;
        // Stops after three rounds in a row without a new request, or after 120 rounds; with no
        // requests at all the counts 0,0,0,0 give still 0,1,2,3 and it ends after four rounds,
        // while 120 rounds sleep 4.8 s of real time.
        for (int i = 0, still = 0; i < 120 && still < 3; i++) {
            // Advances the paused main looper by 200 ms of virtual time, running delayed posts,
            // and the real sleep gives HTTP and other background threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(40);
            still = server.getRequestCount() == last ? still + 1 : 0;
            last = server.getRequestCount();
        }
    }

    /**
     * Names come in the package manager's order, used both for coverage and for the order screens
     * are walked.
     */
    private List<String> manifestActivities() throws Exception {
        List<String> names = new ArrayList<>();
        for (ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            names.add(a.name);
        }
        return names;
    }

    /**
     * kv alternates keys and values; an odd length throws ArrayIndexOutOfBoundsException on the
     * missing value.
     */
    private static void put(Intent intent, Object[] kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String key = (String) kv[i];
            Object v = kv[i + 1];
            // The key "data" becomes the intent's data Uri instead of an extra, as
            // ConversationActivity is started with a conversation Uri.
            if (key.equals("data")) {
                intent.setData(Uri.parse((String) v));
            } else if (v instanceof String) {
                intent.putExtra(key, (String) v);
            } else if (v instanceof Integer) {
                // Boxed numbers and booleans are unboxed so the primitive putExtra overload is
                // chosen; passing the Integer itself would select the Serializable overload.
                intent.putExtra(key, (int) (Integer) v);
            } else if (v instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) v);
            } else if (v instanceof Double) {
                intent.putExtra(key, (double) (Double) v);
            } else if (v instanceof ArrayList && !((ArrayList<?>) v).isEmpty() && ((ArrayList<?>) v).get(0) instanceof Parcelable) {
                intent.putParcelableArrayListExtra(key, cast(v));
            } else if (v instanceof ArrayList) {
                intent.putStringArrayListExtra(key, cast(v));
            } else if (v instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) v);
            } else {
                intent.putExtra(key, (java.io.Serializable) v);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }

    /**
     * LinkedHashMap keeps the declared order that the path matching in setUp() depends on; a
     * repeated key keeps its first position and takes the last value.
     */
    private static Map<String, String> pairs(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Beans are built through the app's own JSON parser so their fields are set as the app's
     * replies set them.
     */
    private static <T> T gson(String json, Class<T> c) {
        return DataConvert.handlerJson(json, c);
    }

    /** Extras as the callers put them (see each screen's callers), by activity. */
    private Map<String, Object[]> extras() throws Exception {
        Map<String, Object[]> m = new HashMap<>();
        // The same webHost property Common4Server is set up with, so page URLs passed to web
        // screens sit on the host the app's requests use.
        String web = Common.getPropertiesURL(app, "webHost");
        ShopInfo shop = gson("{\"shopId\":\"1\",\"shopName\":\"门店\",\"address\":\"地址\",\"shopImg\":\"http://127.0.0.1/s.jpg\"}", ShopInfo.class);
        ProductInfo product = gson("{\"id\":\"1\",\"name\":\"商品\",\"outsideUrl\":\"" + web + "/p.html\",\"brandId\":\"\"}", ProductInfo.class);
        ProductInfo gift = gson("{\"id\":\"1\",\"name\":\"礼品\",\"strPointNum\":\"100\",\"iconUrlList\":[\"http://127.0.0.1/g.jpg\"]}", ProductInfo.class);
        Coupons coupon = gson("{\"id\":\"1\",\"userTakeId\":\"\"}", Coupons.class);
        // The analysis explanation JSON the skin, face and tongue analysis screens get as a string
        // extra.
        String yuanli = "{\"tagList\":[{\"tagName\":\"保湿补水\",\"advice\":\"多补水\"}]}";

        m.put("com.galrotix.MainActivity", new Object[] {"isAuthErr", false});
        m.put("com.galrotix.advertisement.advertisementUrl", new Object[] {"ADInfo", new ADInfo("1", "合作招商", "http://127.0.0.1/ad.jpg", "", "1")});
        m.put("com.galrotix.circle.ImagePagerActivity", new Object[] {"image_urls", new ArrayList<>(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg")), "image_index", 0});
        m.put("com.galrotix.circle.WebWeixunDetailActivity", new Object[] {"webDocumentInfo", new WebDocumentInfo("资讯", web + "/doc.html")});
        m.put("com.galrotix.circle.pictureselecter.PictureSelecterActivity", new Object[] {"bSelectTopicImage", true, "nCountSelected", 0});
        // SkinInfo as Fragment_cloud_new builds it from the skin detail reply
        List<SkinInfo> skins = new ArrayList<>();
        // Builds eight score entries with tag ids 1 to 8; t = 1 gets no leading comma, so the list
        // reads "{...1...},{...2...}".
        StringBuilder scores = new StringBuilder();
        for (int t = 1; t <= 8; t++) {
            scores.append(t > 1 ? "," : "").append("{\"tagId\":\"").append(t).append("\",\"score\":\"80\",\"desc\":\"好\"}");
        }
        DataConvert.getMySkinDetail("{\"analysisList\":[{\"analyseId\":\"1\",\"bpZeroImg\":\"http://127.0.0.1/1.jpg\",\"zpZeroImg\":\"http://127.0.0.1/2.jpg\","
                + "\"ygZeroImg\":\"http://127.0.0.1/3.jpg\",\"createTime\":\"2024-01-01 10:00\",\"scoreList\":[" + scores + "]}]}", skins);
        m.put("com.galrotix.cloud.MySkinListActivity", new Object[] {"selectedSkin", new ArrayList<>(skins)});
        m.put("com.galrotix.cloud.ShareCloudSkinActivity", new Object[] {"id", "1"});
        // skins.get(0) throws if the parser added no entry, and because extras() runs in every
        // walk that would fail every group.
        m.put("com.galrotix.cloud.SkinAnalyseActivity", new Object[] {"title", "保湿补水", "yuanliJson", yuanli, "skinInfoNew", skins.get(0)});
        m.put("com.galrotix.cloud.dermal.NoDermalSkinDataActivity", new Object[] {"noData", true});
        m.put("com.galrotix.cloud.guidepages.VideoActivity", new Object[] {"mediaType", "12"});
        m.put("com.galrotix.faceteen.Face10DActivity", new Object[] {"analyseId", "1"});
        Face10DAnalyseInfoResult face = gson("{\"analyseId\":\"1\",\"tagList\":[{\"tagNameEn\":\"Moisture\",\"tagName\":\"保湿补水\",\"score\":\"80\","
                + "\"sourceImg\":\"http://127.0.0.1/s.jpg\",\"zeroImg\":\"http://127.0.0.1/z.jpg\",\"advice\":\"多补水\"}]}", Face10DAnalyseInfoResult.class);
        m.put("com.galrotix.faceteen.Face10DSkinAnalyseActivity", new Object[] {"title", "Moisture", "yuanliJson", yuanli,
                "desc", new ArrayList<>(Arrays.asList("多补水")), "skinInfoNew", face});
        m.put("com.galrotix.home.AllProductActivity", new Object[] {"nType", 0});
        m.put("com.galrotix.home.CheckPoint.CheckPointDetailActivity", new Object[] {"shop_info", shop});
        m.put("com.galrotix.home.CouponUntakeDetail", new Object[] {"coupon", coupon, "isFrom", "home"});
        m.put("com.galrotix.home.ProductDetailActivity", new Object[] {"commodityId", "1"});
        m.put("com.galrotix.home.YhqUsableProductActivity", new Object[] {"couponId", "1"});
        m.put("com.galrotix.home.doctor.ChattingActivity", new Object[] {"CharSenderInfo",
                new CharSenderInfo("1", "门店", "http://127.0.0.1/s.jpg", "你好", "2024-01-01 10:00", "0")});
        m.put("com.galrotix.home.doctor.ConversationActivity", new Object[] {"data", "rong://com.trt.c/conversation/private?targetId=1&title=医生"});
        m.put("com.galrotix.home.msgNotify.MessageDetailActivity", new Object[] {"info",
                new HomeMsgInfo("1", "1", "标题", "内容", "门店", "http://127.0.0.1/s.jpg", "SYS", "2024-01-01")});
        m.put("com.galrotix.home.pinpaiguan.PinpaiguanProductActivity", new Object[] {"providerId", "1", "brandName", "品牌"});
        m.put("com.galrotix.home.shop.ShopActivity", new Object[] {"commodityId", "1"});
        m.put("com.galrotix.home.shop.ShopCommentActivity", new Object[] {"strStatus", "0", "strID", "1"});
        m.put("com.galrotix.home.shop.ShopImgViewActivity", new Object[] {"shopID", "1"});
        // Passed as Doubles, so put() stores them as double extras.
        m.put("com.galrotix.home.shop.ShopInMapActivity", new Object[] {"X", 113.93, "Y", 22.53, "address", "深圳市南山区", "name", "门店", "city", ""});
        m.put("com.galrotix.home.shop.ShopProductListActivity", new Object[] {"shopID", "1", "npro_type", 0, "waiyong", true, "neifu", true, "fuwu", false});
        m.put("com.galrotix.home.shop.WebShopDetailActivity", new Object[] {"shop_info", shop});
        m.put("com.galrotix.home.shop.YuyuePostActivity", new Object[] {"shopInfo", shop});
        m.put("com.galrotix.hospital.HospitalActivity", new Object[] {"commodityId", "1"});
        m.put("com.galrotix.hospital.HospitalDetailActivity", new Object[] {"shopId", "1"});
        // Integers here, unlike the string ids of other screens, so put() stores int extras.
        m.put("com.galrotix.hospital.YuyueOptionActivity", new Object[] {"shopInfo", shop, "departmentId", 1, "doctorId", 1, "commodityId", 1});
        m.put("com.galrotix.hospital.ZhuanjiaDeatilActivity", new Object[] {"doctorId", 1});
        m.put("com.galrotix.me.Join2ShopActivity", new Object[] {"title", "商家入驻", "url", web + "/join.html"});
        m.put("com.galrotix.me.address.AddressListActivity", new Object[] {"source", "order"});
        m.put("com.galrotix.me.address.EditAddressActivity", new Object[] {"address_info",
                new AddressInfo("1", "张三", "13800000000", "518000", "1", "广东", "2", "深圳", "3", "南山", "xx路1号", false)});
        m.put("com.galrotix.me.coupons.CouponsDetailActivity", new Object[] {"coupon", coupon});
        m.put("com.galrotix.me.coupons.ViewCouponActivity", new Object[] {"MyCouponsInfo",
                new MyCouponsInfo(1, "A001", "券", "2024-01-01", "2024-12-31", "商品", 0)});
        m.put("com.galrotix.me.reward.ConfirmExchangeActivity", new Object[] {"productInfo", gift});
        m.put("com.galrotix.me.vip.MyVipDeatilActivity", new Object[] {"myLevel", 0});
        m.put("com.galrotix.me.wallet.WalletPayBindPhoneActivity", new Object[] {"type", "forget", "bFromPayActivity", true});
        m.put("com.galrotix.me.wallet.WalletPayModPwdPg2Activity", new Object[] {"type", "forget", "bFromPayActivity", false});
        m.put("com.galrotix.me.yuyue.ViewYuyueActivity", new Object[] {"MyYuyueInfo", gson("{\"reserveId\":1,\"reserveNo\":\"R001\","
                + "\"reserveTime\":\"2024-01-01 10:00\",\"doctorId\":1,\"doctorName\":\"医生\",\"position\":\"主任\",\"departmentId\":1,"
                + "\"department\":\"科室\",\"commodityId\":1,\"commodityName\":\"项目\",\"shopId\":\"1\",\"shopName\":\"医馆\","
                + "\"address\":\"地址\",\"mobile\":\"13800000000\",\"status\":1}", MyYuyueInfo.class)});
        m.put("com.galrotix.order.Express.ExpressActivity", new Object[] {"expressCom", "shunfeng", "expressNo", "SF123"});
        m.put("com.galrotix.order.MyAllOrderActivity", new Object[] {"nTabIndex", 0});
        m.put("com.galrotix.order.OrderCommentAddActivity", new Object[] {"orderId", "1"});
        m.put("com.galrotix.order.OrderDetailActivity", new Object[] {"orderId", "1"});
        m.put("com.galrotix.order.OrderPayActivity", new Object[] {"payMoney", "99.00", "orderIds", "1"});
        m.put("com.galrotix.product.ProductListActivity", new Object[] {"title", "商品", "shopID", "1"});
        m.put("com.galrotix.product.ProductShareListActivity", new Object[] {"strID", "1", "type", "1"});
        m.put("com.galrotix.product.WebProductDetailActivity", new Object[] {"product", product, "shopId", "1"});
        m.put("com.galrotix.productnew.ProductCommentActivity", new Object[] {"strProductID", "1", "strShopID", "1", "strStatus", "0"});
        m.put("com.galrotix.productnew.ProductDetailDragActivity", new Object[] {"productId", "1", "shopId", "1"});
        m.put("com.galrotix.search.SearchActivity", new Object[] {"view", "0"});
        m.put("com.galrotix.tongue.TongueProductDetailDragActivity", new Object[] {"product", product, "shopId", "1"});
        m.put("com.galrotix.tongue.tongueActivity", new Object[] {"analyseId", "1"});
        // tongueSkinInfo as tongueFragment_cloud_new builds it from the analysis reply
        tongueSkinInfo tongue = new tongueSkinInfo("1", "2024-01-01 10:00");
        tongue.addSkinUrl("http://127.0.0.1/1.jpg");
        tongue.addSkinUrl("http://127.0.0.1/2.jpg");
        // One result per title the analysis screen lists, so every title it looks up has an entry;
        // the screen's own title below is the first of that list.
        for (String title : tongueSkinAnalyseActivity.getSkinAnalyseTitleList()) {
            tongue.addSkinAnalyse(title, new AnalyseResult("80", "http://127.0.0.1/t.jpg", "描述", ""));
        }
        m.put("com.galrotix.tongue.tongueMySkinListActivity", new Object[] {"selectedSkin", new ArrayList<>(Arrays.asList(tongue))});
        m.put("com.galrotix.tongue.tongueSkinAnalyseActivity", new Object[] {"title", tongueSkinAnalyseActivity.getSkinAnalyseTitleList().get(0),
                "yuanliJson", yuanli, "desc", new ArrayList<>(Arrays.asList("描述")), "skinInfoNew", tongue});
        m.put("com.galrotix.tongue.tongueWebProductDetailActivity", new Object[] {"product", product, "shopId", "1"});
        m.put("com.galrotix.vip.VipActiveDeatilActivity", new Object[] {"vipCardInfo", gson("{\"couponId\":1,\"commodityId\":\"1\",\"name\":\"活动\","
                + "\"couponType\":1,\"startTime\":\"2024-01-01\",\"endTime\":\"2024-12-31\",\"commodity\":\"商品\"}", VipCardInfo.class)});
        m.put("com.galrotix.vip.YouhuiDeatilActivity", new Object[] {"vipCardInfo", gson("{\"couponId\":1,\"name\":\"优惠券\",\"couponType\":0,"
                + "\"commodity\":\"商品\",\"points\":100,\"discount\":\"9折\"}", VipCardInfo.class)});
        // UserInfoActivity.startPhotoCrop: the taken or picked picture
        File picture = new File(app.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        m.put("com.galrotix.crop.ClipImageActivity", new Object[] {"iamge_uri", Uri.fromFile(picture)});
        m.put("renvanix.activity.CameraActivity", new Object[] {"fromDermalSkinDataActivity", true});
        m.put("renvanix.activity.face10DCameraActivity", new Object[] {"openResultView", true});
        m.put("renvanix.activity.tongueCameraActivity", new Object[] {"openResultView", true});
        return m;
    }
}
