package com.galrotix.widget.swipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown behind one row when it is swiped open, in order from left to right.
 */
public class SwipeMenu {

	private Context mContext;
	private List<SwipeMenuItem> mItems;

	public SwipeMenu(Context context) {
		mContext = context;
		mItems = new ArrayList<SwipeMenuItem>();
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	/**
	 * The live list is returned. A row's buttons are built from it only when setMenu is called.
	 */
	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
