/*
 * Builds a four-tab product screen: a row of tab header views and a ViewPager of four pre-inflated
 * pages, each holding a ListView. A tab click and a page swipe keep each other in step, and the
 * selected tab is shown by disabling it. Selecting the service tab (index 1) requests the service
 * list from the server. The reply comes back through OnDataFromServerFinish, is posted to the
 * fragment's handler, parsed in dispatchHandler into mProductHotInfos and attached to the list of
 * the page then showing. Item clicks on any page index that same list.
 */
package com.galrotix.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrotix.actionbar.BaseFragment;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ProductTypeInfo;
import com.galrotix.search.SearchActivity;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.NoScrollGridView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_product extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener {
	/**
	 * Tab header views in the order all, service, shoppe, single; a tab's index here equals its
	 * ViewPager page index and the index its TitleClickListener holds.
	 */
	private List<View> listTabView = new ArrayList<View>();
	private View contentView = null;
	ProductTypeGridAdapter productAdapter;
	private List<ProductInfo> mProductHotInfos;
	private List<ProductTypeInfo> mProductTypeInfos;
	private List<ProductTypeInfo> mProductZhuanGuiInfos;
	NoScrollGridView gridView_main;
	ServiceListAdapter serviceListAdapter;
	/**
	 * Passed to SearchActivity as the "view" extra; nothing in this class changes it from "0".
	 */
	String mServer = "0";
	/**
	 * Message codes for the fragment handler; dispatchHandler has cases for RET_FAIL and
	 * RET_SERVICE_SUCC, while RET_SUCC messages fall through to default.
	 */
	private final int RET_SUCC = 1;
	private final int RET_FAIL = 2;
	private final int RET_SERVICE_SUCC = 3;
	/**
	 * The four pager pages; listViews holds each page's lv_main at the same index.
	 */
	private ArrayList<View> views =new ArrayList<View>();
	private ArrayList<ListView> listViews = new ArrayList<>();
	ProductListAdapter mProductHotListAdapter;
	ViewPager vp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_product, null);
		initHandler();
		LinearLayout btn_search_p = (LinearLayout) getActivity()
				.getActionBar().getCustomView()
				.findViewById(R.id.product_btn_search);
		btn_search_p.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_p = new Intent(v.getContext(),
						SearchActivity.class);
				intent_p.putExtra("view", mServer);
				startActivity(intent_p);
			}
		});
		
		// InitTextView must fill listTabView before the pager's page listener can look tabs up.
		// initViewPage must assign vp before the first performClick, because TitleClickListener
		// calls vp.setCurrentItem.
		InitTextView();
		initViewPage();
		// Selecting tab 0 marks it as the current tab and shows page 0; index 0 sends no server
		// request.
		listTabView.get(0).performClick();
		return contentView;
	}

	class PagerAdapterType extends PagerAdapter {
		private List<View> views;  
		public PagerAdapterType(List<View> views) {  
			this.views = views;  
		}
		public int getCount() {  
			return views.size();  
		}  
		public boolean isViewFromObject(View arg0, Object arg1) {  
			return arg0 == arg1;
		}  
		/**
		 * Pages are created once and kept in the list, so instantiateItem only attaches the stored
		 * view and returns that same view as the page key, which isViewFromObject compares by
		 * identity.
		 */
		public Object instantiateItem(ViewGroup container, int position) {  
			View view = views.get(position);  
			container.addView(view);// 就这一句，必须有   
			return view;  
		}  

		/**
		 * Only detaches the page; the view stays in the list and is re-added later with its
		 * ListView adapter intact.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {  
			View view = views.get(position);  
			container.removeView(view);  
		}
	}
	private void initViewPage() {
		LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
		views.clear();
		listViews.clear();
		// Layouts alternate t1, t2, t1, t2; each must contain an lv_main ListView or the cast loop
		// below gets null.
		views.add(inflater.inflate(R.layout.viewpager_product_t1, null));
		views.add(inflater.inflate(R.layout.viewpager_product_t2, null));
		views.add(inflater.inflate(R.layout.viewpager_product_t1, null));
		views.add(inflater.inflate(R.layout.viewpager_product_t2, null));
		
		for(View view : views){
			ListView listview = (ListView) view.findViewById(R.id.lv_main);
			// All four lists share one click listener, which indexes mProductHotInfos whichever
			// page was tapped.
			listview.setOnItemClickListener(itemClickListener);
			listViews.add(listview);
		}
		// 服务列表初始化
		serviceListAdapter = new ServiceListAdapter(contentView.getContext());
		
		initProductPage(0);
		initShoppePage(2);
		
		vp  =(ViewPager) contentView.findViewById(R.id.vPager);
		PagerAdapterType adapter = new PagerAdapterType(views);
		vp.setAdapter(adapter);
		// A swipe selects the page, then clicks the matching tab, whose listener calls
		// setCurrentItem with the index already showing. Swiping onto page 1 therefore also starts
		// a service-list request.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				
				listTabView.get(position).performClick();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	
	// 初始化Viewpager界面
	public void initProductPage(int nPos) {

	}

	public void initShoppePage(int nPos) {

	}

	private void InitTextView() {
		listTabView.clear();
		listTabView.add(contentView.findViewById(R.id.button_all));
		listTabView.add(contentView.findViewById(R.id.button_service));
		listTabView.add(contentView.findViewById(R.id.button_shoppe));
		listTabView.add(contentView.findViewById(R.id.button_single));
		
		for (int i = 0; i < listTabView.size(); i++) {
			TitleClickListener listener = new TitleClickListener(i);
			listTabView.get(i).setOnClickListener(listener);
		}
	}

	/**
	 * The tab currently shown as selected (disabled); null until the first tab click.
	 */
	private View currentSelView;

	public class TitleClickListener implements View.OnClickListener {
		private int index = 0;

		public TitleClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// On the first click there is nothing to restore. On a later click on a different tab,
			// the old tab and its children tagged "btn" and "txt" are re-enabled before the new
			// one is disabled. Clicking the same tab leaves it disabled.
			if (currentSelView == null) {
				currentSelView = v;
			} else if (currentSelView != v) {
				currentSelView.setEnabled(true);
				// Each tab view must contain descendants tagged "btn" and "txt"; findViewWithTag
				// returns null otherwise.
				currentSelView.findViewWithTag("btn").setEnabled(true);
				currentSelView.findViewWithTag("txt").setEnabled(true);
				currentSelView = v;
			}
			v.setEnabled(false);
			v.findViewWithTag("btn").setEnabled(false);
			v.findViewWithTag("txt").setEnabled(false);
			
			// 服务列表获取
			if (index == 1) {
				DataFromServer.getProduct4Service(getHandler(),
						v.getContext(), Fragment_product.this);
			}
			vp.setCurrentItem(index);
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Replies are routed by their text prefix, and the label with its colon is stripped before
		// posting. For example, a service-list reply of label plus ":[...]" reaches the handler as
		// "[...]" under RET_SERVICE_SUCC. String.replace removes every occurrence of the label,
		// not only the leading one.
		if (strRet.startsWith("商品列表")) {
			Common.sendMessage(getHandler(),
					strRet.replace("商品列表:", ""), RET_SUCC);
		}
		if (strRet.startsWith("服务列表")) {
			Common.sendMessage(getHandler(), strRet.replace(
					"服务列表:", ""), RET_SERVICE_SUCC);
		}
	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		
		case RET_FAIL:
			ToastUtil.showLongToast(contentView.getContext(), "获取商品详情失败");
			break;
			case RET_SERVICE_SUCC :{
				// The payload is read back from the message bundle under "ret".
				String strData = msg.getData().getString("ret");
				// Becomes the list that item clicks index, so rows and click targets come from the
				// same data.
				mProductHotInfos = DataConvert.getServiceInfo(strData);
				serviceListAdapter.setData(mProductHotInfos);
				// The adapter goes onto the list of the page showing when the reply arrives, not
				// necessarily page 1. With tab 1 still selected, that is listViews.get(1).
				listViews.get(vp.getCurrentItem()).setAdapter(serviceListAdapter);
			}break;
		default:
			break;
		}
	}

	@Override
	public void onUserNeedLogout() {
		
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row position maps straight into mProductHotInfos, the list from the latest
			// service reply.
			Common.startProductDeatilActivity(view.getContext(), mProductHotInfos.get(position), "");
		}
	};
	
}
