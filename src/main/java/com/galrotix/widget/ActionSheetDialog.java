/*
 * builder() creates the Dialog and finds the content layout, so it must run before setCancelable,
 * setCanceledOnTouchOutside, setSheetItems or show, all of which use those fields. addSheetItem
 * only stores items in sheetItemList, and setSheetItems turns the list into views. Items added
 * after setSheetItems stay hidden until it is called again. The same dialog and rows are reused
 * across show() calls.
 */
package com.galrotix.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a list of items and a cancel button. Built in a chain:
 * new ActionSheetDialog(c).builder().setCancelable(..).addSheetItem(..)...; then setSheetItems()
 * once to make the item rows, and show() each time it is wanted. A tapped item closes the sheet
 * and calls its listener with the item's index.
 */
public class ActionSheetDialog {

	/**
	 * which is the item's zero-based position in the order of the addSheetItem calls.
	 */
	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		/**
		 * Each value is a hex colour string passed to Color.parseColor.
		 */
		Blue("#037BFF"), Red("#FD4A2E");

		private String name;

		private SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;
	private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		// The minimum width is the full screen width, so the sheet spans the display.
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);

		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses the sheet and calls no item listener.
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null) {
			// Bottom gravity, zero offsets and a MATCH_PARENT width pin the sheet to the bottom
			// edge across the whole width.
			dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = 0;
			lp.y = 0;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(lp);
		}
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	/**
	 * Makes one row per added item, each above a thin divider.
	 */
	public void setSheetItems() {
		// The layout is cleared first, so a second call rebuilds the rows instead of adding
		// duplicates.
		lLayout_content.removeAllViews();
		float density = context.getResources().getDisplayMetrics().density;
		for (int i = 0; i < sheetItemList.size(); i++) {
			final int index = i;
			final SheetItem sheetItem = sheetItemList.get(i);

			if (i > 0) {
				View line = new View(context);
				line.setBackgroundColor(Color.parseColor("#E5E5E5"));
				lLayout_content.addView(line, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (density / 2))));
			}

			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundColor(Color.WHITE);
			// An item added with a null colour is shown in Blue.
			textView.setTextColor(Color.parseColor(sheetItem.color == null ? SheetItemColor.Blue.getName() : sheetItem.color.getName()));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet closes on a tap even when the item has no listener.
					dialog.dismiss();
					if (sheetItem.itemClickListener != null)
						sheetItem.itemClickListener.onClick(index);
				}
			});
			// Rows are 45 dp tall, rounded to the nearest pixel. At density 2.75 this is 123.75 +
			// 0.5, truncated to 124.
			lLayout_content.addView(textView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f)));
		}
	}

	public void show() {
		dialog.show();
	}
}
