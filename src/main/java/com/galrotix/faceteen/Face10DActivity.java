/*
 * Shows one 10D skin analysis fetched from the server as three views of the same tag list: a score
 * list, a thumbnail grid and a percentage list. onCreate wires the views and requests the details
 * under request code 46 for the intent's analyseId. OnDataFromServerFinish forwards a successful
 * reply to the handler under that code, or the error text under code 45. dispatchHandler then
 * parses code 46 into analyseInfoResult plus a separate copy in selectedSkin and refreshes all
 * three adapters. The no-data layout stays visible until a parse succeeds. Returning from the
 * camera with RESULT_OK, or pulling to refresh, sends the same request again.
 */
package com.galrotix.faceteen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.bean.Face10DAnalyseInfoResult;
import com.galrotix.bean.Face10DAnalyseTag;
import com.galrotix.bean.Face10DScorenInfo;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import renvanix.activity.face10DCameraActivity;

/**
 * 个人护肤活动界面
 */
public class Face10DActivity extends BaseFragmentActivity implements DataFromServer.OnDataFromServerFinishListener {
    //皮肤评分
    private ListView listScore;
    private Face10DScoreListAdapter face10DScoreListAdapter;
    /**
     * Rebuilt from the tag list on every successful reply. The score adapter copies it in setData,
     * so a change to this list only shows after setData is called again.
     */
    private List<Face10DScorenInfo> face10DScorenInfoList = new ArrayList<Face10DScorenInfo>();

    //返回
    private View img_prv, img_camera;

    /**
     * Passed unchanged to the analysis screen as the "yuanliJson" extra.
     */
    private String strYuanliJson = "";
    /**
     * Holds at most one result. dispatchHandler clears it and then adds a second parse of the same
     * JSON. Its size decides which layout updateViewVisible shows, and openAnalyseActivity reads
     * element 0.
     */
    private ArrayList<Face10DAnalyseInfoResult> selectedSkin = new ArrayList<Face10DAnalyseInfoResult>();
    /**
     * Empty unless the launching intent carries "analyseId"; an empty value is left out of the
     * detail request.
     */
    private String analyseId = "";
    private TextView tv_time_top, tv_time;

    //九图大图
    private GridView gridView_nine_thumbnail;
    private Face10DGridListAdapter face10DGridListAdapter;

    //百分比
    private ListView listview_percentage;
    private Face10DPercentageListAdapter percentageListAdapter;

