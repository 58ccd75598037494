package com.galrotix.widget.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a swipe menu: a title on a background, of a fixed width in px.
 */
public class SwipeMenuItem {

	private Context mContext;
	private String title;
	private Drawable background;
	private int titleColor;
	private int titleSize;
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * @param resId a colour or drawable resource
	 */
	public void setBackground(int resId) {
		// The resource is resolved at once with the item's context.
		this.background = ContextCompat.getDrawable(mContext, resId);
	}

	public Drawable getBackground() {
		return background;
	}

	public void setTitleColor(int titleColor) {
		// If this is never set the colour is 0, which is fully transparent.
		this.titleColor = titleColor;
	}

	public int getTitleColor() {
		return titleColor;
	}

	/**
	 * @param titleSize text size in sp
	 */
	public void setTitleSize(int titleSize) {
		// With 0 or less, the button keeps TextView's default size.
		this.titleSize = titleSize;
	}

	public int getTitleSize() {
		return titleSize;
	}

	/**
	 * The widths of all items add up to how far the row can be swiped.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
