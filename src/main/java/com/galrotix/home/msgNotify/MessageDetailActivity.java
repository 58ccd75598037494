/*
 * Shows one system or shop message in full, from the HomeMsgInfo parcelled in the "info" extra.
 * The shop row (avatar and name) appears only when the message carries a shop name. Title, time
 * and content are always filled.
 */
package com.galrotix.home.msgNotify;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.HomeMsgInfo;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.galrotix.widget.CircleImageView;
import com.trt.c.R;

/**
 * 一条系统消息或商家消息的全文：消息列表点开时以 "info"（HomeMsgInfo）传入；系统消息不显示店铺一栏.
 */
public class MessageDetailActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		setTitle(R.string.msg_detail_title);

		// Is read once at creation. Nothing here reloads it, so the screen shows the message as it
		// was passed in.
		HomeMsgInfo info = getIntent().getParcelableExtra("info");

		View layout_shop = findViewById(R.id.layout_shop);
		CircleImageView img_shop = (CircleImageView) findViewById(R.id.img_shop);
		TextView tv_shopName = (TextView) findViewById(R.id.tv_shopName);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		TextView tv_content = (TextView) findViewById(R.id.tv_content);

		// An empty shop name marks a system message. In that case the shop row is hidden and no
		// avatar is loaded.
		if (info.getShopName().isEmpty()) {
			layout_shop.setVisibility(View.GONE);
		} else {
			layout_shop.setVisibility(View.VISIBLE);
			tv_shopName.setText(info.getShopName());
			// Loads the avatar with the shared head-image options that the message list also uses,
			// so both screens render it the same way.
			ImageLoader.getInstance().displayImage(info.getShopImg(), img_shop, DisplayImageOptionsMgr.getDisplayHeadOptions());
		}
		tv_title.setText(info.getTitle());
		tv_time.setText(info.getTime());
		tv_content.setText(info.getContents());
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
