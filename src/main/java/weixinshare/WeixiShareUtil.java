/*
 * Static helpers for the WeChat code: reading the app secret from configuration, encoding a share
 * thumbnail as PNG bytes, and building request transaction ids.
 */
package weixinshare;

import android.graphics.Bitmap;

import com.galrotix.MyApplication;
import com.galrotix.util.Common;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享、登录用到的工具方法.
 */
public class WeixiShareUtil {

	/**
	 * 微信开放平台的 AppSecret，与 wx_AppID 一样从地址配置中读取（键 wx_AppSecret），
	 * 微信登录用授权码换 access_token 时使用.
	 */
	public static String getWeixinAppSecret() {
		return Common.getPropertiesURL(MyApplication.getContext(), "wx_AppSecret");
	}

	/**
	 * 图片转为字节数组（PNG），用作分享的缩略图.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// The bytes are already in output at this point, so recycling is safe here, but the
			// caller must not draw bmp afterwards when needRecycle is true.
			bmp.recycle();
		}

		return output.toByteArray();
	}

	/**
	 * 请求的唯一标识：类型加当前时间.
	 */
	public static String buildTransaction(String type) {
		// A null type gives the millisecond time alone; "webpage" gives "webpage" with the
		// millisecond time appended.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
