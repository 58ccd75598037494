/*
 * Shows a modal dialog that plays an animated image while a skin analysis runs, then swaps it for
 * a graded result picture and closes itself. The constructor inflates the layout and hides every
 * result view. showGif puts the dialog back into the animated state and shows it. setResult
 * switches to the picture for a level from 1 to 5 and schedules the dismissal.
 */
package com.galrotix.cloud.dermal;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trt.c.R;

public class DermalAnalyseDlg extends Dialog {
	private Context context;
	private SimpleDraweeView img;
    private View layout_result_sad;
	private ImageView img_result_bg;
	private ImageView img_result;

	// 结果背景图，按等级1-5取用
	int[] resResultBg = { R.mipmap.dermal_analyse_03_bg,
			R.mipmap.dermal_analyse_02_bg, R.mipmap.dermal_analyse_02_bg,
			R.mipmap.dermal_analyse_02_bg, R.mipmap.dermal_analyse_01_bg};

	// 结果图，按等级1-5取用
	int[] resResult = { R.mipmap.dermal_analyse_05_pop,
			R.mipmap.dermal_analyse_04_pop, R.mipmap.dermal_analyse_03_pop,
			R.mipmap.dermal_analyse_02_pop, R.mipmap.dermal_analyse_01_pop };

	public DermalAnalyseDlg(Context context) {
		super(context, R.style.progress_dialog);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dermal_analyse_dialog, null);

		img = (SimpleDraweeView) v.findViewById(R.id.progress_dialog_img);
		// Fresco loads the animated image from an app resource URI and starts playing it as soon
		// as it is ready.
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri("res:///2131493008")
				.setAutoPlayAnimations(true).build();
		img.setController(controller);
		img.setVisibility(View.VISIBLE);

		layout_result_sad = v.findViewById(R.id.layout_result_sad);
		img_result_bg = (ImageView) v.findViewById(R.id.img_result_bg);
		img_result = (ImageView) v.findViewById(R.id.img_result);

		// 隐藏结果显示界面
		img_result_bg.setVisibility(View.GONE);
		img_result.setVisibility(View.GONE);
		layout_result_sad.setVisibility(View.GONE);

		setContentView(v);
	}
	
	public void showGif() {
		if (img != null) {
			img.setVisibility(View.VISIBLE);
			img_result_bg.setVisibility(View.GONE);
			img_result.setVisibility(View.GONE);
			layout_result_sad.setVisibility(View.GONE);
		}
		show();
	}

	/**
	 * Levels outside 1 to 5 return at once and leave the dialog open with whatever it shows. Level
	 * 1 uses the sad layout, so the first entry of each array is never read. Level 3, for example,
	 * reads index 2 of both arrays.
	 */
	public void setResult(final int nLevel) {
		if (nLevel < 1 || nLevel > 5) {
			return;
		}

		img.setVisibility(View.GONE);
		if (nLevel == 1) {
			layout_result_sad.setVisibility(View.VISIBLE);
		} else {
			img_result_bg.setVisibility(View.VISIBLE);
			img_result.setVisibility(View.VISIBLE);
			img_result_bg.setImageResource(resResultBg[nLevel - 1]);
			img_result.setImageResource(resResult[nLevel - 1]);
		} 
		// The no-argument Handler binds to the calling thread's Looper, so this must run on a
		// thread that has one, such as the UI thread. The dialog then dismisses itself 2000 ms
		// after the result appears.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 2000);
	}

	private RotateAnimation refreshingAnimation;
}
