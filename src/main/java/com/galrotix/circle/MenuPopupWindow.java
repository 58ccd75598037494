/*
 * Drop-down menu with a home entry and a report entry. The report entry closes the menu, then
 * either shows a toast if the item is already reported or, once login passes, opens a confirmation
 * dialog. Confirming calls the host activity's onMenuClick(1). showPopupWindow toggles the menu
 * and sets the report label from its bJubao flag.
 */
package com.galrotix.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

public class MenuPopupWindow extends PopupWindow {
	
	private View conentView;
	private OnMenuClickListener listener;
	private int nMenuWidth = 400;
	private int nMenuHeight = 200;
	private TextView tv_jubao;

	public MenuPopupWindow(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.menu_setting, null);
		// The hosting activity must implement OnMenuClickListener, or this cast fails.
		listener = (OnMenuClickListener)context;
		setContentView(conentView);	
	
		setWidth(nMenuWidth);
		setHeight(nMenuHeight);
		setFocusable(true);
		setOutsideTouchable(false);
		update();
		ColorDrawable dw = new ColorDrawable();
		dw.setColor(ContextCompat.getColor(conentView.getContext(),R.color.skinanalyse_top));
		// An alpha of 30 out of 255 makes the background colour mostly transparent.
		dw.setAlpha(30);
		setBackgroundDrawable(dw);
		
		initEvent();
	}

	public void initEvent() {
		TextView tv_home = (TextView) conentView.findViewById(R.id.tv_home);
		tv_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.gotoHome(v.getContext());
			}
		});

		tv_jubao = (TextView) conentView.findViewById(R.id.tv_jubao);
		tv_jubao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The menu closes before any check, so the toast or dialog appears without it.
				MenuPopupWindow.this.dismiss();
				// This matches the label that showPopupWindow sets when bJubao is true, so an
				// already-reported item only shows a toast.
				if (tv_jubao.getText().toString().equals("已举报")) {
					ToastUtil.showLongToast(v.getContext(), "您已经举报过了。");
				} else {
					// The confirmation opens when checkLogin returns true, or failing that, when
					// DataConvert.bDebug is set.
					if (Checker.checkLogin(v.getContext()) || DataConvert.bDebug) {
						comfirmCancelPublish();
					}
				}
			}
		});
	}

	AlertDialog alertDialogExit;
	private void comfirmCancelPublish() {
		// Built once on first use and reused for later reports.
		if (alertDialogExit == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(conentView.getContext());
			View layout = LayoutInflater.from(conentView.getContext()).inflate(
					R.layout.dialog_exit_publish, null);
			builder.setView(layout);
			((TextView)layout.findViewById(R.id.textView_tip)).setText("您确定要举报?");

			layout.findViewById(R.id.textView_cancel).setOnClickListener(listenerJubao);

			layout.findViewById(R.id.textView_ok).setOnClickListener(listenerJubao);

			alertDialogExit = builder.create();
		}

		alertDialogExit.show();
	}

	/**
	 * Both dialog buttons close the dialog; only the OK button reports, sending menu type 1.
	 */
	View.OnClickListener listenerJubao = new View.OnClickListener() {
		public void onClick(View v) {
			alertDialogExit.dismiss();
			if (v.getId() == R.id.textView_ok) {
				listener.onMenuClick(1);
			}
		}
	};


	public void showPopupWindow(View parent, boolean bJubao) {

		// Calling this while the menu is shown closes it instead, so the same button toggles it.
		if (!this.isShowing()) {
			if (bJubao) {
				tv_jubao.setText("已举报");
			} else {
				tv_jubao.setText("举报");
			}
			// Shifts the menu left by nMenuWidth - 130 = 270 px, so it opens leftward from the
			// anchor.
			this.showAsDropDown(parent, - (nMenuWidth - 130), 0);
		} else {
			this.dismiss();
		}
	}

	public interface OnMenuClickListener {
		public void onMenuClick(int nMenuType);
	}

}
