/*
 * Lets the user pay for one or more orders with wallet balance, WeChat Pay, Alipay, or the wallet
 * together with one of the two. onResume fetches the balance and the password flag (message 49).
 * The pay button then either opens a password popup, whose input is RSA-encrypted with a server
 * public key and sent as a wallet payment, or requests a prepay order for the chosen channel.
 * Server callbacks arrive on the listener methods, which turn each result into a handler message
 * whose code picks a branch in dispatchHandler. A confirmed payment posts an OrderOptSuccEvent,
 * opens OrderPaySuccActivity and closes this screen.
 */
package com.galrotix.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.galrotix.Event.OrderOptSuccEvent;
import com.galrotix.MyApplication;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AliPayInfo;
import com.galrotix.bean.WechatPayInfo;
import com.galrotix.dialog.NoticeDlg;
import com.galrotix.me.wallet.WalletPayBindPhoneActivity;
import com.galrotix.order.AliPay.PayResult;
import com.galrotix.order.MyAllOrder.OrderOptEnum;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.RSAUtil;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderPayActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener, DataFromServer.OnDataFromServerFinishListener, View.OnClickListener, WalletPwdInputPopupWindow.OnWalletPwdEndListener {
    private NoticeDlg noticeSetPayPwdDialog;
    /**
     * Values sent as payWay: single when one source pays, mix when the wallet is switched on but
     * does not cover the total and WeChat or Alipay is used alongside it.
     */
    private final String PAYWAY_SINGLE = "single";
    private final String PAYWAY_MIX = "mix";

    private WalletPwdInputPopupWindow walletPwdInputPopupWindow;

    private View layout_payAli;
    private View layout_payWechart;

    private ImageView img_walletPay;
    private TextView tv_walletMoney;
    private TextView tv_payMoney;
    private TextView tv_payMoney2;

    /**
     * Comes from the launching Intent and is passed to every pay and query request; it stays empty
     * if the extra is missing.
     */
    private String orderIds = "";
    /**
     * Set from the WeChat prepay response and sent back in the WeChat result query; it stays empty
     * on the Alipay and wallet paths.
     */
    private String payOrderNo = "";

    //是否使用微信支付
    private boolean bPayWithWechart = true;

    /**
     * Cached once fetched; while it is empty, each password entry first triggers a key request
     * (message 110).
     */
    private String strPublicKey = "";

    //钱包支付密码
    private String strPwd = "";
    /**
     * Kept as strings and compared through Common.parseDouble; walletMoney is filled by the
     * user-info reply (message 49).
     */
    private String payMoney = "";
    private String walletMoney = "";
    //用户是否使用钱包支付
    private boolean bUseWalletPay = false;
    //用户是否有支付密码
    private boolean bHaspayPaw = false;

    /**
     * Recorded when the prepay order is created, so the later WeChat result query reports the same
     * mode.
     */
    private String payWay = PAYWAY_SINGLE;
    //是否已经初始化(从服务器获取初始数据)
    private boolean bFirstInit = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        initCustomBar();
        initAnimLoading();
        getCommonViewOpt().initLoadingDlg(this);
        setTitle(R.string.txt_order_pay);
        LinearLayout btnPrv = (LinearLayout) actionBar.getCustomView().findViewById(R.id.btn_prv);
        btnPrv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNoticeDialog();
            }
        });
        if (getIntent().hasExtra("payMoney")) {
            payMoney = getIntent().getStringExtra("payMoney");
        }
        if (getIntent().hasExtra("orderIds")) {
            orderIds = getIntent().getStringExtra("orderIds");
        }
        img_walletPay = (ImageView) findViewById(R.id.img_walletPay);
        tv_walletMoney = (TextView) findViewById(R.id.tv_walletMoney);
        tv_payMoney = (TextView) findViewById(R.id.tv_payMoney);
        tv_payMoney2 = (TextView) findViewById(R.id.tv_payMoney2);
        tv_payMoney.setText(payMoney + "元");
        tv_payMoney2.setText(String.format("合计: ¥%s", payMoney));
        findViewById(R.id.tv_pay).setOnClickListener(this);
        layout_payAli = findViewById(R.id.layout_payAli);
        layout_payWechart = findViewById(R.id.layout_payWechart);
        layout_payAli.setOnClickListener(this);
        layout_payWechart.setOnClickListener(this);
        img_walletPay.setOnClickListener(this);
        //第一次默认不使用钱包
        img_walletPay.setEnabled(false);
        img_walletPay.setImageResource(R.mipmap.walletpay_off_dis);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and replaced by the leave-confirmation dialog; other keys get
        // the default handling.
        boolean bIntercept = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showNoticeDialog();
            bIntercept = true;
        } else {
            bIntercept = super.onKeyDown(keyCode, event);
        }
        return bIntercept;
    }

    private AlertDialog noticeDialog;

    /**
     * Built once and reused. It is not cancelable, so it closes only through its two buttons;
     * confirming opens the order list at tab 0 and finishes this screen.
     */
    private void showNoticeDialog() {
        if (noticeDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_exit_publish, null);
            builder.setView(layout);
            builder.setCancelable(false);
            ((TextView) layout.findViewById(R.id.textView_tip)).setText("订单超时将关闭，确定离开吗？");
            layout.findViewById(R.id.textView_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noticeDialog.dismiss();
                }
            });
            layout.findViewById(R.id.textView_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noticeDialog.dismiss();
                    Common.startMyAllOrderActivity(OrderPayActivity.this, 0);
                    finish();
                }
            });
            noticeDialog = builder.create();
        }
        noticeDialog.show();
    }

    /**
     * Shown instead of the password popup when the account has no wallet password. The setup
     * screen receives bFromPayActivity=true, and on return onResume refetches user info, which
     * refreshes bHaspayPaw.
     */
    private void showNoticeSetPayPwdDialog() {
        if (noticeSetPayPwdDialog == null) {
            NoticeDlg.Builder customBuilder = new NoticeDlg.Builder(this);
            customBuilder.setTitle("友情提示");
            customBuilder.setMessage("您离使用购物卡账户\n就差一组密码");
            customBuilder.setbShowOptionBtn(true, true);
            customBuilder.setCancelButton("残忍放弃", new View.OnClickListener() {
                public void onClick(View v) {
                    noticeSetPayPwdDialog.dismiss();
                }
            });
            customBuilder.setOkButton("前往设置", new View.OnClickListener() {
                public void onClick(View v) {
                    noticeSetPayPwdDialog.dismiss();
                    Intent i = new Intent(OrderPayActivity.this, WalletPayBindPhoneActivity.class);
                    i.putExtra("bFromPayActivity", true);
                    startActivity(i);
                }
            });
            customBuilder.setCloseButton(new View.OnClickListener() {
                public void onClick(View v) {
                    noticeSetPayPwdDialog.dismiss();
                }
            });
            noticeSetPayPwdDialog = customBuilder.create();
        }
        noticeSetPayPwdDialog.showDlg();
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            // Codes 1 and 111 both mean the payment is confirmed: 1 comes from a WeChat or Alipay
            // result query, 111 from a wallet payment. The password popup is closed first if it is
            // open.
            case 1: //sucess process of all data2server ,set pay status "payed"
            case 111: {
                if (walletPwdInputPopupWindow != null && walletPwdInputPopupWindow.isShowing()) {
                    walletPwdInputPopupWindow.dismiss();
                }
                EventBus.getDefault().post(new OrderOptSuccEvent(OrderOptEnum.ORDER_OPT_PAY));
                Intent i = new Intent(this, OrderPaySuccActivity.class);
                startActivity(i);
                finish();
            }
            break;
            // Sent by OnRunFinish when a wallet payment fails, so the user can retype the password
            // in the popup that is still open.
            case 116: {
                if (walletPwdInputPopupWindow != null && walletPwdInputPopupWindow.isShowing()) {
                    walletPwdInputPopupWindow.resetPasswdEdit();
                }
            }
            break;
            // Public-key reply: the key is cached, the stored plain password is replaced by its
            // ciphertext, and the wallet payment is sent with request code 111.
            case 110: {
                String strJson = msg.getData().getString("ret");
                strPublicKey = DataConvert.getResultJson(strJson);
                strPwd = RSAUtil.encryptByCertificate(strPwd, strPublicKey);
                Data2Server.payOrderByWallet(getCommonViewOpt(), 111, this.getHandler(), this, orderIds, payMoney, strPwd, this);

            }
            break;
            // The balance and the password flag are refreshed on every reply, but the label and
            // the wallet toggle are set only on the first reply. Example: money 0 leaves the
            // wallet disabled; money 30.5 enables it, switches it on and reruns
            // updatePaywayBtnStatus.
            case 49: {
                String strData = msg.getData().getString("ret");
                walletMoney = DataConvert.getJsonStr(DataConvert.getResultJson(strData), "money");
                String payPaw = DataConvert.getJsonStr(DataConvert.getResultJson(strData), "payPaw");
                // A payPaw value of 1 means a wallet password exists; any other parsed value
                // counts as none.
                bHaspayPaw = Common.parseInt(payPaw) == 1 ? true : false;
                if (!bFirstInit) {
                    bFirstInit = true;
                    tv_walletMoney.setText(String.format("¥%.2f", Common.parseDouble(walletMoney)));
                    if (Common.parseDouble(walletMoney) <= 0) {
                        bUseWalletPay = false;
                        img_walletPay.setEnabled(false);
                        img_walletPay.setImageResource(R.mipmap.walletpay_off_dis);
                    } else {
                        bUseWalletPay = true;
                        img_walletPay.setEnabled(true);
                        img_walletPay.setImageResource(R.mipmap.walletpay_on);
                        //更新支付方式按钮状态
                        updatePaywayBtnStatus();
                    }
                }

            }
            break;
            // The WeChat prepay data goes to the WeChat app; the result query starts only when an
            // ORDER_OPT_PRE_PAY event reaches onEventMainThread.
            case 100: {
                String strJson = msg.getData().getString("ret");
                WechatPayInfo wechatPayInfo = DataConvert.handlerJson(DataConvert.getResultJson(strJson), WechatPayInfo.class);
                doWechatPay(wechatPayInfo);
            }
            break;
            // doAliPay runs the Alipay checkout with this order string and reports back through
            // mHandler, not through dispatchHandler.
            case 114: {
                String strJson = msg.getData().getString("ret");
                AliPayInfo aliPayInfo = DataConvert.handlerJson(DataConvert.getResultJson(strJson), AliPayInfo.class);
                doAliPay(aliPayInfo);
            }
            break;
        }
    }

    /**
     * Created on the main thread during construction, so Alipay results posted from the payment
     * thread are handled there, where toasts and the next request can run.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.d("alipay", payResult.toString());
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showLongToast(OrderPayActivity.this, "支付成功");
                        // On success, the signed response fields go to the server for verification
                        // with request code 0; OnDataFromServerFinish maps that success to message
                        // 1.
                        String alipay_trade_app_pay_response = DataConvert.getJsonStr(resultInfo, "alipay_trade_app_pay_response");
                        String sign = DataConvert.getJsonStr(resultInfo, "sign");
                        String sign_type = DataConvert.getJsonStr(resultInfo, "sign_type");
                        DataFromServer.orderPayQuery4Ali(OrderPayActivity.this.getCommonViewOpt(), 0, OrderPayActivity.this.getHandler(), OrderPayActivity.this, orderIds, alipay_trade_app_pay_response, sign_type, sign, OrderPayActivity.this);
                    } else {
                        // A result of 8000 only shows a pending notice; no query is sent and this
                        // screen stays open.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showLongToast(OrderPayActivity.this, "支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            ToastUtil.showLongToast(OrderPayActivity.this, "支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Code used only on mHandler for Alipay results; it is kept apart from the server codes
     * handled in dispatchHandler.
     */
    final int SDK_PAY_FLAG = 11;

    /**
     * Does nothing for a null aliPayInfo. payV2 runs on a new thread and its result map is posted
     * to mHandler as SDK_PAY_FLAG.
     */
    private void doAliPay(AliPayInfo aliPayInfo) {
        if (aliPayInfo != null) {
            final String payInfo = aliPayInfo.getOrderInfo();
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(OrderPayActivity.this);
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }


    /**
     * Static, so it keeps the app id from the most recent WeChat prepay response beyond this
     * instance.
     */
    public static String WX_PAY_APPID = "";

    /**
     * Builds the PayReq entirely from the server's prepay response and sends it to WeChat;
     * payOrderNo is saved for the later result query.
     */
    private void doWechatPay(WechatPayInfo wechatPayInfo) {
        if (wechatPayInfo != null) {
            WX_PAY_APPID = wechatPayInfo.getAppid();
            payOrderNo = wechatPayInfo.getPayOrderNo();
            IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, wechatPayInfo.getAppid(), true);
            mWxApi.registerApp(wechatPayInfo.getAppid());
            if (mWxApi != null) {
                PayReq req = new PayReq();
                req.appId = wechatPayInfo.getAppid();
                req.partnerId = wechatPayInfo.getMch_id();
                req.prepayId = wechatPayInfo.getPrepay_id();
                req.nonceStr = wechatPayInfo.getNonce_str();
                req.timeStamp = wechatPayInfo.getTime_stamp();
                req.packageValue = wechatPayInfo.getM_package();
                req.sign = wechatPayInfo.getPay_sign();
                mWxApi.sendReq(req);
                Log.d("pay", "发起微信支付申请");
            }
        }
    }

    /**
     * Only ORDER_OPT_PRE_PAY does work here: it queries the payment with request code 0, which
     * becomes message 1 on success. The ORDER_OPT_PAY event this screen posts itself is ignored.
     */
    @Subscribe
    public void onEventMainThread(OrderOptSuccEvent orderOptSuccEvent) {
        if (orderOptSuccEvent.getOrderOptEnum() == OrderOptEnum.ORDER_OPT_PRE_PAY) {  //收到预支付事件后查询订单支付结果
            DataFromServer.orderPayQuery(getCommonViewOpt(), 0, getHandler(), this, payOrderNo, orderIds, payWay, this);
        }
    }

    @Override
    public void dispatchBeforeFinish() {

    }

    @Override
    public void netErrorReLoad() {
        // Retries the same user-info request that onResume makes.
        DataFromServer.getDetailUserInfo(getCommonViewOpt(), 49, getHandler(), this, this);
    }


    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onUserNeedLogout() {
        Common.gotoHome(OrderPayActivity.this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    /**
     * Callback for Data2Server requests (100, 114, 111). On success the reply is forwarded under
     * its own code. On failure it is sent as code 45 with the extracted error text; for a wallet
     * payment, 116 is sent first so the password field is cleared.
     */
    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, nReqCode);
        } else {
            if (nReqCode == 111){//钱包支付失败，重置支付密码输入框
                Common.sendMessage(getHandler(), "", 116);
            }
            String strError = DataConvert.getErrorJson(strRet);
            Common.sendMessage(getHandler(), strError, 45);
        }
    }

    /**
     * Callback for DataFromServer requests. Codes 110 and 49 keep their numbers; any other
     * successful code becomes 1, the paid case (the shown result queries use 0). Failures become
     * code 45.
     */
    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == 110) {
                Common.sendMessage(getHandler(), strRet, 110);
            } else if (nReqCode == 49) {
                Common.sendMessage(getHandler(), strRet, 49);
            } else {
                Common.sendMessage(getHandler(), strRet, 1);
            }
        } else {
            String strError = DataConvert.getErrorJson(strRet);
            Common.sendMessage(getHandler(), strError, 45);
        }
    }

    //更新支付按钮状态
    private void updatePaywayBtnStatus() {
        // When the wallet is on and covers the total, both channel rows are disabled and greyed
        // because the wallet pays alone; otherwise both are enabled and the chosen one is
        // highlighted. Example: balance 100 and total 80 disable them; balance 50 and total 80
        // leave them enabled for a mixed payment.
        if (Common.parseDouble(walletMoney) >= Common.parseDouble(payMoney) && bUseWalletPay) {
            layout_payWechart.setEnabled(false);
            layout_payAli.setEnabled(false);
            ((ImageView) layout_payWechart.findViewWithTag("img")).setImageResource(R.mipmap.payway_sel_dis);
            ((ImageView) layout_payAli.findViewWithTag("img")).setImageResource(R.mipmap.payway_sel_dis);
        } else {
            layout_payWechart.setEnabled(true);
            layout_payAli.setEnabled(true);
            if (bPayWithWechart) {
                ((ImageView) layout_payWechart.findViewWithTag("img")).setImageResource(R.mipmap.payway_sel);
                ((ImageView) layout_payAli.findViewWithTag("img")).setImageResource(R.mipmap.payway_sel_nor);
            } else {
                ((ImageView) layout_payWechart.findViewWithTag("img")).setImageResource(R.mipmap.payway_sel_nor);
                ((ImageView) layout_payAli.findViewWithTag("img")).setImageResource(R.mipmap.payway_sel);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The channel rows change only the highlight and bPayWithWechart; a disabled row receives
        // no clicks, so the choice cannot change while the wallet pays alone.
        switch (view.getId()) {
            case R.id.layout_payWechart:
                bPayWithWechart = true;
                ((ImageView) layout_payWechart.findViewWithTag("img")).setImageResource(R.mipmap.payway_sel);
                ((ImageView) layout_payAli.findViewWithTag("img")).setImageResource(R.mipmap.payway_sel_nor);
                break;
            case R.id.layout_payAli:
                bPayWithWechart = false;
                ((ImageView) layout_payWechart.findViewWithTag("img")).setImageResource(R.mipmap.payway_sel_nor);
                ((ImageView) layout_payAli.findViewWithTag("img")).setImageResource(R.mipmap.payway_sel);
                break;
            case R.id.tv_pay:
                // Uses the same test as updatePaywayBtnStatus, so the route taken matches the
                // greyed state on screen.
                if (Common.parseDouble(walletMoney) >= Common.parseDouble(payMoney) && bUseWalletPay) {//钱包支付
                    popUpWalletPwdWindow();
                } else {//依据选择的支付方式使用微信或者支付宝支付
                    // Only the WeChat path checks that its app is installed.
                    if (bPayWithWechart && !Common.isWebchatAvaliable(MyApplication.getContext())) {
                        ToastUtil.showLongToast(MyApplication.getContext(), "请先安装微信");
                        return;
                    }
                    // Mix tells the server the wallet is used together with the chosen channel.
                    payWay = PAYWAY_SINGLE;
                    if (bUseWalletPay) { //混合支付
                        payWay = PAYWAY_MIX;
                    }
                    if (bPayWithWechart) {
                        Data2Server.addPayOrder(getCommonViewOpt(), 100, this.getHandler(), this, orderIds, payWay, this);
                    } else {
                        Data2Server.addPayOrder4Ali(getCommonViewOpt(), 114, this.getHandler(), this, orderIds, payMoney, payWay, this);
                    }
                }
                break;
            case R.id.img_walletPay:
                if (img_walletPay.isEnabled()) {
                    // Ignored until the first user-info reply enables the icon; the off icon set
                    // here differs from the disabled icon used when the balance is zero.
                    bUseWalletPay = bUseWalletPay ? false : true;
                    if (bUseWalletPay) {
                        img_walletPay.setImageResource(R.mipmap.walletpay_on);
                    } else {
                        img_walletPay.setImageResource(R.mipmap.walletpay_off);
                    }
                    //更新支付方式按钮状态
                    updatePaywayBtnStatus();
                }
                break;

        }
    }

    /**
     * Without a wallet password, the set-password prompt is shown instead. The popup is created
     * once; the background dims to 0.6 while it shows, and the dismiss listener restores 1.0.
     */
    private void popUpWalletPwdWindow() {
        if (!bHaspayPaw) {
            showNoticeSetPayPwdDialog();
            return;
        }
        if (walletPwdInputPopupWindow == null) {
            walletPwdInputPopupWindow = new WalletPwdInputPopupWindow(this, this);
            walletPwdInputPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Common.backgroundAlpha(OrderPayActivity.this, 1.0f);
                }
            });
        }
        Common.backgroundAlpha(this, 0.6f);
        walletPwdInputPopupWindow.showPopupWindow(Common.getRootView(this));

    }

    /**
     * Called by the popup with the entered password. With no cached key, the plain password is
     * stored and message 110 encrypts and submits it once the key arrives; with a key, it is
     * encrypted and submitted at once with code 111.
     */
    @Override
    public void walletPwdEnd(String payWd) {
        strPwd = payWd;
        // 如果未获取到公钥，则先获取公钥，再用此公钥来加密支付密码后调用支付接口
        if (strPublicKey.isEmpty()) {
            DataFromServer.getPublicKey(getCommonViewOpt(), 110, this.getHandler(), this, this);
        } else {
            String s = RSAUtil.encryptByCertificate(payWd, strPublicKey);
            Data2Server.payOrderByWallet(getCommonViewOpt(), 111, this.getHandler(), this, orderIds, payMoney, s, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, for example from the password setup screen,
        // so bHaspayPaw reflects any change made there.
        DataFromServer.getDetailUserInfo(getCommonViewOpt(), 49, this.getHandler(), this, this);
    }

}
