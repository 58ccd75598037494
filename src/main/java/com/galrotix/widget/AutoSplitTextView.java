package com.galrotix.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that breaks its text by character at the view's width, so that mixed Chinese, digits
 * and Latin words fill each line instead of wrapping early at word boundaries.
 */
public class AutoSplitTextView extends TextView {

	/** the text as set, before the line breaks are put in (TextView's constructor sets it first) */
	private CharSequence mRawText;
	private boolean bSplitting;
	private int nSplitWidth;

	public AutoSplitTextView(Context context) {
		super(context);
	}

	public AutoSplitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoSplitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Only text set from outside becomes the raw text; the split text set from onMeasure must
		// not replace it. Resetting nSplitWidth makes the next measure split again.
		if (!bSplitting) {
			mRawText = text == null ? "" : text;
			nSplitWidth = 0;
		}
		super.setText(text, type);
		// Splitting happens during measure, so new text asks for a layout. The setText call made
		// from onMeasure skips this.
		if (!bSplitting)
			requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		// The text is split again only when the content width changes or new text has been set, so
		// measuring does not loop.
		if (width > 0 && width != nSplitWidth) {
			nSplitWidth = width;
			CharSequence raw = mRawText != null ? mRawText : getText();
			String newText = autoSplitText(raw.toString(), getPaint(), width);
			if (!newText.equals(getText().toString())) {
				bSplitting = true;
				setText(newText);
				bSplitting = false;
				// Measure again so the height fits the added line breaks.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	private static String autoSplitText(String rawText, Paint paint, float width) {
		// -1 keeps trailing empty lines, so the existing line breaks all survive.
		String[] rawTextLines = rawText.replaceAll("\r", "").split("\n", -1);
		StringBuilder sbNewText = new StringBuilder();
		for (int n = 0; n < rawTextLines.length; n++) {
			String line = rawTextLines[n];
			if (paint.measureText(line) <= width) {
				sbNewText.append(line);
			} else {
				// 逐字累加宽度，超出则换行
				float lineWidth = 0;
				for (int i = 0; i < line.length(); i++) {
					char ch = line.charAt(i);
					float w = paint.measureText(String.valueOf(ch));
					// lineWidth > 0 lets a character wider than the whole line still get a line of
					// its own instead of leaving an empty line.
					if (lineWidth + w > width && lineWidth > 0) {
						sbNewText.append('\n');
						lineWidth = 0;
					}
					sbNewText.append(ch);
					lineWidth += w;
				}
			}
			if (n < rawTextLines.length - 1)
				sbNewText.append('\n');
		}
		return sbNewText.toString();
	}
}
