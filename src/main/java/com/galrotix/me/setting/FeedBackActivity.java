/*
 * Lets the user type feedback, shows a running character count, and sends the trimmed text through
 * Data2Server once a network check passes. The reply arrives in OnRunFinish, which posts what 1 on
 * success or what 45 with the error JSON. dispatchHandler reacts to what 1 by thanking the user
 * and closing the screen. The custom bar's finish area closes the screen without sending anything.
 */
package com.galrotix.me.setting;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

public class FeedBackActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener {
    EditText content;
    TextView textView_leftChars;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setCustomerBar(R.layout.actionbar_feedback);
        LinearLayout feedback_finish = (LinearLayout) findViewById(R.id.feedback_finish);
        feedback_finish.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initEvent();
    }

    private void initEvent() {
        textView_leftChars = (TextView) findViewById(R.id.textView_leftChars);
        TextView send = (TextView) findViewById(R.id.feedback_save);
        content = (EditText) findViewById(R.id.feedback);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the text is trimmed, input of only spaces counts as empty and is refused
                // with a toast; no request is made unless Checker.checkNetWork returns true.
                String strContent = content.getText().toString().trim();
                if (strContent.equals("")) {
                    ToastUtil.showLongToast(v.getContext(), "请输入反馈内容");
                } else if (Checker.checkNetWork(getHandler(), v.getContext())) {
                    // The activity serves as both the context and the completion listener, so the
                    // reply comes back to OnRunFinish.
                    Data2Server.feedBack(getHandler(), FeedBackActivity.this, strContent, FeedBackActivity.this);
                }
            }
        });

        content.addTextChangedListener(mTextWatcher);
    }

    /**
     * Built as a field initializer, so it already exists when initEvent attaches it; initEvent
     * assigns textView_leftChars first, so a text change never finds the counter view null.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Counts the untrimmed length: typing "  hi  " shows "6字/200" while only "hi" would be
            // sent; the 200 is only displayed here.
            textView_leftChars.setText(String.valueOf(content.length()) + "字/200");

        }
    };

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                ToastUtil.showLongToast(this, "您已经成功反馈，我们将尽快处理您的宝贵意见，非常感谢您的参与");
                // The screen closes only after a successful reply has been posted as what 1.
                finish();
                break;
        }
    }

    @Override
    public void dispatchBeforeFinish() {
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {

        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 1);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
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
        Common.gotoHome(this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
    }
}
