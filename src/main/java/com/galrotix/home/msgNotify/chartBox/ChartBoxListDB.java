/*
 * Caches the chat sender list in a private SQLite database, with one table per id named by a
 * leading underscore and one row per customer. add inserts or overwrites a customer's row, and
 * find returns every row. Both create the table first if it is missing.
 */
package com.galrotix.home.msgNotify.chartBox;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrotix.bean.CharSenderInfo;

import java.util.ArrayList;
import java.util.List;

public class ChartBoxListDB {

    /**
     * Opened once in the constructor and shared by add, find and createTable until close.
     */
    private SQLiteDatabase mDb;
    private static final String DB_NAME = "chartBoxList.db";

    private static final String COL_CUSTOMER_ID = "customer_id";
    private static final String COL_CUSTOMER_NAME = "customer_name";
    private static final String COL_CUSTOMER_IMG_URL = "customer_img_url";
    private static final String COL_CONTENT = "last_content";
    private static final String COL_DATE = "last_date";

    public ChartBoxListDB(Context context) {
        mDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

    }

    /**
     * customer_id is the primary key, so REPLACE overwrites the earlier row; adding customer "7"
     * twice leaves one row holding the newer content and time. The unread count is not stored. The
     * id is concatenated into the table name, so it must form a valid identifier after the
     * underscore.
     */
    public void add(String strShopId, CharSenderInfo chatMessage) {
        createTable(strShopId);
        mDb.execSQL("REPLACE INTO " + "_" + strShopId
                + " (" + COL_CUSTOMER_ID + "," + COL_CUSTOMER_NAME + "," + COL_CUSTOMER_IMG_URL + "," + COL_CONTENT + "," + COL_DATE + ")"
                + " values(?,?,?,?,?)", new Object[]{
                chatMessage.getID(),
                chatMessage.getName(),
                chatMessage.getImgUrl(),
                chatMessage.getContent(),
                chatMessage.getTime(),
        });
    }

    /**
     * Returns rows newest first by text date; the unread count is not stored and is always set to
     * "0".
     */
    public List<CharSenderInfo> find(String shopId) {
        List<CharSenderInfo> chatMessages = new ArrayList<CharSenderInfo>();
        createTable(shopId);
        String sql = "select * from _" + shopId + " order by " + COL_DATE + "  desc";
        Cursor c = mDb.rawQuery(sql, null);
        while (c.moveToNext()) {
            String dateStr = c.getString(c.getColumnIndex(COL_DATE));
            String customerId = c.getString(c.getColumnIndex(COL_CUSTOMER_ID));
            String customerName = c.getString(c.getColumnIndex(COL_CUSTOMER_NAME));
            String customerImgUrl = c.getString(c.getColumnIndex(COL_CUSTOMER_IMG_URL));
            String content = c.getString(c.getColumnIndex(COL_CONTENT));
            CharSenderInfo chatMessage = new CharSenderInfo(customerId, customerName, customerImgUrl, content, dateStr, "0");
            chatMessages.add(chatMessage);
        }
        c.close();
        return chatMessages;
    }

    /**
     * customer_id being the primary key is what lets REPLACE in add overwrite a row instead of
     * duplicating it. The column names must stay in step with add and find.
     */
    private void createTable(String shopId) {
        mDb.execSQL("CREATE table IF NOT EXISTS _" + shopId
                + " (" + COL_CUSTOMER_ID + " TEXT PRIMARY KEY, " + COL_CUSTOMER_NAME + " TEXT, " + COL_CUSTOMER_IMG_URL + " text ,"
                + COL_CONTENT + " text ," + COL_DATE + " text); ");
    }

    /**
     * Does nothing when the handle is already closed.
     */
    public void close() {
        if (mDb != null && mDb.isOpen()) {
            mDb.close();
        }
    }

}
