/*
 * A ListView that tells a pull-to-refresh container, through Pullable, whether a pull down or a
 * pull up may begin at the current scroll position. Public flags gate each check first: pulling
 * down is on by default, and pulling up is off by default and switched with setPullUp. It can also
 * fade an optional title bar by scroll depth, using getCurrentScrollY to measure how far the first
 * row has scrolled away.
 */
package com.galrotix.widget.pullableview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galrotix.util.Common;
import com.trt.c.R;

public class PullableListView extends ListView implements Pullable {

	public  boolean bCanPullDown=true;
	public boolean bCanPullUp=false;


	public PullableListView(Context context)
	{
		super(context);
		initEvent();
	}

	public PullableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initEvent();
	}

	@SuppressLint("NewApi")
	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEvent();
	}

	public View viewTitlebar;//标题信息

	/**
	 * While row 0 is first visible, the result is how far that row's top sits above the list: a
	 * top at -150 gives 150. Any later first row gives a fixed 1000, and an empty list gives 0.
	 */
	public int getCurrentScrollY() {
		int result = 0;

		View c = getChildAt(0);
		if(c != null){

			int scrollY = this.getFirstVisiblePosition();
			int itemHeight = 0;
			View firstVisibleItem = getChildAt(scrollY);
			// Only in this branch is scrollY 0, so getChildAt(scrollY) reads child 0, which the
			// null check above covers.
			if(scrollY == 0){
				itemHeight = firstVisibleItem.getTop();
				result = -itemHeight;
			}
			else{
				result = 1000;
			}
		}

		return result;
	}

	private void initEvent(){
		// A listener set here in the constructor is replaced if a caller later sets its own scroll
		// listener.
		this.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
	}
	private void showTitleBottom(boolean bShow){
		if(viewTitlebar != null){
			View vBottom = viewTitlebar.findViewById(R.id.bar_bottom);
			if(vBottom != null){
				if(bShow)
					vBottom.setVisibility(VISIBLE);
				else
					vBottom.setVisibility(GONE);
			}
		}
	}
	/**
	 * Makes the bar opaque (alpha 255) and shows its bottom part once the scroll depth exceeds
	 * 210dp in pixels; otherwise it uses alpha 100 and hides it. A depth of 1000 counts as past
	 * this point whenever 210dp converts to fewer than 1000 px.
	 */
	private void setTitleAlpha(){

		if(viewTitlebar != null){
			int nPos = this.getCurrentScrollY();
			int nH = Common.dip2px(this.getContext(),210);

			if(nPos > nH){
				viewTitlebar.getBackground().setAlpha(255);
				showTitleBottom(true);
			}
			else{
				viewTitlebar.getBackground().setAlpha(100);
				showTitleBottom(false);
			}
		}
	}


	/**
	 * A pull down is allowed on an empty list, or when row 0 is the first visible and its top lies
	 * at or below the top padding.
	 */
	@Override
	public boolean canPullDown()
	{
		if(bCanPullDown==false) {
			return false;
		}
		if (getCount() == 0)
		{
			// 没有item的时候也可以下拉刷新
			return true;
		} else if (getFirstVisiblePosition() == 0
				&& getChildAt(0) != null
				&& getChildAt(0).getTop() >= getPaddingTop())
		{
			// 滑到ListView的顶部了
			return true;
		} else
			return false;
	}

	/**
	 * A pull up is allowed on an empty list, or when the last row is visible and fully inside the
	 * view. Example: 20 rows with 15..19 visible checks child 19 - 15 = 4, whose bottom must be at
	 * most the measured height.
	 */
	@Override
	public boolean canPullUp()
	{
		if(bCanPullUp==false) {
			return false;
		}
		if (getCount() == 0)
		{
			// 没有item的时候也可以上拉加载
			return true;
		} else if (getLastVisiblePosition() == (getCount() - 1))
		{
			// 滑到底部了
			if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
					&& getChildAt(
					getLastVisiblePosition() - getFirstVisiblePosition())
					.getBottom() <= getMeasuredHeight())
				return true;
		}
		return false;
	}

	@Override
	public void setPullUp(boolean bUp) {
		bCanPullUp=bUp;
	}
}
