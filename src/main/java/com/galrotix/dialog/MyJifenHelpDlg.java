/*
 * Shows a fixed help dialog from dialog_myjifen_help that closes from its close image, a tap
 * outside or the back key. Builder.create inflates and wires the dialog. showDlg should then be
 * used instead of show, because it sets the window size from two dimension resources through
 * Common.dip2px once the window exists.
 */
package com.galrotix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

public class MyJifenHelpDlg extends Dialog {

	public MyJifenHelpDlg(Context context, int theme) {
		super(context, theme);
	}

	public MyJifenHelpDlg(Context context) {
		super(context);
	}
	
	public void showDlg() {
		// Size is set after show, on the attributes of the window now showing.
		show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px836));
        lp.height = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px364));
		getWindow().setAttributes(lp);
	}

	public static class Builder {
		private Context context;
		public Builder(Context context) {
			this.context = context;
		}

		public MyJifenHelpDlg create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Uses the shared my_dialog style for its window.
			final MyJifenHelpDlg dialog = new MyJifenHelpDlg(context, R.style.my_dialog);
			dialog.setCanceledOnTouchOutside(true);// 设置点击外部是否让dialog消失
			dialog.setCancelable(true);
			// Inflating with a null parent drops the root's layout params, so showDlg sets the
			// window size itself.
			View layout = inflater.inflate(R.layout.dialog_myjifen_help,null);
			dialog.setContentView(layout);
			
			View img_close = layout.findViewById(R.id.img_close);
			
			img_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			
			return dialog;
		}
		
		
	}
}
