/*
 * Parses the result map of the payment SDK into three string fields. Keys other than resultStatus,
 * result and memo are ignored, and a null map or a missing key leaves the field null.
 */
package com.galrotix.order.AliPay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果：读取 PayTask.payV2 返回的结果表（resultStatus、result、memo）
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}

		// Each key is compared by content with TextUtils.equals, and a matching key copies its
		// value into its field.
		for (String key : rawResult.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = rawResult.get(key);
			} else if (TextUtils.equals(key, "result")) {
				result = rawResult.get(key);
			} else if (TextUtils.equals(key, "memo")) {
				memo = rawResult.get(key);
			}
		}
	}

	@Override
	public String toString() {
		// Produces text for logs, such as resultStatus={9000};memo={...};result={...}. This is the
		// only way memo is exposed.
		return "resultStatus={" + resultStatus + "};memo={" + memo
				+ "};result={" + result + "}";
	}

	/**
	 * @return 支付状态码，9000 为支付成功，8000 为结果确认中
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * @return 同步返回需要验证的信息
	 */
	public String getResult() {
		return result;
	}
}
