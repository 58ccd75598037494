/*
 * Shows the user's skin test results. The fragment loads the chosen skin records from the server,
 * draws them on a comparison graph against city average scores, and offers eight indicator tabs
 * whose tip text and recommended products follow the selected tab. Server replies reach
 * OnDataFromServerFinish, which forwards them as handler messages; dispatchHandler then fills
 * selectedSkin and the eight-slot arrays and calls updateView and updateViewVisible. refreshData
 * runs on every resume or unhide and reloads when the logged-in user or the city changes. The
 * eight-slot arrays are indexed by the tab tag 0–7 and are saved and restored through the
 * instance-state bundle.
 */
package com.galrotix.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrotix.actionbar.BaseFragment;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.SkinInfo;
import com.galrotix.home.shop.ShopActivity;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.GlobalParams;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import weixinshare.WeixinShareManager;

public class Fragment_cloud_new extends BaseFragment implements
SkinCompareGraph.OnRectClickListener,DataFromServer.OnDataFromServerFinishListener {

	private View view = null;
	
    WeixinShareManager mShareManager;

    View img_share;

	private SkinCompareGraph skinGraph;

    /**
     * The eight indicator tabs in the order initZhibiaoView adds them. A tab's index here equals
     * its view tag and its slot in the eight-slot arrays.
     */
    private List<ZhibiaoView> mListZhibiaoView = new ArrayList<ZhibiaoView>(); 
    
    private SkinTuijianProdFragment productFragment;
    
    /**
     * Holds the records being shown. Index 0 is treated as the newer record and index 1, when
     * present, as the older one, both in the date labels and in the extras built by onRectClick.
     */
    private ArrayList<SkinInfo> selectedSkin = new ArrayList<SkinInfo>();

    private View btn_compare;
    
    private TextView textView_new_day;
    private TextView textView_new_month;
    private TextView textView_old_day;
    private TextView textView_old_month;
    
    private TextView tv_averageCity;
    
    private View layout_oldTime;
    
    private TextView tv_tip_title;
    private TextView tv_tip_content;

    /**
     * Stays null until the first tab click. zhibiaoClick returns early when the current tab is
     * clicked again, so callers set this to null to force a refresh.
     */
    private ZhibiaoView mCurrentZhibiaoView ;           // 记录当前指标View

    //当前显示数据对应的用户id
    private String strUserIDShow = "";
    /**
     * Compared with GlobalParams.getCityID() in refreshData to detect a city switch.
     */
    private String strCityIdShow = "";

    /**
     * Taken only from the first successful detail reply, while it is still empty, and later passed
     * to SkinAnalyseActivity.
     */
    private String strYuanliJson = "";

    /**
     * Cache of recommended-product JSON, one slot per tab. A null or empty slot makes zhibiaoClick
     * fetch from the server. Every slot is reset to "" on a city change.
     */
    private String[] arrTuijianProData = new String[8];

    /**
     * These four arrays are filled together by DataConvert.getSkinAverageScore and read by tab
     * tag.
     */
    private int[] averageScore = new int[8];
    private String[] skinTipArr = new String[8];
    private String[] skinReasonArr = new String[8];
    private String[] skinSituationArr = new String[8];

    private String strAverageCity = "";
    
    int[] nTypeResId = {R.mipmap.skin_type_01, R.mipmap.skin_type_02, R.mipmap.skin_type_03,R.mipmap.skin_type_04,
            R.mipmap.skin_type_05, R.mipmap.skin_type_06, R.mipmap.skin_type_07, R.mipmap.skin_type_08};
    
    private View layout_no_skin;
    private View layout_main;
    
    /**
     * REQ_SKIN_DETAIL and REQ_TUIJIAN_PROD are passed to DataFromServer and come back as nReqCode.
     * REQ_SKINLIST is the request code for the skin list activity.
     */
    private final int REQ_SKIN_DETAIL = 1;
    private final int REQ_TUIJIAN_PROD = 2;
    private final int REQ_GET_SHAREINFO = 3;
    private final int REQ_SKINLIST = 10;

    SharePopupWindow shareWindow;

    private View tv_shop; 
    
    @Override       
 	public View onCreateView(LayoutInflater inflater,            
 	        ViewGroup container, Bundle savedInstanceState) {       
    	
 	        view = inflater.inflate(R.layout.fragment_cloud, null);
            
            initShareView();

 	        view.findViewById(R.id.btn_prv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
 	        layout_no_skin = view.findViewById(R.id.layout_no_skin);
 	        layout_main = view.findViewById(R.id.layout_main);

            initHandler();
            initNoSkinLayout();

 	        getCommonViewOpt().initLoadingDlg(view.getContext());

            // Read before the restore block, so a saved city id overrides it. refreshData later
            // compares it with the current global city.
            strCityIdShow = GlobalParams.getCityID();
            initTuijianProduct();
            initZhibiaoView();
            initCompareBtn();

            // The copy loops read eight entries from each saved array, which matches what
            // onMySaveInstanceState writes.
            if(savedInstanceState!=null)
            {
                ArrayList<SkinInfo> list = savedInstanceState.getParcelableArrayList("selectedSkin");
                selectedSkin.addAll(list);
                strUserIDShow = savedInstanceState.getString("strUserIDShow");
                strCityIdShow = savedInstanceState.getString("strCityIdShow");
                strYuanliJson = savedInstanceState.getString("strYuanliJson");
                strAverageCity = savedInstanceState.getString("strAverageCity");
                String[] arrTuijianProDataSaved = savedInstanceState.getStringArray("arrTuijianProData");
                for(int i=0;i<arrTuijianProData.length;i++)
                {
                    arrTuijianProData[i] = arrTuijianProDataSaved[i];
                }
                int[] averageScoreSaved = savedInstanceState.getIntArray("averageScore");
                for(int i=0;i<averageScore.length;i++)
                {
                    averageScore[i] = averageScoreSaved[i];
                }
                String[] skinTipArrSaved = savedInstanceState.getStringArray("skinTipArr");
                for(int i=0;i<skinTipArr.length;i++)
                {
                    skinTipArr[i] = skinTipArrSaved[i];
                }
                String[] skinReasonArrSaved = savedInstanceState.getStringArray("skinReasonArr");
                for(int i=0;i<skinReasonArr.length;i++)
                {
                    skinReasonArr[i] = skinReasonArrSaved[i];
                }
                String[] skinSituationArrSaved = savedInstanceState.getStringArray("skinSituationArr");
                for(int i=0;i<skinSituationArr.length;i++)
                {
                    skinSituationArr[i] = skinSituationArrSaved[i];
                }
                // updateView does nothing if no skin records were saved.
                updateView();
            }

 	        return view;
 	}

    /**
     * The share button starts hidden. updateViewVisible shows it only when selectedSkin is
     * non-empty, so selectedSkin.get(0) in the click handler has a record to use.
     */
    private void initShareView()
    {
        mShareManager = WeixinShareManager.getInstance();
        img_share = view.findViewById(R.id.layout_share);
        img_share.setVisibility(View.GONE);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.startShareSkinActivity(v.getContext(),selectedSkin.get(0).getAnalyseId());
            }
        });
    }

    /**
     * Reuses a product fragment already held by the activity's fragment manager, for example after
     * recreation, and adds a new one only when none is found. This avoids stacking duplicates in
     * the same container.
     */
    private void initTuijianProduct()
    {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        productFragment = (SkinTuijianProdFragment) fm.findFragmentById(R.id.framelayout_products);
        if (productFragment == null) {
            productFragment = new SkinTuijianProdFragment();
            fm.beginTransaction().add(R.id.framelayout_products, productFragment).commit();
        }
    }

    /**
     * The compare button was disabled and the background dimmed to 0.6 when the list opened. Both
     * are undone for any result, but only RESULT_OK loads details for the chosen records.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从皮肤列表选择返回
        if(requestCode == REQ_SKINLIST && btn_compare != null){
            btn_compare.setEnabled(true);
            Common.backgroundAlpha(getActivity(),1.0f);
            if(resultCode == Activity.RESULT_OK){
                ArrayList<SkinInfo> list = data.getParcelableArrayListExtra("selectSkin");
                getSkinDetailInfo(list);
            }
        }
    }

    /**
     * The reply returns through OnDataFromServerFinish with REQ_SKIN_DETAIL. refreshData also
     * calls this with an empty list after clearing the selection.
     */
    private void getSkinDetailInfo(ArrayList<SkinInfo> list)
    {
        DataFromServer.getMySkinDetail(getCommonViewOpt(), REQ_SKIN_DETAIL, getHandler(), view.getContext(), list, this);
    }
    
    /*
     * 初始化对比按钮
     */
    private void initCompareBtn(){
    	btn_compare = view.findViewById(R.id.btn_compare);
    	btn_compare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Disabling the button stops a double tap from opening a second list.
                // onActivityResult enables it again.
                btn_compare.setEnabled(false);
                Intent i = new Intent(v.getContext(),MySkinListActivity.class);
                // The list receives the current selection.
                i.putParcelableArrayListExtra("selectedSkin",selectedSkin);
                startActivityForResult(i, REQ_SKINLIST);
                Common.backgroundAlpha(getActivity(),0.6f);
			}
		});
    	
    	textView_new_day =  (TextView)view.findViewById(R.id.tv_new_year);
    	textView_new_month =  (TextView)view.findViewById(R.id.tv_new_month);
    	textView_old_day =  (TextView)view.findViewById(R.id.tv_old_year);
    	textView_old_month =  (TextView)view.findViewById(R.id.tv_old_month);
    	
    	tv_averageCity = (TextView)view.findViewById(R.id.tv_averageCity);
    	layout_oldTime = view.findViewById(R.id.layout_oldTime);
    }

 	private void initZhibiaoView() {
        skinGraph = (SkinCompareGraph) view.findViewById(R.id.CompareGraph_skin);
        skinGraph.setListener(this);
        tv_tip_title = (TextView)view.findViewById(R.id.tv_tip_title);
        tv_tip_content = (TextView)view.findViewById(R.id.tv_tip_content);

        mListZhibiaoView.add(new ZhibiaoView(view.findViewById(R.id.tv_zhibiao_01), view.findViewById(R.id.tv_zhibiao_01_bottom)));
        mListZhibiaoView.add(new ZhibiaoView(view.findViewById(R.id.tv_zhibiao_02), view.findViewById(R.id.tv_zhibiao_02_bottom)));
        mListZhibiaoView.add(new ZhibiaoView(view.findViewById(R.id.tv_zhibiao_03), view.findViewById(R.id.tv_zhibiao_03_bottom)));
        mListZhibiaoView.add(new ZhibiaoView(view.findViewById(R.id.tv_zhibiao_04), view.findViewById(R.id.tv_zhibiao_04_bottom)));
        mListZhibiaoView.add(new ZhibiaoView(view.findViewById(R.id.tv_zhibiao_05), view.findViewById(R.id.tv_zhibiao_05_bottom)));
        mListZhibiaoView.add(new ZhibiaoView(view.findViewById(R.id.tv_zhibiao_06), view.findViewById(R.id.tv_zhibiao_06_bottom)));
        mListZhibiaoView.add(new ZhibiaoView(view.findViewById(R.id.tv_zhibiao_07), view.findViewById(R.id.tv_zhibiao_07_bottom)));
        mListZhibiaoView.add(new ZhibiaoView(view.findViewById(R.id.tv_zhibiao_08), view.findViewById(R.id.tv_zhibiao_08_bottom)));

        for(int i = 0; i < mListZhibiaoView.size(); i++)
        {
            final ZhibiaoView viewZhibiao = mListZhibiaoView.get(i);
            // The tag is the tab's index, which zhibiaoClick uses to pick its array slot.
            viewZhibiao.zhibiao.setTag(i);
            viewZhibiao.zhibiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zhibiaoClick(v);
                }
            });
        }
 	}

    /**
     * Selects tab v. Clicking the current tab again returns at once. Clicking another tab first
     * clears the old tab's highlight and marker. Example: with no tab current, clicking tab 2
     * skips the reset, shows or fetches products for slot 2, fills the tip from slot 2, and marks
     * tab 2.
     */
    private void zhibiaoClick(View v)
    {
        if ((mCurrentZhibiaoView == null) || (mCurrentZhibiaoView.zhibiao == v))
        {
            if (mCurrentZhibiaoView != null) {
                return;
            }
        }
        else
        {
            mCurrentZhibiaoView.zhibiao.setBackgroundResource(0);
            mCurrentZhibiaoView.zhibiao_bottom.setVisibility(View.INVISIBLE);
        }

        int nTag = (Integer)v.getTag();
        // 界面没有数据 或者界面-之前-存在的数据和切换城市后 不一样，就向服务器重新取
        if (arrTuijianProData[nTag] == null || arrTuijianProData[nTag].equals(""))
        {
            // Server indicator numbers start at 1, so tag 0 is requested as 1.
            DataFromServer.getSkinTuijianProductWithTag(getCommonViewOpt(), REQ_TUIJIAN_PROD, getHandler(), nTag+1, v.getContext(), this);
        }
        else
        {
            productFragment.setData(arrTuijianProData[nTag]);
        }

        // Newlines are removed so a two-line tab label becomes a one-line title.
        String strText = ((TextView)v).getText().toString().replace("\n", "");
        tv_tip_title.setText(strText);
        // Without records the three arrays may hold nothing yet, so a fixed message is shown
        // instead.
        if (selectedSkin.size() > 0) {
            tv_tip_content.setText(String.format("【状况】%s\n【原因】%s\n【建议】%s",
                    skinSituationArr[nTag], skinReasonArr[nTag], skinTipArr[nTag]));
        }
        else
        {
            tv_tip_content.setText("目前没有测试数据");
        }

        // Set after the request is started. Case 1 of dispatchHandler uses this tab's index to
        // choose the slot for the reply, so the slot follows whichever tab is current when the
        // reply is handled.
        mCurrentZhibiaoView = mListZhibiaoView.get(nTag);
        v.setBackgroundResource(R.mipmap.zhibiao_sel_bg);
        mCurrentZhibiaoView.zhibiao_bottom.setVisibility(View.VISIBLE);
    }

    private void initNoSkinLayout(){
    	// The no-skin layout gets the refresh layout, so pull-to-refresh and the network-error
    	// view work while no records exist.
    	initRefreshLayout(layout_no_skin);
    	tv_shop = layout_no_skin.findViewById(R.id.tv_shop);
    	tv_shop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        Intent i = new Intent(v.getContext(), ShopActivity.class);
		        startActivity(i);
			}
		});
    }
	    
 	/**
 	 * Returns early if there are no records. Otherwise it reselects tab 0 so the tip text matches
 	 * the newly loaded arrays, redraws the graph with the records and averages, and fills the date
 	 * labels.
 	 */
 	private void updateView(){
        if ((skinGraph == null) || (selectedSkin.size() == 0)) {
            return;
        }

        tv_averageCity.setText(strAverageCity);
        // When indicator 0 is already selected, mCurrentZhibiaoView is cleared first so this
        // call does not return early and the tip text is refreshed.
        if (mCurrentZhibiaoView == mListZhibiaoView.get(0)) {
            mCurrentZhibiaoView = null;
        }
        zhibiaoClick(mListZhibiaoView.get(0).zhibiao);
        skinGraph.setData(selectedSkin, averageScore);

    	// The older-record row stays hidden unless exactly two records are shown.
    	layout_oldTime.setVisibility(View.GONE);
    	if(selectedSkin!=null){
    		if(selectedSkin.size() > 0){
    			// The first label gets year/month/ and the second gets day, "日 " and
    			// getFullTimeMinitue, so the two labels read as one date and time.
    			textView_new_day.setText(selectedSkin.get(0).getYear()+"/"+selectedSkin.get(0).get_MONTH()+"/");
    			textView_new_month.setText(selectedSkin.get(0).get_DAY()+"日 "+selectedSkin.get(0).getFullTimeMinitue());
    		}
    		if(selectedSkin.size() == 2){
    			layout_oldTime.setVisibility(View.VISIBLE);
    			textView_old_day.setText(selectedSkin.get(1).getYear()+"/"+selectedSkin.get(1).get_MONTH()+"/");
    			textView_old_month.setText(selectedSkin.get(1).get_DAY()+"日 "+selectedSkin.get(1).getFullTimeMinitue());
    		}
    	}
    }
    
    /**
     * Returns the entries ordered by their key's getFullTime, largest first, because entry2 is
     * compared with entry1. The LinkedHashMap keeps that insertion order when iterated. A null or
     * empty map gives an empty result.
     */
    public Map<SkinInfo, View > sortMapByValue(Map<SkinInfo, View> oriMap) {
        Map<SkinInfo, View> sortedMap = new LinkedHashMap<SkinInfo, View>();
        if (oriMap != null && !oriMap.isEmpty()) {
            List<Map.Entry<SkinInfo, View>> entryList = new ArrayList<Map.Entry<SkinInfo, View>>(
                    oriMap.entrySet());
            Collections.sort(entryList,
                    new Comparator<Map.Entry<SkinInfo, View>>() {
                        @Override
                        public int compare(Map.Entry<SkinInfo, View> entry1,
                                           Map.Entry<SkinInfo, View> entry2) {
                            return entry2.getKey().getFullTime().compareTo(entry1.getKey().getFullTime());
                        }
                    });

            Iterator<Map.Entry<SkinInfo, View>> iter = entryList.iterator();
            Map.Entry<SkinInfo, View> tmpEntry = null;
            while (iter.hasNext()) {
                tmpEntry = iter.next();
                sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
            }
        }
        return sortedMap;
    }
    

	/**
	 * Turns server replies into handler messages so the view work happens in dispatchHandler. A
	 * success is sent as 46 for details and 1 for products, and a success with any other request
	 * code is dropped. Any failure sends its error JSON as 45.
	 */
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		 if (DataConvert.getSucessFlag(strRet))
		 {
			 if (nReqCode == REQ_SKIN_DETAIL)
			 {
				 Common.sendMessage(getHandler(), strRet, 46);
			 }
             else if (nReqCode == REQ_TUIJIAN_PROD)
             {
                 Common.sendMessage(getHandler(), strRet, 1);
             }
		 }
		 else
		 {
			 String errorJson = DataConvert.getErrorJson(strRet);
			 Common.sendMessage(getHandler(), errorJson, 45);
		 }
	}

	@Override
	public void dispatchHandler(Message msg) {
		String strData;
		int nType = msg.what;
		switch (nType) {
            case -1:
                // Shows the network error only while the no-skin layout is visible.
                if (layout_no_skin.getVisibility() == View.VISIBLE) {
                    getRefreshLayout().showNetError(true);
                }
                break;
            case 1:
			{
                strData  = msg.getData().getString("ret");
                strData = DataConvert.getResultJson(strData);
                int nTag = mListZhibiaoView.indexOf(mCurrentZhibiaoView);
                arrTuijianProData[nTag] = strData;
                productFragment.setData(arrTuijianProData[nTag]);
            }
            break;

			case 46:
			{
                strData  = msg.getData().getString("ret");
				strData = DataConvert.getResultJson(strData);
	            // The list is replaced by the parsed records rather than merged with them.
	            selectedSkin.clear();
	            DataConvert.getMySkinDetail(strData, selectedSkin);

                // Kept only from the first reply, so later selections keep the first JSON.
                if (strYuanliJson.equals(""))
                {
                    strYuanliJson = strData;
                }
                DataConvert.getSkinAverageScore(strData, averageScore, skinTipArr, skinReasonArr, skinSituationArr);
                strAverageCity = DataConvert.getJsonStr(strData, "averageTag");

                // The graph and tip text are updated before the layouts are switched by record
                // count.
                getRefreshLayout().showNetError(false);
                updateView();
                updateViewVisible();
			}
			break;
															
		}
	}

	/**
	 * No records shows the no-skin layout and hides the share button. One or more records shows
	 * the main layout and the share button.
	 */
	private void updateViewVisible(){
		if (selectedSkin.size() == 0) {
			layout_no_skin.setVisibility(View.VISIBLE);
			layout_main.setVisibility(View.INVISIBLE);
			img_share.setVisibility(View.GONE);
		} else {
			img_share.setVisibility(View.VISIBLE);
			layout_no_skin.setVisibility(View.GONE);
			layout_main.setVisibility(View.VISIBLE);
		}
	}

    @Override
    public void onResume()
    {
        super.onResume();
        refreshData();
    }

    /**
     * Calls onResume when shown again, so unhiding reloads the same way a resume does.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if(!hidden)
        {
            onResume();
        }
    }

    /**
     * When logged out, only the user id is cleared, which makes the next login count as a new
     * user. When logged in and the city changed, the product cache is cleared, tab 0 is forced to
     * reselect, and details for the current selection are requested again. Then the same user with
     * records just shows the layouts, while a new user clears the selection and requests with an
     * empty list. If both the city and the user changed, two detail requests are sent.
     */
    private void refreshData(){
        // 没有登录
        if (!AppUserInfo.getInstance().getLogin())
        {
            strUserIDShow = "";
        }
        else
        {
            //城市不同 切换了城市
            if (!strCityIdShow.equals(GlobalParams.getCityID())) {
                strCityIdShow = GlobalParams.getCityID();

                //清空推荐产品数据
                for (int i = 0; i < arrTuijianProData.length; i++) {
                    arrTuijianProData[i] = "";
                }
                // Clearing the current tab keeps zhibiaoClick from returning early, so tab 0
                // refetches from the emptied cache.
                if (mCurrentZhibiaoView == mListZhibiaoView.get(0)) {
                    mCurrentZhibiaoView = null;
                }
                zhibiaoClick(mListZhibiaoView.get(0).zhibiao);
                getSkinDetailInfo(selectedSkin);
            }

            // 用户没有切换
            if (strUserIDShow.equals(AppUserInfo.getInstance().getID()) && selectedSkin.size() != 0) {
                updateViewVisible();
            } else {
                strUserIDShow = AppUserInfo.getInstance().getID();
                //清空
                selectedSkin.clear();
                getSkinDetailInfo(selectedSkin);
            }
        }
    }

	@Override
	public void onRectClick(int nIndex) {
        // A tap does nothing until records exist, because the intent needs selectedSkin.get(0).
        if (selectedSkin == null || selectedSkin.size() <= 0) {
            return;
        }

        Intent intent = new Intent(view.getContext(), SkinAnalyseActivity.class);

        // nIndex indexes SkinAnalyseActivity.titleList, so it must be within that list's range.
        intent.putExtra("title", SkinAnalyseActivity.titleList.get(nIndex));
        intent.putExtra("yuanliJson", strYuanliJson);

        intent.putExtra("skinInfoNew", selectedSkin.get(0));
        if (selectedSkin.size() == 2) {
            intent.putExtra("skinInfoOld", selectedSkin.get(1));
        }

        startActivity(intent);

	}

	@Override
	public void onMyRefresh() {
		// Pull-to-refresh requests the current selection again.
		getSkinDetailInfo(selectedSkin);
	}
	@Override
	public void onMyLoadMore() {
		
	}


    @Override
    public void netErrorReLoad()
    {

    }

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(view.getContext());
	}

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreateView reads when restoring.
        outState.putParcelableArrayList("selectedSkin", selectedSkin);
        outState.putString("strUserIDShow", strUserIDShow);
        outState.putString("strCityIdShow", strCityIdShow);
        outState.putString("strYuanliJson", strYuanliJson);
        outState.putString("strAverageCity", strAverageCity);
        outState.putStringArray("arrTuijianProData", arrTuijianProData);
        outState.putIntArray("averageScore", averageScore);
        outState.putStringArray("skinTipArr", skinTipArr);
        outState.putStringArray("skinReasonArr", skinReasonArr);
        outState.putStringArray("skinSituationArr", skinSituationArr);
    }

    /**
     * Pairs a tab view with its bottom marker. The marker is visible only while its tab is
     * selected.
     */
    private class ZhibiaoView {
        View zhibiao;
        View zhibiao_bottom;
        public ZhibiaoView(View zhibiaoView, View zhibiaoBottom) {
            zhibiao = zhibiaoView;
            zhibiao_bottom = zhibiaoBottom;
        }
    }
}
