/*
 * Carries one order's status, amounts, shipping details and item list, with getters that
 * substitute defaults for absent values. Money fields fall back to "0.00" and express and
 * send-type text to an empty string, while identifiers, status fields and the item list are
 * returned raw. getFinalTotalPrice picks between the discounted and original totals, and
 * getCommodityTotalNum sums quantities over the item list.
 */
package com.galrotix.bean;

import java.io.Serializable;
import java.util.List;

public class OrderStatusInfo implements Serializable
{
    private String providerName;//商家名称
    private String total;//原订单总金额
    private String changTotal;//折后订单总金额
    private String orderId;//订单id
    private String express;//快递公司名称
    private String expressNo;//运单号
    private String expressType;//快递类型
    private String fee;//快递费
    private String sendType;//发货方式

    private String orderListCount;//有物流信息的商品数量
    private int operationStyle;//客户端使用的看订单状态类型，0=退款/退货，1=快递单号复制，2=物流信息

    private List<OrderCommodityInfo> orderCommodityList;//订单商品列表

	private String orderStatus;//订单状态，订单状态（0：待支付1.) 已提交 2.）已决策 3）已发货 （待收货）4.）已收货 5.）已关闭 6.）完成）10. 配货中（已货款到付款或已支付）

    private String orderStatusName;//订单状态名称

    public int getOperationStyle() {
        return operationStyle;
    }

    public String getProviderName() {
        return providerName;
    }

    public List<OrderCommodityInfo> getOrderCommodityList() {
        return orderCommodityList;
    }

    /**
     * An absent original total reads as "0.00", so the fallback taken by getFinalTotalPrice never
     * yields null.
     */
    public String getTotal() {
        if(total==null)return "0.00";
        return total;
    }

    public String getOrderStatus()
    {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    //返回最终付出的金额
    public String getFinalTotalPrice() {
        // Uses the discounted total when one is present, else the original total, which is "0.00"
        // when absent; a discounted total of "0" means unchanged and also falls back.
        return getChangTotal().isEmpty() || "0".equals(getChangTotal())?getTotal():getChangTotal();
    }

    /**
     * Adds up getNum of every item, so items with quantities 2 and 3 give 5; a null list gives 0
     * instead of throwing.
     */
    public int getCommodityTotalNum() {
        int nNum=0;
        if(orderCommodityList!=null) {
            for(OrderCommodityInfo orderCommodityInfo : orderCommodityList) {
                nNum+=orderCommodityInfo.getNum();
            }
        }
        return nNum;
    }

    /**
     * An empty string, not null, stands for "no discount", which getFinalTotalPrice relies on when
     * it calls isEmpty.
     */
    public String getChangTotal() {
        if(changTotal==null)return "";
        return changTotal;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExpress() {
        if(express==null)return "";
        return express;
    }

    public String getExpressType() {
        if(expressType==null)return "";
        return expressType;
    }

    public String getExpressNo() {
        if(expressNo==null)return "";
        return expressNo;
    }

    /**
     * The shipping fee defaults to "0.00" like the total, whereas the express fields default to an
     * empty string.
     */
    public String getFee() {
        if(fee==null)return "0.00";
        return fee;
    }

    public String getOrderListCount() {
        return orderListCount;
    }

    public String getSendType() {
        if(sendType==null)return "";
        return sendType;
    }
}
