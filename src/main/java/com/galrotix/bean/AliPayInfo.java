/*
 * Holds the parameters of an Alipay payment request: app id, business content, signature and its
 * type, and a prepared order string.
 */
package com.galrotix.bean;

/**
 * Only getters and the implicit no-argument constructor exist, so every field stays null until it
 * is filled from outside the class.
 */
public class AliPayInfo {
	// 商户在平台上申请的唯一标识
	private String app_id;
	// 业务参数
	private String biz_content;
	// 签名
	private String sign;
	// 签名方式
	private String sign_type;
	// 参数编码
	private String charset;
	// 接口名称
	private String method;
	// 后台通知地址
	private String notify_url;
	// 时间
	private String timestamp;
	// 调用的接口版本
	private String version;
	// 订单信息
	private String orderInfo;

	public String getOrderInfo() {
		return orderInfo;
	}

	public String getApp_id() {
		return app_id;
	}

	public String getBiz_content() {
		return biz_content;
	}

	public String getSign() {
		return sign;
	}

	public String getSign_type() {
		return sign_type;
	}

	public String getCharset() {
		return charset;
	}

	public String getMethod() {
		return method;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getVersion() {
		return version;
	}
}
