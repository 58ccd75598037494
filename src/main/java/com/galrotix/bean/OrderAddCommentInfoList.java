/*
 * Holds the reviews for an order's items in a list that starts empty and is handed out live for
 * callers to fill.
 */
package com.galrotix.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderAddCommentInfoList {
	private List<OrderAddCommentInfo> commentList = new ArrayList<OrderAddCommentInfo>();
	
	public List<OrderAddCommentInfo> getCommentList(){
		return commentList;
	}
}
