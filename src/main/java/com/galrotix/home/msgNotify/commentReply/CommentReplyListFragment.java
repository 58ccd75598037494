/*
 * Shows the signed-in user's stored comment-reply notices in a list, read from a
 * CommentReplyListDB held in a static field that every instance shares. initAdapter binds the
 * adapter to the set and loads the stored history. Refresh and load-more do not fetch anything;
 * they post message 1 to the handler, which clears the set and reloads it from the database. A
 * successful server reply arriving through OnDataFromServerFinish triggers that same reload.
 */
package com.galrotix.home.msgNotify.commentReply;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.CommentReplyInfo;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CommentReplyListFragment extends BaseListFragment implements
		DataFromServer.OnDataFromServerFinishListener {
	
	private CommentReplyListAdapter mAdapter;
	/**
	 * LinkedHashSet keeps the database's newest-first order and drops entries that are equal by
	 * CommentReplyInfo's equals and hashCode; the adapter reads this same set, so changes appear
	 * after notifyDataSetChanged.
	 */
	private Set<CommentReplyInfo> mListInfo;
	private static CommentReplyListDB msgDB = null;

	public CommentReplyListFragment() {
		super();
		mListInfo = new LinkedHashSet<CommentReplyInfo>();
	}

	/**
	 * Returns null until getMessageDB(Context) or initAdapter has opened the database, and again
	 * after closeMessageDB.
	 */
	public static CommentReplyListDB getMessageDB() {
		return msgDB;
	}
	public static CommentReplyListDB getMessageDB(Context c) {
		if (msgDB == null)
			msgDB = new CommentReplyListDB(c);
		return msgDB;
	}

	/**
	 * Clearing the static field makes the next getMessageDB(Context) open a fresh handle.
	 */
	public static void closeMessageDB() {
		if (msgDB != null) {
			msgDB.close();
			msgDB = null;
		}
	}

	/**
	 * Uses the no-argument getter, so msgDB must already be set; initAdapter opens it before the
	 * first call.
	 */
	private void getAllHistroyMsg() {
		List<CommentReplyInfo> listRet = CommentReplyListFragment
				.getMessageDB().find(AppUserInfo.getInstance().getID());

		mListInfo.addAll(listRet);
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:

			mListInfo.clear();
			getAllHistroyMsg();

			// The empty-state text appears only when the reload found no rows.
			if (mListInfo.size() == 0) {
				noResult("暂无消息");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onMyRefresh() {
		getDataFromServer();
	}

	@Override
	public void onMyLoadMore() {
		getDataFromServer();
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {

		// dispatchHandler does not read the result payload sent with code 1; errors go out with
		// code 45, which this class's switch ignores.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(),
					DataConvert.getResultJson(strRet), 1);
		} else {
			Common.sendMessage(getHandler(),
					DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onMyItemClick(View v, int position) {
		
	}

	@Override
	public void initAdapter(View v) {
		mListView.bCanPullDown = false;

		mAdapter = new CommentReplyListAdapter(mListInfo, v.getContext());
		mListView.setAdapter(mAdapter);

		// Opens the shared database here if nothing has opened it yet, so getAllHistroyMsg below
		// finds it set.
		if (msgDB == null)
			msgDB = new CommentReplyListDB(v.getContext());
		getAllHistroyMsg();

	}

	@Override
	public void getDataFromServer() {

		Common.sendMessage(getHandler(), "", 1);
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(view.getContext());
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}
	
}
