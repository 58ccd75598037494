/*
 * Serializable result holding a list of analyses and a list of health tags; both are returned as
 * the stored list objects.
 */
package com.galrotix.bean;

import java.io.Serializable;
import java.util.List;

public class AnalyseInfoResult implements Serializable {
	private List<AnalyseListInfo> analyseList;
	private List<AnalyseTag> tagList;

	/**
	 * @return 分析列表
	 */
	public List<AnalyseListInfo> getAnalyseList() {
		return analyseList;
	}
	
	/**
	 * @return 指标列表
	 */
	public List<AnalyseTag> getTagList() {
		return tagList;
	}
}
