/*
 * Collects a new 4-digit payment password twice through an in-screen digit pad whose keys are
 * shuffled once, and sends it to the server RSA-encrypted. The "type" extra picks the title and
 * prompts, and "bFromPayActivity" adds a countdown line to the success notice. On "next", the two
 * entries are checked. If no public key is cached yet, the key is fetched first; its reply arrives
 * as message 110, and the handler then encrypts and submits the password. A successful update
 * posts message 1, which opens a notice with a 3-second timer; when the notice is dismissed, the
 * activity finishes.
 */
package com.galrotix.me.wallet;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.SpannableText;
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

public class WalletPayModPwdPg2Activity extends BaseActionBarActivity
        implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener,
        View.OnClickListener {

    private TextView key00, key01, key02, key03, key04, key05, key06, key07, key08, key09;
    public View keyboard;
    public View keydel;
    private PasswordView pwd_edit, pwd_editConfirm, pwd_editFocus;
    private Animation slide_in_bottom;
    private Animation slide_out_bottom;
    /**
     * Holds the keys in layout order 1..9 then 0. showKeyboard assigns the shuffled digits to them
     * by position in this list.
     */
    private List<TextView> keyListView = new ArrayList<>();
    /**
     * Set to true after the first shuffle, so the key layout stays the same for the life of the
     * activity.
     */
    private boolean bKeyboardInit = false;
    /**
     * Stays empty until the first key fetch succeeds. After that, later "next" clicks skip the
     * network round trip.
     */
    private String strPublicKey = "";
    private View tv_next;

    /**
     * Defaults to "first". Any value other than "first" or "mod" falls into the reset branch in
     * onCreate.
     */
    private String type = "first";
    private boolean bFromPayActivity = false;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_pay_pwd_mod_pg2);

        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        if(getIntent().hasExtra("bFromPayActivity")) {
            bFromPayActivity = getIntent().getBooleanExtra("bFromPayActivity",false);
        }


        TextView tv_tip_01 = (TextView)findViewById(R.id.tv_tip_01);
        TextView tv_tip_02 = (TextView)findViewById(R.id.tv_tip_02);
        if (type.equals("first")) {
            setTitle("设置支付密码");
            tv_tip_01.setText("输入密码");
            tv_tip_02.setText("确认密码");
        } else if (type.equals("mod")) {
            setTitle("修改支付密码");
            tv_tip_01.setText("输入新密码");
            tv_tip_02.setText("确认新密码");
        } else {
            setTitle("重设支付密码");
            tv_tip_01.setText("重设新密码");
            tv_tip_02.setText("确认新密码");
        }

        getCommonViewOpt().initLoadingDlg(this);

        slide_in_bottom = AnimationUtils.loadAnimation(this,R.anim.slide_in_bottom);
        slide_out_bottom = AnimationUtils.loadAnimation(this,R.anim.slide_out_bottom);
		initView();


        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the pad before validating, so it is not left open behind a toast or the
                // success notice.
                closeKeyboard();

                String pwd1 = pwd_edit.getText().toString();
                String pwd2 = pwd_editConfirm.getText().toString();
                // The pad refuses a fifth digit, so in practice this passes only when both fields
                // hold exactly 4 digits.
                if (pwd1.length() < 4 || pwd2.length() < 4) {
                    ToastUtil.showLongToast(v.getContext(), "请输入密码");
                    return;
                }
                if (!pwd1.equals(pwd2)) {
                    ToastUtil.showLongToast(v.getContext(), "两次输入的密码不同，请重新输入");
                    return;
                }

                // Submission is deferred here: dispatchHandler case 110 stores the key and then
                // performs the same encrypt-and-send.
                if (strPublicKey.isEmpty()) {
                    DataFromServer.getPublicKey(getCommonViewOpt(),1,getHandler(),
                            WalletPayModPwdPg2Activity.this,WalletPayModPwdPg2Activity.this);
                } else {
                    pwd1 = RSAUtil.encryptByCertificate(pwd1, strPublicKey);
                    Data2Server.updatePayPaw(getCommonViewOpt(), 1, getHandler(),
                            WalletPayModPwdPg2Activity.this, "", pwd1, WalletPayModPwdPg2Activity.this);
                }
            }
        });
	}

    public void initView() {
        keyboard = findViewById(R.id.keyboard);
        // A click listener makes the pad clickable, so taps on gaps between keys are consumed and
        // do not reach views underneath.
        keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        pwd_edit = (PasswordView) findViewById(R.id.pwd_edit);
        pwd_editConfirm = (PasswordView) findViewById(R.id.pwd_editConfirm);
        pwd_edit.setCursorVisible(false);
        pwd_editConfirm.setCursorVisible(false);

        pwd_edit.setOnTouchListener(onTouchListener);
        pwd_editConfirm.setOnTouchListener(onTouchListener);

        pwd_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the pad as soon as the fourth digit is entered. Unlike closeKeyboard, this
                // plays no slide-out animation.
                String strPwd = pwd_edit.getText().toString();
                if (strPwd.length() == 4) {
                    keyboard.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pwd_editConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strPwd = pwd_editConfirm.getText().toString();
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

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Does nothing if the pad is already visible, so repeated touches on the fields neither
        // replay the animation nor reshuffle.
        if (keyboard.getVisibility() != View.VISIBLE) {
            keyboard.setVisibility(View.VISIBLE);
            keyboard.startAnimation(slide_in_bottom);
            // 首次显示时随机打乱数字键位置
            if (!bKeyboardInit) {
                // Shuffles by drawing without replacement. At step i, a random index in 0..i-1 is
                // taken from the remaining digits and removed. For example, the first draw picks
                // from all 10 digits and the last takes the only one left. Each digit appears
                // exactly once.
                List<Integer> ranNums = new ArrayList<Integer>();
                for (int i = 0; i < 10; i++) {
                    ranNums.add(i);
                }

                int[] numbers = new int[10];
                Random ran = new Random();
                for (int i = 10; i > 0; i--) {
                    int pos = ran.nextInt(i);
                    numbers[10 - i] = ranNums.get(pos);
                    // Passing an int calls List.remove(int index), so this removes the drawn
                    // position rather than a digit value.
                    ranNums.remove(pos);
                }
                int i = 0;
                for (TextView textView : keyListView) {
                    textView.setText(String.valueOf(numbers[i]));
                    // The tag carries the digit that onClick appends, so typed input follows the
                    // shuffled labels rather than the view ids.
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
        if (keyboard.getVisibility() != View.GONE) {
            // The animation starts before the view becomes GONE so that the slide-out is still
            // shown.
            keyboard.startAnimation(slide_out_bottom);
            keyboard.setVisibility(View.GONE);
        }
    }

    @Override
    public void dispatchBeforeFinish() {

    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1: {
                showNoticeDialog();
                break;
            }
            case 110: {
                Bundle data = msg.getData();
                String strJson = data.getString("ret");
                // Caches the key so later submissions in this activity go straight to encryption.
                strPublicKey = DataConvert.getResultJson(strJson);

                // Only the first field is sent. The "next" handler has already required it to
                // equal the confirmation field.
                String pwd1 = pwd_edit.getText().toString();
                pwd1 = RSAUtil.encryptByCertificate(pwd1, strPublicKey);
                Data2Server.updatePayPaw(getCommonViewOpt(), 1, getHandler(),
                        this, "", pwd1, this);
                break;
            }
        }
    }

    private NoticeDlg noticeDialog;
    private void showNoticeDialog() {
        // The dialog is built once and reused. Its dismiss listener is attached only at creation.
        if (noticeDialog == null) {
            NoticeDlg.Builder customBuilder = new NoticeDlg.Builder(this);
            customBuilder.setTitle("友情提示")
                    .setMessage("密码设置成功")
                    .setbShowOptionBtn(false, false);
            noticeDialog = customBuilder.create();
            noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Stops any pending countdown tick and resets the counter before closing the
                    // activity, whether the notice was dismissed by the timer or by the user.
                    handlerTimer.removeCallbacks(runnable);
                    i = MAX_SEC;
                    finish();
                }
            });
        }
        noticeDialog.showDlg();
        // A zero delay runs the first tick at once, so the first countdown text shows 3s
        // immediately.
        handlerTimer.postDelayed(runnable, 0);// 打开定时器，执行操作
    }

    private void setNoticeDialogMessage(String strText) {
        if (noticeDialog != null) {
            List<SpannableText> spanList = new ArrayList<SpannableText>();
            // Splits the text just after the first "页": the first part gets one style and the rest
            // another. If the character is missing, indexOf returns -1, so the first span covers
            // 0..0 and the second styles the whole text.
            spanList.add(new SpannableText(R.style.px46_888888, 0,strText.indexOf("页") + 1));
            spanList.add(new SpannableText(R.style.px44_ea4c89, strText.indexOf("页") + 1,strText.length()));

            SpannableString styledText = new SpannableString(strText);
            for (SpannableText span : spanList) {
                styledText.setSpan(new TextAppearanceSpan(this, span.getResId()),
                        span.getnStartPos(), span.getnEndPos(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            noticeDialog.setMessageTextView(styledText);
        }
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
        // Handles the public-key request. On success the raw reply goes to case 110. On failure,
        // message 45 carries the error JSON.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(),strRet,110);
        } else {
            Common.sendMessage(getHandler(),DataConvert.getErrorJson(strRet),45);
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Handles the password update. Success posts message 1, which shows the notice.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(),strRet,1);
        } else {
            Common.sendMessage(getHandler(),DataConvert.getErrorJson(strRet),45);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.key00:
            case R.id.key01:
            case R.id.key02:
            case R.id.key03:
            case R.id.key04:
            case R.id.key05:
            case R.id.key06:
            case R.id.key07:
            case R.id.key08:
            case R.id.key09: {
                // Digits are ignored until a password field has been touched, because only the
                // touch listener sets pwd_editFocus.
                if (pwd_editFocus != null) {
                    if (pwd_editFocus.getText().toString().length() < 4) {
                        // Appends the tag's digit only while fewer than 4 are present. The next
                        // line keeps the cursor at the end.
                        pwd_editFocus.setText(pwd_editFocus.getText().toString() + Integer.parseInt(v.getTag().toString()));
                        pwd_editFocus.setSelection(pwd_editFocus.getText().toString().length());
                    }
                }
                break;
            }
            case R.id.keydel: {
                if (pwd_editFocus != null) {
                    if (pwd_editFocus.getText().toString().length() > 0) {
                        // Removes the last character. The length check above makes an empty field
                        // a no-op.
                        pwd_editFocus.setText(pwd_editFocus.getText().toString().substring(0,pwd_editFocus.getText().toString().length() - 1));
                        pwd_editFocus.setSelection(pwd_editFocus.getText().toString().length());
                    }
                }
                break;
            }
        }
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            EditText et = (EditText) v;
            int inType = et.getInputType();
            // 屏蔽系统软键盘，改用自定义数字键盘
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                Class<EditText> cls = EditText.class;
                java.lang.reflect.Method method;
                try {
                    method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                    method.setAccessible(false);
                    method.invoke(et, false);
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
            // The event is forwarded by hand because returning true consumes it; the field still
            // gets normal touch handling such as focus.
            et.onTouchEvent(event);
            showKeyboard();
            // Records which field the custom pad types into.
            pwd_editFocus = (PasswordView) v;
            return true;
        }
    };

    /**
     * Tick interval in milliseconds for the countdown runnable.
     */
    private int TIME = 1000;// 1s
    private int MAX_SEC = 3;
    /**
     * Seconds left. It is reset to MAX_SEC on both exit paths so a later notice starts again from
     * 3.
     */
    private int i = MAX_SEC;
    Handler handlerTimer = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            try {
                // Trace: ticks at 0 s, 1 s and 2 s show 3s, 2s and 1s and lower i to 0. The tick
                // at 3 s finds 0 and dismisses, which triggers the dismiss listener and finish().
                if (i == 0) {
                    handlerTimer.removeCallbacks(runnable);
                    i = MAX_SEC;
                    if (noticeDialog != null) {
                        noticeDialog.dismiss();
                    }
                } else {

                    // Reschedules before updating the text, so the next tick is queued even if the
                    // update throws.
                    handlerTimer.postDelayed(this, TIME);
                    if (bFromPayActivity) {
                        String text = "密码设置成功\n将自动回到支付页 " + i + "s";
                        setNoticeDialogMessage(text);
                    }
                    i--;
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };
}
