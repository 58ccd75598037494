/*
 * Plays a guide video whose address comes from the server. onCreate hides the VideoView behind a
 * thumbnail and requests video info for the media type from the intent. OnDataFromServerFinish
 * relays the reply to the handler, and dispatchHandler parses it, sets the video URI and loads the
 * thumbnail image. Tapping the thumbnail swaps it for the player and starts playback, and
 * completion swaps them back, while onPause and onResume save and restore the position and the
 * playing state.
 */
package com.galrotix.cloud.guidepages;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.bean.VideoInfo;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.trt.c.R;

import java.util.HashMap;

public class VideoActivity extends BaseFragmentActivity implements DataFromServer.OnDataFromServerFinishListener {
	private ImageView img_thumb;
	/**
	 * Set only in dispatchHandler; while it is null, onResume leaves the player alone.
	 */
	private VideoInfo info;
	private Bitmap bmpThumb;
	private View layout_thumb;
	int position;
	private VideoView videoView;
	private String strMediaType = "0"; // 8D
	/**
	 * Playback position in milliseconds, saved by onPause and sought to in onResume; it stays -1
	 * until the first pause.
	 */
	private int nPausePos = -1;
	/**
	 * True when the video was not playing at pause time, so onResume leaves it paused.
	 */
	private boolean bPauseBefore = false;

	@Override
	public void dispatchHandler(Message msg) {
		// Only what 1 is acted on here; it carries the success JSON posted by
		// OnDataFromServerFinish.
		switch (msg.what) {
		case 1:
			// The dialog is closed by whichever of the failed, complete or cancelled loader
			// callbacks runs.
			getCommonViewOpt().showLoadingDlg();
			String strJson = msg.getData().getString("ret");
			info = DataConvert.getVideoInfo(strJson);
			if (info != null) {
				// The player gets its source before the thumbnail request, so it already has
				// something to play when the thumbnail is tapped.
				Uri videoUri = Uri.parse(info.getMediaRes());
				videoView.setVideoURI(videoUri);
				ImageLoader.getInstance().loadImage(info.getMediaThumb(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// On failure, as on cancel, the thumbnail is still enabled and the dialog
						// closed, so playback can start without an image.
						ImageLoader.getInstance().displayImage("", img_thumb);
						img_thumb.setEnabled(true);
						getCommonViewOpt().dismissLoadingDlg();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							img_thumb.getLayoutParams().width = Common.getDisplayMetrics(VideoActivity.this).widthPixels;
							// Keeps the image's aspect ratio at full screen width, and multiplying
							// before dividing limits integer truncation. For example, width 1080
							// and a 640x360 image give 1080*360/640 = 607.
							img_thumb.getLayoutParams().height = img_thumb.getLayoutParams().width
									* loadedImage.getHeight() / loadedImage.getWidth();
							// Setting the same params object again makes the view lay itself out
							// with the new size.
							img_thumb.setLayoutParams(img_thumb.getLayoutParams());
							img_thumb.setImageBitmap(loadedImage);
						}
						img_thumb.setEnabled(true);
						getCommonViewOpt().dismissLoadingDlg();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						ImageLoader.getInstance().displayImage("", img_thumb);
						img_thumb.setEnabled(true);
						getCommonViewOpt().dismissLoadingDlg();
					}
				});
			}
			break;
		}
	}

	private Bitmap createVideoThumbnail(String url, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int kind = MediaStore.Images.Thumbnails.MINI_KIND;
		try {
			if (Build.VERSION.SDK_INT >= 14) {
				retriever.setDataSource(url, new HashMap<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
			}
		}

		if (bitmap == null)
			return null;

		if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dermal_vedio);

		getCommonViewOpt().initLoadingDlg(this);
		videoView = (VideoView) findViewById(R.id.videoView);
		MediaController mc = new MediaController(this);
		// MediaController supplies the on-screen play, pause and seek controls for the VideoView.
		videoView.setMediaController(mc);

		View btn_prv = findViewById(R.id.btn_prv);
		btn_prv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		layout_thumb = findViewById(R.id.layout_thumb);
		img_thumb = (ImageView) findViewById(R.id.img_thumb);
		img_thumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				layout_thumb.setVisibility(View.INVISIBLE);
				videoView.setVisibility(View.VISIBLE);
				videoView.start();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				// Shows the thumbnail again after playback ends, so another tap restarts the video
				// from the beginning.
				layout_thumb.setVisibility(View.VISIBLE);
				videoView.setVisibility(View.INVISIBLE);
			}
		});
		videoView.setVisibility(View.INVISIBLE);

		// Without the extra, strMediaType keeps its default "0".
		if (getIntent().hasExtra("mediaType")) {
			strMediaType = getIntent().getStringExtra("mediaType");
		}
		// The reply arrives in OnDataFromServerFinish, which passes it to dispatchHandler through
		// the handler.
		DataFromServer.getVideoInfo(getCommonViewOpt(), getHandler(), this, strMediaType, this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Success posts the result JSON as what 1, and failure posts the error JSON as what 45.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bmpThumb != null) {
			bmpThumb.recycle();
			bmpThumb = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (videoView != null) {
			// Read before pause(), since after pausing isPlaying would report false in every case.
			bPauseBefore = !videoView.isPlaying();
			videoView.pause();
			nPausePos = videoView.getCurrentPosition();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (info != null && videoView != null) {
			// The source is set again before seeking to the saved position, and playback restarts
			// only if it was running when the activity paused.
			videoView.setVideoURI(Uri.parse(info.getMediaRes()));
			videoView.seekTo(nPausePos);
			if (!bPauseBefore) {
				videoView.start();
			}
		}
	}

}
