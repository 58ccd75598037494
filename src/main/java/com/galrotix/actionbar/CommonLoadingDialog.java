/*
 * A progress dialog whose content is an animated Fresco image with a hidden tip text, built fully
 * in the constructor from the progress_dialog style and the common_loading_dialog layout.
 */
package com.galrotix.actionbar;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trt.c.R;

public class CommonLoadingDialog extends Dialog
{
    private TextView txt; // 提示语
    private Context context;
    private SimpleDraweeView img;
    private RotateAnimation refreshingAnimation;


    public CommonLoadingDialog(Context context)
    {
        super(context, R.style.progress_dialog);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_loading_dialog, null);
        img = (SimpleDraweeView) view.findViewById(R.id.progress_dialog_img);
        // Auto-play starts the animated image as soon as it loads, so no controller listener is
        // needed, unlike the inline loading view in CommonViewOpt.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri("res:///2131493284")
                .setAutoPlayAnimations(true)
                .build();
        img.setController(controller);
        txt = (TextView) view.findViewById(R.id.tv_tip);
        // The tip text stays hidden; nothing in this class sets or shows it.
        txt.setVisibility(View.GONE);
        setContentView(view);
    }


    public void startAnimation()
    {
    }


}
