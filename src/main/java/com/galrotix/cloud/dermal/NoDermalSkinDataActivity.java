/*
 * Shown when the user has no skin check yet, with options to take a photo, watch a video or close.
 * Unless it is launched with a noData extra, it first asks the server for page 1 of the history.
 * If any record comes back, it opens DermalSkinDataActivity and finishes. The photo button asks
 * for camera and storage permission, and PermissionGen then calls the method annotated with the
 * matching request code.
 */
package com.galrotix.cloud.dermal;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.bean.DermalSkinInfo;
import com.galrotix.cloud.guidepages.VideoActivity;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import renvanix.activity.CameraActivity;

public class NoDermalSkinDataActivity extends BaseFragmentActivity
		implements DataFromServer.OnDataFromServerFinishListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dermal_nodata);
		getCommonViewOpt().initLoadingDlg(this);

		//未带Key('noData')时向服务器查询是否已有皮肤数据
		if (!getIntent().hasExtra("noData")) {
			DataFromServer.getDermalSkinHistory(1, getCommonViewOpt(), getHandler(),
					this, 1, NoDermalSkinDataActivity.this);
		}

        View img_takePic = findViewById(R.id.img_takePic);
		img_takePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 15 must match the @PermissionSuccess and @PermissionFail
				// annotations below so that the outcome reaches those methods.
				PermissionGen.needPermission(NoDermalSkinDataActivity.this, 15,
					new String[]{Manifest.permission.CAMERA,
							Manifest.permission.READ_EXTERNAL_STORAGE});
			}
		});

		View img_close = findViewById(R.id.img_close);
		img_close.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        View img_vedio = findViewById(R.id.img_vedio);
		img_vedio.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), VideoActivity.class);
				i.putExtra("mediaType", 12 + "");
				startActivity(i);
			}
		});

		View btn_prv = findViewById(R.id.btn_prv);
		btn_prv.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	@PermissionSuccess(requestCode = 15)
	public void openCameraAndFinish() {
		// 开始拍照
		Intent i = new Intent(this, CameraActivity.class);
		startActivity(i);
		// Finishing here means that going back from the camera skips this screen.
		finish();
	}

	@PermissionFail(requestCode = 15)
	public void onCameraPermissionDenied() {
		ToastUtil.showLongToast(this, "在设置-应用-"+ getString(R.string.app_name) +"-权限中开启相机、存储空间权限，以正常使用App。");
	}

	@Override
	public void netErrorReLoad() {
		
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			// Only request 1 forwards its result, so a successful reply for any other code posts
			// nothing. Every failure posts its error part as message 45.
			if (nReqCode == 1) {
				Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet),
						1);
			}
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			String strJson = msg.getData().getString("ret");
			final List<DermalSkinInfo> list = DataConvert.getDermalInfoList(strJson);
			// An empty history keeps this screen open. One or more records send the user to the
			// data screen instead.
			if (list.size() > 0) {
				Intent i = new Intent(this, DermalSkinDataActivity.class);
				startActivity(i);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
