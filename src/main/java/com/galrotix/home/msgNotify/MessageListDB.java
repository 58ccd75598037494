/*
 * Stores home notification messages in a private SQLite database, with one table per user named by
 * an underscore followed by the user id. add and find both create the table first if it is
 * missing, so either can be the first call for a new user. find reads the rows of one source back
 * into HomeMsgInfo objects, newest first. A single database handle is opened in the constructor
 * and serves every call until close.
 */
package com.galrotix.home.msgNotify;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrotix.bean.HomeMsgInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListDB {

    /**
     * Opened once in the constructor and used by every statement until close() releases it.
     */
    private SQLiteDatabase mDb;
    private static final String DB_NAME = "homeMsgList.db";

    private static final String COL_CONTENT = "msgContent";
    private static final String COL_TYPE = "msgContentType";
    private static final String COL_MSG_ID = "msgId";
    private static final String COL_SHOP_ID = "msgShopId";
    private static final String COL_SHOP_NAME = "msgShopName";
    private static final String COL_SHOP_IMG_URL = "msgShopImg";
    private static final String COL_MSG_FROM = "msgSource";
    private static final String COL_TITLE = "msgTitle";
    private static final String COL_DATE = "sendTime";


    public MessageListDB(Context context) {
        mDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

    }

    /**
     * The user id is concatenated into the table name, so it must form a valid SQL identifier
     * after the leading underscore. The message values are bound as parameters instead. The type
     * column is always stored as an empty string.
     */
    public void add(String strUserId, HomeMsgInfo chatMessage) {
        createTable(strUserId);
        mDb.execSQL("insert INTO " + "_" + strUserId
                + " (" + COL_CONTENT + "," + COL_TYPE + "," + COL_MSG_ID + ","
                + COL_SHOP_ID + "," + COL_SHOP_IMG_URL + "," + COL_SHOP_NAME + ","
                + COL_MSG_FROM + "," + COL_TITLE + "," + COL_DATE + ")"
                + " values(?,?,?,?,?,?,?,?,?)", new Object[]{
                chatMessage.getContents(),
                "",
                chatMessage.getId(),
                chatMessage.getShopId(),
                chatMessage.getShopImg(),
                chatMessage.getShopName(),
                chatMessage.getFrom(),
                chatMessage.getTitle(),
                chatMessage.getTime(),});
    }

    /**
     * Selects rows whose source is "SYS" when bFromSys is true and "MERCHANT" otherwise; for
     * example, find(id, false) returns only rows with msgSource 'MERCHANT'. sendTime is a text
     * column, so the descending order is a string comparison. The type column is never read back.
     */
    public List<HomeMsgInfo> find(String strUserId, boolean bFromSys) {
        List<HomeMsgInfo> chatMessages = new ArrayList<HomeMsgInfo>();
        createTable(strUserId);
        String strFrom = "SYS";
        if(!bFromSys)
        {
            strFrom = "MERCHANT";
        }
        String sql = String.format("select * from _%s where msgSource='%s' order by sendTime desc", strUserId,strFrom);
        // The cursor is closed once all rows are read.
        Cursor c = mDb.rawQuery(sql, null);
        while (c.moveToNext()) {
            String strCOL_CONTENT = c.getString(c.getColumnIndex(COL_CONTENT));
            String strCOL_MSG_ID = c.getString(c.getColumnIndex(COL_MSG_ID));
            String strCOL_SHOP_ID = c.getString(c.getColumnIndex(COL_SHOP_ID));
            String strCOL_SHOP_NAME = c.getString(c.getColumnIndex(COL_SHOP_NAME));
            String strCOL_SHOP_IMG_URL = c.getString(c.getColumnIndex(COL_SHOP_IMG_URL));
            String strCOL_MSG_FROM = c.getString(c.getColumnIndex(COL_MSG_FROM));
            String strCOL_TITLE = c.getString(c.getColumnIndex(COL_TITLE));
            String strCOL_DATE = c.getString(c.getColumnIndex(COL_DATE));
            HomeMsgInfo chatMessage = new HomeMsgInfo(strCOL_MSG_ID, strCOL_SHOP_ID, strCOL_TITLE, strCOL_CONTENT,
                    strCOL_SHOP_NAME, strCOL_SHOP_IMG_URL, strCOL_MSG_FROM, strCOL_DATE);
            chatMessages.add(chatMessage);
        }
        c.close();
        return chatMessages;
    }

    /**
     * The column names here must match those used by add and find; renaming one in only one place
     * breaks the others. The autoincrement _id column is never read.
     */
    private void createTable(String strUserId) {
        mDb.execSQL("CREATE table IF NOT EXISTS _" + strUserId
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_CONTENT + " TEXT, " + COL_TYPE + " TEXT, "
                + COL_MSG_ID + " text ," + COL_SHOP_ID + " text ," + COL_SHOP_IMG_URL + " text ,"
                + " " + COL_SHOP_NAME + " text , " + COL_MSG_FROM + " text ," + COL_TITLE + " text ,"
                + " " + COL_DATE + " text); ");
    }

    /**
     * Does nothing when the handle is already closed, so a second call is harmless.
     */
    public void close() {
        if (mDb != null && mDb.isOpen()) {
            mDb.close();
        }
    }

}
