/*
 * Hosts four search-result list pages in a ViewPager under a row of four clickable tab headers,
 * and keeps the header, underline and label views in step with the page shown. The search keyword
 * comes from this fragment's arguments under strKeyWord and is handed to each child page in a
 * Bundle. A tab change can start from a header click, from a swipe through onPageSelected, or from
 * a SearchChangeTabEvent that only moves the pager. The selected index is saved with the instance
 * state and restored on recreation.
 */
package com.galrotix.search;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrotix.Event.SearchChangeTabEvent;
import com.galrotix.actionbar.BaseFragment;
import com.galrotix.me.guanzhu.MyFragmentPagerAdapter;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SearchResultFragmentEx extends BaseFragment{
	private ViewPager mPager;							// viewpager
	/**
	 * Holds the four result pages in tab order; index i here matches index i in the three view
	 * lists and in newFragment.
	 */
	private ArrayList<Fragment> fragmentList;			// fragment集合
	/**
	 * The view last passed to changeTabStatus, kept disabled as the selected marker; null until
	 * the first selection.
	 */
	private View currentSelView;
	private View contentView;
	private List<View> listTextView = new ArrayList<View>();
	private List<View> listSplitView = new ArrayList<View>();
	private List<View> listTabTextView = new ArrayList<View>();
	private String strKeyWord = "";
	/**
	 * Selected page index, set by changeTabStatus and read back from the pager before state is
	 * saved, so it survives recreation.
	 */
	private int nCurrentIndex = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_search_result, null);
        strKeyWord = getArguments().getString("strKeyWord");
        InitTextView();
        InitViewPager();
        // With four pages, a limit of 3 keeps every other page alive, so no page is torn down and
        // rebuilt when moving across tabs.
        mPager.setOffscreenPageLimit(3);
        // On recreation the index stored by onSaveInstanceState replaces the default 0.
        if (savedInstanceState != null) {
        	nCurrentIndex  = savedInstanceState.getInt("nCurrentIndex");
        }
        mPager.setCurrentItem(nCurrentIndex);
        // Runs the header click path for the chosen index so the tab views get their selected
        // state even when the pager already sits on that page and reports no page change.
        listTextView.get(nCurrentIndex).performClick();
        return contentView;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	if (!hidden) {
    		strKeyWord = getArguments().getString("strKeyWord");
            Bundle bundle = new Bundle();
            bundle.putString("strKeyWord", strKeyWord);
    		for (int i = 0;i < fragmentList.size();i++) {
    			fragmentList.get(i).setArguments(bundle);
    			fragmentList.get(i).onHiddenChanged(false);
    		}
    	}
    }
    
    @Override
    public void dispatchHandler(Message msg) {
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onUserNeedLogout() {

    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Takes the index from the pager itself at save time and stores it under the key
        // onCreateView reads back.
        nCurrentIndex = mPager.getCurrentItem();
        outState.putInt("nCurrentIndex", nCurrentIndex);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }
    
    /**
     * Maps a page index to its list fragment and gives it the current keyword under strKeyWord; an
     * index outside 0 to 3 yields null with no arguments set.
     */
    private Fragment newFragment(int nIndex) {
    	Fragment frag = null;
    	switch (nIndex) {
    	case 0:
    		frag = new TotalResultListFragment();
    		break;
    	case 1:
    		frag = new ProductListFragment();
    		break;
    	case 2:
    		frag = new SearchResultZixunListFragment();
    		break;
    	case 3:
    		frag = new SearchResultYouhuiListFragment();
    		break;
    	default:
    		break;
    	}
    	if (frag != null) {
     		Bundle bundle = new Bundle();
    		bundle.putString("strKeyWord", strKeyWord);
    		frag.setArguments(bundle);
    	}
    	return frag;
    }
    
    /**
     * Builds the pages in index order 0 to 3, so pager position, newFragment's switch and the tab
     * view lists all line up.
     */
    private void InitViewPager() {
        mPager = (ViewPager) contentView.findViewById(R.id.vPager);
        fragmentList = new ArrayList<Fragment>();
        BaseListFragment frag = (BaseListFragment)newFragment(0);
        BaseListFragment frag1 = (BaseListFragment)newFragment(1);
        BaseListFragment frag2 = (BaseListFragment)newFragment(2);
        BaseListFragment frag3 = (BaseListFragment)newFragment(3);
        fragmentList.add(frag);
        fragmentList.add(frag1);
        fragmentList.add(frag2);
        fragmentList.add(frag3);
        mPager.setAdapter(new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Collects header, underline and label views by index; list order, not the number in the view
     * id, sets the index, so text3 is tab 0 and text1 is tab 1. Each header gets a click listener
     * carrying its index.
     */
    private void InitTextView() {
    	listTextView.add(contentView.findViewById(R.id.text3));
    	listTextView.add(contentView.findViewById(R.id.text1));
    	listTextView.add(contentView.findViewById(R.id.text2));
    	listTextView.add(contentView.findViewById(R.id.text4));
        listSplitView.add(contentView.findViewById(R.id.textView1));
        listSplitView.add(contentView.findViewById(R.id.textView2));
        listSplitView.add(contentView.findViewById(R.id.textView3));
        listSplitView.add(contentView.findViewById(R.id.textView4));
        listTabTextView.add(contentView.findViewById(R.id.tv_tab1));
        listTabTextView.add(contentView.findViewById(R.id.tv_tab2));
        listTabTextView.add(contentView.findViewById(R.id.tv_tab3));
        listTabTextView.add(contentView.findViewById(R.id.tv_tab4));
        for (int i = 0;i < listTextView.size();i++) {
        	listTextView.get(i).setOnClickListener(new MyOnClickListener(i));
        }
    }
    
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    	
        @Override
        public void onPageScrollStateChanged(int arg0) {
        	
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        	
        }
        
        @Override
        public void onPageSelected(int arg0) {
        	// Swipes and programmatic page changes land here; the view passed is the label at that
        	// index, which the loop in changeTabStatus then re-enables.
        	changeTabStatus(listTabTextView.get(arg0), arg0);
        }
    }
    
    /**
     * Moves the disabled marker to the passed view and re-enables the previous one; passing the
     * same view again leaves both alone. E.g. with header A current and header B clicked, A is
     * enabled and B disabled.
     */
    private void changeTabStatus(View v,int index) {
		nCurrentIndex = index;
        if (currentSelView == null) {
            currentSelView = v;
            v.setEnabled(false);
        } else if (currentSelView != v) {
            currentSelView.setEnabled(true);
            v.setEnabled(false);
            currentSelView = v;
        }
        
        // 改变线颜色和文字颜色
        for (int i = 0;i < listSplitView.size();i++) {
            if (i == index) {
            	listSplitView.get(i).setEnabled(true);
            	listTabTextView.get(i).setEnabled(true);
            } else {
            	listSplitView.get(i).setEnabled(false);
            	listTabTextView.get(i).setEnabled(false);
            }
        }
    }
    
	/**
	 * Click listener bound at creation to one fixed tab index.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			// Tab state is set first, then the pager moves; if the page really changes,
			// onPageSelected runs changeTabStatus again for the same index.
			changeTabStatus(v, index);
			
        	mPager.setCurrentItem(index);
		}
	}
	
	@Subscribe
	public void onEventMainThread(SearchChangeTabEvent event) {
		// Bus event that switches tab by index; it only moves the pager, leaving the tab views to
		// onPageSelected when the page actually changes.
		if (event != null) {
            int position = event.getnIndex();
            mPager.setCurrentItem(position);
		}
	}
}
