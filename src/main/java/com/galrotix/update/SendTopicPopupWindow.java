/*
 * A centered popup with one line of status text, inflated from dialog_updating, that closes only
 * when asked through doDismiss(). The text set by setContent() is copied into the view each time
 * the popup is shown, so a change takes effect from the next show.
 */
package com.galrotix.update;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.trt.c.R;

public class SendTopicPopupWindow extends PopupWindow 
{
	private int nMenuWidth = 300;
	private int nMenuHeight = 120;
	private String strContent = "正在发布";
	/**
	 * doDismiss() sets this flag, and it is cleared again right after each real dismissal.
	 */
	private boolean canDismiss = false;
	
	private View conentView;

	@SuppressWarnings("deprecation")
	public SendTopicPopupWindow(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.dialog_updating, null);
		setContentView(conentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(false);
	}
	
	public void setContent(String strCont)
	{
		// Null or empty text is ignored, and the previous label is kept.
		if (strCont != null && !strCont.equals("")) 
		{
			strContent = strCont;
		}
	}
	
	public void doDismiss()
	{
		canDismiss = true;
		dismiss();
	}
	
	// Only closes when requested through doDismiss()
	@Override
	public void dismiss()
	{
		if (canDismiss) 
		{
			super.dismiss();
			canDismiss = false;
		}
	}
	
	public void showPopupWindow(View iView)
	{
		if (conentView != null) 
		{
			if(!this.isShowing())
			{
				TextView tv_content = (TextView) conentView.findViewById(R.id.tv_content);
				tv_content.setText(strContent);
				showAtLocation(iView, Gravity.CENTER, 0, 0); 	
			}
			else
			{
				// This goes through the guarded dismiss(), and canDismiss is false here, so a
				// second call while the popup is showing leaves it open.
				this.dismiss();
			}
		}
	}
}
