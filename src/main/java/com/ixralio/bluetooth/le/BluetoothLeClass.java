/*
 * Manages one GATT connection to a BLE device; callers first call initialize and then connect with
 * an address. Results arrive in mGattCallback, which starts service discovery once connected and
 * forwards discovered services, reads and notifications to the two listeners. mBluetoothGatt and
 * mBluetoothDeviceAddress describe the current connection: connect reuses it for the same address,
 * closes it for a different address, and close clears both. Writes and notification setup go
 * through the same mBluetoothGatt and only log when there is none.
 */
package com.ixralio.bluetooth.le;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * 对一个BLE设备的GATT连接：连接、发现服务、读写特征值、打开通知。
 * 服务发现完成后回调 OnServiceDiscoverListener；读到的特征值回调 onCharacteristicRead，
 * 设备发来的数据（通知）回调 onCharacteristicWrite。回调都在蓝牙的binder线程上。
 */
@TargetApi(18)
public class BluetoothLeClass {
	private final static String TAG = BluetoothLeClass.class.getSimpleName();

	// 客户端特征配置描述符，写入后设备才会发送通知
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private Context mContext;
	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Address that mBluetoothGatt was created for; connect compares against it to decide whether
	 * to reuse the existing connection.
	 */
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;

	private OnServiceDiscoverListener mOnServiceDiscoverListener;
	private OnDataAvailableListener mOnDataAvailableListener;

	// 服务发现完成
	public interface OnServiceDiscoverListener {
		void onServiceDiscover(BluetoothGatt gatt);
	}

	// 读到特征值 / 设备发来数据
	public interface OnDataAvailableListener {
		void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status);

		void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic);
	}

	public BluetoothLeClass(Context c) {
		mContext = c;
	}

	public void setOnServiceDiscoverListener(OnServiceDiscoverListener l) {
		mOnServiceDiscoverListener = l;
	}

	public void setOnDataAvailableListener(OnDataAvailableListener l) {
		mOnDataAvailableListener = l;
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// Only newState is checked here; the status argument is not used.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Log.i(TAG, "Connected to GATT server.");
				// 连接后开始发现服务
				Log.i(TAG, "Attempting to start service discovery:"
						+ gatt.discoverServices());
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Log.i(TAG, "Disconnected from GATT server.");
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery and a missing listener both end in the warning branch.
			if (status == BluetoothGatt.GATT_SUCCESS
					&& mOnServiceDiscoverListener != null) {
				mOnServiceDiscoverListener.onServiceDiscover(gatt);
			} else {
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if (mOnDataAvailableListener != null) {
				mOnDataAvailableListener.onCharacteristicRead(gatt,
						characteristic, status);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// 设备通过通知发来的数据
			if (mOnDataAvailableListener != null) {
				// Notifications reach the listener through its onCharacteristicWrite method. The
				// callback does not override onCharacteristicWrite, so write confirmations from
				// the device are not forwarded.
				mOnDataAvailableListener.onCharacteristicWrite(gatt,
						characteristic);
			}
		}
	};

	/**
	 * 取得蓝牙适配器；手机没有蓝牙时返回false
	 */
	public boolean initialize() {
		// The manager is fetched once and kept, while the adapter is fetched again on every call.
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) mContext
					.getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}

	/**
	 * 连接指定地址的设备；结果在 BluetoothGattCallback 中异步返回。
	 * 同一设备且连接对象还在时重连，否则新建连接。
	 */
	public boolean connect(final String address) {
		if (mBluetoothAdapter == null || address == null) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		// For the same address, the existing object reconnects with its original callback. Its
		// return value only says whether the request was started.
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
			return mBluetoothGatt.connect();
		}

		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		// A previous connection to another device is closed before it is replaced.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
		}
		// autoConnect false asks for a direct connection attempt. The address is recorded even if
		// connectGatt returned null, and in that case the method returns false.
		mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
		Log.d(TAG, "Trying to create a new connection.");
		mBluetoothDeviceAddress = address;
		return mBluetoothGatt != null;
	}

	/**
	 * 断开连接，结果在 BluetoothGattCallback 中异步返回
	 */
	public void disconnect() {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		mBluetoothGatt.disconnect();
	}

	/**
	 * 释放连接对象
	 */
	public void close() {
		if (mBluetoothGatt == null) {
			return;
		}
		mBluetoothGatt.close();
		mBluetoothGatt = null;
		mBluetoothDeviceAddress = null;
	}

	/**
	 * 打开或关闭特征值的通知
	 */
	public void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		// Enabling notifications locally is not enough on its own. The config descriptor is also
		// written when the characteristic has one; otherwise only the local setting changes.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

		BluetoothGattDescriptor descriptor = characteristic
				.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * 写特征值（值先由调用者 setValue）
	 */
	public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothGatt not connected");
			return;
		}
		mBluetoothGatt.writeCharacteristic(characteristic);
	}

	/**
	 * 已发现的服务列表；服务发现完成后调用，未连接时返回null
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		if (mBluetoothGatt == null)
			return null;

		// Lists the services that discovery has found for the current connection.
		return mBluetoothGatt.getServices();
	}
}
