package com.galrotix.productnew.guige;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckedTextView;

import com.trt.c.R;

/**
 * The view of one Tag: its title in a box whose look follows the checked and enabled states.
 */
public class TagView extends CheckedTextView {

	public TagView(Context context) {
		this(context, null);
	}

	/**
	 * Background and text colour are selectors, so checked and enabled changes restyle the tag
	 * without more code.
	 */
	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		setBackgroundResource(R.drawable.tag_bg_selector);
		setTextColor(getResources().getColorStateList(R.color.tag_text_selector));
		// 12dp sides and 6dp top and bottom; at density 2.0 this is 24px and 12px.
		int padH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		int padV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		setPadding(padH, padV, padH, padV);
	}
}
