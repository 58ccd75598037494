/*
 * Keeps process-wide Bluetooth LE state in static fields: one BluetoothLeClass instance, the
 * connected device's name and MAC address, and the GATT characteristics found on it. initBLE
 * creates and initializes the instance on first use, setDeviceInfo records the connected device,
 * and disconnectDev disconnects and closes the instance and clears the name and address. Every
 * member is static, so all callers share this one state.
 */
package com.galrotix.bean;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.ixralio.bluetooth.le.BluetoothLeClass;
import com.galrotix.util.Common;

//全局的蓝牙信息
public class GlobalBLEInfo {
	private static String strMacAddr = "";
	private static String strDeviceName = "";

	/**
	 * Created by initBLE and never reset to null, so the same object outlives disconnectDev.
	 */
	private static BluetoothLeClass mBLE = null; // BLE对象

	// 设备id
	private static BluetoothGattCharacteristic gattCharacteristic_char1 = null;
	// 读取GPS状态，0:关闭GPS 1:打开GPS
	private static BluetoothGattCharacteristic gattCharacteristic_char5 = null;
	// 设置GPS时间间隔， 从60到65535，单位秒，65535为关闭GPS
	private static BluetoothGattCharacteristic gattCharacteristic_char6 = null;
	// 心率
	private static BluetoothGattCharacteristic gattCharacteristic_heartrate = null;
	// 血压
	private static BluetoothGattCharacteristic gattCharacteristic_keydata = null;
	// 体温
	private static BluetoothGattCharacteristic gattCharacteristic_temperature = null;
	// 血氧
	private static BluetoothGattCharacteristic gattCharacteristic_0xffa6 = null;

	/**
	 * Returns null until initBLE has been called at least once.
	 */
	public static BluetoothLeClass getBLE() {
		return mBLE;
	}

	public static void setGattCharacteristic_char1(
			BluetoothGattCharacteristic _gattCharacteristic) {

		GlobalBLEInfo.gattCharacteristic_char1 = _gattCharacteristic;
	}

	public static void setGattCharacteristic_0xffa6(
			BluetoothGattCharacteristic _gattCharacteristic) {

		GlobalBLEInfo.gattCharacteristic_0xffa6 = _gattCharacteristic;
	}

	public static void setGattCharacteristic_char5(
			BluetoothGattCharacteristic _gattCharacteristic) {

		GlobalBLEInfo.gattCharacteristic_char5 = _gattCharacteristic;
	}

	public static void setGattCharacteristic_char6(
			BluetoothGattCharacteristic _gattCharacteristic) {

		GlobalBLEInfo.gattCharacteristic_char6 = _gattCharacteristic;
	}

	public static void setGattCharacteristic_heartrate(
			BluetoothGattCharacteristic _gattCharacteristic) {

		GlobalBLEInfo.gattCharacteristic_heartrate = _gattCharacteristic;
	}

	public static void setGattCharacteristic_keydata(
			BluetoothGattCharacteristic _gattCharacteristic) {

		GlobalBLEInfo.gattCharacteristic_keydata = _gattCharacteristic;
	}

	public static void setGattCharacteristic_temperature(
			BluetoothGattCharacteristic _gattCharacteristic) {

		GlobalBLEInfo.gattCharacteristic_temperature = _gattCharacteristic;
	}

	public static BluetoothGattCharacteristic getGattCharacteristic_char1() {
		return gattCharacteristic_char1;
	}

	// 初始化BLE，如果尚未创建，会创建新的。
	public static boolean initBLE(Context context) {
		// Returns true without initializing again whenever an instance already exists, even one
		// closed by disconnectDev; only the first call reports the result of initialize.
		boolean bRet = true;
		if (mBLE == null) {
			mBLE = new BluetoothLeClass(context);
			bRet = mBLE.initialize();
		}

		return bRet;
	}

	// 断开设备
	public static void disconnectDev() {
		// Before any instance exists nothing is cleared, so a name and address stored earlier
		// through setDeviceInfo stay in place.
		if (mBLE != null) {
			mBLE.disconnect();
			mBLE.close();
			strMacAddr = "";
			strDeviceName="";
		}
	}

	/**
	 * 设设备信息
	 * 
	 * @param _strDeviceName
	 *            设置的名称
	 * @param _strMacAddr
	 *            mac地址
	 */
	public static void setDeviceInfo(String _strDeviceName, String _strMacAddr) {
		strMacAddr = _strMacAddr;
		strDeviceName = _strDeviceName;
	}

	public static String getStrDeviceName() {
		// Falls back to the MAC address when the stored name is empty, so a device without a name
		// still shows an identifier.
		return "".equals(Common.getEmptyString(strDeviceName)) ? getStrMacAddr()
				: Common.getEmptyString(strDeviceName);
	}

	public static String getStrMacAddr() {
		return Common.getEmptyString(strMacAddr);
	}
}
