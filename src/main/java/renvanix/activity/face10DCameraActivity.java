/*
 * Runs a two-shot skin capture. Once the connected BLE device reports a positive moisture value,
 * it takes two camera pictures under two light commands, asks the user to confirm, then rotates,
 * saves and uploads both pictures with that value. BLE write callbacks, camera picture callbacks
 * and upload results all become handler messages, and dispatchHandler advances the sequence on the
 * UI thread. nLoop, listBmpTake and the shutter's enabled state are shared by the capture thread,
 * the picture callback and the handler, and together they record how far the sequence has gone.
 * Spoken prompts come from six preloaded media players indexed by the MEDIA_INDEX constants.
 */
package renvanix.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixralio.bluetooth.le.BluetoothLeClass;
import com.ixralio.bluetooth.le.Utils;
import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.bean.GlobalBLEInfo;
import com.galrotix.faceteen.Face10DActivity;
import com.galrotix.faceteen.Face10DCameraLineView;
import com.galrotix.update.SendTopicPopupWindow;
import com.galrotix.util.BmpHelper;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.MobileInfoUtil;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import renvanix.camera.CameraInterface;
import renvanix.camera.preview.CameraSurfaceView;
import renvanix.util.DisplayUtil;

/**
 * OnRunFinishListener receives the upload result, and PreviewCallback shows the live camera
 * parameters in tv_cameraInfo.
 */
public class face10DCameraActivity extends BaseFragmentActivity  implements Data2Server.OnRunFinishListener, Camera.PreviewCallback
{
    private static final String TAG = "face10DCameraActivity";

    private Face10DCameraLineView cameraLineView;

	private CameraSurfaceView surfaceView = null;
	private SendTopicPopupWindow updateWindow;

	MyOrientationDetector mOriDetector = null;
	private View layout_preTakephoto;
	private View shutterBtn;
	/**
	 * Holds the decoded captures in the order they were taken. Index 0 is shot under light command
	 * 1 and index 1 under light command 2, and the upload relies on that order.
	 */
	private List<Bitmap> listBmpTake = new ArrayList<Bitmap>();
	private boolean bSaveAfterTake = true;

