/*
 * Event carrying a change flag that is false with the no-argument constructor and otherwise as
 * passed.
 */
package com.galrotix.Event;

/*
购物车数据改变时的通知事件
 */
public class ShopCartChangeEvent {
    private boolean bChange = false;

    public ShopCartChangeEvent() {
    }

    public ShopCartChangeEvent(boolean b) {
        bChange = b;
    }

    public boolean isbChange() {
        return bChange;
    }
}
