/*
 * Full-width popup at the bottom of the screen offering two Weixin share targets for the ShareInfo
 * set through setShareInfo. Showing it dims the parent activity to 0.6 alpha, and every dismissal
 * restores it to 1 through the dismiss listener. Each target dismisses the popup and shares
 * through WeixinShareManager. It then reports the share with Data2Server.doShare on the supplied
 * handler, with no result listener.
 */
package com.galrotix.cloud;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galrotix.bean.ShareInfo;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.MyHandler;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import weixinshare.WeixinShareManager;

public class SharePopupWindow extends PopupWindow
{
	private WeixinShareManager mShareManager;
	
	private Activity parentAct;
	private View conentView;
	private MyHandler mHandle;
	
	/**
	 * Starts empty, so setShareInfo must be called before a target is tapped.
	 */
	private ShareInfo info = new ShareInfo();
	
	public SharePopupWindow(Activity context, MyHandler handle)
	{
		parentAct = context;
		mHandle = handle;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popup_share_type, null);

		setContentView(conentView);

		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(Common.getDisplayMetrics(context).widthPixels);
		// 设置弹出窗体可点击
		setFocusable(true);
		setOutsideTouchable(false);
		update();
		
		initEvent();
		
		this.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				Common.backgroundAlpha(parentAct, 1f);
			}
		});
	}
	
	public void setShareInfo(ShareInfo _info)
	{
		// Passes the caller's info to setData on this popup's own instance instead of storing the
		// caller's object.
		info.setData(_info);
	}
	
	public void initEvent()
	{
		// 分享类
		mShareManager = WeixinShareManager.getInstance();
		
        // 取消
        View tv_cancel = conentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				dismiss();
			}
		});
        
        View layout_shareTalk = conentView.findViewById(R.id.layout_shareTalk);
        layout_shareTalk.setOnClickListener(new View.OnClickListener()
        {		
			@Override
			public void onClick(View v)
			{
				dismiss();
				
				// 微信好友（组织+发送）				
				mShareManager.shareByWeixin(mShareManager.new ShareContentWebpage(
						info.getTitle(),
						info.getContent(),
						info.getUrl(),
						info.getImgUrl())
					, 0);
				
				Data2Server.doShare(mHandle, v.getContext(), info, "WX_F", null);
			}
		});
        
        View layout_shareFriend = conentView.findViewById(R.id.layout_shareFriend);
        layout_shareFriend.setOnClickListener(new View.OnClickListener()
        {		
			@Override
			public void onClick(View v)
			{
				dismiss();
				
				// 朋友圈（组织+发送）				
				mShareManager.shareByWeixin(mShareManager.new ShareContentWebpage(
						info.getTitle(),
						info.getContent(),
						info.getUrl(),
						info.getImgUrl())
					, 1);
				
				Data2Server.doShare(mHandle, v.getContext(), info, "WX_FS", null);
			}
		});
	}
	
	public void showPopupWindow(View parent)
	{
		// If Weixin is unavailable, the popup is closed and a toast is shown. Otherwise each call
		// toggles it, showing it when hidden and dismissing it when shown.
		if(!Common.isWebchatAvaliable(parent.getContext()))
		{
			dismiss();
			
			ToastUtil.showLongToast(parent.getContext(), "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
		}
		else
		{
			if (!this.isShowing())
			{
				Common.backgroundAlpha(parentAct, 0.6f);

				showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			else
			{
				dismiss();
			}
		}
	}
}
