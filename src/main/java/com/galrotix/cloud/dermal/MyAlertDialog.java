/*
 * Builds and shows a two-button failure dialog during construction and records which button closed
 * it. Each button sets bCancel before calling dismiss, so by the time an OnDismissListener on
 * getDlg() runs, isCancel() already reflects the button.
 */
package com.galrotix.cloud.dermal;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.trt.c.R;

/**
 * 皮肤照片上传（分析）失败时的提示框：“取消”或“重拍”。创建即显示；
 * 只能点按钮关闭，关闭后用 isCancel() 区分点的是哪个（调用者在 getDlg() 的 OnDismissListener 里判断）。
 */
public class MyAlertDialog {
	private AlertDialog dlg;
	/**
	 * Starts as true, so isCancel() reads as cancel until the retake button is pressed.
	 */
	private boolean bCancel = true;

	public MyAlertDialog(Context context) {
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_exit_publish, null);
		layout.setBackgroundColor(context.getResources().getColor(R.color.white));

		TextView textView_title = (TextView) layout.findViewById(R.id.textView_title);
		textView_title.setVisibility(View.VISIBLE);
		textView_title.setText(R.string.dermal_analyse_fail_title);

		TextView textView_tip = (TextView) layout.findViewById(R.id.textView_tip);
		textView_tip.setText(R.string.dermal_analyse_fail_tip);

		TextView textView_cancel = (TextView) layout.findViewById(R.id.textView_cancel);
		TextView textView_ok = (TextView) layout.findViewById(R.id.textView_ok);
		textView_cancel.setText(R.string.dialog_cancel);
		textView_ok.setText(R.string.dermal_retake);

		textView_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bCancel = true;
				dlg.dismiss();
			}
		});
		textView_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bCancel = false;
				dlg.dismiss();
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(layout);
		// 必须选一个按钮
		builder.setCancelable(false);
		dlg = builder.create();
		// The dialog is already shown when the constructor returns, so a listener attached through
		// getDlg() afterwards only sees the dismissal, not the showing.
		dlg.show();
	}

	public AlertDialog getDlg() {
		return dlg;
	}

	/**
	 * @return true 点了“取消”，false 点了“重拍”
	 */
	public boolean isCancel() {
		return bCancel;
	}
}
