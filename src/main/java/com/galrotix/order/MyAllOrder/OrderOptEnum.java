/*
 * Actions a user can trigger on an order from the list's buttons.
 */
package com.galrotix.order.MyAllOrder;

public enum OrderOptEnum {

    ORDER_OPT_CANCEL,

    ORDER_OPT_PAY,

    ORDER_OPT_ACCEPT,

    ORDER_OPT_VIEW_EXPRESS_STATUS,   //查看物流

     ORDER_OPT_COMMENT,              //评价

    ORDER_OPT_PRE_PAY,

}
