/*
 * Lists articles page by page in a pullable list, showing either all articles or those matching a
 * keyword from the launching intent. getDataFromServer picks the request by whether the keyword is
 * empty, every reply is posted to the handler as what 1, and dispatchHandler appends the parsed
 * items. On page 1 it first resets the list, and on every page it uses the item count to decide
 * whether more can be loaded. Tapping a row opens the article detail screen by that item's ID.
 */
package com.galrotix.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.WeiXunInfo;
import com.galrotix.circle.WeiXunListAdapter;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class WeixunListActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {
    private PullableListView mListView;
    private WeiXunListAdapter mProductListAdapter;

    /**
     * Collects items across pages; it is emptied only when a page-1 reply arrives.
     */
    private List<WeiXunInfo> mListProductInfo = new ArrayList<WeiXunInfo>();

    /**
     * Search keyword from the "keyWorld" extra; stays empty when the bundle or that extra is
     * absent, which selects the plain list request.
     */
    private String strKeyWorld = "";

    @Override
    public void dispatchBeforeFinish(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_type);
        initAnimLoading();
        mListView = (PullableListView) findViewById(R.id.lv_main);
        setTitle(R.string.txt_weixun_title);
        initRefreshLayout();
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            if(bundle.containsKey("keyWorld"))
                strKeyWorld = bundle.getString("keyWorld");
        }
        mListView.setAdapter(mProductListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Common.startWeixunDeatilActivity(view.getContext(),mListProductInfo.get(position).getID());
            }
        });
        getDataFromServer();
    }
    private void getDataFromServer(){
        // without a keyword the plain list is loaded, otherwise a keyword search
        if(strKeyWorld.isEmpty()){
            DataFromServer.getZiXunList(0,getHandler(),this,getCurrentPage(),this);
        }else{
            DataFromServer.getSearchWeiXunList(0,getHandler(),this,strKeyWorld,getCurrentPage(),this);
        }

    }
    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // The reply is posted as what 1 whatever nReqCode is and whether or not it succeeded, so
        // dispatchHandler parses every reply.
        Common.sendMessage(getHandler(), strRet, 1);
    }

    @Override
    public void dispatchHandler(Message msg){
        switch (msg.what){
            case 1:
                // Page 1 means a fresh load, so earlier items are dropped before the new ones are
                // appended.
                if(getCurrentPage() == 1){
                    mListProductInfo.clear();
                }
                String strJson = msg.getData().getString("ret");
                List<WeiXunInfo> listRet = DataConvert.getZiXunInfoList(strJson);

                // An empty first page shows the no-content message; an empty later page only ends
                // paging through the check below.
                if(listRet.size() == 0&& getCurrentPage() == 1 ){

                    getRefreshLayout().showNoResult(true,"暂无内容");

                }
                // A page with fewer than 10 items is taken as the last: 7 items hide the load-more
                // footer and stop pull-up, while exactly 10 keep both enabled.
                if(listRet.size() <10){
                    getRefreshLayout().hideMore(true);
                    mListView.bCanPullUp = false;

                }else{
                    getRefreshLayout().hideMore(false);
                    mListView.bCanPullUp = true;
                }
                mListProductInfo.addAll(listRet);
                mProductListAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onMyRefresh() {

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


}
