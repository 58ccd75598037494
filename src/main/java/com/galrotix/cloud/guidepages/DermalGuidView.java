/*
 * Guide page with the same shape as the 8D page. A button starts NoDermalSkinDataActivity only
 * after Checker.checkLogin returns true, and the video thumbnail opens VideoActivity with its own
 * media type extra.
 */
package com.galrotix.cloud.guidepages;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galrotix.cloud.dermal.NoDermalSkinDataActivity;
import com.galrotix.regist.Checker;
import com.trt.c.R;

public class DermalGuidView extends FrameLayout {
	private View btn_view2D, btn_shopList, img_2D_video;

	public DermalGuidView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_cloudguide_02, this);
		btn_view2D = findViewById(R.id.btn_view2D);
		btn_view2D.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Requires checkLogin to return true before the activity is started; otherwise the
				// tap is ignored.
				if(Checker.checkLogin(view.getContext())) {
					Intent i = new Intent(view.getContext(), NoDermalSkinDataActivity.class);
					view.getContext().startActivity(i);
				}
			}
		});
		btn_shopList = findViewById(R.id.btn_buy);
		btn_shopList.setEnabled(false);
		btn_shopList.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

			}
		});
		img_2D_video = findViewById(R.id.img_view_video);
		img_2D_video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), VideoActivity.class);
				// VideoActivity replaces its default "0" with this value before requesting video
				// info from the server.
				intent.putExtra("mediaType", "11");
				v.getContext().startActivity(intent);
			}
		});

	}

}
