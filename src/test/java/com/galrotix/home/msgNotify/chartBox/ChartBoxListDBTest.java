/*
 * Checks that ChartBoxListDB keeps one row per customer per shop. After three adds for shop 101,
 * two of them from customer c1, and one for shop 202, find("101") returns c1 with its latest
 * content first, then c2.
 */
package com.galrotix.home.msgNotify.chartBox;

import static org.junit.Assert.assertEquals;

import com.galrotix.bean.CharSenderInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartBoxListDBTest {

    @Test
    public void keepsTheLatestMessagePerCustomerNewestFirstPerShop() {
        ChartBoxListDB db = new ChartBoxListDB(RuntimeEnvironment.getApplication());
        db.add("101", new CharSenderInfo("c1", "Ann", "", "hello", "2026-01-01 10:00", "1"));
        db.add("101", new CharSenderInfo("c2", "Bo", "", "hi", "2026-01-02 09:00", "1"));
        db.add("101", new CharSenderInfo("c1", "Ann", "", "again", "2026-01-03 08:00", "1"));
        db.add("202", new CharSenderInfo("c3", "Cy", "", "other shop", "2026-01-04 08:00", "1"));

        List<CharSenderInfo> rows = db.find("101");
        db.close();

        assertEquals(2, rows.size());
        assertEquals("c1", rows.get(0).getID());
        assertEquals("again", rows.get(0).getContent());
        // The count reads "0" even though every add passed "1".
        assertEquals("0", rows.get(0).getCount());
        assertEquals("c2", rows.get(1).getID());
    }
}
