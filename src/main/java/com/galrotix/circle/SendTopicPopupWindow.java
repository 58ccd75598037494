/*
 * Shows a centred popup with a status message. The message is set through setContent and applied
 * when the popup opens, and calling showPopupWindow while it is shown closes it.
 */
package com.galrotix.circle;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.trt.c.R;

public class SendTopicPopupWindow extends PopupWindow {

    private View conentView;
    private int nMenuWidth = 300;
    private int nMenuHeight = 120;
    private String strContent = "正在发布";

    public SendTopicPopupWindow(Context context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_updating, null);
        setContentView(conentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
    }

    public void setContent(String str) {
        // Null or empty input is ignored, so the previous message, at first the default, stays in
        // place.
        if(str != null && !str.equals("")) {
            strContent = str;
        }
    }

    public void showPopupWindow(View parent) {

        if(conentView == null){
            return;
        }


        if (!this.isShowing()) {
            // The text is set on each open, so a setContent call made while the popup is shown
            // takes effect only on the next open.
            TextView tv = (TextView)conentView.findViewById(R.id.tv_content);
            tv.setText(strContent);
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);

        } else {
            this.dismiss();
        }
    }

}
