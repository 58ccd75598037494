package com.galrotix.bean;

/**
 * These fields match ProductActInfo's, but this class has no getters.
 */
public class Promotions
{
	private String title;//活动名称
	private String rules;//协议内容
	private String id;//活动id
	private int type;//活动类型：1：满减，2：满赠
}
