/*
 * Turns the incoming image Uri into a local file path for ClipImageLayout to load. On confirm it
 * asks the layout for the clipped bitmap and writes it to a new JPEG in the cache dir. Cancel and
 * confirm each finish the activity with a result, while a failed save leaves the screen open and
 * shows a toast.
 */
package com.galrotix.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪头像（action android.intent.action.CROP）。
 * 读入 extra "iamge_uri"（Uri），确定时把裁剪框内的图片存成缓存目录下的 JPEG，
 * 以 RESULT_OK 返回 extra "crop_image_uri" = 该文件的 file:// Uri；取消返回 RESULT_CANCELED。
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {

	private ClipImageLayout mClipImageLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_image);

		mClipImageLayout = (ClipImageLayout) findViewById(R.id.clip_image_layout);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);

		Uri uri = getIntent().getParcelableExtra("iamge_uri");
		// Without the Uri extra, no image is loaded.
		if (uri != null) {
			mClipImageLayout.strPath = getImagePath(uri);
			mClipImageLayout.loadView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.btn_ok:
				File file = saveClip(mClipImageLayout.clip());
				// Staying on the screen lets the user press confirm again.
				if (file == null) {
					ToastUtil.showLongToast(this, R.string.pic_file_wrong);
					return;
				}
				Intent data = new Intent();
				data.putExtra("crop_image_uri", Uri.fromFile(file));
				setResult(RESULT_OK, data);
				finish();
				break;
		}
	}

	/**
	 * file:// 直接取路径；content:// 等先复制到缓存目录再取路径（BitmapWorkerTask 按文件路径解码）
	 */
	private String getImagePath(Uri uri) {
		// A Uri with no scheme is also treated as a plain file path.
		if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// The copy always uses the same file name, so each copy overwrites the previous source
		// image.
		File file = new File(getCacheDir(), "crop_source");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any read or write failure returns an empty path.
			return "";
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file.getPath();
	}

	/**
	 * 裁剪结果存为缓存目录下的 JPEG，失败返回 null
	 */
	private File saveClip(Bitmap bitmap) {
		// A timestamp in the name keeps earlier crops from being overwritten.
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
}
