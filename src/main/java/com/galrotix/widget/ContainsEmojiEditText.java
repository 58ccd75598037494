package com.galrotix.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * EditText that refuses emoji: typed or pasted text holding an emoji is dropped and a short
 * notice is shown. Filters set in the layout (e.g. maxLength) are kept.
 */
public class ContainsEmojiEditText extends EditText {

	public ContainsEmojiEditText(Context context) {
		super(context);
		initEditText();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEditText();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initEditText();
	}

	private void initEditText() {
		// This runs after the super constructor has applied the layout's filters, so those are
		// kept and the emoji filter is added last.
		InputFilter[] old = getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (containsEmoji(source, start, end)) {
					Toast.makeText(getContext(), "不支持输入表情符号", Toast.LENGTH_SHORT).show();
					// The whole inserted text is dropped, including its non-emoji characters, e.g.
					// a pasted sentence with one emoji in it.
					return "";
				}
				// null keeps the input as it is
				return null;
			}
		};
		setFilters(filters);
	}

	/**
	 * 检测是否有emoji表情
	 */
	private static boolean containsEmoji(CharSequence source, int start, int end) {
		for (int i = start; i < end; i++) {
			if (!isNotEmojiCharacter(source.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否是Emoji：代理对（补充平面字符）和符号区的字符都算表情
	 */
	private static boolean isNotEmojiCharacter(char codePoint) {
		// This tests single UTF-16 chars. Every surrogate half (0xD800–0xDFFF) fails, so any
		// supplementary-plane character is refused. Also refused are 0x2000–0x2BFF (e.g. '…'),
		// control chars other than 0, tab, LF and CR, and 0xFFFE–0xFFFF.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0x1FFF))
				|| ((codePoint >= 0x2C00) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
	}
}
