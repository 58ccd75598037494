/*
 * Serializable score of one analysis tag, with its tag image, a tongue-tag flag and an
 * underLineSituation text.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;

public class AnalyseScore implements Serializable {
	private int score;
	private int tagId;
	private String tagImg;
	private int isTongueTag;
	private String underLineSituation;

	public int getScore() {
		return score;
	}

	public int getTagId() {
		return tagId;
	}

	public String getTagImg() {
		return tagImg;
	}

	/**
	 * @return 是否为舌象指标
	 */
	public boolean getIsTongueTag() {
		// The flag arrives as an int and only 1 counts as true, so 0 or 2 give false.
		return isTongueTag == 1;
	}

	public String getUnderLineSituation() {
		return Common.getEmptyString(underLineSituation);
	}

}
