/*
 * Describes one tag from a face analysis: names, situation, advice, images, tips, a rate and a
 * comma-separated score string whose first part is the display value. getScorePecent builds on
 * getScore to format that first value as a percentage.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;
import java.text.NumberFormat;

//面相10D诊断结果标签
public class Face10DAnalyseTag implements Serializable {
	private int tagId;
	// 标签名称
	private String tagName;
	// 英文标签名称
	private String tagNameEn;
	// 等级描述
	private String situation;
	// 建议
	private String advice;
	private double rate;
	// 显示分数值,格式:显示值1,显示值2
	private String score;

	// tips说明
	private String tips;
	// tips解释 说明
	private String tipsReson;
	// 空的缩略图
	private String zeroImg;

	public double getRate() {
		return rate;
	}

	public int getTagId() {
		return tagId;
	}

	public String getZeroImg() {
		return Common.getEmptyString(zeroImg);
	}

	public String getAdvice() {
		return Common.getEmptyString(advice);
	}

	private String smallSourceImg;

	public String getSmallSourceImg() {
		return Common.getEmptyString(smallSourceImg);
	}

	/**
	 * Returns only the first comma-separated part, so "0.85,0.9" gives "0.85"; a score made only
	 * of commas splits into zero parts and gives "".
	 */
	public String getScore() {
		String[] score2 = score.split(",");
		if (score2 == null || score2.length == 0)
			return "";
		return Common.getEmptyString(score2[0]);
	}

	/**
	 * Unlike getScore, returns every part, or null when the split yields none.
	 */
	public String[] getScores() {
		String[] score2 = score.split(",");
		if (score2 == null || score2.length == 0)
			return null;

		return score2;
	}

	public String getSituation() {
		return Common.getEmptyString(situation);
	}

	private String sourceImg;

	public String getSourceImg() {
		return Common.getEmptyString(sourceImg);
	}

	public String getTagName() {
		return Common.getEmptyString(tagName);
	}

	public String getTagNameEn() {
		return Common.getEmptyString(tagNameEn);
	}

	public String getTips() {
		return Common.getEmptyString(tips);
	}

	public String getTipsReson() {
		return Common.getEmptyString(tipsReson);
	}

	// 百分比
	public String getScorePecent() {
		// Example: a score of "0.856" parses to 0.856, the three digits after the point cap the
		// fraction digits at 3, and the percent format shows 85.6%; "1" has no point, keeps the
		// formatter's default of no fraction digits and shows 100%.
		double dScore = Common.parseDouble(getScore());
		int pointPos = getScore().indexOf(".");

		NumberFormat nFromat = NumberFormat.getPercentInstance();// 获取格式化对象
		if (pointPos != -1) {
			String strPointAfter = getScore().substring(pointPos + 1);
			nFromat.setMaximumFractionDigits(strPointAfter.length());// 小数位数与原分数的小数位数相同
		}

		return nFromat.format(dScore);

	}
}
