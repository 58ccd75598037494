/*
 * Shows a drop-down popup listing either distance or shop-type filter choices, and remembers the
 * chosen label in strFilter. The constructor sets the width, focus and dismissal on outside touch,
 * then initView fills the list. A tap stores the picked label and dismisses the popup, and
 * showPopupWindow toggles the popup, marking the current choice before it shows.
 */
package com.galrotix.home.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopFilterPopupWindow extends PopupWindow {
	
	private View conentView;
	private FilterAdapter adapter;
	/**
	 * Public so the caller can read the chosen label after dismissal; it starts as the first entry
	 * of the active list.
	 */
	public String strFilter = "";
	List<String> listData = new ArrayList<String>();
	String[] filterArrDistance =  { "全城", "1KM", "3KM", "5KM", "10KM", "15KM" };
	String[] filterArrType =  { "全部类型", "药妆店", "美容店", "专卖店", "医美店" };
	private boolean bDistance;
	public ShopFilterPopupWindow(Activity context, boolean _bDistance) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popwindow_shop_filter, null);
		bDistance = _bDistance;

		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.widthPixels;

		setContentView(conentView);
		
		setWidth(Common.dip2px(context, 115.8f));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable together with outside-touchable lets a touch outside the popup, or the back
		// key, close it.
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		ColorDrawable dw = new ColorDrawable(R.color.transparent);
		setBackgroundDrawable(dw);

		initView();
		
	}

	private void initView() {
		ListView lv_filter = (ListView) conentView.findViewById(R.id.lv_filter);
		lv_filter.setDivider(new ColorDrawable(conentView.getResources().getColor(R.color.c_000000)));
		lv_filter.setDividerHeight(Common.dip2px(conentView.getContext(), 0.83f));
		// Arrays.asList gives a fixed-size view of the array, so listData can be read but not
		// resized.
		if(bDistance)
			listData = Arrays.asList(filterArrDistance);
		else
			listData = Arrays.asList(filterArrType);
		strFilter = listData.get(0);
		adapter = new FilterAdapter(listData, conentView.getContext());
		lv_filter.setAdapter(adapter);

		lv_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row, which indexes listData directly because the adapter
				// shows that same list.
				strFilter = listData.get(arg2);
						ShopFilterPopupWindow.this.dismiss();
			}
		});
	}

	public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
        	adapter.setCurrentSel(strFilter);
        	// The x offset centres the popup under the anchor; for example, a 116px popup under a
        	// 200px anchor gives -(58 - 100) = 42px to the right.
        	showAsDropDown(parent, -(this.getWidth()/2-parent.getWidth()/2), 0);        
        } else {
            this.dismiss();
        }
   }
}
