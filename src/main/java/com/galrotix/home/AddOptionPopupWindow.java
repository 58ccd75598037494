/*
 * A pop-up menu built from one Activity. Each item dismisses the menu before it acts, and
 * showPopupWindow toggles the menu from the same anchor.
 */
package com.galrotix.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galrotix.home.msgNotify.MessageListActivity;
import com.galrotix.util.PermissionRequest;
import com.trt.c.R;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 首页标题栏右上角的下拉菜单：消息（打开消息中心）、扫一扫（先申请相机权限，请求码 Permission_SCAN_EWM 由 MainActivity 处理，
 * 通过后打开扫码界面）.
 */
public class AddOptionPopupWindow extends PopupWindow {

	private View conentView;

	/**
	 * An Activity is required because it is passed to PermissionGen.needPermission as well as used
	 * to start the message screen.
	 */
	public AddOptionPopupWindow(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popup_add_option, null);
		setContentView(conentView);

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the window take key input, so the back key dismisses it.
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// 有背景才能点窗口外关闭
		ColorDrawable dw = new ColorDrawable();
		dw.setColor(ContextCompat.getColor(conentView.getContext(), R.color.transparent));
		setBackgroundDrawable(dw);

		conentView.findViewById(R.id.layout_msg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first keeps the menu from staying on screen over the next activity or
				// the permission prompt.
				AddOptionPopupWindow.this.dismiss();
				Intent intent = new Intent(context, MessageListActivity.class);
				context.startActivity(intent);
			}
		});

		conentView.findViewById(R.id.layout_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddOptionPopupWindow.this.dismiss();
				// This only requests the camera permission; the scan screen is opened by whatever
				// handles the permission result, not here.
				PermissionGen.needPermission(context, PermissionRequest.Permission_SCAN_EWM, new String[]{Manifest.permission.CAMERA});
			}
		});
	}

	/**
	 * 在 parent 下方靠右弹出；已显示时再调用则关闭.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
