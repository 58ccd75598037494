/*
 * Opens the follows screen, switches to the products tab and takes the products fragment from the
 * pager's adapter. The server answers the first products request with an empty list and every
 * later one with two products. The test waits for the no-result text, then makes the adapter drop
 * page 1 and instantiate it again, as the pager does. It expects the same fragment object back, a
 * second fetch, two rows and the no-result text hidden. noResult finds that text among the refresh
 * layout's children.
 */
package com.galrotix.me.guanzhu;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.widget.MyViewPager;
import com.trt.c.R;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My follows, as the me tab opens it: the products tab, first empty, then with rows. */
@RunWith(RobolectricTestRunner.class)
public class MyAllGuanzhuActivityTest {
    private static final String NO_RESULT = "您还没有关注任何商品";
    /**
     * c2 has no salePrice, so one row is built without it.
     */
    private static final String PRODUCTS = "{\"success\":true,\"result\":["
            + "{\"commodityId\":\"c1\",\"name\":\"补水面膜\",\"price\":\"30\",\"salePrice\":\"25\"},"
            + "{\"commodityId\":\"c2\",\"name\":\"修护精华\",\"price\":\"120\"}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts products requests; incremented on the server thread and read on the test thread,
     * hence atomic.
     */
    private final AtomicInteger productsAsked = new AtomicInteger();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setAccessToken("token-1");
        AppUserInfo.getInstance().saveUserInfo(app, true);
        server = TestServer.start(null, url -> {
            if (url.encodedPath().equals("/v2/collection/mine/commodityList")) {
                // nothing followed yet, then two products
                return productsAsked.incrementAndGet() == 1 ? "{\"success\":true,\"result\":[]}" : PRODUCTS;
            }
            // Every other path gets an empty success list.
            return "{\"success\":true,\"result\":[]}";
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aListThatShowedNoResultShowsItsRowsAfterAReload() throws Exception {
        MyAllGuanzhuActivity activity = Robolectric.buildActivity(MyAllGuanzhuActivity.class).setup().get();
        activity.findViewById(R.id.tv_product).performClick();
        MyViewPager pager = (MyViewPager) activity.findViewById(R.id.vPager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        // The test keeps this reference and later expects instantiateItem to hand back this same
        // object.
        final GuanzhuProductListFragment products = (GuanzhuProductListFragment) adapter.getItem(1);
        TestServer.await(() -> noResult(products).getVisibility() == View.VISIBLE);
        assertEquals(NO_RESULT, noResult(products).getText().toString());

        // the pager lets the page go and takes it back, as it does for a page outside its window
        adapter.startUpdate(pager);
        // FragmentStatePagerAdapter removes the fragment and saves its state in destroyItem; the
        // removal is committed in finishUpdate.
        adapter.destroyItem(pager, 1, products);
        adapter.finishUpdate(pager);
        adapter.startUpdate(pager);
        // Adding the page back is expected to load the list again from the server.
        Fragment back = (Fragment) adapter.instantiateItem(pager, 1);
        adapter.finishUpdate(pager);
        // Waits on the list of the originally held fragment, which the reload is expected to fill.
        TestServer.await(() -> products.mListView.getAdapter().getCount() == 2);

        assertEquals(products, back);
        // Exactly two fetches: one when the page first showed and one after it came back.
        assertEquals(2, productsAsked.get());
        assertEquals(2, products.mListView.getAdapter().getCount());
        assertEquals(View.GONE, noResult(products).getVisibility());
    }

    /** The refresh layout's "no result" text over the list. */
    private static TextView noResult(GuanzhuProductListFragment fragment) {
        // The no-result text is looked for among the direct children of the fragment's refresh
        // layout.
        ViewGroup layout = fragment.getRefreshLayout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Returns the first TextView child other than the list; if there is none it returns
            // null and the caller fails with a NullPointerException.
            if (child instanceof TextView && child != fragment.mListView) {
                return (TextView) child;
            }
        }
        return null;
    }

}
