/*
 * A centred popup that lists phone numbers. Tapping a number dials it and closes the popup, and a
 * cancel row just closes it. On API 23 and later, a tap without the CALL_PHONE permission only
 * starts the permission request. The popup width comes from the screen width minus fixed side
 * margins, capped at a maximum menu width. Its background is transparent.
 */
package com.galrotix.home.shop;

import android.Manifest;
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
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.galrotix.util.Common;
import com.galrotix.util.PermissionRequest;
import com.galrotix.widget.NoScrollListView;
import com.trt.c.R;

import java.util.List;

/**
 * 拨打电话确认界面
 *
 */
public class PhoneCallPopupWindow extends PopupWindow {

    private View conentView;

    private NoScrollListView lv_phoneNo;
    /**
     * Both values are in dp and are converted to pixels when the width is computed.
     */
    private int nMenuWidth = 267;
    private int nMargin = 37;

    private PhoneNoListAdapter mAdapter;

    public PhoneCallPopupWindow(final Activity context, final List<String> listPhoneNo) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_phone_call, null);
        setContentView(conentView);
        lv_phoneNo = (NoScrollListView) conentView.findViewById(R.id.lv_phoneNo);
        mAdapter = new PhoneNoListAdapter(listPhoneNo, context);
        lv_phoneNo.setAdapter(mAdapter);
        lv_phoneNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // When the permission is missing, the popup stays open, so the user can tap the
                // number again once it is granted.
                if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The request code CALL_PHONE is handled by the activity's permission result, not
                    // here.
                    context.requestPermissions(new String[]{ Manifest.permission.CALL_PHONE },
                            PermissionRequest.CALL_PHONE);
                } else {
                    // position indexes listPhoneNo directly, which is the same list the adapter
                    // was built from.
                    Common.launchPhoneCall(v.getContext(), listPhoneNo.get(position));
                    dismiss();
                }
            }
        });
        View layout_cancel = conentView.findViewById(R.id.layout_cancel);
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The width is the screen width minus nMargin on each side, capped at nMenuWidth. For
        // example, if dip2px gives 111 for the margin and 801 for the menu width on a 1080 px
        // screen, then 1080 - 222 = 858, which exceeds 801, so the width is 801.
        int nWidth = Common.getDisplayMetrics(context).widthPixels - Common.dip2px(context, nMargin) * 2;
        if (nWidth > Common.dip2px(context, nMenuWidth)) {
            nWidth = Common.dip2px(context, nMenuWidth);
        }
        // 设置弹出窗体的宽
        this.setWidth(nWidth);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Applies the width, height and focusability that were set just above.
        this.update();
         ColorDrawable dw = new ColorDrawable();
         dw.setColor(ContextCompat.getColor(conentView.getContext(),R.color.transparent));
        // 设置透明背景
         this.setBackgroundDrawable(dw);
    }

    /**
     * 显示popupWindow
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: it shows the popup centred in the parent's window, or dismisses it if
        // it is already showing.
        if (!this.isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
