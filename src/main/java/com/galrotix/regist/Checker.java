/*
 * Static checks used by the login and registration screens, each returning true when the input or
 * state passes. On a failed check they show a toast, send a handler message or open LoginActivity
 * and return false. The one exception is checkNetWork with a null argument, which only returns
 * false.
 */
package com.galrotix.regist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.galrotix.bean.AppUserInfo;
import com.galrotix.util.NetHelper;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

public class Checker {
	public static boolean checkNetWork(Handler handler, Context c) {
		boolean bRet = false;

		// A null handler or context returns false with no message, so callers treat it the same as
		// being offline.
		if ((handler != null) && (c != null)) {
			if (!NetHelper.checkNetWorkStatus(c)) {
				// The offline case is reported by sending what -1 to the handler instead of
				// showing a toast.
				handler.sendEmptyMessage(-1);
			} else {
				bRet = true;
			}
		}

		return bRet;
	}

	public static boolean checkPhone(String strPhone, Context c) {
		boolean bRet = false;

		if (strPhone.equals("")) {
			ToastUtil.showLongToast(c, c.getString(R.string.regist_error_phone));
		} else {
			// Only the length is tested, so any text of 11 or more characters passes. For example,
			// a 10-character entry shows the second error message.
			if (strPhone.length() < 11) {
				ToastUtil.showLongToast(c,
						c.getString(R.string.regist_error_phone_01));
			} else {
				bRet = true;
			}
		}

		return bRet;
	}

	public static boolean checkPwd(String strPwd, Context c) {
		boolean bRet = false;

		if (strPwd.equals("")) {
			ToastUtil.showLongToast(c, c.getString(R.string.regist_error_pwd));
		} else {
			bRet = true;
		}

		return bRet;
	}

	public static boolean checkPwdEqual(String strPwd1, String strPwd2,
			Context c) {
		boolean bRet = false;

		// strPwd1 must not be null. Equal strings pass, including two empty ones.
		if (!strPwd1.equals(strPwd2)){
			ToastUtil.showLongToast(c, c.getString(R.string.regist_error_pwd2));
		} else {
			bRet = true;
		}

		return bRet;
	}

	public static boolean checkVCode(String strVCode, Context c) {
		boolean bRet = false;

		if (strVCode.equals("")) {
			ToastUtil.showLongToast(c, c.getString(R.string.regist_tip_vcode));
		} else {
			bRet = true;
		}

		return bRet;
	}
	public static boolean checkLogin(Context c){
		boolean bRet=false;
		
		// When not logged in, this opens LoginActivity and returns false, so the caller should
		// stop. checkLoginForResult does the same but delivers the outcome to onActivityResult
		// under nRequestCode.
		if (!AppUserInfo.getInstance().getLogin()) {
			Intent intent = new Intent(c,LoginActivity.class);
			c.startActivity(intent);
		} else {
			bRet=true;
		}
		
		return bRet;
	}
	public static boolean checkLoginForResult(Activity c,int nRequestCode){
		boolean bRet=false;
		
		if (!AppUserInfo.getInstance().getLogin()) {
			Intent intent = new Intent(c,LoginActivity.class);
			c.startActivityForResult(intent, nRequestCode);
		} else {
			bRet=true;
		}
		
		return bRet;
	}
}
