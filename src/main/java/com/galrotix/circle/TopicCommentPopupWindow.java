/*
 * Bottom-anchored, full-width popup for typing a comment. The host activity receives the text
 * through OnCommentSendClickListener. Send trims the input, ignores it if blank, and otherwise
 * passes it on, clears the field and closes the popup. showPopupWindow toggles the soft keyboard
 * and the popup together.
 */
package com.galrotix.circle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.trt.c.R;

public class TopicCommentPopupWindow extends PopupWindow {
    private String strComment = "";
    private EditText txtComment;
    private View conentView;
    private OnCommentSendClickListener listener;
    private InputMethodManager im;

    public TopicCommentPopupWindow(Activity context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(
                R.layout.dialog_comment, null);
        // The activity must implement OnCommentSendClickListener, or this cast fails.
        listener =  (OnCommentSendClickListener)context;

        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int w = metric.widthPixels;

        setContentView(conentView);

        // Uses the full screen width taken from the display metrics.
        setWidth(w);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // Resizes the popup so the input stays above the soft keyboard.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.im = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        ColorDrawable dw = new ColorDrawable();
        dw.setColor(Color.WHITE);

        this.setBackgroundDrawable(dw);



        initEvent();
    }



    public void initEvent() {


        View textView_send = conentView.findViewById(R.id.textView_send);
        txtComment = (EditText) conentView.findViewById(R.id.txtComment);

        textView_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to "" and is ignored, which leaves the popup open.
                strComment = txtComment.getText().toString();
                strComment = strComment.trim();
                if (!strComment.equals("")) {
                    listener.onSendClick(strComment);
                    // Clears the field so the next open starts empty.
                    txtComment.setText("");
                    dismiss();
                }
            }
        });


    }

    public void showPopupWindow(View parent) {

        if (!this.isShowing()) {


            // Toggles the soft keyboard just before showing, so typing can begin at once.
            im.toggleSoftInput(0, 2);
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);




        } else {
            this.dismiss();
        }
    }

    public interface OnCommentSendClickListener {
        public void onSendClick(String strComment);
    }

}
