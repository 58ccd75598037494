/*
 * Shows the detail screen for one order. It requests the order by the id passed in the intent,
 * then shows its item, address, amounts and a header that depends on the order status, plus up to
 * two action buttons whose meaning is stored as OrderOptEnum view tags. Server replies become
 * handler messages: 1 for order detail, 109 for express tracking, 102 for a successful status
 * change and 45 for errors. dispatchHandler applies those messages to the views. After each detail
 * load, setOptViewStatus resets the status views and fills them in; for unpaid or shipped orders
 * it also starts a one-second countdown. A successful status change or an expired countdown posts
 * an OrderOptSuccEvent, and receiving that event reloads the order.
 */
package com.galrotix.order;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.Event.OrderOptSuccEvent;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.ExpressInfo;
import com.galrotix.bean.OrderDetailInfo;
import com.galrotix.bean.OrderDetailListInfo;
import com.galrotix.bean.ShopCartInfo;
import com.galrotix.bean.SpannableText;
import com.galrotix.order.MyAllOrder.OrderOptEnum;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Passed as the listener to the DataFromServer and Data2Server calls, so replies to reads arrive
 * in OnDataFromServerFinish and replies to status updates arrive in OnRunFinish.
 */
public class OrderDetailActivity extends BaseActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener, View.OnClickListener {

	/**
	 * OnDataFromServerFinish compares only against REQ_GET_EXPRESS, so any other request code is
	 * treated as an order-detail reply.
	 */
	private static final int REQ_GET_ORDER_DETAIL = 13;
	private static final int REQ_GET_EXPRESS = 14;
	/**
	 * Item list shown by orderProviderAdapter; each detail load clears it, refills it and then
	 * notifies the adapter.
	 */
	private List<ShopCartInfo> shopCartInfoList = new ArrayList<ShopCartInfo>();
	private OrderDetailProviderAdapter orderProviderAdapter;
	private ListView lv_comonditys;
	private TextView tv_statusTip;
	private ImageView img_status;
	private TextView tv_totalPay;
	private TextView tv_expressFee;
	private TextView tv_comondityPrice;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_addr;
	/**
	 * Last loaded order, null until the first usable detail reply. onItemOpt and the express row
	 * click do nothing while it is null.
	 */
	private OrderDetailInfo orderDetailInfo;
	private TextView tv_optLeft;
	private TextView tv_optRight;
	private String orderId = "";
	private TextView tv_orderBaseInfo;
	private TextView tv_invoiceHead;
	private TextView tv_userNote;
	private View layout_user_note;
	/**
	 * Info rows in a fixed order: number, creation, payment, shipping, receipt. setOptViewStatus
	 * addresses them by index 0 to 4 and reads each row's child tagged "txt", so the add order in
	 * onCreate has to stay the same.
	 */
	private List<View> orderInfoLayoutList = new ArrayList<>();
	private TextView tv_txtPay;
	private TextView tv_walletPayMoney;
	private View layout_walletPayMoney;
	private TextView tv_expressFeePay;
	private View layout_address;
	private TextView tv_expressContext;
	private TextView tv_expressTime;
	/**
	 * Operation carried by the next OrderOptSuccEvent. It is set by onClick or by the countdown
	 * before the request or message 102 that leads to the event.
	 */
	private OrderOptEnum orderOptEnumCurrent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		initCustomBar();
		initAnimLoading();
		getCommonViewOpt().initLoadingDlg(this);
		setTitle(R.string.txt_order_detail);
		
		orderInfoLayoutList.add(findViewById(R.id.layout_orderNo));
		orderInfoLayoutList.add(findViewById(R.id.layout_addTime));
		orderInfoLayoutList.add(findViewById(R.id.layout_payTime));
		orderInfoLayoutList.add(findViewById(R.id.layout_sendTime));
		orderInfoLayoutList.add(findViewById(R.id.layout_receiveTime));
		
		tv_txtPay = (TextView) findViewById(R.id.tv_txtPay);
		layout_address = findViewById(R.id.layout_address);
		img_status = (ImageView) findViewById(R.id.img_status);
		tv_invoiceHead = (TextView) findViewById(R.id.tv_invoiceHead);
		tv_userNote = (TextView) findViewById(R.id.tv_userNote);
		layout_user_note = findViewById(R.id.layout_user_note);
		tv_statusTip = (TextView) findViewById(R.id.tv_statusTip);
		
