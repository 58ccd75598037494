/*
 * Event carrying a MyYuyueInfo record, stored by reference at construction and returned unchanged
 * by its getter.
 */
package com.galrotix.Event;

import com.galrotix.bean.MyYuyueInfo;

/*
修改预约
 */
public class UpdateReserveEvent {
    private MyYuyueInfo myYuyueInfo;

    public UpdateReserveEvent(MyYuyueInfo myYuyueInfo) {
        this.myYuyueInfo = myYuyueInfo;
    }

    public MyYuyueInfo getMyYuyueInfo() {
        return myYuyueInfo;
    }
}
