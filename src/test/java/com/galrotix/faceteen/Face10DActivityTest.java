/*
 * Opens Face10DActivity with analyseId a-9 against a mock server that records each request URL.
 * The server returns a tag list made of a Total tag followed by the JSON in moreTags. It answers
 * a-9 with its own time and a total of 86, and any other request with an older a-1 record, so the
 * first test can tell that the reading was fetched by its id. Other tests change moreTags before
 * opening the screen. One checks the percentage shown for a two-value score; the other checks
 * which tags and advice the grid click passes to the analysis screen.
 */
package com.galrotix.faceteen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.Face10DAnalyseInfoResult;
import com.galrotix.bean.Face10DAnalyseTag;
import com.galrotix.util.DataConvert;
import com.trt.c.R;

import java.util.Arrays;
import java.util.List;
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

/** The face 10D result opened for a new reading, as face10DCameraActivity opens it after the upload. */
@RunWith(RobolectricTestRunner.class)
public class Face10DActivityTest {
    /**
     * Copy-on-write because the mock server records requests on its own thread while the test
     * reads them on the main thread.
     */
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    /**
     * volatile so a value set by a test is seen by the server thread that builds each response.
     */
    private volatile String moreTags = "{\"tagNameEn\":\"Moisture\",\"tagName\":\"保湿补水\",\"score\":\"0.7\"}";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.initCommon4Server(app);
        DataConvert.getMoreUserInfo("{\"userId\":\"5\",\"accessToken\":\"token-5\"}");
        AppUserInfo.getInstance().saveUserInfo(app, true);
        server = TestServer.start(requests, url -> {
            // the server's latest record unless a reading is named
            boolean named = "a-9".equals(url.queryParameter("analyseId"));
            return "{\"success\":true,\"result\":{\"analyseId\":\"" + (named ? "a-9" : "a-1")
                    + "\",\"analyseTime\":\"" + (named ? "2024-05-02 09:30" : "2023-01-01 08:00") + "\",\"tagList\":["
                    + "{\"tagNameEn\":\"Total\",\"tagName\":\"综合\",\"score\":\"" + (named ? "86" : "50") + "\"},"
                    + moreTags + "]}}";
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aNewReadingIsFetchedByItsIdAndShown() throws Exception {
        Face10DActivity activity = openReading();
        TextView time = (TextView) activity.findViewById(R.id.tv_time);

        // The first recorded request must be the info call; the path and both query parameters are
        // read from it.
        HttpUrl sent = requests.get(0);
        assertEquals("/v2/face_10d/info", sent.encodedPath());
        assertEquals("a-9", sent.queryParameter("analyseId"));
        assertEquals("5", sent.queryParameter("userId"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_main).getVisibility());
        assertEquals("2024-05-02 09:30", time.getText().toString());
        ListView scores = (ListView) activity.findViewById(R.id.listScore);
        // Two scores: Total and the Moisture tag from the default moreTags.
        assertEquals(2, scores.getAdapter().getCount());
        // "86%" comes from the a-9 answer; the a-1 answer would give 50.
        assertEquals("86%", ((TextView) scores.getAdapter().getView(0, null, scores).findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void aTwoValueScoreShowsItsFirstValueAsAPercentageInTheRanking() throws Exception {
        // Set before openReading because the server reads moreTags each time it builds a response.
        moreTags = "{\"tagNameEn\":\"Moisture\",\"tagName\":\"保湿补水\",\"score\":\"0.7,70\"}";
        Face10DActivity activity = openReading();

        ListView ranking = (ListView) activity.findViewById(R.id.listview_percentage);
        // With score "0.7,70" the row shows 70%, the first value 0.7 as a percentage.
        assertEquals("70%", ((TextView) ranking.getAdapter().getView(1, null, ranking).findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void aGridClickOpensTheAnalysisWithOnlyTheTagsThatHaveImages() throws Exception {
        moreTags = "{\"tagNameEn\":\"Moisture\",\"tagName\":\"保湿补水\",\"score\":\"0.7\"},"
                + "{\"tagNameEn\":\"Spot\",\"tagName\":\"色斑\",\"score\":\"0.3\",\"advice\":\"防晒\","
                + "\"sourceImg\":\"http://x/s.jpg\",\"zeroImg\":\"http://x/z.jpg\"}";
        Face10DActivity activity = openReading();

        GridView grid = (GridView) activity.findViewById(R.id.gridView_nine_thumbnail);
        // The next started intent is read back from the activity shadow; Robolectric does not
        // launch it.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Face10DSkinAnalyseActivity.class.getName(), started.getComponent().getClassName());
        List<Face10DAnalyseTag> tags = ((Face10DAnalyseInfoResult) started.getSerializableExtra("skinInfoNew")).getTagList();
        // Of Moisture and Spot, only Spot carries sourceImg and zeroImg, and Total has neither, so
        // Spot is the only tag passed on.
        assertEquals(1, tags.size());
        assertEquals("Spot", tags.get(0).getTagNameEn());
        // desc holds the advice of the passed tags, here only Spot's.
        assertEquals(Arrays.asList("防晒"), started.getStringArrayListExtra("desc"));
    }

    /** Opens the result for the new reading a-9 and waits for it to be shown. */
    private Face10DActivity openReading() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Face10DActivity.class);
        intent.putExtra("analyseId", "a-9");
        Face10DActivity activity = Robolectric.buildActivity(Face10DActivity.class, intent).setup().get();
        TextView time = (TextView) activity.findViewById(R.id.tv_time);
        // The time text stays empty until the answer is bound, so any text means the result is
        // shown.
        TestServer.await(() -> time.getText().length() > 0);
        return activity;
    }
}
