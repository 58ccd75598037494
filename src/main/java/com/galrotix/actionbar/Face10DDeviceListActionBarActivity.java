/*
 * Action-bar screen base that installs the device-list custom bar layout and makes its back button
 * close the activity with no pre-finish hook.
 */
package com.galrotix.actionbar;

import android.view.View;

import com.trt.c.R;

public abstract class Face10DDeviceListActionBarActivity extends BActionBarActivity{

	@Override
	public void initCustomBar()
	{
		this.setCustomerBar(R.layout.actionbar_faceteen_devicelist);
		View btnPrv = actionBar.getCustomView().findViewById(R.id.btn_prv);
		btnPrv.setOnClickListener(new View.OnClickListener()
		{
		@Override
		public void onClick(View v) 
		{
			finish();	
		}
		});		
	}
	
	
}
