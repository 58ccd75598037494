/*
 * Shows an expert's name, position, photo and a list of department and specialty lines in a dialog
 * that closes on taps outside the inner card. create takes the expert data and fills every view at
 * once, so later changes to that object do not show. showDlg shows the dialog, then lets the
 * window wrap its content.
 */
package com.galrotix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.DoctorGoodInfo;
import com.galrotix.bean.ZhuanjiaInfo;
import com.galrotix.util.ResourceUtils;
import com.galrotix.widget.CircleImageView;
import com.trt.c.R;

public class ZhuanjiaConsultMoreDlg extends Dialog {

    public ZhuanjiaConsultMoreDlg(Context context, int theme) {
        super(context, theme);
    }

    public ZhuanjiaConsultMoreDlg(Context context) {
        super(context);
    }

    public void showDlg() {
        show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    public static class Builder {
        private Context context;
        public Builder(Context context) {
            this.context = context;
        }

        public ZhuanjiaConsultMoreDlg create(final ZhuanjiaInfo zhuanjiaInfo) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ZhuanjiaConsultMoreDlg dialog = new ZhuanjiaConsultMoreDlg(context, R.style.my_dialog);
            dialog.setCanceledOnTouchOutside(true);// 设置点击外部是否让dialog消失
            dialog.setCancelable(true);
            View layout = inflater.inflate(R.layout.dialog_zhuanjia_consult_more,null);
            dialog.setContentView(layout);
            // Tapping layout_main dismisses the dialog; the isShowing check skips dismiss when it
            // is already closed.
            layout.findViewById(R.id.layout_main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            // setOnClickListener with null still makes these views clickable, so taps on the card
            // and the photo are consumed and never reach layout_main's dismiss handler.
            layout.findViewById(R.id.layout_part1).setOnClickListener(null);
            layout.findViewById(R.id.img_head).setOnClickListener(null);

            TextView tv_detailInfo = (TextView) layout.findViewById(R.id.tv_detailInfo);
            TextView tv_subTitle = (TextView) layout.findViewById(R.id.tv_subTitle);
            TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);

            tv_name.setText(zhuanjiaInfo.getName());
            tv_subTitle.setText(zhuanjiaInfo.getPosition());

            // Built one line per entry: two entries give "A:x", newline, "B:y", newline, with a
            // trailing newline, and an empty list leaves the text empty.
            String goods = "";

            // getGoodList must not return null here, or the loop throws.
            for (DoctorGoodInfo goodInfo: zhuanjiaInfo.getGoodList()) {
                goods += goodInfo.getDepartment() + ":" + goodInfo.getGood()+"\n";
            }

            tv_detailInfo.setText(goods);
            CircleImageView img_head = (CircleImageView) layout.findViewById(R.id.img_head);
            // Radius comes from a dimension resource through ResourceUtils.getXmlDef and is set
            // before the photo is requested.
            img_head.setRadius(ResourceUtils.getXmlDef(context, R.dimen.px14));

            // The photo loads asynchronously, so the dialog can appear before the image does.
            ImageLoader.getInstance().displayImage(zhuanjiaInfo.getPhoto(), img_head);
            return dialog;
        }
    }
}
