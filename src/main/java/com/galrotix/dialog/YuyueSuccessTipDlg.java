/*
 * Shows a tip dialog from dialog_yuyue_success whose only variable part is the text given to the
 * Builder. It ignores the back key and outside touches and wires no close control, so code must
 * dismiss it. showDlg shows it, then sizes the window from two dimension resources through
 * Common.dip2px.
 */
package com.galrotix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

public class YuyueSuccessTipDlg extends Dialog {

	public YuyueSuccessTipDlg(Context context, int theme) {
		super(context, theme);
	}

	public YuyueSuccessTipDlg(Context context) {
		super(context);
	}
	
	public void showDlg() {
		show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px545));
        lp.height = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px180));
		getWindow().setAttributes(lp);
	}

	public static class Builder {
		private Context context;
		/**
		 * Replaced by the constructor argument and set on tv_tip once, in create.
		 */
		private String strTip = "";
		public Builder(Context context, String tip) {
			this.context = context;
			strTip = tip;
		}

		public YuyueSuccessTipDlg create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final YuyueSuccessTipDlg dialog = new YuyueSuccessTipDlg(context, R.style.my_dialog);

			dialog.setCanceledOnTouchOutside(false);// 设置点击外部是否让dialog消失
			// With both turned off, the dialog closes only when code dismisses it.
			dialog.setCancelable(false);

			View layout = inflater.inflate(R.layout.dialog_yuyue_success,null);
			dialog.setContentView(layout);
			
			TextView tv_tip = (TextView) layout.findViewById(R.id.tv_tip);
			tv_tip.setText(strTip);
			return dialog;
		}
	}
}
