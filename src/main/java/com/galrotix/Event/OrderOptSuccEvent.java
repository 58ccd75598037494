/*
 * Event carrying which order operation succeeded, as an OrderOptEnum fixed at construction and
 * read through its getter.
 */
package com.galrotix.Event;

import com.galrotix.order.MyAllOrder.OrderOptEnum;

/*
订单操作成功的通知事件
 */
public class OrderOptSuccEvent {
    private OrderOptEnum orderOptEnum;

    public OrderOptSuccEvent(OrderOptEnum orderOptEnum) {
        this.orderOptEnum = orderOptEnum;
    }

    public OrderOptEnum getOrderOptEnum() {
        return orderOptEnum;
    }
}
