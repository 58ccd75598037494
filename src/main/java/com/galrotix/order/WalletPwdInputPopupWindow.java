/*
 * Pops up a four-digit wallet payment password entry with its own numeric keypad, whose digits are
 * shuffled each time the window is built. Key clicks either append the digit stored in each key's
 * tag to a PasswordView or delete its last character. A TextWatcher reports the password to
 * OnWalletPwdEndListener once it reaches four characters. Touches on the field are intercepted so
 * the system keyboard stays hidden, and every dismissal resets the field.
 */
package com.galrotix.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.me.wallet.WalletPayBindPhoneActivity;
import com.galrotix.widget.PasswordView;
import com.trt.c.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 钱包支付输入密码 自定义软键盘
 */
public class WalletPwdInputPopupWindow extends PopupWindow implements View.OnClickListener {

    private PasswordView pwd_edit;
    private TextView key00, key01, key02, key03, key04, key05,key06,key07,key08,key09;
    private View keydel,tv_forgetPasswd;
    private List<TextView> keyListView = new ArrayList<>();
    private OnWalletPwdEndListener listener;

    private View img_closeWin;

    public WalletPwdInputPopupWindow(Activity act, OnWalletPwdEndListener listener) {
        View conentView = LayoutInflater.from(act).inflate(
                R.layout.popup_wallet_pwd_input, null);
        setContentView(conentView);
        initView(conentView);
        // This is set after initView, but the watcher reads this field when it fires, so it sees
        // the listener by the first keystroke.
        this.listener = listener;

        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Must run after initView, which fills keyListView; if it ran earlier, the loop in
        // showKeyboard would label no keys.
        showKeyboard();


    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets the field on every dismiss path: the close button, the toggle in showPopupWindow,
        // or any dismissal by the framework.
        if(pwd_edit !=null)
            pwd_edit.reset();
    }

    public void resetPasswdEdit() {
        if (pwd_edit != null) {
            pwd_edit.reset();
        }
    }

    private void initView(View conentView) {
        img_closeWin = conentView.findViewById(R.id.img_closeWin);
        tv_forgetPasswd = conentView.findViewById(R.id.tv_forgetPasswd);

        img_closeWin.setOnClickListener(this);
        tv_forgetPasswd.setOnClickListener(this);
        pwd_edit = (PasswordView) conentView.findViewById(R.id.pwd_edit);
        //禁止键盘弹出
        pwd_edit.setCursorVisible(false);
        pwd_edit.setOnTouchListener(onTouchListener);
        pwd_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //s:变化后的所有字符
                String strPwd = pwd_edit.getText().toString();
                // Fires each time the text becomes exactly four characters, including after one
                // digit is deleted and another typed, so the listener can be called more than once
                // while the window is open.
                if (strPwd.length() == 4) {
                    if (listener != null) {
                        listener.walletPwdEnd(strPwd);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                //s:变化前的所有字符
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //键盘数字校准
        key00 = (TextView) conentView.findViewById(R.id.key00);
        // Each key is wired to onClick. keyListView is filled in the order key01 to key09 and then
        // key00, which is the order in which showKeyboard hands out the shuffled digits.
        key01 = (TextView) conentView.findViewById(R.id.key01);
        key02 = (TextView) conentView.findViewById(R.id.key02);
        key03 = (TextView) conentView.findViewById(R.id.key03);
        key04 = (TextView) conentView.findViewById(R.id.key04);
        key05 = (TextView) conentView.findViewById(R.id.key05);
        key06 = (TextView) conentView.findViewById(R.id.key06);
        key07 = (TextView) conentView.findViewById(R.id.key07);
        key08 = (TextView) conentView.findViewById(R.id.key08);
        key09 = (TextView) conentView.findViewById(R.id.key09);
        keydel = conentView.findViewById(R.id.keydel);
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

    /**
     * 显示软键盘，随机顺序数字
     */
    private void showKeyboard() {
        // Draws the digits 0 to 9 without repeats. Each pass picks a random index into the
        // shrinking pool and removes that entry; remove(int) takes an index here, not a value. For
        // example, from pool 0..9, index 3 gives 3 and leaves nine entries, and a next pick of
        // index 3 then gives 4.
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
        // Each key shows its digit and keeps it as an Integer tag, which onClick parses to decide
        // what to append, so a key's label and its input always match.
        for (TextView textView : keyListView) {
            textView.setText(String.valueOf(numbers[i]));
            textView.setTag(numbers[i]);
            i++;
        }
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Turns off the soft keyboard for this field, then passes the touch on to it, so
            // digits come only from the custom keys. On API 11 and up this calls
            // setShowSoftInputOnFocus(false) through reflection and only prints any failure. Below
            // that, the input type is set to TYPE_NULL and straight back. Returning true consumes
            // the event.
            final EditText et = (EditText) v;
            int inType = et.getInputType(); // backup the input type
            if (Build.VERSION.SDK_INT >= 11) {
                Class<EditText> cls = EditText.class;
                try {
                    Method setShowSoftInputOnFocus = cls.getMethod(
                            "setShowSoftInputOnFocus", boolean.class);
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
                et.setInputType(InputType.TYPE_NULL); // disable soft input
                et.setInputType(inType); // restore input type
            }
            et.onTouchEvent(event);
            return true;
        }
    };

    /**
     * 软键盘监听点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The close, delete and forgot-password views have their own cases; every other click that
        // reaches here comes from a digit key.
        switch (v.getId()) {
            case R.id.img_closeWin:
                dismiss();
                break;
            case R.id.keydel:
                if (pwd_edit != null && pwd_edit.getText().toString().length() > 0) {
                    String text = pwd_edit.getText().toString().substring(0, pwd_edit.getText().toString().length() - 1);
                    pwd_edit.setText(text);
                    pwd_edit.setSelection(pwd_edit.getText().toString().length());
                }
                break;
            case R.id.tv_forgetPasswd:{
                Intent intent=new Intent(v.getContext(),WalletPayBindPhoneActivity.class);
                intent.putExtra("type","forget");
                v.getContext().startActivity(intent);
            }
                break;
            default:
                // Capped at four digits, the length at which the watcher reports the password. For
                // example, with "123" entered, a key tagged 7 gives "1237" and triggers
                // walletPwdEnd, and further digit taps are ignored.
                if (pwd_edit != null && pwd_edit.getText().toString().length() < 4) {
                    pwd_edit.setText(pwd_edit.getText().toString() + Integer.parseInt(v.getTag().toString()));
                    pwd_edit.setSelection(pwd_edit.getText().toString().length());
                }
        }
    }

    /**
     * 显示密码输入框
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Toggles the window: it is shown at the bottom centre when hidden, and otherwise
        // dismissed, which also resets the field.
        if (!isShowing()) {
            // 在底部居中显示popupwindow
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }

    }

    /**
     * 表示密码通知传递接口<br/>
     */
    public interface OnWalletPwdEndListener {
        /**
         * Receives the four entered digits as one string each time the field reaches four
         * characters.
         */
        void walletPwdEnd(String payPassword);
    }
}
