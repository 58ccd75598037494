/*
 * Serializable result that carries an analysis id together with the tag and questionnaire lists;
 * only the two lists have getters.
 */
package com.galrotix.bean;

import java.io.Serializable;
import java.util.List;

public class AnalysePreInfoResult implements Serializable {
	private int analyseId;
	private List<AnalyseTag> tagList;
	private List<tongueQuestionInfo> questionList;

	/**
	 * @return 问卷列表
	 */
	public List<tongueQuestionInfo> getQuestionList() {
		return questionList;
	}

	/**
	 * @return 健康指标列表
	 */
	public List<AnalyseTag> getTagList() {
		return tagList;
	}
}
