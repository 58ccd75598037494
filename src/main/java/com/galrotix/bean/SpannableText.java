/*
 * Holds a resource id with start and end positions, returned unchanged by getters; nothing checks
 * that start precedes end.
 */
package com.galrotix.bean;

public class SpannableText {

	int resId ;
	int nStartPos = 0;
	int nEndPos = 0;

	
	public SpannableText(int resId, int nStartPos, int nEndPos)
	{
		this.resId = resId;
		this.nStartPos = nStartPos;
		this.nEndPos = nEndPos;
	}
	
	public int getnEndPos() {
		return nEndPos;
	}

	public int getnStartPos() {
		return nStartPos;
	}
	
	public int getResId()
	{
		return resId;
	}
}
