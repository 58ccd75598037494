/*
 * Holds one face analysis result: its ID, the analysis time and its list of tags, with the string
 * getters passed through Common.getEmptyString.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;
import java.util.List;

//面相10D分析结果
public class Face10DAnalyseInfoResult implements Serializable {
	private String analyseId;
	// 分析时间
	private String analyseTime;
	private List<Face10DAnalyseTag> tagList;

	public String getAnalyseId() {
		return Common.getEmptyString(analyseId);
	}

	public String getAnalyseTime() {
		return Common.getEmptyString(analyseTime);
	}

	/**
	 * Returns the list as stored, which may be null.
	 */
	public List<Face10DAnalyseTag> getTagList() {
		return tagList;
	}
}