		tv_expressContext = (TextView) findViewById(R.id.tv_expressContext);
		tv_expressTime = (TextView) findViewById(R.id.tv_expressTime);
		
		layout_express_last = findViewById(R.id.layout_express_last);
		img_express_right = findViewById(R.id.img_express_right);
		
		layout_walletPayMoney = findViewById(R.id.layout_walletPayMoney);
		tv_walletPayMoney = (TextView) findViewById(R.id.tv_walletPayMoney);;
		tv_orderBaseInfo = (TextView) findViewById(R.id.tv_orderBaseInfo);
		tv_expressFee = (TextView) findViewById(R.id.tv_expressFee);
		tv_totalPay = (TextView) findViewById(R.id.tv_totalPay);
		tv_expressFeePay = (TextView) findViewById(R.id.tv_expressFeePay);
		tv_comondityPrice = (TextView) findViewById(R.id.tv_comondityPrice);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_addr = (TextView) findViewById(R.id.tv_addr);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_optLeft = (TextView) findViewById(R.id.tv_optLeft);
		tv_optRight = (TextView) findViewById(R.id.tv_optRight);
		tv_optLeft.setOnClickListener(this);
		tv_optRight.setOnClickListener(this);
		// Whether the express row is visible and clickable is decided later in setOptViewStatus; a
		// click opens the tracking screen.
		layout_express_last.setOnClickListener(this);
		
