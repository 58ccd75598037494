/*
 * Guide page that inflates its layout and wires three tap targets, each starting an activity from
 * the tapped view's context. Only the 8D view button checks Checker.checkLogin first; the shop
 * list button and the video thumbnail open their screens straight away.
 */
package com.galrotix.cloud.guidepages;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galrotix.home.shop.ShopActivity;
import com.galrotix.regist.Checker;
import com.trt.c.R;

public class Cloud8DGuidView extends FrameLayout {
	private View btn_view8D, btn_shopList, img_8D_vedio;

	public Cloud8DGuidView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_cloudguide_01, this);
		btn_view8D = findViewById(R.id.btn_view8D);
		btn_view8D.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Nothing happens when checkLogin returns false; View8DActivity starts only on
				// true.
				if(Checker.checkLogin(view.getContext())) {
					Intent i = new Intent(view.getContext(), View8DActivity.class);
					view.getContext().startActivity(i);
				}
			}
		});
		btn_shopList = findViewById(R.id.btn_shopList);
		btn_shopList.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(view.getContext(), ShopActivity.class);
				view.getContext().startActivity(i);
			}
		});
		img_8D_vedio = findViewById(R.id.img_view_video);
		img_8D_vedio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), VideoActivity.class);
				// VideoActivity passes this string to DataFromServer.getVideoInfo as its media
				// type; "0" is also the value it keeps when no extra is given.
				intent.putExtra("mediaType", "0");
				v.getContext().startActivity(intent);

			}
		});
	}

}
