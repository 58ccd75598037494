package com.galrotix.home.doctor;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.trt.c.R;

/**
 * 即时通讯的单聊界面：由 rong://包名/conversation/private?targetId=..&title=.. 打开（通知点开或 startPrivateChat），
 * 标题显示对方名称；会话内容由即时通讯 SDK 放进 rongim_conversation 布局.
 */
public class ConversationActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rongim_conversation);

		// Falls back to an empty title when there is no URI or no "title" parameter, so setTitle
		// never receives null.
		String strTitle = "";
		Uri uri = getIntent().getData();
		if (uri != null && uri.getQueryParameter("title") != null) {
			strTitle = uri.getQueryParameter("title");
		}
		setTitle(strTitle);
	}

	@Override
	public void dispatchHandler(Message msg) {

	}

	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void onUserNeedLogout() {

	}
}
