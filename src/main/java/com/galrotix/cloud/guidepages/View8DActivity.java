/*
 * Screen that inflates a basic layout and hosts a Fragment_cloud_new in frame_activity. Its
 * handler and base-class callbacks are all empty, so what the screen shows and does comes from the
 * fragment.
 */
package com.galrotix.cloud.guidepages;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.cloud.Fragment_cloud_new;
import com.trt.c.R;

public class View8DActivity extends BaseFragmentActivity {
	private Fragment_cloud_new frgCloud8D;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_basic_activity);
		FragmentManager fm = this.getSupportFragmentManager();
		frgCloud8D = (Fragment_cloud_new) fm.findFragmentById(R.id.frame_activity);
		// After a recreation the FragmentManager has already restored the fragment into
		// frame_activity, so a new one is added only when none is found, which avoids a second
		// copy.
		if (frgCloud8D == null) {
			frgCloud8D = new Fragment_cloud_new();
			fm.beginTransaction().add(R.id.frame_activity, frgCloud8D).commit();
		}

	}

	@Override
	public void dispatchHandler(Message msg) {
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
	public void onMySaveInstanceState(Bundle outState) {
	}
}
