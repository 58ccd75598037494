/*
 * Loads a paged list of shop entries from the server and shows them in a pull-to-refresh list
 * through WeixuanListAdapter. getDataFromServer sends the request for the current page with this
 * activity as listener, and OnDataFromServerFinish forwards the reply to the handler as message 1
 * on success or 45 with the error JSON otherwise. dispatchHandler parses message 1, clears old
 * rows on page 1, appends the new rows and sets whether more pages can be pulled up. mListInfo is
 * the same list object the adapter reads, so every change to it must be followed by
 * notifyDataSetChanged.
 */
package com.galrotix.home.weixuan;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.WeixuanInfo;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class WeixuanListActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {

    private WeixuanListAdapter mListAdapter;
    private PullableListView mListView;
    /**
     * Handed to the adapter by reference, so it is only ever cleared or appended to in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<WeixuanInfo> mListInfo = new ArrayList<WeixuanInfo>();
    private View mHeaderView;
    /**
     * Only set when getHeaderView inflates the header, so it is null until then.
     */
    private TextView tv_header_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_type);
        initAnimLoading();
        mListView = (PullableListView) findViewById(R.id.lv_main);
        initRefreshLayout();
        
        mListAdapter = new WeixuanListAdapter(mListInfo, this);
        mListView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.c_f6f6f6)));
        // The 7dp gap between rows is converted to pixels because setDividerHeight takes pixels.
        mListView.setDividerHeight(Common.dip2px(this,7));
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        setTitle("薇·选");
        getDataFromServer();
    }

    /**
     * 从服务器获取薇选列表
     */
    private void getDataFromServer() {
        // The reply comes back through OnDataFromServerFinish, and the page sent is whatever
        // getCurrentPage returns at the time of the call.
        DataFromServer.getWeixuanList(getHandler(),this,getCurrentPage(), this);
    }

    private View getHeaderView(){
        mHeaderView = getLayoutInflater().inflate(R.layout.layout_weixuan_header, null);
        tv_header_tip = (TextView) mHeaderView.findViewById(R.id.tv_header_tip);
        return mHeaderView;
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Only the success path reaches case 1 of dispatchHandler, and it carries the raw reply;
        // code 45 has no case in this class's dispatchHandler.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 1);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void netErrorReLoad() {
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:// 服务器返回薇选列表数据
                String strMsg = msg.getData().getString("ret");
                strMsg = DataConvert.getResultJson(strMsg);
                // The rows come from the "dataList" field of the unwrapped result, and todayCount
                // is read from the same result as a string.
                List<WeixuanInfo> listRet = DataConvert.getWeixuanInfoList(DataConvert.getJsonStr(strMsg, "dataList"));
                String todayCount = DataConvert.getJsonStr(strMsg, "todayCount");
                // Page 1 means a fresh load or refresh, so earlier rows are dropped before the new
                // ones are appended.
                if (getCurrentPage() == 1) {
                    mListInfo.clear();
                }
                // An empty first page notifies the adapter of the cleared list, shows the
                // no-result view and returns.
                if (listRet.size() == 0 && getCurrentPage() == 1) {
                    mListAdapter.notifyDataSetChanged();
                    getRefreshLayout().showNoResult(true, "暂无内容");
                    break;
                }
                // A page shorter than 10 rows is taken as the last one: for example 7 rows hides
                // load-more and blocks pull-up, while 10 rows leaves both enabled.
                if (listRet.size() < 10) {
                    getRefreshLayout().hideMore(true);
                    mListView.bCanPullUp = false;
                } else {
                    getRefreshLayout().hideMore(false);
                    mListView.bCanPullUp = true;
                }
                
                // The count is written only when the header view exists.
                if(tv_header_tip != null){
                    tv_header_tip.setText(String.format("今日有%s家店铺首发",todayCount));
                }
                
                // Appends after any clearing, so later pages add to the rows already shown.
                mListInfo.addAll(listRet);
                mListAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Refresh and load-more send the same request and differ only in the page that getCurrentPage
     * reports.
     */
    @Override
    public void onMyRefresh() {
        getDataFromServer();

    }

    @Override
    public void onMyLoadMore() {
        getDataFromServer();
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
    }

    @Override
    public void onUserNeedLogout() {
    }

    @Override
    public void dispatchBeforeFinish() {
    }
}
