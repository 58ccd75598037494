/*
 * Static helpers shared across the app's screens. They fall into four groups: date formatting and
 * parsing through shared SimpleDateFormat constants, dp/sp/px conversion, launchers that build an
 * Intent with named extras for one screen, and lenient number parsing that returns zero on
 * failure. Other helpers convert Chinese to pinyin, prepare WebViews, handle pictures, and look up
 * URLs. For URLs, getPropertiesURL asks the online config agent first and falls back to asset
 * properties files chosen by getHostProperFileName and getMetaData. Apart from the formatter
 * constants and two public static ints, the class holds no state.
 */
package com.galrotix.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrotix.MainActivity;
import com.galrotix.bean.AddressInfo;
import com.galrotix.bean.Coupons;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.bean.SpannableText;
import com.galrotix.circle.ImagePagerActivity;
import com.galrotix.circle.WebWeixunDetailActivity;
import com.galrotix.cloud.ShareCloudSkinActivity;
import com.galrotix.home.CheckPoint.CheckPointDetailActivity;
import com.galrotix.home.CouponUntakeDetail;
import com.galrotix.home.ProductDetailActivity;
import com.galrotix.home.YhqUsableProductActivity;
import com.galrotix.home.pinpaiguan.PinpaiguanProductActivity;
import com.galrotix.me.address.EditAddressActivity;
import com.galrotix.me.coupons.CouponsDetailActivity;
import com.galrotix.order.Express.ExpressActivity;
import com.galrotix.order.MyAllOrderActivity;
import com.galrotix.order.OrderCommentAddActivity;
import com.galrotix.order.OrderDetailActivity;
import com.galrotix.order.OrderPayActivity;
import com.galrotix.product.WebProductDetailActivity;
import com.galrotix.productnew.ProductDetailDragActivity;
import com.galrotix.regist.LoginActivity;
import com.galrotix.tongue.TongueProductDetailDragActivity;
import com.galrotix.tongue.tongueWebProductDetailActivity;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Common {
	/**
	 * Public mutable globals that other classes read and write; no method here sets or reads them.
	 */
	public static int contentTop = 0;
	public static int nDisplayW = 0;
	/**
	 * getPropertiesURL compares the RONG_CLOUD_APP_KEY meta-data against this value to detect the
	 * development environment; when they match, it skips the remote value and reads URLs from the
	 * asset files.
	 */
	public static final String RONG_IM_EVN_DEV = "YOUR_RONG_CLOUD_DEV_APP_KEY";
	public static final String extra_space = "            ";
	public static final SimpleDateFormat formatterDoctor = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);		// Time sample : 2017/08/05
	public static final SimpleDateFormat formatterWeather = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);		// Time sample : 2017-08-05
	public static final SimpleDateFormat formatterOrder = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);	// Time sample : 2017-08-05 13:47:08
	public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);		// Time sample : 2017-08-05 13:47
	/**
	 * A fourteen-digit timestamp with no separators, so strings in this pattern sort in time
	 * order.
	 */
	public static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);		// Time sample : 20170805134708
	public static final SimpleDateFormat sYuyueDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);// Time sample : 2017/08/05 13:47
	public static final SimpleDateFormat sTongueDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm", Locale.CHINA);// Time sample : 2017年08月05日13:47
	public static final int ONE_PAGE_MAX = 10;
	public static final String [] month = {"一月", "二月", "三月", "四月", "五月", "六月",// month[0~11] = January ~ December
			"七月", "八月", "九月", "十月", "十一月", "十二月"};
	/**
	 * Request code passed to startActivityForResult by every product-detail launcher, both the
	 * plain and the tongue variants, so a caller's onActivityResult cannot tell those screens
	 * apart by code alone.
	 */
	public static final int REQ_PRODUCT_DETAIL = 100;

	public static final String [] productTypeName = { "面膜", "透明质酸", "清洁护理", "保健"};
	public static final String [] topicTypeName = { "祛痘修复", "祛斑防晒", "美白补水", "医疗美容", "小薇心情"};
	/**
	 * Arrays.asList returns a fixed-size view backed by topicTypeName: set() writes through to the
	 * array, and add or remove throws UnsupportedOperationException.
	 */
	public static final List<String> circleTypeList = Arrays.asList(topicTypeName);

	/**
	 * Returns the current time in the yyyyMMddHHmmss pattern, for example "20170805134708".
	 */
	public static String getTimeNowMm() {
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        return sDateFormat.format(curDate);
    }
	/**
	 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone, so
	 * seconds are dropped.
	 */
	public static String getTime(long ltime) {
        Date curDate =  new Date(ltime);
        return formatter.format(curDate);
    }
    public static String getTimeNow() {
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

	public static String getTimeNow4Order() {
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        return formatterOrder.format(curDate);
    }

	public static String getTimeNow4Weather() {
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        return formatterWeather.format(curDate);
    }

	// Time sample : 2017/08/05 13:47
	public static String formatYuyueTime(String strTime) {
		// Converts slash-style input to dash style, for example "2017/08/05 13:47" becomes
		// "2017-08-05 13:47". Unparsable input returns "".
		Date date;
		String result = "";
		try {
			date = sYuyueDateFormat.parse(strTime);
	        result = formatter.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	// Time sample : 2017年09月25日13:47
	public static String formatTongueTime(String strTime) {
		// The input must be in the formatterOrder pattern with seconds, such as "2017-08-05
		// 13:47:08". Input without seconds fails to parse, and the method returns "".
		Date date;
		String result = "";
		try {
			date = formatterOrder.parse(strTime);
	        result = sTongueDateFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	// Time sample : 2017-08-05 13:47
	public static Date formatTimeToDate (String strTime) {
		// Returns null when the text does not parse, so callers must check before using the Date.
		Date date = null;
		try {
			date = formatter.parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	// Time sample : 2017-08-05 13:47
	public static String formatTime(String strTime) {
		// Round-trips through the same pattern to normalise the text. Because DateFormat.parse
		// ignores trailing text, "2017-08-05 13:47:08" yields "2017-08-05 13:47". Lenient parsing
		// also rolls out-of-range fields, so month 13 becomes January of the next year.
		Date date;
		String result = "";
		try {
			date = formatter.parse(strTime);
	        result = formatter.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	// ms: 剩余毫秒数，转为 天/小时/分/秒
	public static String formatOrderSurplusTime(Long ms) {
		// Peels off whole days, then hours, minutes and seconds from the remainder. For example,
		// 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, which formats as "1天01小时01分01秒".
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		Integer dd = hh * 24;

		Long day = ms / dd;
		Long hour = (ms - day * dd) / hh;
		Long minute = (ms - day * dd - hour * hh) / mi;
		Long second = (ms - day * dd - hour * hh - minute * mi) / ss;

		StringBuffer sb = new StringBuffer();
		// Day, hour and minute units appear only when their count is positive, so 61000 ms gives
		// "01分01秒". Seconds appear whenever they are non-negative, so 0 ms gives "00秒". Integer
		// division truncates toward zero, so -500 ms also gives "00秒", while -1500 ms gives an
		// empty string.
		if (day > 0) {
			sb.append(day+"天");
		}
		if (hour > 0) {
			sb.append(String.format("%02d小时", hour));
		}
		if (minute > 0) {
			sb.append(String.format("%02d分", minute));
		}
		if (second >= 0) {
			sb.append(String.format("%02d秒", second));
		}
		return sb.toString();
	}

	/**
	 * Returns 0 for a null context. dip2px then multiplies by that 0, but dip2px already returns
	 * early on null.
	 */
	public static float getScreenDensity(Context context) {
		if (null == context) {
			return 0f;
		} else {
			return context.getResources().getDisplayMetrics().density;
		}
	}

	// dp--px(像素)
	public static int dip2px(Context context, float dpValue) {
		if (null == context) {
			return 0;
		} else {
			float scale = getScreenDensity(context);
			// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For
			// example, 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1, which becomes 21.
			return (int) (dpValue * scale + 0.5f);
		}
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		if (null == context) {
			return 0;
		} else {
			float scale = context.getResources().getDisplayMetrics().density;
			return (int) (pxValue / scale + 0.5f);
		}
	}

	// px(像素)--sp
	public static int px2sp(Context context, float pxValue) {
		// Unlike the dp helpers there is no null guard here, so context must be non-null.
		// scaledDensity includes the user's font-size setting, so the result changes with that
		// setting.
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	// sp--px(像素)
	public static int sp2px(Context context, float spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}


	// 打开商品详情
	// product ProductInfo必须包含: productId
	// productDetail strProdectDetail不为空时，详情信息用这个
	// shopId
	public static void startProductDeatilActivity(Context context, ProductInfo product) {
		// The context is cast to Activity so the detail screen can return a result. A non-Activity
		// context throws ClassCastException. product and its outside URL must be non-null. An
		// empty outside URL selects the native detail screen; any other value selects the web one.
		if (null != context) {
			Intent intent;
			if (product.getOutsideUrl().isEmpty()) { // 使用新版本商品详情显示页面
				intent = new Intent(context, ProductDetailDragActivity.class);
			} else { // 使用外链商品详情显示页面
				intent = new Intent(context, WebProductDetailActivity.class);
			}
			intent.putExtra("product", product);
			((Activity) context).startActivityForResult(intent, REQ_PRODUCT_DETAIL);
		}
	}


	public static void startProductDeatilActivity(Context context, ProductInfo product, String strShopId) {
		if (null != context) {
			Intent intent;
			if (product.getOutsideUrl().isEmpty()) { // 使用新版本商品详情显示页面
				intent = new Intent(context, ProductDetailDragActivity.class);
			} else { // 使用外链商品详情显示页面
				intent = new Intent(context, WebProductDetailActivity.class);
			}
			intent.putExtra("product", product);
			// strShopId must be non-null. An empty value leaves the "shopId" extra out, so the
			// detail screen sees no shop.
			if (!strShopId.isEmpty()) {
				intent.putExtra("shopId", strShopId);
			}
			((Activity) context).startActivityForResult(intent, REQ_PRODUCT_DETAIL);
		}
	}

	public static void go2GalrotixProductDetailActivity (Context context, String commodityId) {
		if (null != context) {
			// Uses a plain startActivity, so unlike the other product launchers no result comes
			// back to the caller.
			Intent intent = new Intent(context, ProductDetailActivity.class);
			intent.putExtra("commodityId", commodityId);
			context.startActivity(intent);
		}
	}

	public static void startProductDeatilActivity(Context context, String strProductId, String strShopId) {
		if (null != context) {
			// Passes only the id under "productId", not a ProductInfo under "product". The
			// receiving screen must therefore handle either extra. This variant never chooses the
			// web detail screen.
			Intent intent = new Intent(context, ProductDetailDragActivity.class);
			intent.putExtra("productId", strProductId);
			if (!strShopId.isEmpty()) {
				intent.putExtra("shopId", strShopId);
			}
			((Activity) context).startActivityForResult(intent, REQ_PRODUCT_DETAIL);
		}
	}

	public static void startCheckPointDetailActivity(Context context, ShopInfo shop_info) {
		if (null != context) {
			Intent intent = new Intent(context, CheckPointDetailActivity.class);
			intent.putExtra("shop_info", shop_info);
			context.startActivity(intent);
		}
	}


	public static void startWeixunDeatilActivity(Context context, String strWeixunID) {
		if (null != context) {
			Intent intent = new Intent(context, WebWeixunDetailActivity.class);
			intent.putExtra("strWeixunID", strWeixunID);
			context.startActivity(intent);
		}
	}

	/**
	 * Same screen as the one-argument overload, with two extra strings that are passed through
	 * unchanged.
	 */
	public static void startWeixunDeatilActivity(Context context, String strWeixunID, String fromPage, String brandId) {
		if (null != context) {
			Intent intent = new Intent(context, WebWeixunDetailActivity.class);
			intent.putExtra("strWeixunID", strWeixunID);
			intent.putExtra("fromPage", fromPage);
			intent.putExtra("brandId", brandId);
			context.startActivity(intent);
		}
	}

	public static void startYHQDeatilActivity(Context context, Coupons coupon) {
		// Does nothing when either argument is null, with no feedback to the caller.
		if (null != context && null != coupon) {
			Intent intent = new Intent(context, CouponsDetailActivity.class);
			intent.putExtra("coupon", coupon);
			context.startActivity(intent);
		}
	}

	// 1: 优惠券首页  2:点击优惠券后的提示界面: MainActivity.ENUM_PAGES:HOME ME
	public static void startUntakeYHQDetailActivity(Context context, Coupons coupon, String from) {
		if (null != context && null != coupon) {
			Intent intent = new Intent(context, CouponUntakeDetail.class);
			intent.putExtra("coupon", coupon);
			intent.putExtra("isFrom", from);
			context.startActivity(intent);
		}
	}

	// 1: 优惠券首页  2:点击优惠券后的提示界面: MainActivity.ENUM_PAGES:HOME ME
	public static void startUntakeYHQDetailActivityForResult(int nReqCode, Activity ac, Coupons coupon, String from) {
		// The result returns to ac.onActivityResult under nReqCode. The string "from" is stored
		// under the key "isFrom".
		if (null != ac && null != coupon) {
			Intent intent = new Intent(ac, CouponUntakeDetail.class);
			intent.putExtra("coupon", coupon);
			intent.putExtra("isFrom", from);
			ac.startActivityForResult(intent, nReqCode);
		}
	}

	/**
	 * 跳转至login activity
	 */
	public static void startLoginActivity(Context context) {
		if (null != context) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * ShareCloudSkinActivity  分享云端
	 */
	public static void startShareSkinActivity(Context c, String strAnalyseId) {
		// No null check, so c must be non-null.
		Intent i = new Intent(c, ShareCloudSkinActivity.class);
		i.putExtra("id", strAnalyseId);
		c.startActivity(i);
	}

	/**
	 * 拨打电话
	 */
	public static void launchPhoneCall(Context context, String strPhone){
		// ACTION_CALL dials directly rather than opening the dialer. The method only checks the
		// CALL_PHONE permission; it never requests it. When the permission is not granted, it
		// returns silently without calling.
		if (null == context) return;
		//下面才是拨打电话的实现，类似startActivity()，相当于执行
		Intent intent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:" + strPhone));
		// 没有拨打电话权限时不拨打
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		context.startActivity(intent);
	}

    public static void gotoHome(Context context){
        if(context !=null){
            Intent intent = new Intent(context, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in
            // the task, so the user lands back on it. The boolean extra is left for MainActivity
            // to read.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("gotoHome", true);
            context.startActivity(intent);
        }
    }

	public static void startMyAllOrderActivity(Context context, int nTabIndex){
		if(context !=null){
			Intent intent = new Intent(context, MyAllOrderActivity.class);
			intent.putExtra("nTabIndex", nTabIndex); // 用来指定进入那个栏目：0--全部 1--待付款 2--待发货 3--待收货 4--待评价
			// CLEAR_TOP finishes any activities above an existing MainActivity in the task. An
			// existing MainActivity, MyAllOrderActivity or others above it are cleared.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	/**
	 * 回到MainActivity并通知其退出
	 */
	public static void exitApp(Context context){
		if(context !=null){
			Intent intent = new Intent(context, MainActivity.class);
			// Uses the same CLEAR_TOP route as gotoHome but sets "exit" instead. Closing the app
			// is therefore up to how MainActivity handles that extra.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("exit", true);
			context.startActivity(intent);
		}
	}

	/**
	 * 查看大图
	 * c : activity
	 * position : 第几张图
	 * urls2 : 图片url列表
	 */
	public static void imageBrower(Context c, int position, ArrayList<String> urls2) {
        // A null context or list makes this a no-op. position is passed as-is and is not checked
        // against the list size.
        if(c != null && urls2 != null) {
        	Intent intent = new Intent(c, ImagePagerActivity.class);
        	intent.putExtra("image_urls", urls2);
        	intent.putExtra("image_index", position);
        	c.startActivity(intent);
		}
	}

	/**
	 * 隐藏当前界面的输入法(软键盘)
	 */
	public static void hideInput(Activity a) {
		if (null != a) {
			InputMethodManager inputMethodManager = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden through the window token of the focused view. When nothing
			// has focus, nothing is hidden.
			View focusView = a.getCurrentFocus();
			if (null != focusView) {
				inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/*
	字符转换成Float
	 */
	public static float parseFloat (String str) {
		// Null, empty or malformed input all return 0, so callers cannot tell a real "0" from bad
		// input.
		float f = 0;
		try{
			f = Float.parseFloat(str);
		} catch (Exception e){
		}
		return f;
	}

	/*
	字符转换成int
	 */
	public static int parseInt (String str) {
		// Decimal text such as "3.5" or values beyond int range such as "3000000000" also return
		// 0.
		int n = 0;
		try{
			n = Integer.parseInt(str);
		} catch (Exception e){
		}
		return n;
	}

	/*
	字符转换成Double
	 */
	public static double parseDouble (String str) {
		double n = 0;
		try{
			n = Double.parseDouble(str);
		} catch (Exception e){
		}
		return n;
	}

	public static DisplayMetrics getDisplayMetrics(Activity act){
		// With a null activity, the returned metrics are left at their default zero values.
		DisplayMetrics metric = new DisplayMetrics();
		if (act != null)
			act.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric;
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
	 */
	public static void backgroundAlpha(Activity act, float bgAlpha) {
		if (act != null) {
			// Changes the alpha of the whole window, not one view. Callers must set it back to
			// 1.0f themselves to undo it.
			WindowManager.LayoutParams lp = act.getWindow().getAttributes();
			lp.alpha = bgAlpha; // 0.0-1.0
			act.getWindow().setAttributes(lp);
		}
	}

	/**
	 * 发送消息
	 */
	public static void sendMessage(Handler handler, String strMsg, int what) {
		// The string travels in the message Bundle under the key "ret". Receivers read it with
		// msg.getData().getString("ret") and branch on msg.what.
		if (null != handler) {
			Bundle data = new Bundle();
			data.putString("ret", strMsg);

			Message msg = new Message();
			msg.what = what;
			msg.setData(data);

			handler.sendMessage(msg);
		}
	}

	/**
	 * 将汉字转为拼音首字母
	 */
	public static String getJianping(String strWord) {
		// Characters with no pinyin, such as Latin letters and digits, are dropped rather than
		// copied. For example, "中国A1" gives "zg". strWord must be non-null, and an empty string
		// gives "".
		String strOut = "";
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i =0; i<strWord.length(); i++) {
			char c = strWord.charAt(i);
			try {
				String[] vals = PinyinHelper.toHanyuPinyinStringArray(c, format);
				// Only the first reading of a polyphonic character is used. When the array is
				// null, meaning a non-Chinese character, the character is skipped.
				if (vals == null) {
					continue;
				}
				// Takes the first character of the first non-null reading. The lowercase, toneless
				// format set above keeps each initial a plain lowercase letter.
				for (String val: vals) {
					if (val != null) {
						strOut += val.charAt(0);
						break;
					}
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}
		return  strOut;
	}

	/**
	 * 将汉字转为全拼
	 */
	public static String getQuanping(String strWord) {
		// Works like getJianping but appends each character's whole first reading. For example,
		// "中国" gives "zhongguo". Non-Chinese characters are dropped here as well.
		String strOut = "";
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i =0; i<strWord.length(); i++) {
			char c = strWord.charAt(i);
			try {
				String[] vals = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (vals == null) {
					continue;
				}
				for (String val: vals) {
					if (val != null) {
						strOut += val;
						break;
					}
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}
		return  strOut;
	}

	public static void loadImgUrl(WebView v, String strUrl) {
		if (null != v && null != strUrl) {
			// htmlEncode escapes quotes and angle brackets, so a URL containing them cannot break
			// out of the src attribute.
			String data = "<p><img src=\"" + TextUtils.htmlEncode(strUrl) + "\"  /></p>";
			v.loadData(getHtmlData(data), "text/html; charset=utf-8", "utf-8");
		}
	}

	private static String getHtmlData(String bodyHTML) {
		// The viewport meta and the max-width 100% rule scale the image down to the WebView's
		// width without zooming. The zero margins remove the default body padding.
		String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\" /> <style>img{max-width: 100%; width:auto; height:auto}</style></head>";
		return "<html>" + head + "<body leftmargin=0 topmargin=0>" + bodyHTML + "</body></html>";
	}

	/**
	 * 保存图片到本地
	 */
	public static String savePic(Context context, Uri uri) {
		String strFilePath = "";
		Bitmap bmap;
		try {
			// Any failure to decode the picture returns "" before a file is created.
			bmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
		} catch (Exception e) {
			return strFilePath;
		}

		FileOutputStream foutput = null;
		// The target file comes from FileUtil.getImageFile. PNG is lossless, so the quality
		// argument 100 has no effect. The path is returned only after compress has run on an
		// opened stream; otherwise the method returns "".
		File fileSave = FileUtil.getImageFile();
		try {
			foutput = new FileOutputStream(fileSave);
			bmap.compress(Bitmap.CompressFormat.PNG, 100, foutput);
			strFilePath = fileSave.getPath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally{
			if(foutput!=null){
				try {
					foutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return strFilePath;
	}

	public static Intent getCropIntent(Uri cropFileUri, String fileName) {
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		// The image to crop comes from the local file named fileName. The output goes to
		// cropFileUri, which may be a different location.
		intent.setDataAndType(Uri.fromFile(new File(fileName)), "image/*");

		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // 关闭人脸检测
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropFileUri);	//输出文件uri
		// With return-data false, the cropped image is written to cropFileUri rather than carried
		// back as a Bitmap in the result Intent.
		intent.putExtra("return-data", false);
		return  intent;
	}

	public static View getRootView(Activity context)    {
		// android.R.id.content is the frame holding the activity's layout, so its first child is
		// the root view passed to setContentView. This fails if the activity has no content set
		// yet.
		return ((ViewGroup)context.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static void openBrowser(Context c, String strUrl) {
		// startActivity throws ActivityNotFoundException when no installed app handles the URI.
		Uri uri = Uri.parse(strUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		c.startActivity(intent);
	}

	public static void selectPicFromLocal(Activity ac, int nReqCode) {
		// The chooser lets the user pick which gallery app to use. The chosen image's URI comes
		// back in the result data under nReqCode.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		ac.startActivityForResult(
				Intent.createChooser(intent, "选择图片"), nReqCode);
	}

	public static void selectPicFromLocal(Fragment ac, int nReqCode) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// Calling the Fragment's startActivityForResult routes the result to that fragment's
		// onActivityResult rather than the host activity's.
		ac.startActivityForResult(
				Intent.createChooser(intent, "选择图片"), nReqCode);
	}

	public static String getMetaData(Context context, String metaName) {
		String keyValue = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getString returns null when the key is absent, so the result can be null as
			// well as "".
			keyValue = appInfo.metaData.getString(metaName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return keyValue;
	}

	/*
	获取配置文件的名字
	 */
	public static String getHostProperFileName(Context c) {
		String strRet = "";
		Properties properties = new Properties();
		try {
			// Reads the "mode" entry from assets/environment.properties. getPropertiesURL uses it
			// as the suffix of the host properties file name. The result is "" on a read failure,
			// and null when the key is missing.
			properties.load(c.getAssets().open("environment.properties"));
			strRet = properties.getProperty("mode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strRet;
	}

	/**
	 * 获取服务传过来的页面连接
	 * getPropertiesURL(c, "url_agreeTo")
	 */
	public static String getPropertiesURL(Context c, String strName) {
		// Resolution order: take the online config value; if it is empty, or if the build uses the
		// development key, load the value from assets/host<mode>.properties instead. For example,
		// a mode value M reads hostM.properties.
		String strURL = OnlineConfigAgent.getInstance().getConfigParams(c, strName);
		String strHostProperFile = getHostProperFileName(c);
		String RONG_CLOUD_APP_KEY = Common.getMetaData(c, "RONG_CLOUD_APP_KEY");
        if (strURL==null || strURL.isEmpty() || RONG_CLOUD_APP_KEY.equals(RONG_IM_EVN_DEV)) {// 只有在商店中正式版才生效 文档环境不使用umeng URL
			if (RONG_CLOUD_APP_KEY.equals(RONG_IM_EVN_DEV)) {
                // In the development environment the file suffix comes from the stored environment
                // setting rather than environment.properties, so the host file can be switched at
                // runtime.
                strHostProperFile = PreferenceHelper.getEnvSet(c, "_test");
            }
			Properties properties = new Properties();
			try {
				properties.load(c.getAssets().open("host" + strHostProperFile +".properties"));
				strURL = properties.getProperty(strName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A missing property yields null from getProperty. Normalising it here means callers
		// always receive a non-null string.
		if(strURL==null) {
			strURL = "";
		}
		return strURL;
	}

	public static boolean isWebchatAvaliable(Context c) {
		try {
			// getPackageInfo throws NameNotFoundException for an uninstalled package. Any
			// exception therefore reads as unavailable.
			c.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isAliPayAvaliable(Context c) {
		try {
			c.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", PackageManager.GET_ACTIVITIES);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// 在WebView载入url前需要修改WebView的userAgent，使后台区分开是否从App内部页面打开的
	public static void setWebViewUA(WebView wv) {
		if (wv != null) {
			String strUA = wv.getSettings().getUserAgentString();
			// Appends "," and the share_UA value to the existing agent. Each call appends again,
			// so calling twice on one WebView repeats the suffix. An empty share_UA leaves a
			// trailing comma.
			wv.getSettings().setUserAgentString(strUA + "," + Common.getPropertiesURL(wv.getContext(), "share_UA"));
		}
	}

	// 获取软件版本名称
	public static String getApkVersion(Context context) {
		String versionName = "";
		try {
			String pkName = context.getPackageName();
			// Returns "" if the package lookup fails. versionName comes from the app's manifest.
			versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	public static String convertDateFormat(String time) {
		Date date;
		String str = "";
		try {
			// Parses and reformats to normalise, then swaps dashes for slashes. For example,
			// "2017-08-05 13:47" gives "2017/08/05 13:47". Unparsable input returns "".
			date = formatter.parse(time);
			str = formatter.format(date);
			str = str.replace("-", "/");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String getEmptyString(String str) {
		if (str == null) {
			str = "";
		}
		return str;
	}

	//convertForMonthofdate("2017-08-05 13:47:08") -> "8-05 13:47:08"
	public static String convertForMonthofdate(String time) {
		String cutStr = time;
		// Strings of five characters or fewer are returned unchanged. Only one leading zero is
		// removed, so "2017-12-05" gives "12-05". A null time throws.
		if (time.length() > 5) {
			cutStr = time.substring(5);
			if (cutStr.startsWith("0")) {
				cutStr = cutStr.substring(1);
			}
		}
		return cutStr;
	}



	/**
	 * 跳转至 优惠券适用商品列表ss
	 */
	public static void startUhqUsableProductActivity(Context context, String couponId) {
		// A null couponId makes this a no-op, just like a null context.
		if (null != context && null != couponId) {
			Intent intent = new Intent(context, YhqUsableProductActivity.class);
			intent.putExtra("couponId", couponId);
			context.startActivity(intent);
		}
	}

	/**
	 * 跳转至 品牌馆商品列表
	 */
	public static void startPinpaiguanProductActivity(Context context, String providerId, String brandName) {
		if (null != context && null != providerId) {
			Intent intent = new Intent(context, PinpaiguanProductActivity.class);
			intent.putExtra("providerId", providerId);
			intent.putExtra("brandName", brandName);
			context.startActivity(intent);
		}
	}


	/**订单付款
	 */
	public static void startOrderPayActivity(Context context, String payMoney, String orderIds){
		// This and the following order launchers have no null guard, so context must be non-null.
		Intent i = new Intent(context, OrderPayActivity.class);
		i.putExtra("payMoney", payMoney);
		i.putExtra("orderIds", orderIds);
		context.startActivity(i);
	}

	/**OrderDetailActivity 查看订单详情
	 */
	public static void startOrderDetailActivity(Context context, String orderId){
		Intent i = new Intent(context, OrderDetailActivity.class);
		i.putExtra("orderId", orderId);
		context.startActivity(i);
	}

	/**OrderCommentAddActivity 订单评价--
	 */
	public static void startOrderCommentAddActivity(Context context, String orderId){
		Intent i = new Intent(context, OrderCommentAddActivity.class);
		i.putExtra("orderId", orderId);
		context.startActivity(i);
	}

	/**ExpressActivity 物流信息
	 */
	public static void startExpressActivity(Context context, String expressCom, String expressNo) {
		Intent intent = new Intent(context, ExpressActivity.class);
		intent.putExtra("expressCom", expressCom);
		intent.putExtra("expressNo", expressNo);
		context.startActivity(intent);
	}

	/**跳转至 输入收获地址界面
	 */
	public static void startEditAddressActivity(Context context, AddressInfo address_info) {
		if (null != context) {
			Intent intent = new Intent(context, EditAddressActivity.class);
			intent.putExtra("address_info", address_info);
			context.startActivity(intent);
		}
	}

	/**
	 * 文字类中有颜色的不同字体
	 */
	public static void setTextSpannable(TextView textView, String strText, List<SpannableText> spannableTextList) {
		if (null != textView && null != strText && null != spannableTextList) {
			SpannableString text = new SpannableString(strText);
			// Each span styles the range from start to end position with the text appearance
			// resource given by resId. Positions outside strText make setSpan throw.
			// EXCLUSIVE_EXCLUSIVE means text inserted at a span's edges is not styled.
			for (SpannableText spannableText : spannableTextList){
				text.setSpan(new TextAppearanceSpan(textView.getContext(), spannableText.getResId()),
						spannableText.getnStartPos(), spannableText.getnEndPos(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(text, TextView.BufferType.SPANNABLE);
		}
	}

    public static boolean isTablet(Context context) {
        // Masks out the screen-size bits. Both the LARGE and XLARGE size classes count as a
        // tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

	/**tongueWebProductDetailActivity 舌象商品详情
	 */
	public static void startTongueProductDeatilActivity(Context context, ProductInfo product, String strShopId) {
		// Uses the same routing rule as startProductDeatilActivity, with the same Activity-cast
		// and non-null preconditions, but targets the tongue detail screens. strShopId must be
		// non-null.
		if (null != context) {
			Intent intent;
			if (product.getOutsideUrl().isEmpty()) { // 使用新版本商品详情显示页面
				intent = new Intent(context, TongueProductDetailDragActivity.class);
			} else { // 使用外链商品详情显示页面
				intent = new Intent(context, tongueWebProductDetailActivity.class);
			}
			intent.putExtra("product", product);
			if (!strShopId.isEmpty()) {
				intent.putExtra("shopId", strShopId);
			}
			((Activity) context).startActivityForResult(intent, REQ_PRODUCT_DETAIL);
		}
	}
}
