/*
 * Checks the user's current 4-digit pay password before letting them change it, using an on-screen
 * digit keypad with shuffled keys in place of the system keyboard. The password is encrypted with
 * a server public key through RSAUtil. The key is fetched on the first submit, and its reply
 * (message 110) finishes that same submit, so later submits reuse the cached key. A passed check
 * (message 1) opens WalletPayModPwdPg2Activity in "mod" mode and closes this page, while a
 * rejected one (message 115) shows a notice that closes itself after about three seconds. Server
 * callbacks only post handler messages, and dispatchHandler does the screen work.
 */
package com.galrotix.me.wallet;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.dialog.NoticeDlg;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.RSAUtil;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.PasswordView;
import com.trt.c.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WalletPayModPwdPg1Activity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener,View.OnClickListener {

    private PasswordView pwd_edit;
    /**
     * keyboard is the custom keypad panel; keydel is its backspace key.
     */
    public View keyboard, keydel;
    private Animation slide_in_bottom;
    private Animation slide_out_bottom;
    private View tv_next;
    private TextView key00, key01, key02, key03, key04, key05, key06, key07, key08, key09;
    /**
     * Keys in screen order 1 to 9 then 0; showKeyboard assigns shuffled digits to them in this
     * order, and each key's tag holds the digit it types.
     */
    private List<TextView> keyListView = new ArrayList<>();
    /**
     * Set once the keypad has been shuffled, so the digits stay in place for the rest of this
     * activity.
     */
    private boolean bKeyboardInit = false;
    private NoticeDlg noticeDialog;

    /**
     * Cached public key; empty means the next submit must fetch it first.
     */
    private String strPublicKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay_pwd_mod_pg1);
        setTitle("修改支付密码"); //修改支付密码
        getCommonViewOpt().initLoadingDlg(this);
        slide_in_bottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        slide_out_bottom = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        initView();

        tv_next = findViewById(R.id.tv_next);

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();

                String pwd1 = pwd_edit.getText().toString();

                // Only 4 digits can be typed, so any shorter entry, including an empty one, counts
                // as not entered.
                if (pwd1.length() < 4) {
                    ToastUtil.showLongToast(v.getContext(), "请输入密码");
                    return;
                }

                // Without a key, fetch it first; the reply arrives as message 110, which encrypts
                // and submits the password.
                if (strPublicKey.isEmpty()) {
                    DataFromServer.getPublicKey(getCommonViewOpt(), 1, getHandler(), WalletPayModPwdPg1Activity.this, WalletPayModPwdPg1Activity.this);
                } else {
                    pwd1 = RSAUtil.encryptByCertificate(pwd1, strPublicKey);
                    Data2Server.checkOldPayPaw(getCommonViewOpt(), 1, getHandler(),
                            WalletPayModPwdPg1Activity.this, pwd1, WalletPayModPwdPg1Activity.this);
                }
            }
        });



    }

    public void initView() {

        //禁止事件穿透
        keyboard = findViewById(R.id.keyboard);
        // The empty listener consumes taps on the keypad panel so they don't fall through to the
        // views under it.
        keyboard.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {  } });

        pwd_edit = (PasswordView) findViewById(R.id.pwd_edit);
        pwd_edit.setCursorVisible(false);//隐藏光标
        // Touches on the field open the custom keypad instead of the system keyboard.
        pwd_edit.setOnTouchListener(onTouchListener);
        pwd_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strPwd = pwd_edit.getText().toString();

                // Reaching 4 digits hides the keypad at once, without the slide-out animation that
                // closeKeyboard would play.
                if (strPwd.length() == 4) {
                    keyboard.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        key00 = (TextView) findViewById(R.id.key00);
        key01 = (TextView) findViewById(R.id.key01);
        key02 = (TextView) findViewById(R.id.key02);
        key03 = (TextView) findViewById(R.id.key03);
        key04 = (TextView) findViewById(R.id.key04);
        key05 = (TextView) findViewById(R.id.key05);
        key06 = (TextView) findViewById(R.id.key06);
        key07 = (TextView) findViewById(R.id.key07);
        key08 = (TextView) findViewById(R.id.key08);
        key09 = (TextView) findViewById(R.id.key09);
        keydel = findViewById(R.id.keydel);

        key00.setOnClickListener(this);
        key01.setOnClickListener(this);
        key02.setOnClickListener(this);
        key03.setOnClickListener(this);
        key04.setOnClickListener(this);
        key05.setOnClickListener(this);
        key06.setOnClickListener(this);
        key07.setOnClickListener(this);
        key08.setOnClickListener(this);
        key09.setOnClickListener(this);
        keydel.setOnClickListener(this);

        keyListView.add(key01);
        keyListView.add(key02);
        keyListView.add(key03);
        keyListView.add(key04);
        keyListView.add(key05);
        keyListView.add(key06);
        keyListView.add(key07);
        keyListView.add(key08);
        keyListView.add(key09);
        keyListView.add(key00);
    }

    //弹键盘
    public void showKeyboard() {
        if (keyboard.getVisibility() != View.VISIBLE) {
            keyboard.setVisibility(View.VISIBLE);
            keyboard.startAnimation(slide_in_bottom);

            if (!bKeyboardInit) {
                // Shuffle 0 to 9: each pass picks a random index among the i digits still left,
                // moves that digit into the next slot and removes it from the list, so every digit
                // lands exactly once. Example: if pos is 3 with all ten left, numbers[0] becomes 3
                // and nine digits remain.
                List<Integer> ranNums = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    ranNums.add(i);
                }
                int[] numbers = new int[10];
                Random ran = new Random();

                for (int i = 10; i > 0; i--) {
                    int pos = ran.nextInt(i);
                    numbers[10 - i] = ranNums.get(pos);
                    ranNums.remove(pos);
                }

                int i = 0;
                // numbers[k] goes to the k-th key in keyListView, as both label and tag; onClick
                // reads the tag, so the typed digit always matches what the key shows.
                for (TextView textView : keyListView) {
                    textView.setText(String.valueOf(numbers[i]));
                    textView.setTag(numbers[i]);
                    i++;
                }
                bKeyboardInit = true;
            }
        }
    }

    /**
     * 关闭键盘
     */
    public void closeKeyboard() {
        // Only animate while the panel is still showing; onTextChanged may already have hidden it.
        if (keyboard.getVisibility() != View.GONE) {
            keyboard.startAnimation(slide_out_bottom);
            keyboard.setVisibility(View.GONE);
        }
    }
    @Override
    public void dispatchBeforeFinish() {

    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1: { //密码输入正确
                Intent i = new Intent(this, WalletPayModPwdPg2Activity.class);
                i.putExtra("type", "mod");
                startActivity(i);
                finish();
                break;
            }
            case 110: {            //获得公钥
                String strJson = msg.getData().getString("ret");
                // Cache the key so later submits skip the fetch.
                strPublicKey = DataConvert.getResultJson(strJson);
                // The password is read again here rather than carried over from the click.
                String pwd1 = pwd_edit.getText().toString();


                pwd1 = RSAUtil.encryptByCertificate(pwd1, strPublicKey);
                Data2Server.checkOldPayPaw(getCommonViewOpt(), 1, getHandler(),
                        this, pwd1, this);
                break;
            }
            case 115: //密码不正确,提示密码错误,如果忘记密码,返回上一步
                showNoticeDialog();
                break;
            default:
                break;
        }
    }

    private int TIME = 1000; // 每隔1秒
    private int MAX_SEC = 3;  //提示框自动关闭前的秒数
    /**
     * Ticks left before the notice closes; both close paths reset it to MAX_SEC.
     */
    private int i = MAX_SEC;

    private void showNoticeDialog() {
        // The dialog is built once and reused on later failures.
        if (noticeDialog == null) {
            NoticeDlg.Builder customBuilder = new NoticeDlg.Builder(this);
            customBuilder.setTitle("友情提示");
            customBuilder.setMessage("密码错误\n如果忘记密码 返回上一步");
            customBuilder.setbShowOptionBtn(false, true);
            customBuilder.setCloseButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeDialog.dismiss();
                    // Stop the pending tick and reset the count, so the next failure starts again
                    // from 3.
                    handlerTimer.removeCallbacks(runnable);
                    i = MAX_SEC;
                }
            });

            noticeDialog = customBuilder.create();

        }


        noticeDialog.showDlg();
        // The first tick runs at once: i goes 3 to 2, 2 to 1 and 1 to 0 on ticks at 0, 1 and 2 s,
        // and the tick at 3 s finds 0 and closes the dialog.
        handlerTimer.postDelayed(runnable, 0);

    }

    Handler handlerTimer = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            try {
                if (i == 0) {
                    handlerTimer.removeCallbacks(runnable);
                    i = MAX_SEC;
                    if(noticeDialog!=null)
                    noticeDialog.dismiss();

                } else {
                    handlerTimer.postDelayed(this, TIME); // 每隔1秒
                    i--;

                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }

    };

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

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            // Only getPublicKey reports here, so any success is the key reply.
            Common.sendMessage(getHandler(), strRet, 110);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }

    }



    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // nReqCode is not checked: only checkOldPayPaw reports here, and any failure shows the
        // wrong-password notice (115) whatever the error was.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 1);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 115);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.keydel:
                if (pwd_edit != null && pwd_edit.getText().toString().length() > 0) {
                    // Drop the last digit, then move the cursor to the end so the next digit is
                    // appended.
                    String text = pwd_edit.getText().toString().substring(0, pwd_edit.getText().toString().length() - 1);
                    pwd_edit.setText(text);
                    pwd_edit.setSelection(pwd_edit.getText().toString().length());//移动光标到最后
                }
                break;
            default:
                // Every other registered view is a digit key; the tag set in showKeyboard is the
                // digit appended, and input stops at 4 digits.
                if (pwd_edit != null && pwd_edit.getText().toString().length() < 4) {
                    pwd_edit.setText(pwd_edit.getText().toString() + Integer.parseInt(view.getTag().toString()));
                    pwd_edit.setSelection(pwd_edit.getText().toString().length());//移动光标到最后
                }
                break;
        }
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            EditText et = (EditText) v;
            int inType = et.getInputType();
            // On API 11 and above, setShowSoftInputOnFocus(false) is called by reflection so focus
            // doesn't raise the system keyboard, and any reflection failure is only printed. On
            // older versions the input type is set to TYPE_NULL and then restored.
            if (Build.VERSION.SDK_INT >= 11) {
                Class<EditText> cls = EditText.class;
                try {
                    Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(false);
                    setShowSoftInputOnFocus.invoke(et, false);

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else {
                et.setInputType(InputType.TYPE_NULL);
                et.setInputType(inType);
            }
            // Pass the touch on to the field itself, then show the keypad; returning true marks
            // the event as consumed.
            et.onTouchEvent(event);
            showKeyboard();
            return true;
        }
    };

}
