/*
 * Shows the tracking history of one shipment. The carrier code and waybill number come from the
 * launching intent. A server request is sent at startup and on pull-to-refresh, and its reply is
 * posted back as a handler message. dispatchHandler parses the records into mList, which the list
 * adapter shares, and fills the header with the carrier name the server reports.
 */
package com.galrotix.order.Express;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.ExpressInfo;
import com.galrotix.bean.ExpressRecord;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {
    private View layout_express_head;
    private TextView tv_expressCom,tv_expressNo;
    private PullableListView lv_main;
    private ExpressAdapter adapter;
    /**
     * ExpressAdapter holds this same instance, so it is cleared and refilled in place rather than
     * reassigned; a new list here would leave the adapter showing old rows.
     */
    private List<ExpressRecord> mList = new ArrayList<ExpressRecord>();
    private ExpressInfo express;
    private String expressCom = "";
    private String expressNo = "";
    private String expressName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express);
        setTitle(R.string.title_express);
        initAnimLoading();
        if (getIntent() != null && getIntent().hasExtra("expressCom")) {
            expressCom = getIntent().getStringExtra("expressCom");
        }
        if (getIntent() != null && getIntent().hasExtra("expressNo")) {
            expressNo = getIntent().getStringExtra("expressNo");
        }
        // Views and the adapter are set up before onMyRefresh sends the first request, because the
        // reply handled in dispatchHandler writes to tv_expressCom, tv_expressNo and adapter.
        initRefreshLayout();
        initView();
        onMyRefresh();
    }

    private void initView() {
        layout_express_head = findViewById(R.id.layout_express_head);
        tv_expressCom = (TextView) findViewById(R.id.tv_com);
        tv_expressNo = (TextView) findViewById(R.id.tv_no);
        lv_main = (PullableListView) findViewById(R.id.lv_main);
        adapter = new ExpressAdapter(mList,this);
        lv_main.setAdapter(adapter);
    }

    private void setData() {
        // The carrier shown is the name taken from the reply's "com" field, not the code passed in
        // through the intent.
        tv_expressCom.setText("承运来源 : " + expressName);
        tv_expressNo.setText("运单编号 : " + expressNo);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                String strData = msg.getData().getString("ret");
                strData= DataConvert.getResultJson(strData);
                List<ExpressRecord> list = DataConvert.getExpress(strData);
                expressName = DataConvert.getJsonStr(strData,"com");
                // A null or empty record list shows the no-result message and leaves the header
                // and the previous rows untouched; otherwise every row is replaced.
                if (list == null || list.size() == 0) {
                    getRefreshLayout().showNoResult(true, "暂无物流信息");
                } else {
                    setData();
                    mList.clear();
                    mList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void dispatchBeforeFinish() {

    }

    @Override
    public void onMyRefresh() {
        DataFromServer.getExpressInfo(null, 0, getHandler(), this, expressNo, expressCom, this);
    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onUserNeedLogout() {
        Common.gotoHome(this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Successful replies go to dispatchHandler as message 1; failures are reduced to their
        // error JSON and sent as message 45 instead.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 1);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void netErrorReLoad() {

    }
}
