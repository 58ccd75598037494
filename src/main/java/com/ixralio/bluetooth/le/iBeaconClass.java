/*
 * Builds a small name-and-address record for each scan result. The address and name come from the
 * BluetoothDevice. When the device name is null or empty, the advertising data is walked for the
 * first short or complete name field.
 */
package com.ixralio.bluetooth.le;

import android.bluetooth.BluetoothDevice;

import java.nio.charset.Charset;

/**
 * BLE扫描结果：从扫描到的设备和广播数据得到设备名和蓝牙地址
 */
public class iBeaconClass {

	// 广播数据中设备名的AD类型：简短名称、完整名称
	private static final int AD_TYPE_SHORT_NAME = 0x08;
	private static final int AD_TYPE_COMPLETE_NAME = 0x09;

	public static class iBeacon {
		public String name;
		public String bluetoothAddress;
	}

	/**
	 * 每个扫描结果都得到一个对象：地址取自设备；名称取设备名，设备没有名称时取广播数据中的名称（可能为null）
	 */
	public static iBeacon fromScanData(BluetoothDevice device, int rssi, byte[] scanData) {
		iBeacon beacon = new iBeacon();
		if (device != null) {
			beacon.bluetoothAddress = device.getAddress();
			beacon.name = device.getName();
		}
		if (beacon.name == null || beacon.name.isEmpty()) {
			beacon.name = getNameFromScanData(scanData);
		}
		return beacon;
	}

	/**
	 * 广播数据由若干 [长度][AD类型][数据] 段组成，长度为0时结束
	 */
	private static String getNameFromScanData(byte[] scanData) {
		if (scanData == null)
			return null;

		int nIndex = 0;
		while (nIndex < scanData.length) {
			// nLen counts the type byte plus the data, so each field takes nLen + 1 bytes
			// including its length byte.
			int nLen = scanData[nIndex] & 0xff;
			// A field that would run past the array stops the walk: length 5 at index 10 in a
			// 15-byte array is rejected because 10 + 5 >= 15.
			if (nLen == 0 || nIndex + nLen >= scanData.length)
				break;
			int nType = scanData[nIndex + 1] & 0xff;
			if (nType == AD_TYPE_COMPLETE_NAME || nType == AD_TYPE_SHORT_NAME) {
				// The name bytes start after the length and type bytes, number nLen - 1, and are
				// decoded as UTF-8.
				return new String(scanData, nIndex + 2, nLen - 1, Charset.forName("UTF-8"));
			}
			nIndex += nLen + 1;
		}
		return null;
	}
}
