/*
 * Holds the fields of one WeChat Pay order and payment response, such as return and result codes,
 * prepay id, trade type, signature, QR code URL and timestamp, and exposes them through getters.
 * The class has no constructor arguments or setters, so nothing in it assigns these fields.
 */
package com.galrotix.bean;

/**
 * 
 * @Description: 微信支付信息类
 * @File: WechatPayInfo.java
 * @Package com.galrotix.bean
 */
public class WechatPayInfo {
	/**支付的订单号*/
	private String orderIds;
	/**支付的订单号*/
	private String payOrderNo;
	/**返回码*/
	private String return_code;
	/**返回信息*/
	private String return_msg;
	/**业务结果*/
	private String result_code;
	private String appid;
	private String mch_id;
	/**预支付流水*/
	private String prepay_id;
	/**交易类型*/
	private String trade_type;
	private String nonce_str;
	/**签名*/
	private String sign;
	private String code_url;
	private String pay_sign;
	private String sign_type;
	private String m_package;
	/**时间戳*/
	private String time_stamp;

	/**
	 * Each getter returns its field exactly as stored, which is null until the field is assigned
	 * because no field has an initializer.
	 */
	public String getAppid() {
		return appid;
	}

	public String getSign() {
		return sign;
	}

	public String getTime_stamp() {
		return time_stamp;
	}

	public String getMch_id() {
		return mch_id;
	}

	public String getCode_url() {
		return code_url;
	}

	public String getM_package() {
		return m_package;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public String getOrderIds() {
		return orderIds;
	}

	public String getPay_sign() {
		return pay_sign;
	}

	public String getPayOrderNo() {
		return payOrderNo;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public String getResult_code() {
		return result_code;
	}

	public String getReturn_code() {
		return return_code;
	}

	public String getReturn_msg() {
		return return_msg;
	}
	
	

}
