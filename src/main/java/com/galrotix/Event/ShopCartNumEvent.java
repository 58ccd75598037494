/*
 * Event carrying an item id and its quantity, both kept as strings.
 */
package com.galrotix.Event;

/*
购物车产品的数量改变
 */
public class ShopCartNumEvent {
    /**
     * 选中的产品的id
     */
    public String id;
    /**
     * 选中的产品的数量
     */
    public String num;

    public ShopCartNumEvent(String _id, String _num) {
        this.id = _id;
        this.num = _num;
    }
}