    private View layout_no_skin;
    private View layout_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_teen_main_activity);
        // The loading dialog is set up before the detail request below can use it.
        getCommonViewOpt().initLoadingDlg(this);

        // The main layout starts hidden, so empty lists are never shown before the first reply
        // arrives.
        initNoSkinLayout();


        //返回键 事件
        img_prv = findViewById(R.id.img_prv);
        img_prv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //相机键 事件
        img_camera = findViewById(R.id.img_camera);
        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //open the 10D camera activity
                Intent i = new Intent(Face10DActivity.this, face10DCameraActivity.class);
                // Request code 1 is the one onActivityResult checks to start a new detail request.
                startActivityForResult(i, 1);
            }
        });

        tv_time_top = (TextView) findViewById(R.id.tv_time_top);
        tv_time = (TextView) findViewById(R.id.tv_time);
        //评分列表
        listScore = (ListView) findViewById(R.id.listScore);
        face10DScoreListAdapter = new Face10DScoreListAdapter(this);
        listScore.setAdapter(face10DScoreListAdapter);
        face10DScoreListAdapter.setData(face10DScorenInfoList);

        if (getIntent().hasExtra("analyseId")) {
            analyseId = getIntent().getStringExtra("analyseId");
        }
        // The adapters are created here, before the request below, because the reply fills them
        // through dispatchHandler.
        initGridView();

        //进入界面后 请求服务器获取详细信息
        DataFromServer.face10DDetailInfo(getCommonViewOpt(), 46, getHandler(), this, analyseId, this);
    }

    private void initGridView() {
        gridView_nine_thumbnail = (GridView) findViewById(R.id.gridView_nine_thumbnail);
        face10DGridListAdapter = new Face10DGridListAdapter(this);
        gridView_nine_thumbnail.setAdapter(face10DGridListAdapter);

        gridView_nine_thumbnail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid adapter keeps only tags that have an image, so i indexes that filtered
                // list and not the server's full tag list.
                openAnalyseActivity(face10DGridListAdapter.getItem(i).getTagNameEn());
            }
        });

        //排名
        listview_percentage = (ListView) findViewById(R.id.listview_percentage);
        percentageListAdapter = new Face10DPercentageListAdapter(this);
        listview_percentage.setAdapter(percentageListAdapter);

        //排名列表监听事件
        listview_percentage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a row with no source image does not open the detail screen; it only
                // moves the highlight.
                if (!percentageListAdapter.getItem(i).getSourceImg().isEmpty()) {
                    openAnalyseActivity(percentageListAdapter.getItem(i).getTagNameEn());
                }
                // Rebinds the full tag list with row i selected. analyseInfoResult is non-null
                // here because rows only exist after a successful parse.
                percentageListAdapter.setData(analyseInfoResult.getTagList(), i);
            }
        });
    }

    /**
     * 打开分析详情界面
     *
     * @param strTitle
     */
    private void openAnalyseActivity(String strTitle) {
        // Filled by the loop below with one advice string per tag that has an image.
        ArrayList<String> descArr = new ArrayList<String>();


        Intent intent = new Intent(Face10DActivity.this, Face10DSkinAnalyseActivity.class);
        // strTitle is the English tag name of the clicked cell or row.
        intent.putExtra("title", strTitle);
        intent.putExtra("yuanliJson", strYuanliJson);
        intent.putStringArrayListExtra("desc", descArr);

        // Removes every tag with an empty source image; an iterator is used because removing
        // during a for-each and then continuing would throw
        // ConcurrentModificationException.
        for (Iterator<Face10DAnalyseTag> it = selectedSkin.get(0).getTagList().iterator(); it.hasNext(); ) {//select desc
            if (Common.getEmptyString(it.next().getSourceImg()).isEmpty()) {
                it.remove();
            }
        }
        // Runs after the filter above, so descArr lists the advice of the remaining tags in server
        // order.
        for (Face10DAnalyseTag item :
                selectedSkin.get(0).getTagList()) {
            descArr.add(item.getAdvice());
        }

        // The trimming above changes selectedSkin's own object. Tags without images stay removed
        // for later clicks, while analyseInfoResult, which is a separate parse, keeps the full
        // list for the adapters.
        intent.putExtra("skinInfoNew", selectedSkin.get(0));

        startActivity(intent);
    }

    /**
     * 无肤测数据提示界面
     */
    private void initNoSkinLayout() {
        layout_no_skin = findViewById(R.id.layout_no_skin);
        initRefreshLayout(false);

        layout_no_skin.setVisibility(View.VISIBLE);

        layout_main = findViewById(R.id.layout_main);
        layout_main.setVisibility(View.GONE);

    }


    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // A reply that fails the success check is turned into its error text and sent as message
        // code 45 instead of nReqCode.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, nReqCode);
        } else {
            String strPrompt = DataConvert.getErrorJson(strRet);
            Common.sendMessage(getHandler(), strPrompt, 45);
        }
    }

    private Face10DAnalyseInfoResult analyseInfoResult;

    /**
     * 设置可见性一致性
     */
    private void updateViewVisible() {
        // Visibility depends only on whether selectedSkin holds a parsed result, not on whether
        // that result has any tags.
        if (selectedSkin.size() == 0) {
            layout_no_skin.setVisibility(View.VISIBLE);
            layout_main.setVisibility(View.GONE);
        } else {
            layout_no_skin.setVisibility(View.GONE);
            layout_main.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 网络错误显示
     */
    private void showNetErrorView() {
        layout_no_skin.setVisibility(View.VISIBLE);
        layout_main.setVisibility(View.GONE);
        // Request failures reach here as message code -1, and the refresh layout shows its
        // network-error state.
        getRefreshLayout().showNetError(true);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case -1:
                showNetErrorView();
                break;

            case 46: {
                String strData = msg.getData().getString("ret");
                // selectedSkin is cleared before parsing, so a reply that fails to parse leaves it
                // empty and the no-data layout is shown.
                strData = DataConvert.getResultJson(strData);
                selectedSkin.clear();
                analyseInfoResult = DataConvert.handlerJson(strData, Face10DAnalyseInfoResult.class);
                if (analyseInfoResult == null) {
                    getRefreshLayout().showNetError(false);
                    updateViewVisible();
                    break;
                }

                // A second parse gives openAnalyseActivity its own object to trim, independent of
                // analyseInfoResult.
                selectedSkin.add(DataConvert.handlerJson(strData, Face10DAnalyseInfoResult.class));
                face10DScorenInfoList.clear();
                // One score row per tag, in server order, with the tag's English name and raw
                // score string.
                for (Face10DAnalyseTag tag : analyseInfoResult.getTagList()) {
                    Face10DScorenInfo scorenInfo = new Face10DScorenInfo(tag.getTagNameEn(), tag.getScore());
                    face10DScorenInfoList.add(scorenInfo);
                }
                getRefreshLayout().showNetError(false);
                updateViewVisible();

                tv_time.setText(analyseInfoResult.getAnalyseTime());//设定时间
                tv_time_top.setText(analyseInfoResult.getAnalyseTime());

                face10DScoreListAdapter.setData(face10DScorenInfoList);

                //now do the Grid list
                face10DGridListAdapter.setData(analyseInfoResult.getTagList());

                //percentageListAdapter
                percentageListAdapter.setData(analyseInfoResult.getTagList(), 0);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Appends without clearing the list. Each row's score is its index as text; for example, the
     * third title gets "2".
     */
    private void fillScoresFromTitles() {
        for (int i = 0; i < Face10DSkinAnalyseActivity.getSkinAnalyseTitleList().size(); i++) {
            Face10DScorenInfo scorenInfo = new Face10DScorenInfo(Face10DSkinAnalyseActivity.getSkinAnalyseTitleList().get(i), String.valueOf(i));
            face10DScorenInfoList.add(scorenInfo);
        }
    }

    @Override
    public void netErrorReLoad() {
    }

    @Override
    public void onMyRefresh() {
        // A refresh always reloads the id from the launching intent, even after a camera result
        // has loaded a different analysis.
        DataFromServer.face10DDetailInfo(getCommonViewOpt(), 46, getHandler(), this, analyseId, this);
    }

    @Override
    public void onMyLoadMore() {
    }

    @Override
    public void onUserNeedLogout() {
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    /**
     * 活动返回
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 &&
                resultCode == Activity.RESULT_OK) {//相机拍摄结束

            // Only this request uses the camera's id. The analyseId field keeps its old value, so
            // a later refresh goes back to the intent's analysis.
            String strAnalyseId = "";
            // With no id in the result, the request goes out without one.
            if (data != null && data.hasExtra("analyseId")) {
                strAnalyseId = data.getStringExtra("analyseId");
            }

            DataFromServer.face10DDetailInfo(getCommonViewOpt(), 46, getHandler(), this, strAnalyseId, this);
        }
    }
}
