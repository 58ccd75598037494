/*
 * Shows a paged, pull-to-refresh list of user comments for a shop, a product or a service,
 * choosing which server request to send from the "type" extra. onCreate reads the target id and
 * type, hands the shared mListShowTopic list to the adapter and calls getData.
 * OnDataFromServerFinish turns the raw reply into a handler message whose what code depends on the
 * type, and dispatchHandler parses that reply into the list. Refresh and load-more both just call
 * getData again, so the page sent is whatever getCurrentPage returns at that moment.
 */
package com.galrotix.product;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.ShopCommentInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.home.shop.ShopCommentAdapter;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class ProductShareListActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {
	
	private PullableListView	lvShopTopicInfo;
    private ShopCommentAdapter 		mAdapter;
    /**
     * The same list instance is passed to ShopCommentAdapter, and dispatchHandler clears and
     * appends to it in place before calling notifyDataSetChanged.
     */
    private List<ShopCommentInfo> mListShowTopic = new ArrayList<ShopCommentInfo>();
    private String strID = "";
    private String strType = "1";			//1:店铺 2:商品 3:服务
    private ShopInfo shopInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		// The id comes from shopInfo first, and the explicit "strID" extra below wins when both
		// are present.
		if (bundle != null && bundle.containsKey("shopInfo"))
		{
			shopInfo = (ShopInfo) bundle.getParcelable("shopInfo");
			strID = shopInfo.getID();
        }
		if (bundle != null && bundle.containsKey("strID"))
        {
			strID = bundle.getString("strID");
        }
		if (bundle != null && bundle.containsKey("type"))
        {
			strType = bundle.getString("type");
        }
		
		setContentView(R.layout.fragment_product_comments);
        setTitle(R.string.product_user_share);
        
        initAnimLoading();
        
        lvShopTopicInfo = (PullableListView) this.findViewById(R.id.lv_main);
        mAdapter = new ShopCommentAdapter(mListShowTopic, this, shopInfo);
        lvShopTopicInfo.setAdapter(mAdapter);
        lvShopTopicInfo.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });
        initRefreshLayout();
         
        getData();
	} 
	
	private void getData()
    {
    	// Any type other than "1", "2" or "3" sends no request, so the list stays empty.
    	if (strType.equals("2"))
    	{
    		DataFromServer.getProductCommentList(getHandler(), this, strID, getCurrentPage(), this);
       	}
    	else if (strType.equals("3"))
    	{
    		DataFromServer.getServiceCommentList(getHandler(), this, strID, getCurrentPage(), this);
       	}
    	else if (strType.equals("1"))
    	{
    		DataFromServer.getCommentShareInShop(getHandler(), this, strID, getCurrentPage(), this);
       	}
    }
	
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// 45 is kept when the reply is not a success, and the error text is replaced by
		// getErrorJson before it is posted; this class's switch has no case for 45.
		int _nWhat = 45;
        if (DataConvert.getSucessFlag(strRet))
        {
        	if (strType.equals("2"))
        	{
        		 _nWhat = 27;
        	}
        	else if (strType.equals("3"))
        	{
        		 _nWhat = 28;
        	}
        	else if (strType.equals("1"))
        	{
        		 _nWhat = 29;
        	}
            
        } else
        {
            strRet = DataConvert.getErrorJson(strRet);
        }
        Common.sendMessage(getHandler(), strRet, _nWhat);
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what)
		{
		// Code 27 is the product branch, set by OnDataFromServerFinish when strType is "2".
		case 27:
	    {		
    		String strJson = msg.getData().getString("ret");
    		
            List<ShopCommentInfo> listRet = DataConvert.getCommentList(strJson);

	        // Page 1 replaces the list, later pages append to it.
	        if (getCurrentPage() == 1)
	        {
	        	mListShowTopic.clear();
	        }
	        // A page of fewer than 10 items is taken as the last one: 7 items hides "more" and
	        // disables pull-up, while exactly 10 keeps load-more on even if the next page comes
	        // back empty.
	        if (listRet.size() < 10) {
	            getRefreshLayout().hideMore(true);
	            lvShopTopicInfo.bCanPullUp = false;
	        } else {
	            getRefreshLayout().hideMore(false);
	            lvShopTopicInfo.bCanPullUp = true;
	        }
	        mListShowTopic.addAll(listRet);
	        
	        mAdapter.notifyDataSetChanged();

	        break;
	    }
		case 28:
		{
			String strJson = msg.getData().getString("ret");

			List<ShopCommentInfo> listRet = DataConvert.getServiceCommentList(strJson);

			if (getCurrentPage() == 1) {
				mListShowTopic.clear();
			}
			if (listRet.size() < 10) {
				getRefreshLayout().hideMore(true);
				lvShopTopicInfo.bCanPullUp = false;
			} else {
				getRefreshLayout().hideMore(false);
				lvShopTopicInfo.bCanPullUp = true;
			}
			mListShowTopic.addAll(listRet);

			mAdapter.notifyDataSetChanged();

			break;
		}
		// Only the shop branch shows the "no content" message when the merged list ends up empty.
		case 29: {
			String strJson = msg.getData().getString("ret");

			List<ShopCommentInfo> listRet = DataConvert
					.getShopCommentList(strJson);

			if (getCurrentPage() == 1) {
				mListShowTopic.clear();
			}
			if (listRet.size() < 10) {
				getRefreshLayout().hideMore(true);
				lvShopTopicInfo.bCanPullUp = false;
			} else {
				getRefreshLayout().hideMore(false);
				lvShopTopicInfo.bCanPullUp = true;
			}
			mListShowTopic.addAll(listRet);

			mAdapter.notifyDataSetChanged();

			if (mListShowTopic.size() == 0) {
				getRefreshLayout().showNoResult(true, "暂无内容");
			}

			break;
		}
		}

	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	@Override
	public void onUserNeedLogout() {
	}
	
	@Override
	public void onMyRefresh() {
		getData();
	}
	
	@Override
	public void onMyLoadMore() {
		getData();
	}
}
