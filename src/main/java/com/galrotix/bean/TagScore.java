/*
 * Serializable score band with a selection flag, min and max score and situation text; without
 * constructors or setters, fields keep defaults unless deserialized.
 */
package com.galrotix.bean;

import java.io.Serializable;

public class TagScore implements Serializable {
	private int isSelected;
	private int minScore;
	private int maxScore;
	private String situation;
	
	
	public int getIsSelected() {
		return isSelected;
	}
	public int getMaxScore() {
		return maxScore;
	}
	
	
	public int getMinScore() {
		return minScore;
	}
	
	public String getSituation() {
		return situation;
	}
	
	
}
