/*
 * Guide page for the face check with three controls, each acting only after Checker.checkLogin
 * returns true. The report button starts Face10DActivity directly. The device-manager image and
 * the check button start nothing themselves: they post StartFace10DDeviceListEvent and
 * StartFace10DCameraEvent on the default EventBus, so whatever subscriber is registered there
 * opens the device list or the camera.
 */
package com.galrotix.cloud.guidepages;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galrotix.Event.StartFace10DCameraEvent;
import com.galrotix.Event.StartFace10DDeviceListEvent;
import com.galrotix.faceteen.Face10DActivity;
import com.galrotix.regist.Checker;
import com.trt.c.R;

import org.greenrobot.eventbus.EventBus;

public class Face10DGuidView extends FrameLayout {
	private View btn_viewRepo;

	public Face10DGuidView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_cloudguide_faceteen, this);
		btn_viewRepo = findViewById(R.id.btn_viewRepo);
		btn_viewRepo.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if(Checker.checkLogin(view.getContext())) {
					Intent i = new Intent(view.getContext(), Face10DActivity.class);
					view.getContext().startActivity(i);
				}
			}
		});
		findViewById(R.id.img_mgrBluetoothDev).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if(Checker.checkLogin(view.getContext())) {
					// A new event object is posted on each tap; when no subscriber is registered
					// on the default bus, the tap has no visible effect.
					EventBus.getDefault().post(new StartFace10DDeviceListEvent());
				}
			}
		});
		View btn_do_check = findViewById(R.id.btn_do_check);
		btn_do_check.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if(Checker.checkLogin(view.getContext())) {
					EventBus.getDefault().post(new StartFace10DCameraEvent());
				}
			}
		});
	}

}
