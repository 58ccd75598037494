/*
 * Covers address picking in four flows against one mock server. The server answers the address
 * list with A1 and A2, the AddressServlet path with savedAddresses, and the city path with a
 * province, city and region tree. Two tests start ConfirmExchangeActivity: one shows the saved
 * address and picks another through AddressListActivity, and one starts with no saved address. One
 * test drives AddAddressActivity's three-wheel picker. One test opens the list from an order and
 * checks the returned extras. tapRow waits for the two rows, taps one and returns the screen's
 * result intent.
 */
package com.galrotix.me.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.TestServer;
import com.galrotix.bean.AddressInfo;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.ProductInfo;
import com.galrotix.me.datepicker.WheelView;
import com.galrotix.me.reward.ConfirmExchangeActivity;
import com.trt.c.R;


import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Picking an address from AddressListActivity for a points exchange and for an order, and a new address's city. */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {
    /**
     * A1 has flag "1" and A2 has flag "0"; by default A1 is also the only address the servlet path
     * returns.
     */
    private static final String A1 = "{\"id\":\"a1\",\"name\":\"Ann\",\"phone\":\"13800000001\",\"provinceName\":\"浙江\","
            + "\"cityName\":\"杭州\",\"regionName\":\"西湖区\",\"selfAddress\":\"文三路1号\",\"flag\":\"1\"}";
    private static final String A2 = "{\"id\":\"a2\",\"name\":\"Bo\",\"phone\":\"13800000002\",\"provinceName\":\"江苏\","
            + "\"cityName\":\"南京\",\"regionName\":\"鼓楼区\",\"selfAddress\":\"中山路2号\",\"flag\":\"0\"}";
    /**
     * Two provinces, each with one city and two regions, then 台湾 with an empty cityList, the case
     * the picker test scrolls past.
     */
    private static final String PROVINCES = "{\"success\":true,\"result\":["
            + "{\"id\":\"11\",\"name\":\"北京\",\"cityList\":[{\"id\":\"1101\",\"name\":\"市辖区\",\"regionList\":["
            + "{\"id\":\"110101\",\"name\":\"东城区\"},{\"id\":\"110102\",\"name\":\"西城区\"}]}]},"
            + "{\"id\":\"12\",\"name\":\"天津\",\"cityList\":[{\"id\":\"1201\",\"name\":\"市辖区\",\"regionList\":["
            + "{\"id\":\"120101\",\"name\":\"和平区\"},{\"id\":\"120102\",\"name\":\"河东区\"}]}]},"
            + "{\"id\":\"71\",\"name\":\"台湾\",\"cityList\":[]}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    /**
     * volatile because the server thread reads this field while a test may replace it on the test
     * thread; the default is a one-element array holding A1.
     */
    private volatile String savedAddresses = "[" + A1 + "]";

    @Before
    public void setUp() throws Exception {
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setID("u1");
        AppUserInfo.getInstance().setAccessToken("tok");
        // Three paths are answered; every other path gets null.
        server = TestServer.start(null, url -> url.encodedPath().equals("/v3/user/address/addressList")
                ? "{\"success\":true,\"result\":[" + A1 + "," + A2 + "]}"
                : url.encodedPath().equals("/service/WMWServlet/servlet/AddressServlet") ? savedAddresses
                : url.encodedPath().equals("/v1/common/city/selectList") ? PROVINCES : null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void exchangePicksAnotherAddressFromTheListAndShowsIt() throws Exception {
        Intent start = new Intent(app, ConfirmExchangeActivity.class)
                .putExtra("productInfo", new ProductInfo(0, "p1", "Cream", "10", "", 0));
        ConfirmExchangeActivity exchange = Robolectric.buildActivity(ConfirmExchangeActivity.class, start).setup().get();
        View selected = exchange.findViewById(R.id.layout_address_sel);
        // The selected-address block becomes visible once the servlet answer arrives; "Ann" comes
        // from A1.
        TestServer.await(() -> selected.getVisibility() == View.VISIBLE);
        assertEquals("Ann", text(exchange, R.id.textView_name));

        selected.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(exchange).getNextStartedActivityForResult();
        assertEquals(AddressListActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The exchange screen passes its current address id, a1, to the list.
        assertEquals("a1", pick.intent.getStringExtra("strCurrentSelID"));

        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, pick.intent).setup().get();
        // Row 1 is A2, because the addressList answer puts A1 first.
        Intent result = tapRow(list, 1);
        // In the exchange flow the result is one parcelable AddressInfo under "ret", unlike the
        // separate string extras of the order flow.
        assertEquals("a2", ((AddressInfo) result.getParcelableExtra("ret")).getId());

        // Delivers the list's result back to the exchange screen, matched to the request it
        // started with.
        shadowOf(exchange).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertEquals("Bo", text(exchange, R.id.textView_name));
        assertEquals("13800000002", text(exchange, R.id.textView_phone));
        // The exchange screen is expected to show only selfAddress, without province, city or
        // region.
        assertEquals("中山路2号", text(exchange, R.id.textView_address));
    }

    @Test
    public void exchangeWithoutASavedAddressOpensTheListToPickOne() throws Exception {
        // Set before the activity is built, so the first servlet answer is already an empty array.
        savedAddresses = "[]";
        Intent start = new Intent(app, ConfirmExchangeActivity.class)
                .putExtra("productInfo", new ProductInfo(0, "p1", "Cream", "10", "", 0));
        ConfirmExchangeActivity exchange = Robolectric.buildActivity(ConfirmExchangeActivity.class, start).setup().get();
        View none = exchange.findViewById(R.id.layout_noAddress);
        TestServer.await(() -> none.getVisibility() == View.VISIBLE);

        none.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(exchange).getNextStartedActivityForResult();
        assertEquals(AddressListActivity.class.getName(), pick.intent.getComponent().getClassName());
        // With no saved address the list is given an empty string as the current id, not null.
        assertEquals("", pick.intent.getStringExtra("strCurrentSelID"));
    }

    @Test
    public void newAddressPicksTheDistrictOfTheChosenProvincesCityPastAProvinceWithoutCities() throws Exception {
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent(app, AddAddressActivity.class)).setup().get();
        View selCity = add.findViewById(R.id.layout_sel_city);
        // the picker opens once the province list has come from the server
        TestServer.await(() -> selCity.performClick() && shadowOf(app).getLatestPopupWindow() != null);
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();

        ((WheelView) picker.findViewById(R.id.picker_province)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.picker_province)).setCurrentItem(0);
        ((WheelView) picker.findViewById(R.id.picker_district)).setCurrentItem(1);
        // The calls above move the province wheel to 台湾 (index 2, no cities), back to 北京 (index
        // 0), and the district wheel to index 1, 西城区; confirming then reads all three wheels.
        picker.findViewById(R.id.btn_ok).performClick();
        // Province, city and district are joined with single spaces.
        assertEquals("北京 市辖区 西城区", text(add, R.id.tv_city));
    }

    @Test
    public void orderGetsTheTappedAddressAsIdNamePhoneAndFullAddress() throws Exception {
        // "order" as the source selects the flow that returns separate string extras; a1 is passed
        // as the current selection.
        Intent start = new Intent(app, AddressListActivity.class).putExtra("source", "order").putExtra("selAddr", "a1");
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, start).setup().get();

        Intent result = tapRow(list, 1);
        assertEquals("a2", result.getStringExtra("id"));
        assertEquals("Bo", result.getStringExtra("name"));
        assertEquals("13800000002", result.getStringExtra("phone"));
        // The order flow joins province, city, region and selfAddress with spaces: 江苏 南京 鼓楼区
        // 中山路2号.
        assertEquals("江苏 南京 鼓楼区 中山路2号", result.getStringExtra("address"));
    }

    /** Waits for the list from the server, taps a row and returns what the screen gives back. */
    private static Intent tapRow(AddressListActivity activity, int position) throws Exception {
        ListView lv = activity.findViewById(R.id.lv_main);
        // Two rows match the two addresses in the addressList answer.
        TestServer.await(() -> lv.getAdapter().getCount() == 2);
        // The position also serves as the item id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        // Checked right after the click, so the tap must finish the screen and set its result
        // without waiting on the server.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
