/*
 * The nested Builder inflates the layout and wires both buttons to dismiss the dialog, with the
 * register button also opening login. showDlg shows the dialog and then sets its window width.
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

/**
 * 首次安装时在首页弹出：去注册/登录，或不注册先随便看看。两个按钮都关闭对话框；
 * 点击外部或返回键不关闭。
 */
public class RegOrUnRegDlg extends Dialog {

	public RegOrUnRegDlg(Context context, int theme) {
		super(context, theme);
	}

	public RegOrUnRegDlg(Context context) {
		super(context);
	}

	public void showDlg() {
		show();
		// The width is applied to the window attributes after show(); it comes from the px806
		// dimension passed through ResourceUtils.getXmlDef and Common.dip2px, while the height
		// stays as the window already has it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px806));
		getWindow().setAttributes(lp);
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public RegOrUnRegDlg create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Uses the my_dialog theme style rather than the default dialog theme.
			final RegOrUnRegDlg dialog = new RegOrUnRegDlg(context, R.style.my_dialog);
			dialog.setCanceledOnTouchOutside(false);// 设置点击外部是否让dialog消失
			dialog.setCancelable(false);
			View layout = inflater.inflate(R.layout.dialog_reg_or_unreg, null);
			dialog.setContentView(layout);

			// 注册/登录
			layout.findViewById(R.id.textView_reg).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Dismissed before login starts, so the dialog does not stay open behind the
					// login screen.
					dialog.dismiss();
					Common.startLoginActivity(context);
				}
			});

			// 暂不注册，随便看看
			layout.findViewById(R.id.textView_unreg).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			return dialog;
		}
	}
}
