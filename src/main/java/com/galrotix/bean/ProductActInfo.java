/*
 * Describes one promotion; getContent returns the rules text, and a null title or null rules read
 * as empty strings.
 */
package com.galrotix.bean;

import java.io.Serializable;

public class ProductActInfo implements Serializable
{
	private String title;//活动名称
	private String rules;//协议内容
	private String id;//活动id
	private int type;//活动类型：1：满减，2：满赠
	
	public String getContent()
	{
		if(rules == null)
			return "";

		return rules;
	}
	
	public String getId()
	{
		return id;
	}

	public int getType()
	{
		return type;
	}
	
	/**
	 * Maps type 1 and 2 to their labels; any other value, including the default 0, gives an empty
	 * string.
	 */
	public String getTypeName()
	{
		String strName = "";
		switch(type) {
			case 1:
				strName = "满减";
				break;
			case 2:
				strName = "满赠";
				break;
		}

		return strName;
	}
	
	public String getTitle()
	{
		if(title == null)
			return "";
		return title;
	}
}
