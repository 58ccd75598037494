/*
 * Account settings screen. It shows the user name and avatar from AppUserInfo and opens either the
 * wallet payment-password screen or the address list. Name and avatar are read only in onCreate,
 * so changes made in the screens it opens do not show here until the activity is created again.
 * The handler and lifecycle hooks required by the base class are left empty.
 */
package com.galrotix.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.me.address.AddressListActivity;
import com.galrotix.me.wallet.WalletPayPwdMgrActivity;
import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.galrotix.widget.CircleImageView;
import com.trt.c.R;

public class MyAccountMgrActivity extends BaseActionBarActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_account_set);
		setTitle(R.string.txt_account_set);
		TextView tv_userName = (TextView)findViewById(R.id.tv_userName);
		tv_userName.setText(AppUserInfo.getInstance().getUserName());
		CircleImageView img_user = (CircleImageView)findViewById(R.id.img_user);
		// A null or empty image URL gives the default icon with no border. Otherwise a border is
		// added and Universal Image Loader fills the view in the background.
		if(AppUserInfo.getInstance().getImgUrl() == null || AppUserInfo.getInstance().getImgUrl().equals("")) {
			img_user.setImageResource(R.mipmap.default_user_icon);
		} else {
			// The px16 dimension read through ResourceUtils is passed through Common.dip2px before
			// it is used as the border width.
			img_user.setBorderWidth(Common.dip2px(this, ResourceUtils.getXmlDef(this, R.dimen.px16)));
			img_user.setBorderColor(ContextCompat.getColor(this, R.color.c_fbdbe7));
			ImageLoader.getInstance().displayImage(AppUserInfo.getInstance().getImgUrl(), img_user);
		}
		findViewById(R.id.tv_walletPwdMgr).setOnClickListener(this);
		findViewById(R.id.tv_addrMgr).setOnClickListener(this);

	}

	@Override
	public void dispatchHandler(Message msg) {

	}

	@Override
	public void dispatchBeforeFinish() {

	}


	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void onUserNeedLogout() {

	}

	@Override
	public void onMySaveInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View view) {
		// Only the two rows that onCreate registered reach this switch; any other id does nothing.
		switch(view.getId()) {
			case R.id.tv_walletPwdMgr: {
				Intent i = new Intent(this, WalletPayPwdMgrActivity.class);
				startActivity(i);
			}
				break;
			case R.id.tv_addrMgr: {
				Intent intent = new Intent(this, AddressListActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
}
