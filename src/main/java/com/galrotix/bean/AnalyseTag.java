/*
 * Serializable health tag with an id, category, name, description and a list of TagScore entries.
 * The text getters pass through Common.getEmptyString, while the id and the list come back as
 * stored.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;
import java.util.List;

public class AnalyseTag implements Serializable {
	private int id;
	private List<TagScore> tagScoreList;
	private String tagCategory;
	private String tagName;
	private String desc;

	/**
	 * @return 舌象id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return 舌象评分项列表
	 */
	public List<TagScore> getTagScoreList() {
		return tagScoreList;
	}

	/**
	 * @return 舌象分类
	 */
	public String getTagCategory() {
		return Common.getEmptyString(tagCategory);
	}

	/**
	 * @return 舌象名称
	 */
	public String getTagName() {
		return Common.getEmptyString(tagName);
	}

	/**
	 * @return 舌象介绍
	 */
	public String getDesc() {
		return Common.getEmptyString(desc);
	}
}
