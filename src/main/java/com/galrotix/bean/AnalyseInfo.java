/*
 * Serializable record of one tongue analysis. It holds the analysis id and time, and three image
 * variants (original, small, zero) for each of the bp and zp photos. It also holds the text for
 * cure, diet, expert, info, name and type. Every getter except getAnalyseTimeFormat passes its
 * field through Common.getEmptyString.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;

public class AnalyseInfo implements Serializable {
	private String analyseId;
	private String analyseTime;
	private String bpOriginalImg;
	private String bpSmallImg;
	private String bpZeroImg;
	private String tongueCure;
	private String tongueDiet;
	private String tongueExpert;
	private String tongueInfo;
	private String tongueName;
	private String tongueType;
	private String zpOriginalImg;
	private String zpSmallImg;
	private String zpZeroImg;

	/**
	 * @return 分析ID
	 */
	public String getId() {
		// Named getId, although the field it returns is analyseId.
		return Common.getEmptyString(analyseId);
	}

	/**
	 * @return 返回分析时间
	 */
	public String getAnalyseTime() {
		return Common.getEmptyString(analyseTime);
	}

	/**
	 * @return 返回格式化后的分析时间
	 */
	public String getAnalyseTimeFormat() {
		// Passes the raw analyseTime to Common.formatTongueTime, not the getEmptyString result, so
		// the formatter receives null when no time was set.
		return Common.formatTongueTime(analyseTime);
	}

	/**
	 * @return 返回邦瓶图片
	 */
	public String getBpOriginalImg() {
		return Common.getEmptyString(bpOriginalImg);
	}

	public String getBpSmallImg() {
		return Common.getEmptyString(bpSmallImg);
	}

	public String getBpZeroImg() {
		return Common.getEmptyString(bpZeroImg);
	}

	public String getTongueCure() {
		return Common.getEmptyString(tongueCure);
	}

	public String getTongueDiet() {
		return Common.getEmptyString(tongueDiet);
	}

	public String getTongueExpert() {
		return Common.getEmptyString(tongueExpert);
	}

	public String getTongueInfo() {
		return Common.getEmptyString(tongueInfo);
	}

	/**
	 * @return 舌象名称
	 */
	public String getTongueName() {
		return Common.getEmptyString(tongueName);
	}

	/**
	 * @return 获取舌象类型
	 */
	public String getTongueType() {
		return Common.getEmptyString(tongueType);
	}

	/**
	 * @return 返回正偏图片
	 */
	public String getZpOriginalImg() {
		return Common.getEmptyString(zpOriginalImg);
	}

	public String getZpSmallImg() {
		return Common.getEmptyString(zpSmallImg);
	}

	public String getZpZeroImg() {
		return Common.getEmptyString(zpZeroImg);
	}
}
