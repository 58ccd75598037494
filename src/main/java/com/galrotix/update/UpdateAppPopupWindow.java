/*
 * A popup with the dialog_updating layout whose text box is given a fixed size of 100 by 40 dp,
 * passed through Common.dip2px. It is shown below an anchor view and shifted sideways so the box
 * sits in the horizontal middle of the screen. showPopupWindow() toggles it, so a call while it is
 * showing closes it.
 */
package com.galrotix.update;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.util.Common;
import com.trt.c.R;

public class UpdateAppPopupWindow extends PopupWindow 
{
	private int nMenuWidth = 100;
	private int nMenuHeight = 40;
	private int nLeftPos = 0;
	
	private View conentView;

	@SuppressWarnings("deprecation")
	public UpdateAppPopupWindow(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.dialog_updating, null);
		TextView tv_content = (TextView) conentView.findViewById(R.id.tv_content);
		
		setContentView(conentView);

		nMenuWidth = Common.dip2px(context, nMenuWidth);
		nMenuHeight = Common.dip2px(context, nMenuHeight);
		
		tv_content.setWidth(nMenuWidth);
		tv_content.setHeight(nMenuHeight);
		tv_content.setGravity(Gravity.CENTER);
		
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// The context must be an Activity, or this cast throws.
		DisplayMetrics display = null;	
		display = Common.getDisplayMetrics((Activity)context);
		// For example, a 1080 px wide screen and a 300 px box give (1080 - 300) / 2 = 390. The
		// drop-down offset is measured from the anchor's left edge, so the box is centered only
		// when the anchor starts at x = 0.
		nLeftPos = (display.widthPixels - nMenuWidth) / 2;
		
		this.setFocusable(true);
		this.setOutsideTouchable(false);
	}
	
	public void showPopupWindow(View iView)
	{
		if(!this.isShowing()){
			this.showAsDropDown(iView, nLeftPos, 2);	
		}else{
			this.dismiss();
		}
	}
}