		lv_comonditys = (ListView) findViewById(R.id.lv_comonditys);
		orderProviderAdapter = new OrderDetailProviderAdapter(shopCartInfoList, this,
				this,null);
		lv_comonditys.setAdapter(orderProviderAdapter);
		findViewById(R.id.img_add_right).setVisibility(View.GONE);
		// Without the extra, orderId stays empty and the empty string is still sent as the request
		// id.
		if (getIntent().hasExtra("orderId")) {
			orderId = getIntent().getStringExtra("orderId");
		}
		// The reply is applied to the views and the adapter set up above, so they are bound before
		// this request is sent.
		DataFromServer.getOrderDetail(orderId, getCommonViewOpt(), REQ_GET_ORDER_DETAIL,
				getHandler(), this,this);
	}
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Successful replies are routed by request code: express tracking goes to message 109 and
		// everything else to message 1. On failure, the text from DataConvert.getErrorJson is sent
		// as message 45, which this dispatchHandler has no case for.
		if (DataConvert.getSucessFlag(strRet)) {
			if (nReqCode == REQ_GET_EXPRESS) {
				Common.sendMessage(getHandler(), strRet, 109);				
			} else {
				Common.sendMessage(getHandler(), strRet, 1);
			}
		} else {
			String strError = DataConvert.getErrorJson(strRet);
			Common.sendMessage(getHandler(), strError, 45);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			// Common.sendMessage's payload is read back from the message data under the key "ret".
			String strData = msg.getData().getString("ret");
			OrderDetailListInfo orderDetailListInfo = (OrderDetailListInfo) DataConvert
					.handlerJson(strData, OrderDetailListInfo.class);
			// Nothing on screen changes unless the reply parses and has at least one result; only
			// the first result is shown.
			if (orderDetailListInfo != null
					&& orderDetailListInfo.getResult() != null
					&& orderDetailListInfo.getResult().size() != 0) {
				orderDetailInfo = orderDetailListInfo.getResult().get(0);
				if (orderDetailInfo != null) {

					// Clearing first keeps the list at exactly one entry across reloads.
					shopCartInfoList.clear();
					shopCartInfoList.add(convert2ShopCartInfo(orderDetailInfo));
					orderProviderAdapter.notifyDataSetChanged();
					// The address block is shown only when a recipient name is present; phone and
					// address are not checked separately.
					if (!orderDetailInfo.getName().isEmpty()) {
						layout_address.setVisibility(View.VISIBLE);
						tv_name.setText(orderDetailInfo.getName());
						tv_phone.setText(orderDetailInfo.getPhone());
						tv_addr.setText(orderDetailInfo.getAddress());	
					} else {
						layout_address.setVisibility(View.GONE);
					}
					tv_invoiceHead.setText(orderDetailInfo.getInvoiceHead());						
					// An empty user note hides the whole note row instead of showing a blank
					// label.
					if(orderDetailInfo.getUserNote().isEmpty())
					{
						layout_user_note.setVisibility(View.GONE);
					}
					else
					{
						layout_user_note.setVisibility(View.VISIBLE);
						tv_userNote.setText(orderDetailInfo.getUserNote());						
					}
					
					// 需要付款：OrderStatus 为 unpay 或者 close 时，取 OrderMoney
					// 需要付款：OrderStatus 为 pay,shiped,accept,finish 时，取 PayMoney
					String totalPayText;
					if (orderDetailInfo.getOrderStatus().equals("unpay")
							|| orderDetailInfo.getOrderStatus()
									.equals("close")) {
						totalPayText = "¥"
								+ String.format("%.2f", Common
										.parseDouble(orderDetailInfo
												.getOrderMoney()));
					} else {
						totalPayText = "¥"
								+ String.format("%.2f", Common
										.parseDouble(orderDetailInfo
												.getPayMoney()));
					}
					// The total is split into three styled ranges around the yuan sign and the
					// decimal point. For "¥12.50": "¥" covers [0,1), "12." covers [1,4) in the
					// larger style, and "50" covers [4,6).
					List<SpannableText> list = new ArrayList<>();
					list.add(new SpannableText(R.style.px36_ea4c89, 0, totalPayText.indexOf("¥") + 1));
					list.add(new SpannableText(R.style.px46_ea4c89, totalPayText.indexOf("¥") + 1, totalPayText.indexOf(".") + 1));
					list.add(new SpannableText(R.style.px36_ea4c89, totalPayText.indexOf(".") + 1,
							totalPayText.length()));
					Common.setTextSpannable(tv_totalPay, totalPayText, list);

					// The fee is used as the raw string, not reformatted. For "8.00", "+ ¥8."
					// covers [0,5) and "00" covers [5,7). With no dot, indexOf returns -1, so the
					// first range is [0,0) and the second covers the whole text.
					String expressFeeText = "+ ¥" + orderDetailInfo.getFee();
					list.clear();
					list.add(new SpannableText(R.style.px40_ea4c89, 0, expressFeeText.indexOf(".") + 1));
					list.add(new SpannableText(R.style.px36_ea4c89, expressFeeText.indexOf(".") + 1,
							expressFeeText.length()));
					Common.setTextSpannable(tv_expressFee, expressFeeText, list);

					// Same two-range split as the fee, with the dot still included in the first
					// range.
					String comondityPriceText = "¥" + orderDetailInfo.getPrice();
					list.clear();
					list.add(new SpannableText(R.style.px40_ea4c89, 0, comondityPriceText.indexOf(".") + 1));
					list.add(new SpannableText(R.style.px36_ea4c89, comondityPriceText.indexOf(".") + 1,
							comondityPriceText.length()));
					Common.setTextSpannable(tv_comondityPrice, comondityPriceText, list);

					// Repeats the raw fee string inside the shipping-fee note under the total.
					tv_expressFeePay.setText(String.format("(含运费¥%s)", orderDetailInfo.getFee()));
					// Runs after the amounts on every detail load, including reloads triggered by
					// OrderOptSuccEvent.
					setOptViewStatus();

				}
			}

			break;
		case 109:
			// Only the result part extracted by DataConvert.getResultJson is parsed, and only the
			// first tracking record is shown.
			String strData4 = msg.getData().getString("ret");
			ExpressInfo expressInfo = DataConvert.handlerJson(DataConvert.getResultJson(strData4),
					ExpressInfo.class); 
			if (expressInfo != null
					&& expressInfo.getRecordList() != null
					&& expressInfo.getRecordList().size() != 0) {           
				tv_expressContext.setText(expressInfo.getRecordList().get(0).getContent());
				tv_expressTime.setText(expressInfo.getRecordList().get(0).getTime());
			}
			break;
		case 102:
			// Reached after a successful status update or an expired countdown; onEventMainThread
			// reacts to this event by reloading the order.
			EventBus.getDefault().post(new OrderOptSuccEvent(orderOptEnumCurrent));
			break;
		default:
			break;
		}
	}
    
	/**
	 * Seconds left in the countdown. setOptViewStatus sets it and the runnable decrements it once
	 * per tick.
	 */
	private int i = 0;
	/**
	 * Delay in milliseconds for the first countdown post and for each following one.
	 */
	private int TIME = 1000;
	private int MAX_SEC = 0;
	/**
	 * Writes the remaining time into the status tip, with that time coloured. Only "unpay" and
	 * "shiped" produce text; any other status leaves the tip unchanged.
	 */
	private void setStatusTipText(int nTotalSecond,String strStatus)
	{
		long  ms = nTotalSecond * 1000;
		String surplusDate = Common.formatOrderSurplusTime(ms);
		if(strStatus.equals("unpay"))
		{
			SpannableString ss = new SpannableString(String.format("请在%s之内完成订单支付\n否则订单将自动关闭",surplusDate));			
			// Index 2 is the length of the two-character prefix before %s, so the coloured span
			// covers exactly the formatted remaining time.
			ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_ff6256)), 2, 2+surplusDate.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_statusTip.setText(ss);
		}
		else if(strStatus.equals("shiped"))
		{
			SpannableString ss = new SpannableString(String.format("卖家已发货\n剩%s\n将自动确认收货",surplusDate));			
			// The span starts after the literal prefix, found from that prefix's own length, so
			// the coloured span matches the time even though the prefix contains a line break.
			ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_ff6256)), "卖家已发货\n剩".length(), "卖家已发货\n剩".length()+surplusDate.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_statusTip.setText(ss);
		}	
	}
	Handler handlerTimer = new Handler();
	/**
	 * Counts down once per TIME. With i = 3, the first three ticks show 2, 1 and 0. The fourth
	 * tick sees 0, stops the loop and sends message 102. If the starting value is 0, message 102
	 * goes out on the first tick.
	 */
	Runnable runnable = new Runnable() {
	    @Override
	    public void run() {
	        try {
	            // On zero, the left button's current tag becomes the event operation: cancel for
	            // unpaid orders, view-express for shipped ones. Only the event is posted; no
	            // request is sent from here.
	            if(i==0){
	                handlerTimer.removeCallbacks(runnable);
	                OrderOptEnum orderOptEnumLeft = (OrderOptEnum) tv_optLeft.getTag(R.id.order_opt_left);
	                orderOptEnumCurrent = orderOptEnumLeft;
	                Common.sendMessage(getHandler(), "", 102);
	            }
	            else{
	            	// The next tick is posted before the decrement and redraw, so an exception in
	            	// the redraw is caught below and the countdown keeps running.
	            	handlerTimer.postDelayed(this, TIME);
		            i--;
		            setStatusTipText(i,orderDetailInfo.getOrderStatus());	     
	            }
	             
	        } catch (Exception e) {
	            e.printStackTrace();
	            System.out.println("exception...");
	        }
	    }
	};
	private View layout_express_last;
	private View img_express_right;
	/**
	 * Rebuilds every status-dependent view from orderDetailInfo in three steps. It first resets
	 * the express row, labels and info rows, then fills them in for the current status string, and
	 * then hides empty info rows and may request tracking data.
	 */
	private void setOptViewStatus() {
		if (orderDetailInfo != null) {
			layout_express_last.setVisibility(View.GONE);
			img_express_right.setVisibility(View.VISIBLE);
			layout_express_last.setClickable(true);
			tv_expressContext.setText("");
			tv_expressTime.setText("");
			tv_txtPay.setText("需付款");
			layout_walletPayMoney.setVisibility(View.GONE);
			// The loop's local i shadows the countdown field, so clearing the rows does not touch
			// the remaining seconds.
			for(int i=0;i<orderInfoLayoutList.size();i++)
			{
				((TextView)orderInfoLayoutList.get(i).findViewWithTag("txt")).setText("");
			}
			
			// Any pending countdown tick is removed before a countdown may start again, so a
			// reload keeps one tick per second.
			handlerTimer.removeCallbacks(runnable);
			// Unpaid: counts down the seconds from getPaySurplusDate and offers cancel on the left
			// and pay on the right.
			if (orderDetailInfo.getOrderStatus().equals("unpay")) {
				// 订单待支付
				MAX_SEC = i = Common.parseInt(orderDetailInfo.getPaySurplusDate());
				setStatusTipText(MAX_SEC, orderDetailInfo.getOrderStatus());
				// 开启循环倒计时 
				handlerTimer.postDelayed(runnable, TIME);
				img_status.setImageResource(R.mipmap.order_bg_unpay);
				tv_orderBaseInfo.setText("订单编号："
						+ orderDetailInfo.getOrderNo() + "\n创建时间："
						+ orderDetailInfo.getAddTime());
				((TextView)orderInfoLayoutList.get(0).findViewWithTag("txt")).setText(orderDetailInfo.getOrderNo());
				((TextView)orderInfoLayoutList.get(1).findViewWithTag("txt")).setText(orderDetailInfo.getAddTime());
								
				tv_optLeft.setText("取消订单");
				tv_optRight.setText("付款");
				tv_optLeft.setTag(R.id.order_opt_left, OrderOptEnum.ORDER_OPT_CANCEL);
	            tv_optRight.setTag(R.id.order_opt_right, OrderOptEnum.ORDER_OPT_PAY);
			} else if (orderDetailInfo.getOrderStatus().equals("pay")) {
				// 订单已付款
				tv_statusTip.setText("买家已付款");
				img_status.setImageResource(R.mipmap.order_bg_pay);
				// With express shipping, a paid order shows a placeholder tracking line stamped
				// with the current time. The row is made unclickable, so no tracking request is
				// sent for it.
				if(orderDetailInfo.getSendType().equals("unexpress"))
				{
					tv_optLeft.setVisibility(View.INVISIBLE);
				}
				else
				{
					tv_expressTime.setText(Common.getTimeNow4Order());
					tv_expressContext.setText("商家正在通知快递公司揽件");
					layout_express_last.setVisibility(View.VISIBLE);
					layout_express_last.setClickable(false);					
					img_express_right.setVisibility(View.INVISIBLE);
				}
				tv_orderBaseInfo.setText("订单编号："
						+ orderDetailInfo.getOrderNo() + "\n创建时间："
						+ orderDetailInfo.getAddTime()+ "\n付款时间："
								+ orderDetailInfo.getPayTime());
				((TextView)orderInfoLayoutList.get(0).findViewWithTag("txt")).setText(orderDetailInfo.getOrderNo());
				((TextView)orderInfoLayoutList.get(1).findViewWithTag("txt")).setText(orderDetailInfo.getAddTime());
				((TextView)orderInfoLayoutList.get(2).findViewWithTag("txt")).setText(orderDetailInfo.getPayTime());

				// This runs after the send-type check, so both buttons end up GONE in the paid
				// state for either send type.
				tv_optLeft.setVisibility(View.GONE);
				tv_optRight.setVisibility(View.GONE);
				tv_txtPay.setText("实付款");
				// The wallet deduction row appears only when the virtual money parses to more than
				// zero.
				if(Common.parseDouble(orderDetailInfo.getVertualMoney()) > 0 )
				{
					layout_walletPayMoney.setVisibility(View.VISIBLE);
					tv_walletPayMoney.setText("- ¥" + orderDetailInfo.getVertualMoney());
				}
			} else if (orderDetailInfo.getOrderStatus().equals("shiped")) {
				// 商家已发货
				MAX_SEC = i = Common.parseInt(orderDetailInfo.getReceiveSurplusDate());
				// Shipped: counts down the seconds from getReceiveSurplusDate and offers
				// view-express and confirm-receipt.
				setStatusTipText(MAX_SEC, orderDetailInfo.getOrderStatus());
				// 开启循环倒计时 
				handlerTimer.postDelayed(runnable, TIME);
				img_status.setImageResource(R.mipmap.order_bg_shiped);
				tv_orderBaseInfo.setText("订单编号："
						+ orderDetailInfo.getOrderNo() + "\n创建时间："
						+ orderDetailInfo.getAddTime()+ "\n付款时间："
						+ orderDetailInfo.getPayTime()+ "\n发货时间："
						+ orderDetailInfo.getSendTime());
				((TextView)orderInfoLayoutList.get(0).findViewWithTag("txt")).setText(orderDetailInfo.getOrderNo());
				((TextView)orderInfoLayoutList.get(1).findViewWithTag("txt")).setText(orderDetailInfo.getAddTime());
				((TextView)orderInfoLayoutList.get(2).findViewWithTag("txt")).setText(orderDetailInfo.getPayTime());
				((TextView)orderInfoLayoutList.get(3).findViewWithTag("txt")).setText(orderDetailInfo.getSendTime());
				// Without express shipping, the left button is INVISIBLE, so it keeps its layout
				// space; the "finish" branch below uses GONE instead.
				if(orderDetailInfo.getSendType().equals("unexpress"))
				{
					tv_optLeft.setVisibility(View.INVISIBLE);
				}
				else
				{
					tv_optLeft.setText("查看物流");
					layout_express_last.setVisibility(View.VISIBLE);
				}
				tv_optRight.setText("确认收货");
				tv_optLeft.setTag(R.id.order_opt_left, OrderOptEnum.ORDER_OPT_VIEW_EXPRESS_STATUS);
				tv_optRight.setTag(R.id.order_opt_right, OrderOptEnum.ORDER_OPT_ACCEPT);
				tv_txtPay.setText("实付款");
				if(Common.parseDouble(orderDetailInfo.getVertualMoney()) > 0 )
				{
					layout_walletPayMoney.setVisibility(View.VISIBLE);
					tv_walletPayMoney.setText("- ¥" + orderDetailInfo.getVertualMoney());
				}
			} else if (orderDetailInfo.getOrderStatus().equals("accept")) {
				// 交易完成
				tv_statusTip.setText("交易成功");
				// Accepted orders fill all five info rows and swap the right action to comment.
				img_status.setImageResource(R.mipmap.order_bg_accept);
				tv_orderBaseInfo.setText("订单编号："
						+ orderDetailInfo.getOrderNo() + "\n创建时间："
						+ orderDetailInfo.getAddTime()+ "\n付款时间："
						+ orderDetailInfo.getPayTime()+ "\n发货时间："
						+ orderDetailInfo.getSendTime()+ "\n交易完成："
						+ orderDetailInfo.getUserReceiveTime());
				((TextView)orderInfoLayoutList.get(0).findViewWithTag("txt")).setText(orderDetailInfo.getOrderNo());
				((TextView)orderInfoLayoutList.get(1).findViewWithTag("txt")).setText(orderDetailInfo.getAddTime());
				((TextView)orderInfoLayoutList.get(2).findViewWithTag("txt")).setText(orderDetailInfo.getPayTime());
				((TextView)orderInfoLayoutList.get(3).findViewWithTag("txt")).setText(orderDetailInfo.getSendTime());
				((TextView)orderInfoLayoutList.get(4).findViewWithTag("txt")).setText(orderDetailInfo.getUserReceiveTime());
				if(orderDetailInfo.getSendType().equals("unexpress"))
				{
					tv_optLeft.setVisibility(View.INVISIBLE);
				}
				else
				{
					tv_optLeft.setText("查看物流");
					layout_express_last.setVisibility(View.VISIBLE);
				}
				tv_optRight.setText("评价");
				tv_optLeft.setTag(R.id.order_opt_left, OrderOptEnum.ORDER_OPT_VIEW_EXPRESS_STATUS);
				tv_optRight.setTag(R.id.order_opt_right, OrderOptEnum.ORDER_OPT_COMMENT);
				
				tv_txtPay.setText("实付款");
				if(Common.parseDouble(orderDetailInfo.getVertualMoney()) > 0 )
				{
					layout_walletPayMoney.setVisibility(View.VISIBLE);
					tv_walletPayMoney.setText("- ¥" + orderDetailInfo.getVertualMoney());
				}
			}else if (orderDetailInfo.getOrderStatus().equals("finish")) {
				// 评价完成
				tv_statusTip.setText("交易成功");
				// Finished orders share the accepted header image but hide the right button,
				// leaving at most the view-express action.
				img_status.setImageResource(R.mipmap.order_bg_accept);
				tv_orderBaseInfo.setText("订单编号："
						+ orderDetailInfo.getOrderNo() + "\n创建时间："
						+ orderDetailInfo.getAddTime()+ "\n付款时间："
						+ orderDetailInfo.getPayTime()+ "\n发货时间："
						+ orderDetailInfo.getSendTime()+ "\n交易完成："
						+ orderDetailInfo.getUserReceiveTime());
				((TextView)orderInfoLayoutList.get(0).findViewWithTag("txt")).setText(orderDetailInfo.getOrderNo());
				((TextView)orderInfoLayoutList.get(1).findViewWithTag("txt")).setText(orderDetailInfo.getAddTime());
				((TextView)orderInfoLayoutList.get(2).findViewWithTag("txt")).setText(orderDetailInfo.getPayTime());
				((TextView)orderInfoLayoutList.get(3).findViewWithTag("txt")).setText(orderDetailInfo.getSendTime());
				((TextView)orderInfoLayoutList.get(4).findViewWithTag("txt")).setText(orderDetailInfo.getUserReceiveTime());
				if(orderDetailInfo.getSendType().equals("unexpress"))
				{
					tv_optLeft.setVisibility(View.GONE);
				}
				else
				{
					tv_optLeft.setText("查看物流");
					layout_express_last.setVisibility(View.VISIBLE);
				}
				tv_optRight.setVisibility(View.GONE);
				tv_optLeft.setTag(R.id.order_opt_left, OrderOptEnum.ORDER_OPT_VIEW_EXPRESS_STATUS);
				tv_txtPay.setText("实付款");
				if(Common.parseDouble(orderDetailInfo.getVertualMoney()) > 0 )
				{
					layout_walletPayMoney.setVisibility(View.VISIBLE);
					tv_walletPayMoney.setText("- ¥" + orderDetailInfo.getVertualMoney());
				}
			}else if (orderDetailInfo.getOrderStatus().equals("close")) {
				// 交易关闭
				tv_statusTip.setText("交易关闭");
				// Closed orders show only the number and creation rows and no actions.
				img_status.setImageResource(R.mipmap.order_bg_close);
				tv_orderBaseInfo.setText("订单编号："
						+ orderDetailInfo.getOrderNo() + "\n创建时间："
						+ orderDetailInfo.getAddTime());
				((TextView)orderInfoLayoutList.get(0).findViewWithTag("txt")).setText(orderDetailInfo.getOrderNo());
				((TextView)orderInfoLayoutList.get(1).findViewWithTag("txt")).setText(orderDetailInfo.getAddTime());
				tv_optLeft.setVisibility(View.GONE);
				tv_optRight.setVisibility(View.GONE);
			} 
			else
			{
				// An unrecognised status hides the status header and both buttons.
				tv_statusTip.setVisibility(View.GONE);
				img_status.setVisibility(View.GONE);
				tv_optLeft.setVisibility(View.GONE);
				tv_optRight.setVisibility(View.GONE);				
			}	

			// Each info row is visible only if its "txt" child got non-empty text above; rows that
			// no branch filled stay hidden.
			for(int i=0;i<orderInfoLayoutList.size();i++)
			{
				if(((TextView)orderInfoLayoutList.get(i).findViewWithTag("txt")).getText().toString().isEmpty())
				{
					orderInfoLayoutList.get(i).setVisibility(View.GONE);
				}
				else
				{
					orderInfoLayoutList.get(i).setVisibility(View.VISIBLE);			
				}
			}
			// Tracking data is fetched only when the express row is both visible and clickable.
			// That holds for shipped, accepted or finished orders shipped by express, but not for
			// the paid placeholder.
			if(layout_express_last.getVisibility() == View.VISIBLE && layout_express_last.isClickable())
			{
				DataFromServer.getExpressInfo(getCommonViewOpt(),REQ_GET_EXPRESS, getHandler(),
						this, orderDetailInfo.getExpressNo(),orderDetailInfo.getExpressType(),this);
			}
		}
	}

	/**
	 * Wraps the single order as the item type the list adapter displays.
	 */
	private ShopCartInfo convert2ShopCartInfo(OrderDetailInfo orderDetailInfo) {
		ShopCartInfo shopCartInfo = new ShopCartInfo(orderDetailInfo);
		return shopCartInfo;
	}

	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	public void netErrorReLoad() {
		// Repeats the initial detail request with the same orderId and request code.
		DataFromServer.getOrderDetail(orderId, getCommonViewOpt(), REQ_GET_ORDER_DETAIL,
				getHandler(), this,this);

	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void onUserNeedLogout() {
		// Common.gotoHome is the only action taken when the session requires logout.
		Common.gotoHome(this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onDestroy() {
		// Removes any pending tick so the countdown stops touching views after the activity is
		// destroyed.
		handlerTimer.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each button's operation comes from its own tag key. It is stored in orderOptEnumCurrent
		// first, so a later message 102 carries the operation that was clicked.
		switch (v.getId()) {
		case R.id.tv_optLeft:
			OrderOptEnum orderOptEnumLeft = (OrderOptEnum) v.getTag(R.id.order_opt_left);
			orderOptEnumCurrent = orderOptEnumLeft;
			onItemOpt(orderOptEnumLeft);
			break;
		case R.id.tv_optRight:
			OrderOptEnum orderOptEnumRight = (OrderOptEnum) v.getTag(R.id.order_opt_right);
			orderOptEnumCurrent = orderOptEnumRight;
			onItemOpt(orderOptEnumRight);
			break;
		case R.id.layout_express_last:
			if(orderDetailInfo != null)
			{
				Common.startExpressActivity(this,orderDetailInfo.getExpressType(),orderDetailInfo.getExpressNo());
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Does nothing until an order has loaded. Cancel and accept send a status update whose reply
	 * arrives in OnRunFinish; the other operations open another screen.
	 */
	public void onItemOpt(OrderOptEnum orderOptEnum) {
		if(orderDetailInfo != null)
		{
			switch (orderOptEnum) {
			case ORDER_OPT_CANCEL:
				// Request code 0 is passed here; OnRunFinish does not look at the code.
				Data2Server.updateOrderStatus(getCommonViewOpt(), 0, getHandler(), this, orderDetailInfo.getOrderId(),
						orderOptEnum, this);
				break;
			case ORDER_OPT_PAY:
				// The pay screen receives getOrderMoney, the same amount shown as the total for
				// unpaid orders.
				Common.startOrderPayActivity(this, orderDetailInfo.getOrderMoney(), orderDetailInfo.getOrderId());
				break;
			case ORDER_OPT_VIEW_EXPRESS_STATUS:
				Common.startExpressActivity(this,orderDetailInfo.getExpressType(), orderDetailInfo.getExpressNo());
				break;	
			case ORDER_OPT_ACCEPT:
				showNoticeDialog();
			    break;
			case ORDER_OPT_COMMENT:
				// The comment screen gets the id from the intent, not the id inside
				// orderDetailInfo.
				Common.startOrderCommentAddActivity(this, orderId);
				break;
			default:
				break;
			}
		}
	}
	private AlertDialog noticeDialog;
	/**
	 * Builds the confirm-receipt dialog once and reuses it on later calls.
	 */
	private void showNoticeDialog() {
		if (noticeDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View layout = LayoutInflater.from(this).inflate(
					R.layout.dialog_exit_publish, null);
			builder.setView(layout);
			// Non-cancelable, so only the two buttons in the layout close it.
			builder.setCancelable(false);
			((TextView)layout.findViewById(R.id.textView_tip)).setText("您确定要收货吗？");
			layout.findViewById(R.id.textView_cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							noticeDialog.dismiss();
						}
					});
			layout.findViewById(R.id.textView_ok).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							noticeDialog.dismiss();
							// Confirming sends the ACCEPT update for the loaded order; success
							// then leads to message 102 and a reload.
							Data2Server.updateOrderStatus(getCommonViewOpt(), 0, getHandler(), OrderDetailActivity.this, orderDetailInfo.getOrderId(),
									OrderOptEnum.ORDER_OPT_ACCEPT, OrderDetailActivity.this);
						}
					});

			noticeDialog = builder.create();
		}
		noticeDialog.show();
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// A successful status update becomes message 102; a failure sends the extracted error text
		// as message 45.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 102);
		} else {
			String strError = DataConvert.getErrorJson(strRet);
			Common.sendMessage(getHandler(), strError, 45);
		}
	}
	@Subscribe
	public void onEventMainThread(OrderOptSuccEvent orderOptSuccEvent) {
		DataFromServer.getOrderDetail(orderId, getCommonViewOpt(),
				REQ_GET_ORDER_DETAIL, getHandler(), this, this);
	}
}
