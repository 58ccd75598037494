/*
 * A popup that shows explanatory text chosen by a type key from a map supplied through setData.
 * The constructor sizes the popup to the full screen width with wrapping height, makes it
 * focusable and gives it a tinted translucent background. showPopupWindow acts as a toggle: when
 * hidden, it loads the text for the key and drops down under the anchor view; when shown, it
 * dismisses.
 */
package com.galrotix.cloud;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.Map;

/**
 * 一个弹出窗口
 */
public class SkinYuanliPopupWindow extends PopupWindow {

	private View conentView;
	private TextView tv_yuanli;
	private Map<String,String> mapYuanli;

	public void setData(Map<String,String> _mapYuanli){
		mapYuanli = _mapYuanli;
	}

	public SkinYuanliPopupWindow(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.skin_yuanli_popup_dialog, null);
		tv_yuanli = (TextView)conentView.findViewById(R.id.tv_yuanli);
		
		int w = Common.getDisplayMetrics(context).widthPixels;
		
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.update();
		ColorDrawable dw = new ColorDrawable();
		dw.setColor(conentView.getResources().getColor(R.color.skinanalyse_top));
		// Alpha 30 out of 255 keeps the tint mostly transparent.
		dw.setAlpha(30);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}
	
	public void updateViewData(String strType ){
		// Without a map the previous text stays; a key missing from the map passes null to
		// setText.
		if ( mapYuanli != null ){
			tv_yuanli.setText(mapYuanli.get(strType));
		}
	}

	public void showPopupWindow(View parent,String strType) {
		if (!this.isShowing()) {
			updateViewData( strType );
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 0, 0);
			
		} else {
			this.dismiss();
		}
	}
}