	/**
	 * When set from the intent extra, a successful upload also opens Face10DActivity with the
	 * returned analyseId.
	 */
	public boolean openResultView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_camera_faceteen);
		// Without a BLE connection no moisture reading can arrive, so the screen closes before any
		// players or listeners are created.
		if (GlobalBLEInfo.getBLE() == null
				|| GlobalBLEInfo.getStrMacAddr().isEmpty())
		{
			ToastUtil.showLongToast(this, "设备未连接，请进入设备管理选择连接");
			finish();
			return;
		}
		getCommonViewOpt().initLoadingDlg(this);

		// The add order must match MEDIA_INDEX_BEGIN through MEDIA_INDEX_END (0 to 5), because
		// playMedia looks players up by position.
		mpList.add(MediaPlayer.create(this, R.raw.faceteen_tip_01));
		mpList.add(MediaPlayer.create(this, R.raw.faceteen_tip_02));
		mpList.add(MediaPlayer.create(this, R.raw.faceteen_tip_03));
		mpList.add(MediaPlayer.create(this, R.raw.faceteen_tip_04_1));
		mpList.add(MediaPlayer.create(this, R.raw.faceteen_tip_04_2));
		mpList.add(MediaPlayer.create(this, R.raw.faceteen_tip_05));
		// Write results from the device come back through this listener and reach dispatchHandler
		// as BLE_DATA_WRITE_CHAR messages carrying the reading text.
		GlobalBLEInfo.getBLE().setOnDataAvailableListener(mOnDataAvailable);

		if (getIntent().hasExtra("openResultView"))
			openResultView = getIntent().getBooleanExtra("openResultView",
					false);
		CameraInterface.getInstance().setbUserFrontCamera(bCameraFront);
		mOriDetector = new MyOrientationDetector(this);
		initUI();
		initViewParams();
	
		tv_cameraInfo = (TextView) findViewById(R.id.tv_cameraInfo);
		shutterBtn.setOnClickListener(new BtnListeners());

		View img_prv = findViewById(R.id.img_prv);
		img_prv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		tv_cameraInfo.setVisibility(View.GONE);
		// The back camera is selected before startPreview, which matches bCameraFront being false
		// for the rotation choice in rotaBitmap.
		CameraInterface.getInstance().setbUserFrontCamera(false);
		CameraInterface.getInstance().setbUseFlashLight(false);
		CameraInterface.getInstance().setActivity(this);
		CameraInterface.getInstance().startPreview();

		playMedia(MEDIA_INDEX_BEGIN);
		// After 20 seconds bCanTipWater is armed, so a failed or non-positive reading can play the
		// moisture prompt once. A valid reading that arrives earlier removes this callback, and
		// then the prompt is never armed.
		getHandler().postDelayed(mWaterErrorRunnable, 20 * 1000);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mOriDetector.enable();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mOriDetector.disable();
	}

	/**
	 * 初始化UI控件
	 */
	private void initUI()
	{
		cameraLineView = (Face10DCameraLineView) findViewById(R.id.cameraLineView);
		layout_preTakephoto = findViewById(R.id.layout_preTakephoto);
		
		surfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
		shutterBtn = findViewById(R.id.btn_shutter);

		findViewById(R.id.tv_bpMode).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
		         // Sends byte 1 by hand, the same light command that changePicType sends before
		         // the first capture.
		         ledx_value[0] = (byte) 1;
		         writeChar1(ledx_value[0]);
			}
		});
		findViewById(R.id.tv_zpMode).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
		         // Byte 2 is the command used before the second capture.
		         ledx_value[0] = (byte) 2;
		         writeChar1(ledx_value[0]);

			}
		});
		findViewById(R.id.tv_closeMode).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						 // Byte 3 is the same command closeLight sends when the sequence ends.
						 ledx_value[0] = (byte) 3;
				         writeChar1(ledx_value[0]);

					}
				});
	}

	/**
	 * 初始化surfaceView相关参数
	 */
	private boolean initViewParams()
	{
		boolean bLayoutChange = false;
		ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
		Point p = DisplayUtil.getScreenMetrics(this);
		int nW = 0, nH = 0;
		float rate = 0;

		// Sizes the preview to full screen width and stretches the height by the preview aspect
		// ratio, whichever way the ratio is expressed. At width 1080, a rate of 1.333 gives 1440,
		// and a rate of 0.75 gives 1080 / 0.75 = 1440. The line overlay receives the same params
		// so it lines up with the preview.
		rate = CameraInterface.getInstance().getPreviewSizeRate();
		nW = p.x;
		if (rate > 1.0)
		{
			nH = (int) (nW * rate);
		} else
		{
			nH = (int) (nW / rate);
		}
		if (params.width != nW || params.height != nH)
			bLayoutChange = true;
		params.width = nW;
		params.height = nH;
		surfaceView.setLayoutParams(params);
		cameraLineView.setLayoutParams(params);
		return bLayoutChange;
	}

	private void releasRes()
	{
		// Only bitmaps not yet recycled are recycled, because the upload path may already have
		// recycled them through rotaBitmap or after saving.
		for (Bitmap bmp : listBmpTake)
		{
			if (bmp != null && !bmp.isRecycled())
			{
				bmp.recycle();
			}
		}
		listBmpTake.clear();
	}

	private void doTakePhoto()
	{
		// The shutter stays disabled for the whole sequence. It is enabled again only by
		// cancelling the confirm dialog or by choosing to retake after a failed upload.
		shutterBtn.setEnabled(false);
		mListPicPath.clear();
		releasRes();
		nLoop = 0;
		// The capture loop runs off the UI thread because takePicable sleeps two seconds before
		// each shot.
		new Thread(takePicable).start();
	}

	private void initTakePhotoState()
	{
		// Restarts the preview and clears earlier paths and bitmaps, so a retake after a failed
		// upload starts from an empty listBmpTake.
		CameraInterface.getInstance().startPreview();
		mListPicPath.clear();
		layout_preTakephoto.setVisibility(View.VISIBLE);
		shutterBtn.setEnabled(true);
		releasRes();

	}

	/**
	 * Turns a captured frame upright for the current display rotation, with opposite signs for the
	 * front and back camera. bmpSrc is recycled unless it is returned unrotated, so callers must
	 * use only the returned bitmap afterwards.
	 */
	private Bitmap rotaBitmap(Bitmap bmpSrc)
	{
		Bitmap rotaBitmap = null;
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation)
		{
			case Surface.ROTATION_0:
				if (bCameraFront)
				{
					rotaBitmap = BmpHelper.rotateBitmap(bmpSrc, -90);
				} else
				{
					rotaBitmap = BmpHelper.rotateBitmap(bmpSrc, 90);
				}
				break;
			case Surface.ROTATION_90:
				break;
			case Surface.ROTATION_180:
				if (bCameraFront)
				{
					rotaBitmap = BmpHelper.rotateBitmap(bmpSrc, 90);
				} else
				{
					rotaBitmap = BmpHelper.rotateBitmap(bmpSrc, -90);
				}
				break;
			case Surface.ROTATION_270:
				break;
			default:
				break;
		}
		if (rotaBitmap == null)
		{
			return bmpSrc;
		}
		bmpSrc.recycle();
		return rotaBitmap;
	}

	// 转换方向
	public class MyOrientationDetector extends OrientationEventListener
	{
		public MyOrientationDetector(Context context)
		{
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation)
		{
			// Any sensor change makes the camera orientation follow the display rotation. The
			// sensor angle passed in is not used for this.
			int rotation = getWindowManager().getDefaultDisplay().getRotation();
			switch (rotation)
			{
				case Surface.ROTATION_0:
				case Surface.ROTATION_90:
				case Surface.ROTATION_180:
				case Surface.ROTATION_270:
					CameraInterface.getInstance().setCameraOrientation();
					break;
				default:
					break;
			}
		}
	}

	private class BtnListeners implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btn_shutter:
					doTakePhoto();
					break;
				default:
					break;
			}
		}
	}

	TextView tv_cameraInfo;

	@Override
	public void dispatchHandler(Message msg)
	{
		switch (msg.what)
		{
			case 1: // upload succeeded
				// The success message carries the result JSON under "ret", and analyseId is read
				// from it.
				String analyseId = DataConvert.getJsonStr(msg.getData()
						.getString("ret"), "analyseId");
				Intent intent = new Intent();
				intent.putExtra("analyseId", analyseId);
				setResult(RESULT_OK, intent);

				if (updateWindow != null)
					updateWindow.doDismiss();
				// The result is set before finish so the caller receives analyseId. The result
				// screen is then started separately when openResultView is set.
				finish();
				if (openResultView)
				{
					Intent i = new Intent(this, Face10DActivity.class);
					i.putExtra("analyseId", analyseId);
					startActivity(i);
				}
				break;
			case 45: // upload failed
				if (updateWindow != null)
					updateWindow.doDismiss();
				comfirmReTakePic();
				break;
			case TAKE_PHOTO_1:
				// Sent after each stored capture. nLoop is already incremented at this point, so 1
				// means the first shot is done and 2 means the second is done. Each time, a new
				// takePicable thread either takes the next shot or signals the end.
				if (nLoop == 1)
				{
					playMedia(MEDIA_INDEX_BP);
				}
				if (nLoop == 2)
				{
					playMedia(MEDIA_INDEX_ZP);
				}
				new Thread(takePicable).start();
				break;
			case TAKE_PHOTO_END:
				// Needs both captures. If a frame failed to decode, fewer than two bitmaps are
				// held and no confirm dialog appears.
				if (listBmpTake.size() >= 2)
				{
					getCommonViewOpt().showLoadingDlg();
					nLoop = 0;
					closeLight();
					comfirmPic();
				}
				break;
			case BLE_DATA_WRITE_CHAR:
				String strValue = msg.getData().getString("ret");
				// A "fail" reply plays the moisture prompt only while no capture is running and
				// only once bCanTipWater is armed. Clearing the flag keeps the prompt to a single
				// play.
				if(strValue.contains("fail"))
				{
					if(shutterBtn.isEnabled() && bCanTipWater)
					{
						bCanTipWater = false;
						playMedia(MEDIA_INDEX_WATER); // 播放水分
						tv_cameraInfo.setText("水分获取失败,请调整下巴位置");
					}
					break;
				}
				
				if (strValue.contains("Moisture") && strValue.contains("P"))
				{
					// Takes the text between the "Moisture :" prefix and the last "P". For
					// "Moisture : 35.2P", the substring is " 35.2", which trims to "35.2" and
					// parses to 35.2.
					String waterValue = strValue.substring(
							"Moisture :".length(),
							strValue.lastIndexOf("P"));
					waterValue = waterValue.trim();
					double dWater = Double.parseDouble(waterValue);
					
					// The value is truncated before the check, so a reading of 0.7 counts as zero
					// and is treated as a failure.
					if( ((int)dWater) <= 0)
					{
						if(shutterBtn.isEnabled() && bCanTipWater)
						{
							bCanTipWater = false;
							playMedia(MEDIA_INDEX_WATER); // 播放水分
							tv_cameraInfo.setText("水分获取失败,请调整下巴位置");
						}
						break;
					}
					strWater = waterValue;
					tv_cameraInfo.setText("水分：" + waterValue);
					
					// The enabled shutter marks that no capture has started, so only the first
					// valid reading schedules TAKE_PHOTO_2. That message arrives five seconds
					// later, after the start prompt.
					if (shutterBtn.isEnabled())
					{
						getHandler().removeCallbacks(mWaterErrorRunnable);
						playMedia(MEDIA_INDEX_START_TAKEPIC); // 得到结果后 播放开始拍摄
						shutterBtn.setEnabled(false);
						getHandler().sendEmptyMessageDelayed(TAKE_PHOTO_2, 5000);	
					}
				}
				break;
			case TAKE_PHOTO_2:
				doTakePhoto();
			default:
				break;
		}
	}

	/**
	 *
	 * 关闭光源
	 */
	private void closeLight()
	{
		ledx_value[0] = (byte) 3;
		writeChar1(ledx_value[0]);
	}

	private void changePicType()
	{
		// Chooses the light command for the shot about to be taken: byte 1 before the first shot
		// (nLoop 0) and byte 2 before the second (nLoop 1). Other values send nothing.
		switch (nLoop)
		{
			case 0:
				ledx_value[0] = (byte) 1;
				writeChar1(ledx_value[0]);
				break;
			case 1:
				ledx_value[0] = (byte) 2;
				writeChar1(ledx_value[0]);
				break;
		}
	}

	private void comfirmReTakePic()
	{
		// The dialog is built once and shown again on later upload failures. Confirming resets for
		// a new capture, and cancelling closes the screen.
		if (alertComfirmReTakePic == null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View layout = LayoutInflater.from(this).inflate(
					R.layout.dialog_exit_publish, null);
			builder.setView(layout);
			((TextView) layout.findViewById(R.id.textView_tip))
					.setText("保存取样图片失败，是否重新拍照？");
			layout.findViewById(R.id.textView_ok).setOnClickListener(
					new View.OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							alertComfirmReTakePic.dismiss();
							initTakePhotoState();
						}
					});
			layout.findViewById(R.id.textView_cancel).setOnClickListener(
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (alertComfirmReTakePic != null)
								alertComfirmReTakePic.dismiss();
							finish();
						}
					});

			alertComfirmReTakePic = builder.create();
			alertComfirmReTakePic.setCanceledOnTouchOutside(false);
			alertComfirmReTakePic.setCancelable(false);
		}
		alertComfirmReTakePic.show();
	}

	private void comfirmPic()
	{
		// Built once. Both buttons share listener, which tells them apart by view id.
		if (alertComfirmPic == null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View layout = LayoutInflater.from(this).inflate(
					R.layout.dialog_exit_publish, null);
			builder.setView(layout);
			((TextView) layout.findViewById(R.id.textView_tip))
					.setText("是否保存取样图片？");
			layout.findViewById(R.id.textView_cancel).setOnClickListener(
					listener);
			layout.findViewById(R.id.textView_ok).setOnClickListener(listener);

			alertComfirmPic = builder.create();
			alertComfirmPic.setCanceledOnTouchOutside(false);
			alertComfirmPic.setCancelable(false);
		}
		alertComfirmPic.show();
	}

	@Override
	public void netErrorReLoad()
	{

	}

	@Override
	public void onMyRefresh()
	{

	}

	@Override
	public void onMyLoadMore()
	{

	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet)
	{
		// Turns the upload outcome into handler message 1 on success or 45 on failure, so
		// dispatchHandler handles the UI and navigation.
		if (DataConvert.getSucessFlag(strRet))
			Common.sendMessage(getHandler(),
					DataConvert.getResultJson(strRet),
					1);
		else
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
	}

	private boolean bCameraFront = false;
	/**
	 * The last positive moisture text. It is sent along with the two pictures in the upload.
	 */
	private String strWater = "";
	private static final int BLE_DATA_WRITE_CHAR = 122;
	private static final int TAKE_PHOTO_1 = 117;
	private static final int TAKE_PHOTO_END = 118;
	private static final int TAKE_PHOTO_2 = 123;
	private List<MediaPlayer> mpList = new ArrayList<MediaPlayer>();
	/**
	 * Armed only by mWaterErrorRunnable and cleared when the prompt plays, so the moisture prompt
	 * sounds at most once per screen.
	 */
	private boolean bCanTipWater = false;

	private void playMedia(int index)
	{
		// If the requested prompt is already playing, nothing happens. Otherwise every other
		// player is stopped and rewound so only one prompt plays at a time. For example,
		// playMedia(MEDIA_INDEX_BP) stops players 0–2, 4 and 5, then starts player 3.
		if (!mpList.get(index).isPlaying())
		{
			for (int i = 0; i < mpList.size(); i++)
			{
				if (i != index)
				{
					MediaPlayer mediaPlayer = mpList.get(i);
					stopMedia(mediaPlayer);
				}
			}
			mpList.get(index).start();
		}
	}

	/**
	 * One-byte buffer holding the last light command sent through writeChar1.
	 */
	byte[] ledx_value = new byte[1];

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		// Reads focal length, ISO, white balance and exposure compensation from the current camera
		// parameters and shows them, one per line, in tv_cameraInfo.
		String str = String
				.format(Locale.CHINA,
						"焦距：%s \nISO:%s \n白平衡：%s \n曝光补偿值:%s",
						camera.getParameters().get("focal-length"),
						camera.getParameters().get("iso"),
						camera.getParameters().getWhiteBalance(),
						camera.getParameters().get("exposure-compensation"));
		tv_cameraInfo.setText(str);
	}

	private final int MEDIA_INDEX_BEGIN = 0;
	private final int MEDIA_INDEX_START_TAKEPIC = 1;
	private final int MEDIA_INDEX_WATER = 2;
	private final int MEDIA_INDEX_BP = 3;
	private final int MEDIA_INDEX_ZP = 4;
	private final int MEDIA_INDEX_END = 5;

	private Runnable mWaterErrorRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			bCanTipWater = true;
		}
	};

	@Override
	public void onMySaveInstanceState(Bundle outState)
	{

	}

	@Override
	public void onUserNeedLogout()
	{
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removing the pending runnable stops bCanTipWater from being armed after the screen is
		// gone. Clearing the listener stops BLE results from reaching this handler.
		getHandler().removeCallbacks(mWaterErrorRunnable);
		if (GlobalBLEInfo.getBLE() != null)
		{
			GlobalBLEInfo.getBLE().setOnDataAvailableListener(null);
		}
		for (MediaPlayer mp : mpList)
		{
			mp.stop();
			mp.release();
		}
	}

  @TargetApi(18)
  public void writeChar1(byte newbyte)
  {
    byte[] writeValue = new byte[1];
    Log.i(TAG, "gattCharacteristic_char1 = " + GlobalBLEInfo.getGattCharacteristic_char1());
    // The command is sent only when both the characteristic and the BLE connection exist.
    // Otherwise the call does nothing.
    if ((GlobalBLEInfo.getGattCharacteristic_char1() != null) && (GlobalBLEInfo.getBLE() != null))
    {
      writeValue[0] = newbyte;
      Log.i(TAG, "gattCharacteristic_char1.setValue writeValue[0] =" + writeValue[0]);
      GlobalBLEInfo.getGattCharacteristic_char1().setValue(writeValue);
      GlobalBLEInfo.getBLE().writeCharacteristic(GlobalBLEInfo.getGattCharacteristic_char1());
    }
  }
	private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener()
	{
		@Override
		@TargetApi(18)
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status)
		{
			Log.e(TAG,
					"onCharRead " + gatt.getDevice().getName() + " read "
							+ characteristic.getUuid().toString() + " -> "
							+ Utils.bytesToHexString(characteristic.getValue()));
		}

		@Override
		@TargetApi(18)
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic)
		{
			// The characteristic value is decoded as text and passed to the handler, where it is
			// checked for "fail" or a moisture reading.
			String strValue = new String(characteristic.getValue());
			Log.e(TAG,
					"onCharWrite " + gatt.getDevice().getName() + " write "
							+ characteristic.getUuid().toString() + " -> "
							+ strValue);
			Common.sendMessage(getHandler(), strValue, BLE_DATA_WRITE_CHAR);
		}

	};

	private void stopMedia(MediaPlayer mediaPlayer)
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			try
			{
				// After stop, a MediaPlayer must be prepared again before it can start. Seeking to
				// 0 lets the next playMedia play the prompt from the beginning.
				mediaPlayer.prepare();
				mediaPlayer.seekTo(0);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	private ArrayList<String> mListPicPath = new ArrayList<String>();
	private AlertDialog alertComfirmPic;
	private AlertDialog alertComfirmReTakePic;

	/**
	 * Counts shots taken in the current sequence, from 0 to 2. takePicable increments it, and
	 * doTakePhoto and TAKE_PHOTO_END reset it.
	 */
	int nLoop = 0;
	Runnable takePicable = new Runnable()
	{
		@Override
		public void run()
		{
			// Trace: nLoop 0 sends light 1, waits, becomes 1 and shoots. The callback posts
			// TAKE_PHOTO_1, and the next run sends light 2, becomes 2 and shoots. The following
			// run sees 2 and posts TAKE_PHOTO_END.
			if (nLoop == 2)
			{
				getHandler().sendEmptyMessage(TAKE_PHOTO_END);
			}
			else
			{
				changePicType();
				try
				{
					// The two-second wait comes after the light command and before the shutter.
					Thread.sleep(2000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				nLoop++;
				CameraInterface.getInstance().doTakePicture(mJpegPictureCallback);
			}
		}
	};

	View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Shared by both buttons of the save dialog. The dialog is dismissed before either
			// branch runs.
			alertComfirmPic.dismiss();
			if (v.getId() == R.id.textView_ok)
			{
				playMedia(MEDIA_INDEX_END); // 播放 上传图片
				showUpLoadingDlg();
				// Rotation, saving and upload run off the UI thread. Each source bitmap that
				// rotaBitmap rotates is recycled there, and each saved copy right after saving.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// rotaBitmap returns the source unrotated at ROTATION_90 and ROTATION_270.
						Bitmap bmpDest = rotaBitmap(listBmpTake.get(0));
						mListPicPath.add(BmpHelper.saveBitmap(bmpDest));
						bmpDest.recycle();
						bmpDest = rotaBitmap(listBmpTake.get(1));
						mListPicPath.add(BmpHelper.saveBitmap(bmpDest));
						bmpDest.recycle();
						for (String str : mListPicPath)
						{
							// Asks the media scanner to index each saved file by its file URI.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.parse("file://" + str)));
						}
						// Sends both saved paths in capture order with the device model and
						// strWater. The result returns through OnRunFinish.
						Data2Server.uploadFace10DSkinPic(getHandler(), face10DCameraActivity.this,
								MobileInfoUtil.getSystemModel(),
								mListPicPath.get(0), mListPicPath.get(1), strWater,
								face10DCameraActivity.this);
					}
				}).start();
			} else
			{
				// Cancelling discards nothing immediately. The bitmaps stay until the next
				// doTakePhoto recycles them, and the shutter is enabled again for a new attempt.
				shutterBtn.setEnabled(true);
				for (MediaPlayer mp : mpList)
				{
					stopMedia(mp);
				}
			}
		}
	};

	Camera.PictureCallback mJpegPictureCallback = new Camera.PictureCallback()
	{
		@Override
		public void onPictureTaken(byte[] data, Camera camera)
		{
			Bitmap b = null;
			// A null or undecodable frame stores nothing and posts no TAKE_PHOTO_1, so the capture
			// sequence does not continue. In every case the preview is restarted.
			if (null != data)
			{
				b = BitmapFactory.decodeByteArray(data, 0, data.length);
				CameraInterface.getInstance().stopPreview();
			}
			if (null != b)
			{
				listBmpTake.add(b);
				getHandler().sendEmptyMessage(TAKE_PHOTO_1);
			}
			CameraInterface.getInstance().startPreview();
		}
	};

	private void showUpLoadingDlg(){
		// The upload popup is created once and anchored to the shutter button. It is dismissed by
		// the success and failure branches of dispatchHandler.
		if(updateWindow == null){
			updateWindow = new SendTopicPopupWindow(this);
			updateWindow.setContent("正在上传图片");
		}
		updateWindow.showPopupWindow(shutterBtn);
	}
}
