/*
 * Shows a phone number in a centred popup with a call action and a cancel action. The constructor
 * inflates the layout, fills in the number and wires both taps. On API 23 and up, the call tap
 * first checks CALL_PHONE: without it, the tap asks the owning Activity for the permission; with
 * it, the tap starts the call and closes the popup. showPopupWindow acts as a toggle, opening the
 * popup when hidden and closing it when shown.
 */
package com.galrotix.home.CheckPoint;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.util.Common;
import com.galrotix.util.PermissionRequest;
import com.trt.c.R;

public class CallPhonePopupWindow extends PopupWindow {

    private View contentView;

    /**
     * The context must be an Activity because the call tap uses it to request the permission;
     * phoneNo is shown as given and used unchanged for the call.
     */
    public CallPhonePopupWindow(final Activity context, final String phoneNo) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 设置弹出窗体的View
        this.contentView = inflater.inflate(R.layout.layout_callphone_checkpoint, null);
        setContentView(contentView);
        TextView tv_phoneNo = (TextView) contentView.findViewById(R.id.tv_phoneNo);
        tv_phoneNo.setText(phoneNo);
        TextView tv_callPhone = (TextView) contentView.findViewById(R.id.tv_callPhone);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_callPhone.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // When permission is missing the popup stays open, so the user must tap again
                    // after granting; CALL_PHONE is the request code.
                    context.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PermissionRequest.CALL_PHONE);
                } else {
                    // The call is started from the clicked view's context, and the popup closes
                    // only on this branch.
                    Common.launchPhoneCall(v.getContext(), phoneNo);
                    CallPhonePopupWindow.this.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallPhonePopupWindow.this.dismiss();
            }
        });
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.update();
        // A transparent ColorDrawable gives the window a background without drawing any colour of
        // its own.
        ColorDrawable dw = new ColorDrawable();
        dw.setColor(ContextCompat.getColor(contentView.getContext(), R.color.transparent));
        this.setBackgroundDrawable(dw);
    }

    /**
     * Calling this while the popup is already up closes it instead of opening a second one.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 居中显示popupwindow
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
