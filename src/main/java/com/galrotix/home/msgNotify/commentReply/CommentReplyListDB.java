/*
 * Stores comment-reply notices in a private SQLite database, with one table per user named by an
 * underscore followed by the user id. The constructor opens or creates the database, and close
 * releases the handle. Both add and find call createTable first, so a user's table exists before
 * any write or read. Rows are keyed by the notice id, and find returns them ordered by echo time,
 * newest first.
 */
package com.galrotix.home.msgNotify.commentReply;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrotix.bean.CommentReplyInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyListDB {
	private SQLiteDatabase mDb = null;
	private final static String DB_NAME = "commentReplyList.db";

	private static final String COL_ID = "id";
	private static final String COL_commentId = "commentId";
	private static final String COL_shopId = "shopId";
	private static final String COL_shopName = "shopName";
	private static final String COL_shopImg = "shopImg";
	private static final String COL_commentEcho = "commentEcho";
	private static final String COL_echoTime = "echoTime";

	public CommentReplyListDB(Context context) {
		mDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	/**
	 * REPLACE INTO with id as the primary key means a notice whose id is already stored overwrites
	 * that row instead of adding a second one; the bound values follow the order of the column
	 * list.
	 */
	public void add(String strUserID, CommentReplyInfo msg) {
		createTable(strUserID);
		mDb.execSQL("REPLACE INTO _" + strUserID
				+ " (id,commentId,shopId,shopName,shopImg,commentEcho,echoTime) "
				+ "values(?,?,?,?,?,?,?)",
				new Object[] { msg.getID(), msg.getCommentID(),msg.getShopID(),msg.getName(),msg.getImgUrl(),msg.getContent(), msg.getTime() });
	}

	public List<CommentReplyInfo> find(String iUserID) {
		List<CommentReplyInfo> chatMessages = new ArrayList<CommentReplyInfo>();
		createTable(iUserID);

		// echoTime is a text column, so the descending order is a string comparison; it matches
		// time order only when every stored time has the same fixed-width format.
		String sql = "select * from _" + iUserID + " order by "+ COL_echoTime +" desc";
		Cursor c = mDb.rawQuery(sql, null);
		// Each row becomes one CommentReplyInfo; an empty table yields an empty list, never null.
		while (c.moveToNext()) {
			String id = c.getString(c.getColumnIndex(CommentReplyListDB.COL_ID));
			String commentId = c.getString(c.getColumnIndex(CommentReplyListDB.COL_commentId));
			String shopId = c.getString(c.getColumnIndex(CommentReplyListDB.COL_shopId));
			String shopName = c.getString(c.getColumnIndex(CommentReplyListDB.COL_shopName));
			String shopImg = c.getString(c.getColumnIndex(CommentReplyListDB.COL_shopImg));
			String commentEcho = c.getString(c.getColumnIndex(CommentReplyListDB.COL_commentEcho));
			String echoTime = c.getString(c.getColumnIndex(CommentReplyListDB.COL_echoTime));

			 CommentReplyInfo chatMessage = new CommentReplyInfo(id,commentId,shopId,shopName,shopImg,commentEcho,echoTime);
			chatMessages.add(chatMessage);
		}
		c.close();
		return chatMessages;
	}

	/**
	 * Every column is text, and IF NOT EXISTS makes repeated calls leave an existing table and its
	 * rows untouched.
	 */
	private void createTable(String strUserID) {
		mDb.execSQL("CREATE table IF NOT EXISTS _" + strUserID
				+ " (" + COL_ID + " TEXT PRIMARY KEY"
				+ ", " + COL_commentId + " TEXT"
				+ ", " + COL_shopId + " text "
				+ ", " + COL_shopName + " text "
				+ ", " + COL_shopImg + " text "
				+ ", " + COL_commentEcho + " text "
				+ ", " + COL_echoTime + " text); ");
	}
	/**
	 * The guard makes a second close, or a close after the database is already shut, do nothing.
	 */
	public void close() {
		if (mDb != null && mDb.isOpen()) {
			mDb.close();
		}
	}
}
