/*
 * Immutable value holding a type label, a drawable resource id for it and a suggestion text. The
 * field starts at skin_type_01, but the only constructor always overwrites it.
 */
package com.galrotix.bean;

import com.trt.c.R;

public class SkinTotalSuggest {
	private String strType="";
    private int nTypeResId = R.mipmap.skin_type_01;
    private String strSuggest="";
    
    public SkinTotalSuggest(String _strType, int _nTypeResId, String _strSuggest)
    {
    	strType = _strType;
    	nTypeResId = _nTypeResId;
    	strSuggest = _strSuggest;
	}
    
    public String getType() { return strType; }
    public int getResId() { return nTypeResId; }
    public String getSuggest() { return strSuggest; }
}
