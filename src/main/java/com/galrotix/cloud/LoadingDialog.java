/*
 * Shows a rotating image while work is loading. The constructor inflates the layout, starts the
 * rotation and shows the dialog at once, so callers need not call show(). startAnimation starts
 * the same rotation again on the image.
 */
package com.galrotix.cloud;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.trt.c.R;

public class LoadingDialog extends Dialog {
	private Context context = null;
	private RotateAnimation refreshingAnimation;
	private ImageView img;
	private TextView txt;
    
    public LoadingDialog(Context context){
        super(context, R.style.progress_dialog);
        this.context = context;
        
        // "layout_inflater" is the service name for the LayoutInflater.
        View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.progress_dialog, null);
        img = (ImageView) view.findViewById(R.id.progress_dialog_img);
        refreshingAnimation = (RotateAnimation)AnimationUtils.loadAnimation(context, R.anim.rotating);
        img.startAnimation(refreshingAnimation);
        this.setContentView(view);
        this.show();
    }
    
    public void startAnimation(){
    	img.startAnimation(refreshingAnimation);
    }
}
