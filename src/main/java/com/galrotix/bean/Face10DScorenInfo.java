/*
 * Pairs a scored item's name with its score string and returns empty strings for null. It formats
 * the score as a percentage with as many fraction digits as the score itself has.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;
import java.text.NumberFormat;

//面相10D评分
public class Face10DScorenInfo implements Serializable {
	private String name;// 项目名称
	private String score;// 分数 0~1,"1,2,3"

	public Face10DScorenInfo(String _name, String _score) {
		super();
		this.name = _name;
		this.score = _score;
	}

	public String getName() {
		return this.name == null ? "" : this.name;
	}

	public String getScore() {
		return this.score == null ? "" : this.score;
	}

	// 百分比
	public String getScorePecent() {
		double dScore = Common.parseDouble(getScore());
		int pointPos = getScore().indexOf(".");

		NumberFormat nFromat = NumberFormat.getPercentInstance();// 获取格式化对象
		if (pointPos != -1) {
			// The raw field is non-null here, since pointPos is -1 whenever getScore substituted
			// "" for a null score.
			String strPointAfter = this.score.substring(pointPos + 1);
			nFromat.setMaximumFractionDigits(strPointAfter.length());// 小数位数与原分数的小数位数相同
		}

		return nFromat.format(dScore);

	}
}
