/*
 * Carries the extra inputs for placing an order: provider ID, delivery method, invoice heading and
 * user note. The invoice heading can be set but has no getter here, and the provider ID is fixed
 * once the object is built.
 */
package com.galrotix.bean;

//订单-增加的
public class OrderAddInfo {
	private String providerId;
	private String sendType;
	private String invoiceHead;
	private String userNote;

	public OrderAddInfo(String _providerId, String _sendType, String _invoiceHead,
			String _userNote) {

		providerId = _providerId;
		sendType = _sendType;
		invoiceHead = _invoiceHead;
		userNote = _userNote;
	}

	public String getProviderId() {
		return providerId; // 分享组id
	}

	public String getSendType() {
		return sendType; // 配送方式
	}

	public void setSendType(String _sendType) {
		this.sendType = _sendType; // 配送方式
	}

	public void setInvoiceHead(String _invoiceHead) {
		this.invoiceHead = _invoiceHead; // 开票抬头
	}

	public String getUserNote() {
		return userNote; // 用户备注
	}

	public void setUserNote(String _userNote) {
		this.userNote = _userNote; // 用户备注

	}
}
