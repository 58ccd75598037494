/*
 * Holds the full details of one order: timestamps, address and contact, amounts, delivery and
 * express data, payment and pickup deadlines, provider, note and its line items. Amount getters
 * fall back to "0.00" and most text getters to "" when a field is null. Several others return the
 * field as stored and may give null. getFinalTotalPrice chooses between the changed total and the
 * base total.
 */
package com.galrotix.bean;

import java.util.ArrayList;
import java.util.List;

//订单-物品的信息
public class OrderDetailInfo {
	private String addTime; // 创建时间
	private String address; // 收货地址
	private String changTotal; // changTotal为修改后的总金额，如果没修改为0则为原totalPrice
	private String endTime; // 结束时间
	private String express; // 快递费
	private String expressNo;//快递单号
	private String expressType;//快递类型
	private String fee;// 运费
	private String invoiceHead;//发票抬头
	private String name; // 收货人
	private String orderId;
	private String orderNo;
	private String orderStatus ; // 订单状态
	private String payEndDate;//"4月3日下午5点"，起始时间或终止时间,支付剩余日期
	private String paySurplusDate;// "2天7小时",支付剩余时间
	private String payTime; // 支付时间
	private String phone; // 手机
	private String price; // 商品价格
	private String providerId; // 分享组id
	private String providerName;//分享组名称
	private String receiveEndDate;//"4月3日下午5点", 领取起始日期,领取终止日期,领取剩余日期
	private String receiveSurplusDate;//"2天7小时", 过期时间
	private String sendTime;// 配送时间
	private String sendType;// 配送方式
	private String total;// 总价(不含运费)

	private String userNote;//备注
	
	private String vertualMoney;// 虚拟券厂总金额
	private String userReceiveTime;//"2015-08-04 11:00~13:30"  购买日期
	private int operationStyle;//0:评论跳转，1:更多订单信息
	private List<OrderCommodityInfo> orderCommodityList;

	/**
	 * Returns a new empty list when none is stored, and that list is not kept, so items added to
	 * it are lost.
	 */
	public List<OrderCommodityInfo> getOrderCommodityList() {
		return orderCommodityList == null ? new ArrayList<OrderCommodityInfo>()
				: orderCommodityList;
	}

	public int getOperationStyle() {
		return operationStyle;
	}

	public String getVertualMoney() {
		return vertualMoney;
	}

	public String getOrderStatus() {
		return orderStatus == null ?"":orderStatus;
	}

	public String getSendType() {
		return sendType;
	}
 
	/**
	 * Fee, total and price default to "0.00", where the text fields default to "".
	 */
	public String getFee() {
		return fee == null ? "0.00" : fee;
	}

	public String getTotal() {
		return total == null ? "0.00" : total;
	}

	/**
	 * Uses the changed total when it is non-empty, and otherwise the total, which defaults to
	 * "0.00". A changed total of "0" means unmodified and also falls back to the total.
	 */
	public String getFinalTotalPrice() {
		// For example, a changed total of "88.00" with a total of "100.00" returns "88.00"; "0.00"
		// does not equal "0", so it is returned as the final price.
		return getChangTotal().isEmpty() || "0".equals(getChangTotal()) ? getTotal() : getChangTotal();

	}

	/**
	 * Like several getters here, returns the field unchanged, so a missing value comes back as
	 * null instead of a default.
	 */
	public String getExpress() {
		return express;
	}

	public String getAddress() {
		return address;
	}

	public String getAddTime() {
		return addTime == null ? "":addTime;
	}

	public String getChangTotal() {
		return changTotal == null ?"":changTotal;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getExpressNo() {
		return expressNo == null ?"":expressNo;
	}

	public String getExpressType() {
		return expressType == null ?"":expressType;
	}

	public String getInvoiceHead() {
		return invoiceHead;
	}

	public String getName() {
		return name == null ?"":name;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getPayEndDate() {
		return payEndDate;
	}

	public String getPaySurplusDate() {
		return paySurplusDate;
	}

	public String getPayTime() {
		return payTime == null ? "":payTime;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price == null ?"0.00":price;
	}

	public String getProviderId() {
		return providerId;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getReceiveEndDate() {
		return receiveEndDate;
	}

	public String getReceiveSurplusDate() {
		return receiveSurplusDate;
	}

	public String getSendTime() {
		return sendTime == null ? "":sendTime;
	}

	
	public String getUserNote() {
		return userNote == null ?"":userNote;
	}

	public String getUserReceiveTime() {
		return userReceiveTime == null ? "":userReceiveTime;
	}
	/**
	 * Unlike the fields above, these two have setters as well as getters, and their getters
	 * default to "".
	 */
	private String orderMoney;
	private String payMoney;

	public String getOrderMoney() {
		return orderMoney == null ? "":orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

	public String getPayMoney() {
		return payMoney == null ? "":payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

}
