/*
 * Serializable entry of an analysis list that bundles one AnalyseInfo with its product,
 * questionnaire and score lists. Each getter returns its stored field directly, so a list that was
 * never set comes back null.
 */
package com.galrotix.bean;

import java.io.Serializable;
import java.util.List;

public class AnalyseListInfo implements Serializable {
	private AnalyseInfo analyseInfo;
	private List<ProductSimpleInfo> commodityList;
	private List<tongueQuestionInfo> questionList;
	private List<AnalyseScore> scoreList;

	/**
	 * @return 分析信息
	 */
	public AnalyseInfo getAnalyseInfo() {
		return analyseInfo;
	}

	public List<AnalyseScore> getScoreList() {
		return scoreList;
	}

	/**
	 * @return 商品列表
	 */
	public List<ProductSimpleInfo> getCommodityList() {
		return commodityList;
	}

	/**
	 * @return 问卷列表
	 */
	public List<tongueQuestionInfo> getQuestionList() {
		return questionList;
	}
}
