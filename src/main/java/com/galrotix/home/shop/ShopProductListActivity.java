/*
 * Shows a shop's products as up to three swipeable pages, one per category enabled by the
 * launching intent, with a row of three fixed tab slots above the pager. onCreate reads the
 * extras, InitTextView collects and hides the slots, and InitViewPager builds one
 * ProductGridFragment per enabled category, reveals the slots it uses and picks a start tab. Tab
 * clicks and page swipes both go through TitleClickListener, which keeps the highlighted slot and
 * the pager page in step. The slot lists and currentSelView are the state they share.
 */
package com.galrotix.home.shop;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.actionbar.BaseFragment;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class ShopProductListActivity extends BaseActionBarActivity
{
	/**
	 * Shop ID handed to each page fragment; stays empty when the extra is absent.
	 */
	String strShopID = "";
	/**
	 * Slot index, expected 0 to 2, of the tab to open first; InitViewPager moves on to the next
	 * visible slot if this one is hidden.
	 */
	private int pro_type = 0;
	/**
	 * Category flags; each true flag adds one page, always in the fixed order 外用, 内服, 服务.
	 */
	private boolean bShowWaiyong = false;
	private boolean bShowNeifu = false;
	private boolean bShowFuwu = false;
	private View currentSelView; //当前被选中的标签
	/**
	 * Three tab labels and their underline views, kept index-aligned: slot i in one list pairs
	 * with slot i in the other.
	 */
	private List<TextView> listTextView = new ArrayList<TextView>();
	private List<View> listSplitView = new ArrayList<View>();
	private ViewPager vp;//页卡内容
	/**
	 * Page fragments in display order; the adapter reads this same list.
	 */
	private ArrayList<BaseFragment> fragmentList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_share);
		setTitle("商品");
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey("shopID"))
			strShopID = bundle.getString("shopID");
		if(bundle != null && bundle.containsKey("npro_type"))
			pro_type = bundle.getInt("npro_type");
		if(bundle != null && bundle.containsKey("waiyong"))
			bShowWaiyong = bundle.getBoolean("waiyong");
		if(bundle != null && bundle.containsKey("neifu"))
			bShowNeifu = bundle.getBoolean("neifu");
		if(bundle != null && bundle.containsKey("fuwu"))
			bShowFuwu = bundle.getBoolean("fuwu");
		
		findViewById(R.id.tv_topLine).setVisibility(View.GONE);
		// InitTextView must run first, since InitViewPager indexes both slot lists and clicks a
		// slot.
		InitTextView();
		InitViewPager();
	}
	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}
	@Override
	public void onMyLoadMore() 
	{
		
	}

	@Override
	public void onMyRefresh() 
	{
		
	}

	@Override
	public void dispatchHandler(Message msg) 
	{
		
	}

	@Override
	public void netErrorReLoad() {
		
	}

	@Override
	public void onUserNeedLogout() {
		
	}
	/**
	 * Handles a click on one tab slot; index is that slot's position in both lists.
	 */
	public class TitleClickListener implements View.OnClickListener
	{
		private int index = 0;
		public TitleClickListener( int i){
			index = i;
		}
		@Override
		public void onClick(View v) {
			// The selected tab is marked by disabling it and re-enabling the one selected before;
			// clicking the already selected view changes nothing here.
			if(currentSelView == null)
			{
				currentSelView = v;
				v.setEnabled(false);
			}
			else 
			{
				if(currentSelView != v)
				{
					currentSelView.setEnabled(true);
					v.setEnabled(false);
					currentSelView = v;
				}
			}
			// Only the clicked slot gets an enabled underline and the highlight color; every other
			// slot is greyed, whether visible or not.
			for(int i = 0; i < listSplitView.size(); i++){
				if(i == index){
					listSplitView.get(i).setEnabled(true);
					listTextView.get(i).setTextColor(getResources().getColor(R.color.c_84d8d1));
				}else{
					listSplitView.get(i).setEnabled(false);
					listTextView.get(i).setTextColor(getResources().getColor(R.color.c_aaaaaa));
				}
			}
			// The slot index is passed as the page index, so with three pages slot i shows page i.
			vp.setCurrentItem(index);
		}
	}
	/**
	 * Collects the three slots in fixed order and hides them all; InitViewPager reveals only those
	 * it uses. Each label gets a listener bound to its slot index.
	 */
	private void InitTextView()
	{
		listTextView.add((TextView)findViewById(R.id.tv_out));
		listTextView.add((TextView)findViewById(R.id.tv_in));
		listTextView.add((TextView)findViewById(R.id.tv_server));

		listSplitView.add(findViewById(R.id.textView1));
		listSplitView.add(findViewById(R.id.textView2));
		listSplitView.add(findViewById(R.id.textView3));

		for(int i = 0; i < listTextView.size(); i++)
		{
			listTextView.get(i).setOnClickListener(new TitleClickListener(i));
			listTextView.get(i).setVisibility(View.INVISIBLE);
			listSplitView.get(i).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds pages for the enabled categories, puts their names into slots, attaches the adapter
	 * and selects the start tab.
	 */
	private void InitViewPager()
	{
		ArrayList<String> listTabName = new ArrayList<String>();
		
		vp = (ViewPager) findViewById(R.id.vp_type);
		
		
		fragmentList = new ArrayList<BaseFragment>();
		
		if(bShowWaiyong){
			listTabName.add("外用");
			BaseFragment fragment = new ProductGridFragment("外用",strShopID);
			fragmentList.add(fragment);
		}
		if(bShowNeifu){
			listTabName.add("内服");
			BaseFragment fragment2 = new ProductGridFragment("内服",strShopID);
			fragmentList.add(fragment2);
		}
		if(bShowFuwu){
			listTabName.add("服务");
			BaseFragment fragment3 = new ProductGridFragment("服务",strShopID);
			fragmentList.add(fragment3);
		}
		
		// Slot layout by page count: one page uses the middle slot 1, two use the outer slots 0
		// and 2, three use all slots in order. With no pages every slot stays hidden.
		if(fragmentList.size() == 1){
			listTextView.get(1).setText(listTabName.get(0));
			listTextView.get(1).setVisibility(View.VISIBLE);
			listSplitView.get(1).setVisibility(View.VISIBLE);
		}else
		if(fragmentList.size() == 2){
			listTextView.get(0).setText(listTabName.get(0));
			listTextView.get(2).setText(listTabName.get(1));
			
			listTextView.get(0).setVisibility(View.VISIBLE);
			listSplitView.get(0).setVisibility(View.VISIBLE);
			listTextView.get(2).setVisibility(View.VISIBLE);
			listSplitView.get(2).setVisibility(View.VISIBLE);
		}else
		if(fragmentList.size() == 3){
			int index = 0;
			for(TextView tv: listTextView){
				tv.setVisibility(View.VISIBLE);
				
				tv.setText(listTabName.get(index++));
			}
			for(View v: listSplitView){
				v.setVisibility(View.VISIBLE);
			}
		}
		
		vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
		vp.addOnPageChangeListener(new MyOnPageChangeListener());//页面变化时的监听器
		// The limit equals the page count, so every page is kept alive while swiping.
		vp.setOffscreenPageLimit(fragmentList.size());
		// Selects the start tab through the normal click path, so the highlight and the pager page
		// are set together. When the start slot is INVISIBLE, the next visible slot is used.
		int startSlot = pro_type;
		for(int i = 0; i < listTextView.size(); i++){
			// Example: pro_type 1 with two pages; slot 1 is hidden, so i = 1 gives slot 2, which
			// is visible and becomes the start. If no slot is visible, startSlot stays pro_type
			// and must itself be a valid index.
			int slot = (pro_type + i) % listTextView.size();
			if(listTextView.get(slot).getVisibility() == View.VISIBLE){
				startSlot = slot;
				break;
			}
		}
		listTextView.get(startSlot).performClick();
	}

	/**
	 * Routes swipes back into the tab click path so the highlight follows the page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Maps a page to its slot: with one page, page 0 falls on hidden slot 0 and clicks
			// slot 1; with two pages, page 1 falls on hidden slot 1 and clicks slot 2; with three,
			// page i is slot i.
			if(listTextView.get(position).getVisibility() == View.INVISIBLE){
				listTextView.get(position+1).performClick();
			}else{
				listTextView.get(position).performClick();
			}
		}
	}




	/**
	 * Serves the prebuilt fragments by position; getCount follows the list's current size.
	 */
	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {       
		private List<BaseFragment> mListViews;        

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragmentList) {           
			super(fm);            
			// Keeps the passed list itself, not a copy.
			mListViews = fragmentList;        
		}        

		@Override       
		public int getCount() {           
			return mListViews.size();       
		}        

		@Override        
		public Fragment getItem(int arg0) {          
			return mListViews.get(arg0);       
		}        
	}

	@Override
	public void dispatchBeforeFinish() {

	}
	
}
