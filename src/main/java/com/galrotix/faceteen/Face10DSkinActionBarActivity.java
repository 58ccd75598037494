/*
 * Builds the custom action bar shared by the skin analysis screens. The bar has a back button that
 * finishes the activity, a title, and a mode button. Pressing the mode button swaps its icon and
 * then calls the subclass's onSkinAnalyse(true). Subclasses implement onSkinAnalyse and call
 * setAnalyseModeBtn so the icon matches their own mode.
 */
package com.galrotix.faceteen;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotix.actionbar.BActionBarActivity;
import com.trt.c.R;

public abstract class Face10DSkinActionBarActivity extends BActionBarActivity {
	private ImageView tv_analyse;
	/**
	 * Holds the value the next press passes to setAnalyseModeBtn, which stores the inverse of what
	 * it draws, so successive presses alternate true and false.
	 */
	private boolean bAnalyseMode = true;
	
	@Override
	public void initCustomBar() {
		setCustomerBar(R.layout.actionbar_faceteen_skin_analyse);

		View btnPrv = actionBar.getCustomView().findViewById(R.id.btn_prv);
		btnPrv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Face10DSkinActionBarActivity.this.finish();
			}
		});		

		skin_analyse = actionBar.getCustomView().findViewById(R.id.skin_analyse);

		View imageView_analyse = actionBar.getCustomView().findViewById(R.id.imageView_analyse);
		tv_analyse = (ImageView) actionBar.getCustomView().findViewById(R.id.tv_analyse);
		skin_analyse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Example: after setAnalyseModeBtn(true) the field is false, so this press draws
				// the analyse icon and leaves the field true for the next press.
				setAnalyseModeBtn(bAnalyseMode);
				onSkinAnalyse(true);
			}
		});
		imageView_analyse.setVisibility(View.GONE);
	}
	
	public void setAnalyseModeBtn(boolean bAnalyse) {
		bAnalyseMode = bAnalyse;
		if(bAnalyse) {
			tv_analyse.setImageResource(R.mipmap.faceteen_analyse_oripic_btn);
		} else
		{
			tv_analyse.setImageResource(R.mipmap.faceteen_analyse_btn);
		}
		// Inverting after drawing keeps the field opposite to the shown state, and that is what
		// the click listener relies on to toggle.
		bAnalyseMode = !bAnalyseMode;
	}
	
	public abstract void onSkinAnalyse(boolean bChange);
	private View skin_analyse;
	public void showBtnAnalyse(boolean bShow) {
		// skin_analyse is only assigned in initCustomBar, so calls made before it are ignored.
		if(skin_analyse != null) {
			if(bShow) {
				skin_analyse.setVisibility(View.VISIBLE);
			} else
			{
				// INVISIBLE, unlike GONE, keeps the button's space in the bar.
				skin_analyse.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@SuppressLint("NewApi")
	public void setTitle(String strText)
	{
		TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
		title.setText(strText);
	}
	
}
