/*
 * Base for screens that carry their own back button and title view in the layout instead of an
 * action bar; the back button runs a subclass hook before closing.
 */
package com.galrotix.actionbar;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.trt.c.R;

public abstract class BaseNoTitleBarActivity extends BaseFragmentActivity {

	public void initCustomBar()
	{
		View btnPrv = findViewById (R.id.btn_prv);
		btnPrv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The hook runs while the activity is still live, before finish.
				dispatchBeforeFinish();
				finish();
			}
		});		
	}
	
	
	@Override
	@SuppressLint("NewApi")
	public void setTitle(int resid)
	{
		TextView title = (TextView)(TextView)findViewById (R.id.title);
		title.setText(resid);
	}
	
	@SuppressLint("NewApi")
	public void setTitle(String strTitle)
	{
		TextView title = (TextView)(TextView)findViewById (R.id.title);
		title.setText(strTitle);
	}	
	
	public abstract void dispatchBeforeFinish();

}
