/*
 * Adapts an array to the wheel's adapter interface, turning each element into a centred
 * single-line TextView via toString. When the wheel passes back a TextView it is rebound;
 * otherwise createTextView builds a new styled one. Data-set observers registered by the wheel are
 * kept in a list.
 */
package com.galrotix.me.datepicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数组滑轮适配器：每一项是一行居中的文字
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	/** 默认文字颜色 */
	private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
	/** 默认文字大小(sp) */
	private static final int DEFAULT_TEXT_SIZE = 16;

	private Context context;
	/**
	 * The array reference is stored, not copied, so the item count follows the array's length.
	 */
	private T items[];
	private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

	public ArrayWheelAdapter(Context context, T items[]) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes return null, which WheelView skips when drawing and measuring.
		if (index < 0 || index >= items.length)
			return null;
		// Any TextView passed back is rebound, whichever adapter created it.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
		T item = items[index];
		// A null element shows as an empty row rather than the text "null".
		textView.setText(item == null ? "" : item.toString());
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView instanceof TextView) {
			((TextView) convertView).setText("");
			return convertView;
		}
		return createTextView();
	}

	private TextView createTextView() {
		TextView textView = new TextView(context);
		// 复用时 setText 会读布局参数，故新建时即给出
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(DEFAULT_TEXT_COLOR);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
		textView.setSingleLine();
		// 8 dp converted to pixels for the screen density, e.g. 16 px at density 2, applied on all
		// four sides.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}
}
