/*
 * Keeps one lazily created instance, built on the application context, that registers with the
 * WeChat SDK under the configured wx_AppID. Sharing builds a webpage message on a new thread,
 * optionally attaches a 100x100 PNG thumbnail loaded synchronously through ImageLoader, and sends
 * it to either the session or the timeline scene. Login first checks that WeChat is available and
 * then sends an authorization request. Replies from WeChat come back later as an Intent, which
 * must be handed to setHandleIntent so the SDK can dispatch it to an IWXAPIEventHandler.
 */
package weixinshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.galrotix.MyApplication;
import com.galrotix.util.Common;
import com.galrotix.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享与微信登录.
 * 以 wx_AppID 向微信注册，分享网页到微信好友或朋友圈，发起微信授权登录.
 */
public class WeixinShareManager {
	// 缩略图边长（微信要求缩略图不超过 32K）
	private static final int THUMB_SIZE = 100;

	/**
	 * Created by the first getInstance call and then reused.
	 */
	private static WeixinShareManager mInstance;

	private Context context;
	private IWXAPI wxApi;

	private WeixinShareManager(Context context) {
		this.context = context;

		String strAppId = Common.getPropertiesURL(context, "wx_AppID");
		// The third argument is the SDK's signature-check flag.
		wxApi = WXAPIFactory.createWXAPI(context, strAppId, true);
		// Registration happens once here, so every later sendReq through wxApi uses this app id.
		wxApi.registerApp(strAppId);
	}

	public static WeixinShareManager getInstance() {
		if (mInstance == null) {
			// Uses the application context, so the stored context is not tied to any one screen.
			mInstance = new WeixinShareManager(MyApplication.getContext());
		}
		return mInstance;
	}

	/**
	 * 网页类型的分享内容.
	 */
	public class ShareContentWebpage {
		private String title;
		private String content;
		private String url;
		private String imgUrl;

		/**
		 * @param title   标题
		 * @param content 描述
		 * @param url     网页地址
		 * @param imgUrl  缩略图地址
		 */
		public ShareContentWebpage(String title, String content, String url, String imgUrl) {
			this.title = title;
			this.content = content;
			this.url = url;
			this.imgUrl = imgUrl;
		}
	}

	/**
	 * 分享网页到微信.
	 *
	 * @param shareContent 分享内容
	 * @param shareType    0：微信好友 1：朋友圈
	 */
	public void shareByWeixin(final ShareContentWebpage shareContent, final int shareType) {
		// 缩略图要从网络下载，在子线程中组织并发送
		new Thread() {
			@Override
			public void run() {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = shareContent.url;

				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = shareContent.title;
				msg.description = shareContent.content;

				Bitmap bmp = null;
				// A null or empty imgUrl skips the download, and the message is then sent without
				// a thumbnail.
				if (shareContent.imgUrl != null && !shareContent.imgUrl.isEmpty()) {
					// loadImageSync blocks until the image is loaded, which is why this runs off
					// the calling thread. It returns null on failure, which the check below
					// handles.
					bmp = ImageLoader.getInstance().loadImageSync(shareContent.imgUrl);
				}
				if (bmp != null) {
					// The thumbnail is always 100x100, whatever the aspect ratio. If bmp already
					// has that size, createScaledBitmap may return bmp itself, which the identity
					// check below accounts for.
					Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
					// 原图可能在图片缓存中，只回收缩放出的新图
					msg.thumbData = WeixiShareUtil.bmpToByteArray(thumb, thumb != bmp);
				}

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The time suffix gives each request a distinct tag, for example "webpage"
				// followed by the current milliseconds.
				req.transaction = WeixiShareUtil.buildTransaction("webpage");
				req.message = msg;
				// Any shareType other than 1, including 0, goes to WXSceneSession.
				req.scene = (shareType == 1) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
				wxApi.sendReq(req);
			}
		}.start();
	}

	/**
	 * 微信授权登录；授权结果（code）由微信回调给应用.
	 */
	public void loginWithWx() {
		// If WeChat is not available, only a long toast is shown and no request is sent.
		if (!Common.isWebchatAvaliable(context)) {
			ToastUtil.showLongToast(context, "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
			return;
		}

		SendAuth.Req req = new SendAuth.Req();
		// The snsapi_userinfo scope asks for access to the user's profile, not just the openid.
		req.scope = "snsapi_userinfo";
		wxApi.sendReq(req);
	}

	/**
	 * 把微信回调的 Intent 交给 handler 处理（onReq/onResp）.
	 */
	public void setHandleIntent(Intent intent, IWXAPIEventHandler handler) {
		wxApi.handleIntent(intent, handler);
	}
}
