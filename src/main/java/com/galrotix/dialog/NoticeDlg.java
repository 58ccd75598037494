/*
 * Builds a notice dialog with a title, styled message, an optional OK/cancel row and an optional
 * close image. Builder setters only store values that create reads, so they must be called before
 * create. The dialog ignores outside touches and the back key, so closing is left to the listeners
 * the caller supplies, which are attached as given. showDlg shows the window, then sets its width
 * from a dimension resource; setMessageTextView swaps the message afterwards.
 */
package com.galrotix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

public class NoticeDlg extends Dialog {

	public NoticeDlg(Context context, int theme) {
		super(context, theme);
	}

	public NoticeDlg(Context context) {
		super(context);
	}
	
	public void showDlg() {
		show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px806));
		getWindow().setAttributes(lp);
	}
	
	public void setMessageTextView(SpannableString spannableString) {
		// Looks the view up in the window, so it needs the content view that create sets.
		TextView textView_tip = (TextView) getWindow().findViewById(R.id.textView_tip);
		textView_tip.setText(spannableString);
	}

	public static class Builder {
		/**
		 * A plain String given to setMessage is wrapped, so the tip view always gets spannable
		 * text.
		 */
		private SpannableString message;
		private String title;
		/**
		 * Default cancel and OK labels, shown only when the option row is visible.
		 */
		private String strCancelBtnText = "取消";
		private String strOkBtnText = "确定";
		private View.OnClickListener okBtnClickListener;
		private View.OnClickListener cancelBtnClickListener;
		private View contentView;
		private Context context;
		/**
		 * Both visibility flags default to true and are set together by setbShowOptionBtn, which,
		 * unlike the other setters, does not return the builder.
		 */
		private boolean bShowOptionBtn = true;
		private boolean bShowCloseBtn = true;
		private View.OnClickListener closeBtnClickListener;

		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setMessage(SpannableString message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = new SpannableString(message);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}
		
		public void setbShowOptionBtn(boolean bShowOptionBtn, boolean bShowCloseBtn) {
			this.bShowOptionBtn = bShowOptionBtn;
			this.bShowCloseBtn = bShowCloseBtn;
		}

		public Builder setCancelButton(String strText,
				View.OnClickListener listener) {
			this.strCancelBtnText = strText;
			this.cancelBtnClickListener = listener;
			return this;
		}
		
		public Builder setOkButton(String strText, View.OnClickListener listener) {
			this.strOkBtnText = strText;
			this.okBtnClickListener = listener;
			return this;
		}
		
		public Builder setCloseButton(View.OnClickListener listener) {
			this.closeBtnClickListener = listener;
			return this;
		}

		public NoticeDlg create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final NoticeDlg dialog = new NoticeDlg(context, R.style.my_dialog);

			dialog.setCanceledOnTouchOutside(false);// 设置点击外部是否让dialog消失
			dialog.setCancelable(false);

			View layout = inflater.inflate(R.layout.dialog_notice, null);
			dialog.setContentView(layout);
			
			View img_close = layout.findViewById(R.id.img_close);
			View layout_opt = layout.findViewById(R.id.layout_opt);
			
			TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
			TextView textView_tip = (TextView) layout.findViewById(R.id.textView_tip);
			TextView textView_cancel = (TextView) layout.findViewById(R.id.textView_cancel);
			TextView textView_ok = (TextView) layout.findViewById(R.id.textView_ok);
			
			// Listeners may be null; each handler receives the clicked view, not the dialog, so
			// closing needs a reference kept by the caller.
			img_close.setOnClickListener(closeBtnClickListener);
			textView_ok.setOnClickListener(okBtnClickListener);
			textView_cancel.setOnClickListener(cancelBtnClickListener);
			
			if (bShowCloseBtn) {
				img_close.setVisibility(View.VISIBLE);
			} else {
				img_close.setVisibility(View.GONE);
			}
			
			// Hiding the row skips setting the labels, but the listeners stay attached to the
			// hidden buttons.
			if (bShowOptionBtn) {
				layout_opt.setVisibility(View.VISIBLE);
				textView_cancel.setText(strCancelBtnText);
				textView_ok.setText(strOkBtnText);
			} else {
				layout_opt.setVisibility(View.GONE);
			}

			tv_title.setText(title);
			// SPANNABLE buffer type keeps the message's spans in the text view.
			textView_tip.setText(message, TextView.BufferType.SPANNABLE);
			return dialog;
		}
	}
}
