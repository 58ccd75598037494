package com.galrotix.productnew.guige;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.galrotix.search.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in wrapping rows. A tap on an enabled tag checks it (with setIsSingle(true) the
 * other tags are unchecked, so one stays picked) and reports it to the OnTagClickListener. The
 * checked and enabled states are kept in the Tag objects.
 */
public class SingleTagView extends FlowLayout implements View.OnClickListener {

	/**
	 * Called after the tapped tag's model and view have been updated, so selected always equals
	 * tag.isChecked().
	 */
	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag, boolean selected);
	}

	private final List<Tag> mTags = new ArrayList<Tag>();
	private boolean bIsSingle = false;
	private OnTagClickListener mOnTagClickListener;

	public SingleTagView(Context context) {
		super(context);
	}

	public SingleTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setIsSingle(boolean bSingle) {
		bIsSingle = bSingle;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setTags(List<? extends Tag> tags) {
		// the caller may pass the same list again after changing its tags
		List<Tag> newTags = new ArrayList<Tag>(tags);
		mTags.clear();
		mTags.addAll(newTags);
		removeAllViews();
		// 10dp in pixels: at density 2.0 this gives 20px. Only right and bottom margins are set,
		// so the gaps fall between tags and rows.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		for (Tag tag : mTags) {
			TagView tagView = new TagView(getContext());
			tagView.setText(tag.getTitle());
			// onClick reads the Tag back from this view tag and casts it, so every child TagView
			// must carry one.
			tagView.setTag(tag);
			tagView.setChecked(tag.isChecked());
			tagView.setEnabled(tag.isEnable());
			tagView.setOnClickListener(this);
			MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.rightMargin = margin;
			lp.bottomMargin = margin;
			addView(tagView, lp);
		}
	}

	@Override
	public void onClick(View v) {
		if (!(v instanceof TagView))
			return;
		TagView tagView = (TagView) v;
		Tag tag = (Tag) tagView.getTag();
		boolean selected;
		if (bIsSingle) {
			// 单选：只留这一项选中
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child instanceof TagView && child != tagView) {
					((TagView) child).setChecked(false);
					((Tag) child.getTag()).setChecked(false);
				}
			}
			// In single mode a tap on the already checked tag keeps it checked, so the choice can
			// never be cleared by tapping.
			selected = true;
		} else {
			// In multi mode each tap toggles the tag.
			selected = !tag.isChecked();
		}
		tag.setChecked(selected);
		tagView.setChecked(selected);
		if (mOnTagClickListener != null)
			mOnTagClickListener.onTagClick(tagView, tag, selected);
	}
}
