/*
 * Keeps chat history in a private SQLite file with a single table. The constructor opens or
 * creates the file and the table. add appends one row per message, tagged with the shop id and the
 * user id, and find reads one page of a conversation, with the newest page first. Every call uses
 * the single connection opened in the constructor, until close releases it.
 */
package com.galrotix.home.doctor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrotix.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录：chatMessage.db 里一张表，每条消息记下对方（店铺）id 和当前用户 id；
 * find 按页取出某个会话的消息，第 1 页是最新的 nPageSize 条，页内按先后顺序排列.
 */
public class MessageDB {

	/**
	 * Is opened once in the constructor and shared by add and find until close.
	 */
	private SQLiteDatabase mDb;
	private static final String DB_NAME = "chatMessage.db";
	private static final String TABLE = "chat_message";

	private static final String COL_SHOP_ID = "shopId";
	private static final String COL_USER_ID = "userId";
	private static final String COL_CONSULT_ID = "consultId";
	private static final String COL_CONTENT = "content";
	private static final String COL_COMING = "isComing";
	private static final String COL_TEXT = "isText";
	private static final String COL_SHOW_DATE = "showDate";
	private static final String COL_DATE = "sendTime";

	public MessageDB(Context context) {
		mDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		// The autoincrement _id records insertion order. find sorts on it to get newest-first, so
		// rows must be added in display order.
		mDb.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COL_SHOP_ID + " TEXT, " + COL_USER_ID + " TEXT, "
				+ COL_CONSULT_ID + " TEXT, " + COL_CONTENT + " TEXT, "
				+ COL_COMING + " INTEGER, " + COL_TEXT + " INTEGER, "
				+ COL_SHOW_DATE + " INTEGER, " + COL_DATE + " TEXT)");
	}

	/**
	 * 追加一条消息（不去重），顺序即显示顺序.
	 */
	public void add(String strShopId, String strUserId, ChatMessage msg) {
		// Stores the three flags as 1 or 0. All values go through bind arguments rather than being
		// spliced into the SQL text.
		mDb.execSQL("INSERT INTO " + TABLE + " (" + COL_SHOP_ID + "," + COL_USER_ID + ","
				+ COL_CONSULT_ID + "," + COL_CONTENT + "," + COL_COMING + "," + COL_TEXT + ","
				+ COL_SHOW_DATE + "," + COL_DATE + ") values(?,?,?,?,?,?,?,?)",
				new Object[]{
						strShopId,
						strUserId,
						msg.getconsultId(),
						msg.getMessage(),
						msg.isComing() ? 1 : 0,
						msg.isTextMessage() ? 1 : 0,
						msg.isShowDate() ? 1 : 0,
						msg.getDateStr()});
	}

	/**
	 * 第 nPage 页（从 1 开始）：从最新往前数的第 (nPage-1)*nPageSize 条起取 nPageSize 条，返回时旧的在前；
	 * 没有更多时返回空表.
	 */
	public List<ChatMessage> find(String strShopId, String strUserId, int nPage, int nPageSize) {
		List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
		// Page 1 with a size of 20 gives offset 0, the 20 newest rows. Page 3 gives offset 40,
		// which is rows 41 to 60 counted from the newest.
		int nOffset = (nPage - 1) * nPageSize;
		// Both ids must match, compared as text, so each shop and user pair is a separate
		// conversation.
		Cursor c = mDb.rawQuery("select * from " + TABLE + " where " + COL_SHOP_ID + "=? and "
				+ COL_USER_ID + "=? order by _id desc limit ? offset ?",
				new String[]{strShopId, strUserId, String.valueOf(nPageSize), String.valueOf(nOffset)});
		while (c.moveToNext()) {
			String consultId = c.getString(c.getColumnIndex(COL_CONSULT_ID));
			String content = c.getString(c.getColumnIndex(COL_CONTENT));
			// Only a stored 1 reads as true. Any other value reads as false.
			boolean isComing = c.getInt(c.getColumnIndex(COL_COMING)) == 1;
			boolean isText = c.getInt(c.getColumnIndex(COL_TEXT)) == 1;
			boolean showDate = c.getInt(c.getColumnIndex(COL_SHOW_DATE)) == 1;
			String dateStr = c.getString(c.getColumnIndex(COL_DATE));
			// 查询是新的在前，插到表头后变成旧的在前
			chatMessages.add(0, new ChatMessage(consultId, content, isComing, strUserId, strShopId,
					showDate, dateStr, isText));
		}
		// The cursor is closed before returning, so each find leaves nothing open besides the
		// database itself.
		c.close();
		return chatMessages;
	}

	public void close() {
		// It is safe to call more than once: a database that is already closed or null is skipped.
		if (mDb != null && mDb.isOpen()) {
			mDb.close();
		}
	}
}
