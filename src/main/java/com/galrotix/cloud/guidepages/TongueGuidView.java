/*
 * Tongue-check guide page. After Checker.checkLogin passes, the report button starts
 * tongueActivity and the check button posts StartTongueCameraEvent on the default EventBus, so the
 * subscriber registered there starts the camera.
 */
package com.galrotix.cloud.guidepages;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galrotix.Event.StartTongueCameraEvent;
import com.galrotix.regist.Checker;
import com.galrotix.tongue.tongueActivity;
import com.trt.c.R;

import org.greenrobot.eventbus.EventBus;

public class TongueGuidView extends FrameLayout {
	private View btn_viewRepo;

	public TongueGuidView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_cloudguide_tongue, this);
		btn_viewRepo = findViewById(R.id.btn_viewRepo);
		btn_viewRepo.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if(Checker.checkLogin(view.getContext())) {
					Intent i = new Intent(view.getContext(), tongueActivity.class);
					view.getContext().startActivity(i);
				}
			}
		});
		View btn_do_check = findViewById(R.id.btn_do_check);
		btn_do_check.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The login check runs before posting, so subscribers receive the event only after
				// checkLogin returned true.
				if(Checker.checkLogin(view.getContext())) {
					EventBus.getDefault().post(new StartTongueCameraEvent());
				}
			}
		});
	}

}
