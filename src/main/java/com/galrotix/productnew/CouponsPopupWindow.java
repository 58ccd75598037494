/*
 * Shows a bottom-anchored popup that lists coupons and lets the user take one. The owning screen
 * fills the list through updateView, and the adapter calls back onTakYHQClick when a row's take
 * action is used. That sends a take request. Its result arrives in OnRunFinish and becomes a
 * handler message, so dispatchMyHandler updates the matching Coupons entry and refreshes the list.
 * mListInfo is the one list instance shared by the adapter and both handler cases, so it is only
 * changed in place.
 */
package com.galrotix.productnew;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.MyApplication;
import com.galrotix.actionbar.CommonViewOpt;
import com.galrotix.bean.Coupons;
import com.galrotix.bean.ErrorRetInfo;
import com.galrotix.home.HomeYHQListAdapter;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class CouponsPopupWindow extends PopupWindow implements HomeYHQListAdapter.OnTakeYHQClickListener, View.OnClickListener, Data2Server.OnRunFinishListener {

	// 列表UI
	private PullableListView mListView;
	// 内容数据
	private ArrayList<Coupons> mListInfo = new ArrayList<>();
	private HomeYHQListAdapter mProductListAdapter;
    private Activity parentActivity;
	// 通用响应
	private CommonViewOpt viewOpt = new CommonViewOpt() {

		@Override
		public void Refresh() {

		}

		@Override
		public void LoadMore() {
		}
		
		// Receives the messages posted by OnRunFinish: 48 carries a successful take, and 51
		// carries a failed take with the full response string.
		public void dispatchMyHandler(Message msg) {
			switch (msg.what) {
			case 51:{// 领取优惠券
                String strMsg = msg.getData().getString("ret");
                String couponId = DataConvert.getJsonStr(DataConvert.getResultJson(strMsg), "couponId");
                String errorDesc = DataConvert.getErrorDesc(strMsg);
                ToastUtil.showLongToast(MyApplication.getContext(), errorDesc);
                // Only the first coupon whose id matches is updated; if none matches, the error
                // toast is still shown and nothing else changes.
                for(int i = 0; i < mListInfo.size(); i++) {
                    if (mListInfo.get(i).getCouponId().equals(couponId)) {
                        String code = DataConvert.getErrorJson(strMsg);
                        // The error text decides the new state, checked in order: expired marks
                        // the coupon invalid, not existing hides it, all taken sets takeable to
                        // "-1", and any other failure sets it to "0".
                        if (code.contains("优惠券已过期")) {
                            mListInfo.get(i).setValid(false);
                        } else if (code.contains("不存在")) {
                            mListInfo.get(i).setVisiable(false);
                        } else if (code.contains("被抢完")) {
                            mListInfo.get(i).setTakeable("-1");
                        } else {
                            mListInfo.get(i).setTakeable("0");
                        }
                        mProductListAdapter.notifyDataSetChanged();
                        break;
                    }
                }
			}	
				break;
			case 48:{ // 领取优惠券
                String strMsg = msg.getData().getString("ret");
                ToastUtil.showLongToast(MyApplication.getContext(), "已领取");
                String couponId = DataConvert.getJsonStr(DataConvert.getResultJson(strMsg), "couponId");
                String canTake = DataConvert.getJsonStr(DataConvert.getResultJson(strMsg), "canTake");
                String takeId = DataConvert.getJsonStr(DataConvert.getResultJson(strMsg), "id");
                String userTakeCount = DataConvert.getJsonStr(DataConvert.getResultJson(strMsg), "userTakeCount");
                Coupons info = null;
                for(int i = 0; i < mListInfo.size(); i++) {
                    if (mListInfo.get(i).getCouponId().equals(couponId)) {
                        info = mListInfo.get(i);
                        info.setTakeId(takeId);
                        // canTake from the server replaces the local takeable value, so the row
                        // reflects whether another take is still allowed.
                        info.setTakeable(canTake);
                        mProductListAdapter.notifyDataSetChanged();
                        // For coupons with a limit above 1, a second toast reports the running
                        // count; for example, userTakeCount 2 is formatted into the 已领取%s次
                        // message.
                        if (info.getLimit() > 1) {
                            ToastUtil.showLongToast(MyApplication.getContext(), String.format("已领取%s次", userTakeCount));
                        }
                        break;
                    }
                }
                // info stays null when the response names a coupon id that is not in the list, and
                // then no verify code is stored.
                if (info != null) {
                    info.setVerifyCode(DataConvert.getJsonStr(DataConvert.getResultJson(strMsg), "verifyCode"));
                }
            }
				break;
			default:
				break;
			}
		}

		@Override
		public void userNeedLogout() {

		}

		@Override
		public void netError() {

		}

		@Override
		public void netErrorPrv() {

		}
	};

	public CouponsPopupWindow(Activity act) {
		super();
        this.parentActivity = act;
		View conentView = LayoutInflater.from(act).inflate(R.layout.popup_product_act, null);
		initView(conentView, act);
		// Creates viewOpt.mHandler, which onTakYHQClick and OnRunFinish post to, so it has to
		// exist before any take request is made.
		viewOpt.initHandler(act);
		this.setContentView(conentView);
		// Height is two thirds of the screen; for example, a 1920-pixel-tall display gives 1280.
		// The width spans the parent.
		this.setHeight(Common.getDisplayMetrics(act).heightPixels * 2 / 3);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// A fully transparent background, so only the inflated layout is visible around the list.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_close:
		case R.id.tv_close:
			dismiss();
			break;
		default:
			break;
		}
	}

	private void initView(View contentView, Activity act) {
		contentView.findViewById(R.id.img_close).setOnClickListener(this);
		contentView.findViewById(R.id.tv_close).setOnClickListener(this);
		mListView = (PullableListView) contentView.findViewById(R.id.lv_main);
		mListView.setDividerHeight(0);
		mProductListAdapter = new HomeYHQListAdapter(mListInfo, act, this);
		mListView.setAdapter(mProductListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Coupons info = mListInfo.get(position);
                // Uses request code 12 with parentActivity as the caller, so the detail screen's
                // result goes to that activity rather than to this popup.
                Common.startUntakeYHQDetailActivityForResult(12, parentActivity, info, "home");
			}
		});
		((TextView)contentView.findViewById(R.id.tv_titlebar)).setText("优惠券");
	}

    /**
     * 显示popupWindow，如果已经显示则消失
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: calling it while the popup is showing dismisses it instead.
        if (!this.isShowing()) {
            this.showAtLocation(parent,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

	public void updateView(List<Coupons> couponListResponse) {
		// A null list leaves the current rows untouched, while an empty list clears them.
		if (couponListResponse != null) {
			mListInfo.clear();
			mListInfo.addAll(couponListResponse);
			mProductListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setVisibility(boolean bShow) {
	}

	@Override
	public void onTakYHQClick(String couponId) {
		// 判断是否登录
		if (!Checker.checkLogin(parentActivity)) {
            dismiss();
			return;
		} else {
			// Uses request code 1; the response comes back through OnRunFinish because this is
			// passed as the listener.
			Data2Server.takeYHQ(1, viewOpt.mHandler, MyApplication.getContext(), couponId, this);
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// On success, the full response is forwarded as 48. An auth error sends only the error
		// JSON as 45. Any other failure goes out as 51 with the full response, so case 51 can read
		// couponId from it.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(viewOpt.mHandler, strRet, 48);
		} else {
			ErrorRetInfo err = DataConvert.getErrorRetInfo(DataConvert.getErrorJson(strRet));
			if (err.isAuthErr()) {
				Common.sendMessage(viewOpt.mHandler, DataConvert.getErrorJson(strRet), 45);
			} else {
				Common.sendMessage(viewOpt.mHandler, strRet, 51);
			}
		}
	}
}
