/*
 * Static helpers that turn GATT service types and characteristic permission and property bit masks
 * into readable text, and byte arrays into lowercase hex. Both mask methods share append, which
 * tests one flag per call and joins the matches with '|' in a fixed order; a mask with no known
 * bit gives UNKNOWN.
 */
package com.ixralio.bluetooth.le;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

/**
 * 把GATT服务类型、特征值权限和属性转成可读文字（用于日志），以及字节数组转十六进制串
 */
@TargetApi(18)
public class Utils {

	// 服务类型
	public static String getServiceType(int type) {
		if (type == BluetoothGattService.SERVICE_TYPE_PRIMARY)
			return "PRIMARY";
		if (type == BluetoothGattService.SERVICE_TYPE_SECONDARY)
			return "SECONDARY";
		return "UNKNOWN";
	}

	// 特征值权限，多个权限以 "|" 分隔
	public static String getCharPermission(int permission) {
		// Example: PERMISSION_READ (1) together with PERMISSION_WRITE (16) gives READ|WRITE; bits
		// outside the listed flags are ignored.
		StringBuilder sb = new StringBuilder();
		append(sb, permission, BluetoothGattCharacteristic.PERMISSION_READ, "READ");
		append(sb, permission, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED, "READ_ENCRYPTED");
		append(sb, permission, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM, "READ_ENCRYPTED_MITM");
		append(sb, permission, BluetoothGattCharacteristic.PERMISSION_WRITE, "WRITE");
		append(sb, permission, BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED, "WRITE_ENCRYPTED");
		append(sb, permission, BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM, "WRITE_ENCRYPTED_MITM");
		append(sb, permission, BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED, "WRITE_SIGNED");
		append(sb, permission, BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED_MITM, "WRITE_SIGNED_MITM");
		return sb.length() == 0 ? "UNKNOWN" : sb.toString();
	}

	// 特征值属性，多个属性以 "|" 分隔
	public static String getCharPropertie(int property) {
		// Example: a mask with the READ and NOTIFY bits set gives READ|NOTIFY, listed in the order
		// of the calls below.
		StringBuilder sb = new StringBuilder();
		append(sb, property, BluetoothGattCharacteristic.PROPERTY_BROADCAST, "BROADCAST");
		append(sb, property, BluetoothGattCharacteristic.PROPERTY_READ, "READ");
		append(sb, property, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, "WRITE_NO_RESPONSE");
		append(sb, property, BluetoothGattCharacteristic.PROPERTY_WRITE, "WRITE");
		append(sb, property, BluetoothGattCharacteristic.PROPERTY_NOTIFY, "NOTIFY");
		append(sb, property, BluetoothGattCharacteristic.PROPERTY_INDICATE, "INDICATE");
		append(sb, property, BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE, "SIGNED_WRITE");
		append(sb, property, BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS, "EXTENDED_PROPS");
		return sb.length() == 0 ? "UNKNOWN" : sb.toString();
	}

	/**
	 * The separator is added only when something is already in the builder, so the first name has
	 * no leading '|'.
	 */
	private static void append(StringBuilder sb, int value, int flag, String name) {
		if ((value & flag) != 0) {
			if (sb.length() > 0)
				sb.append("|");
			sb.append(name);
		}
	}

	// 字节数组转十六进制串，如 {0x01, 0xab} -> "01ab"；null或空数组返回null
	public static String bytesToHexString(byte[] src) {
		if (src == null || src.length <= 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : src) {
			// Masking with 0xFF turns a negative byte into 0..255, so 0xab becomes "ab" rather
			// than "ffffffab"; one-digit values get a leading zero.
			String hv = Integer.toHexString(b & 0xFF);
			if (hv.length() < 2) {
				sb.append(0);
			}
			sb.append(hv);
		}
		return sb.toString();
	}
}
