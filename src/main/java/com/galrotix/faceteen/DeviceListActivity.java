/*
 * Shows nearby Bluetooth LE devices, lets the user pick one, and records the connected device in
 * the shared GlobalBLEInfo state. onCreate prepares the adapter through initBLE and starts a scan.
 * Scan results arrive in mLeScanCallback, are merged into wmpBoxDeviceInfoList by addDevice, and
 * are passed to DeviceListAdapter, which hides the currently connected address. Tapping a row
 * stops the scan, drops the old link, calls connectBLE and arms a 5 second timeout. When services
 * are discovered, displayGattServices stores the known characteristics and posts message 1, whose
 * handler cancels the timeout and saves the tapped name and address as the connected device.
 */
package com.galrotix.faceteen;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixralio.bluetooth.le.BluetoothLeClass;
import com.ixralio.bluetooth.le.Utils;
import com.ixralio.bluetooth.le.iBeaconClass;
import com.galrotix.actionbar.Face10DDeviceListActionBarActivity;
import com.galrotix.bean.GlobalBLEInfo;
import com.galrotix.util.Common;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DeviceListActivity extends Face10DDeviceListActionBarActivity {
    private static final String TAG = "DeviceListActivity";

    private ImageView img_searchDevice;

    private TextView tv_disconnect, tv_currentSelDevName, tv_currentSelDevIP, tv_tipSel;
    private View img_sel, layout_list;

    private ListView lv_device;
    private DeviceListAdapter deviceListAdapter;
    /**
     * Scan results in arrival order. At each scan start the connected device, if any, is put
     * first. The adapter copies a filtered version of this list, so setData must be called after
     * every change here.
     */
    private List<iBeaconClass.iBeacon> wmpBoxDeviceInfoList = new ArrayList<iBeaconClass.iBeacon>();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True from a scan start until the auto-stop runnable or scanLeDevice(false) runs;
     * scanLeDevice and the search icon use it to avoid starting a second scan.
     */
    private boolean mScanning;
    /**
     * 1000 * 100 = 100000 ms, so a started scan stops itself after 100 seconds.
     */
    private static final long SCAN_PERIOD = 1000 * 100;
    private String selDeviceIP = "";
    private boolean bFirstInit = true;
    /**
     * Address and name of the row the user tapped. They become the connected device only when
     * message 1 reaches dispatchHandler, not when the row is tapped.
     */
    private String strCurrentSelMacAddr = "";
    private String strCurrentSelDevName = "";

    /**
     * These are compared with UUID.toString(), which yields lowercase text, so every constant must
     * stay in this lowercase 128-bit form or it will never match.
     */
    public final String UUID_KEY_DATA = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public final String UUID_CHAR1 = "0000fff1-0000-1000-8000-00805f9b34fb";
    public final String UUID_CHAR2 = "0000fff2-0000-1000-8000-00805f9b34fb";
    public final String UUID_CHAR3 = "0000fff3-0000-1000-8000-00805f9b34fb";
    public final String UUID_CHAR4 = "0000fff4-0000-1000-8000-00805f9b34fb";
    public final String UUID_CHAR5 = "0000fff5-0000-1000-8000-00805f9b34fb";
    public final String UUID_CHAR6 = "0000fff6-0000-1000-8000-00805f9b34fb";
    public final String UUID_CHAR7 = "0000fff7-0000-1000-8000-00805f9b34fb";
    public final String UUID_HERATRATE = "00002a37-0000-1000-8000-00805f9b34fb";
    public final String UUID_TEMPERATURE = "00002a1c-0000-1000-8000-00805f9b34fb";
    public final String UUID_0XFFA6 = "0000ffa6-0000-1000-8000-00805f9b34fb";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_device_list);
        setTitle("设备管理");
        /**
         * 初始化loading对话框
         */
        getCommonViewOpt().initLoadingDlg(this);

        // On failure the activity closes before any view is bound, which leaves img_searchDevice
        // null; onDestroy tests that field to detect this case.
        if (!initBLE()) {
            finish();
        } else {
            if (getIntent().hasExtra("selDeviceIP")) {
                selDeviceIP = getIntent().getStringExtra("selDeviceIP");
            }
            // The search icon lives in the action bar's custom view, not in the content layout.
            img_searchDevice = (ImageView) actionBar.getCustomView().findViewById(R.id.img_searchDevice);
            img_searchDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mScanning) {
                        scanLeDevice(true);
                    }
                }
            });
            tv_disconnect = (TextView) findViewById(R.id.tv_disconnect);
            tv_currentSelDevName = (TextView) findViewById(R.id.tv_currentSelDevName);
            tv_currentSelDevIP = (TextView) findViewById(R.id.tv_currentSelDevIP);
            tv_tipSel = (TextView) findViewById(R.id.tv_tipSel);
            img_sel = findViewById(R.id.img_sel);
            layout_list = findViewById(R.id.layout_list);
            lv_device = (ListView) findViewById(R.id.lv_device);
            deviceListAdapter = new DeviceListAdapter(this);
            lv_device.setAdapter(deviceListAdapter);

            lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The loading dialog stays up until dispatchHandler, a rejected connect in
                    // connectBLE, or the timeout dismisses it. The scan is stopped and the old
                    // link dropped before the new connect request.
                    final iBeaconClass.iBeacon info = deviceListAdapter.getItem(i);
                    getCommonViewOpt().showLoadingDlg();
                    scanLeDevice(false);
                    strCurrentSelMacAddr = info.bluetoothAddress;
                    strCurrentSelDevName = info.name;
                    disconnectCurrentDevice();
                    connectBLE(strCurrentSelMacAddr);
                }
            });
            tv_disconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    disconnectCurrentDevice();
                }
            });
            scanLeDevice(true);
        }
    }

    /**
     * Returns true only when the shared BLE object accepts the connect request; in that case a
     * timeout is armed, which dispatchHandler cancels on success. A null or empty address only
     * shows a toast and returns false.
     */
    private boolean connectBLE(String macAddr) {
        boolean bRet = false;

        if ((macAddr == null) || (macAddr.isEmpty())) {
            ToastUtil.showLongToast(DeviceListActivity.this, "设备未连接，请进入设备管理选择连接");
        } else {
            if (!GlobalBLEInfo.getBLE().connect(macAddr)) {
                getCommonViewOpt().dismissLoadingDlg();
                ToastUtil.showLongToast(DeviceListActivity.this, "设备连接失败，请进入设备管理重新连接");
            } else {
                // If service discovery has not led to message 1 within 5000 ms,
                // mConnTimeOutRunnable dismisses the dialog and disconnects.
                getHandler().postDelayed(mConnTimeOutRunnable, 5000);
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Runs only if dispatchHandler has not removed it first. It disconnects whatever device
     * GlobalBLEInfo currently holds.
     */
    private Runnable mConnTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            getCommonViewOpt().dismissLoadingDlg();
            if (GlobalBLEInfo.getBLE() != null) {
                ToastUtil.showLongToast(DeviceListActivity.this, "设备连接失败，请重新连接");
                GlobalBLEInfo.disconnectDev();
            }
        }
    };

    /**
     * With enable true, the call is ignored while a scan is running. Otherwise it schedules an
     * auto-stop after SCAN_PERIOD, rebuilds the list with the connected device at its head,
     * refreshes the views, and starts the actual LE scan 2 seconds later. With enable false, the
     * scan stops at once and the icon is reset.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            if (mScanning) {
                return;
            }
            // This auto-stop is a separate posted runnable; onDestroy's
            // removeCallbacksAndMessages(null) also discards it.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    img_searchDevice.setImageResource(R.mipmap.faceteen_device_research);
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);

            mScanning = true;
            img_searchDevice.setImageResource(R.mipmap.faceteen_device_searching);

            wmpBoxDeviceInfoList.clear();

            // Putting the connected device back into the list keeps it known across a rescan. The
            // adapter still leaves it out of the rows, because its address equals GlobalBLEInfo's
            // address.
            if (!GlobalBLEInfo.getStrMacAddr().isEmpty()) {
                iBeaconClass.iBeacon iBeacon1 = new iBeaconClass.iBeacon();
                String bluetoothAddress = GlobalBLEInfo.getStrMacAddr();
                String deviceName = GlobalBLEInfo.getStrDeviceName();
                iBeacon1.bluetoothAddress = bluetoothAddress;
                iBeacon1.name = deviceName;
                wmpBoxDeviceInfoList.add(0, iBeacon1);
            }

            deviceListAdapter.setData(wmpBoxDeviceInfoList, GlobalBLEInfo.getStrMacAddr());
            updateView();

            /**
             * 延时启动搜索
             */
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBluetoothAdapter.startLeScan(mLeScanCallback);
                }
            }, 2000);
        } else {
            mScanning = false;
            img_searchDevice.setImageResource(R.mipmap.faceteen_device_research);
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * The scanner reports each device again for every advertisement it hears. List and view
     * changes are posted with runOnUiThread so that wmpBoxDeviceInfoList and the adapter are only
     * touched on the UI thread.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            final iBeaconClass.iBeacon ibeacon = iBeaconClass.fromScanData(device, rssi, scanRecord);
            Log.i(TAG, "rssi = " + rssi);
            Log.i(TAG, "mac = " + device.getAddress());
            Log.i(TAG, "scanRecord.length = " + scanRecord.length);

            runOnUiThread(new Runnable() {
                @Override
                @TargetApi(18)
                public void run() {
                    addDevice(ibeacon);
                    deviceListAdapter.setData(wmpBoxDeviceInfoList, GlobalBLEInfo.getStrMacAddr());
                    updateView();
                }
            });
        }
    };

    /**
     * A record with a known address replaces the old one in place, so rows keep their order while
     * name and RSSI refresh. Inserting at i+1 and then removing i leaves the new record at index
     * i: for example, [A,B,C] with a new B' becomes [A,B,B',C] and then [A,B',C]. Unknown
     * addresses are appended.
     */
    private void addDevice(iBeaconClass.iBeacon ibeacon) {
        for (int i = 0; i < wmpBoxDeviceInfoList.size(); i++) {
            String btAddress = wmpBoxDeviceInfoList.get(i).bluetoothAddress;
            if (btAddress.equals(ibeacon.bluetoothAddress)) {
                wmpBoxDeviceInfoList.add(i + 1, ibeacon);
                wmpBoxDeviceInfoList.remove(i);
                return;
            }
        }
        wmpBoxDeviceInfoList.add(ibeacon);
    }

    //判断是否支持蓝牙功能
    @TargetApi(18)
    private boolean initBLE() {
        // Returns true only when the phone reports BLE support, an adapter exists, enable()
        // returns true, and GlobalBLEInfo sets up its BLE object. Only then is the
        // service-discovery listener registered.
        boolean bRet = false;
        // 判断手机硬件是否支持蓝牙功能
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtil.showLongToast(this, "手机系统暂不支持蓝牙功能，请升级系统或更换手机");
        } else {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if ((mBluetoothAdapter = bluetoothManager.getAdapter()) == null) {
                Toast.makeText(this, "手机系统暂不支持蓝牙功能，请升级系统或更换手机", Toast.LENGTH_SHORT).show();
            } else if (mBluetoothAdapter.enable()) {
                if (GlobalBLEInfo.initBLE(getApplicationContext())) {
                    // This listener stays attached to the shared BLE object until onDestroy clears
                    // it.
                    GlobalBLEInfo.getBLE().setOnServiceDiscoverListener(mOnServiceDiscover);
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    /**
     * The adapter is refreshed with the current GlobalBLEInfo address, so the row filter and the
     * header follow the new connection state.
     */
    private void disconnectCurrentDevice() {
        GlobalBLEInfo.disconnectDev();
        deviceListAdapter.setData(wmpBoxDeviceInfoList, GlobalBLEInfo.getStrMacAddr());
        updateView();
    }

    @Override
    protected void onPause() {
        // Leaving the foreground stops the scan. Returning does not restart it; the user must tap
        // the search icon.
        super.onPause();
        scanLeDevice(false);
    }

    /**
     * The header depends only on whether GlobalBLEInfo holds an address. A non-empty address shows
     * its name and the disconnect button. Otherwise the list area is hidden only while no device
     * has been found.
     */
    private void updateView() {
        if (!GlobalBLEInfo.getStrMacAddr().isEmpty()) {//有设备连接
            tv_tipSel.setText("已连接设备");//提示已连接设备
            tv_currentSelDevName.setText(GlobalBLEInfo.getStrDeviceName());//显示当前设备名
            tv_currentSelDevIP.setVisibility(View.GONE);//设备IP不显示
            tv_disconnect.setVisibility(View.VISIBLE);//断开连接按钮可见
            img_sel.setVisibility(View.VISIBLE);//选中状态显示
        } else {//无设备连接
            if (wmpBoxDeviceInfoList.size() == 0) {
                tv_tipSel.setText("暂无设备可连接");
                layout_list.setVisibility(View.INVISIBLE);
            } else {
                tv_tipSel.setText("已连接设备");
                layout_list.setVisibility(View.VISIBLE);
            }
            img_sel.setVisibility(View.INVISIBLE);//选中状态隐藏
            tv_disconnect.setVisibility(View.INVISIBLE);//断开连接按钮不可见
            tv_currentSelDevName.setText("");//无设备名显示
            tv_currentSelDevIP.setVisibility(View.GONE);//设备IP不显示
        }
    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onMySaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void dispatchHandler(Message msg) {
        // Message 1 is posted by displayGattServices after characteristics have been stored.
        switch (msg.what) {
            case 1://连接的数据UI修改
                // The timeout is cancelled first so it cannot disconnect the link that has just
                // succeeded.
                getHandler().removeCallbacks(mConnTimeOutRunnable);

                // Only here does the tapped device become the connected one, so the setData call
                // below drops its row from the list.
                GlobalBLEInfo.setDeviceInfo(strCurrentSelDevName, strCurrentSelMacAddr);
                deviceListAdapter.setData(wmpBoxDeviceInfoList, GlobalBLEInfo.getStrMacAddr());
                updateView();
                getCommonViewOpt().dismissLoadingDlg();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // img_searchDevice is null when initBLE failed in onCreate, so stopping the scan and
        // removing the listener are both skipped in that case.
        if (img_searchDevice != null) {
            scanLeDevice(false);
        }
        // Discards any pending scan start, auto-stop, connection timeout and message 1, so none of
        // them runs on a destroyed activity.
        getHandler().removeCallbacksAndMessages(null);
        if (img_searchDevice != null) {
            GlobalBLEInfo.getBLE().setOnServiceDiscoverListener(null);
        }
    }

    /**
     * Invoked after GATT service discovery on the shared connection. The service list is read back
     * from GlobalBLEInfo rather than from the gatt argument.
     */
    private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {

        @Override
        public void onServiceDiscover(BluetoothGatt gatt) {
            displayGattServices(GlobalBLEInfo.getBLE().getSupportedGattServices());
        }
    };

    /**
     * Logs every service, characteristic and descriptor. Characteristics whose UUID matches a
     * constant are stored in GlobalBLEInfo, and notifications are enabled for CHAR6, heart rate,
     * key data and temperature. Message 1 is then posted. A null list returns without the message,
     * so the connection timeout fires instead.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null)
            return;

        if (gattServices != null) {
            // Loops through available GATT Services.
            for (BluetoothGattService gattService : gattServices) {
                int type = gattService.getType();
                Log.e(TAG, "-->service type:" + Utils.getServiceType(type));
                Log.e(TAG, "-->includedServices size:" + gattService.getIncludedServices().size());
                Log.e(TAG, "-->service uuid:" + gattService.getUuid());

                // Loops through available Characteristics.
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    Log.e(TAG, "---->char uuid:" + gattCharacteristic.getUuid());

                    int permission = gattCharacteristic.getPermissions();
                    Log.e(TAG, "---->char permission:" + Utils.getCharPermission(permission));

                    int property = gattCharacteristic.getProperties();
                    Log.e(TAG, "---->char property:" + Utils.getCharPropertie(property));

                    byte[] data = gattCharacteristic.getValue();
                    if (data != null && data.length > 0) {
                        Log.e(TAG, "---->char value:" + new String(data));
                    }

                    // Each branch tests a different constant, so a characteristic can match at
                    // most one of them.
                    if (gattCharacteristic.getUuid().toString().equals(UUID_CHAR5)) {
                        GlobalBLEInfo.setGattCharacteristic_char5(gattCharacteristic);
                    }
                    if (gattCharacteristic.getUuid().toString().equals(UUID_CHAR1)) {
                        GlobalBLEInfo.setGattCharacteristic_char1(gattCharacteristic);
                    }
                    if (gattCharacteristic.getUuid().toString().equals(UUID_CHAR6)) {
                        GlobalBLEInfo.setGattCharacteristic_char6(gattCharacteristic);
                        GlobalBLEInfo.getBLE().setCharacteristicNotification(gattCharacteristic, true);
                        Log.i(TAG, "+++++++++UUID_CHAR6");
                    }
                    if (gattCharacteristic.getUuid().toString().equals(UUID_HERATRATE)) {
                        GlobalBLEInfo.setGattCharacteristic_heartrate(gattCharacteristic);
                        GlobalBLEInfo.getBLE().setCharacteristicNotification(gattCharacteristic, true);
                        Log.i(TAG, "+++++++++UUID_HERATRATE");
                    }
                    if (gattCharacteristic.getUuid().toString().equals(UUID_KEY_DATA)) {
                        GlobalBLEInfo.setGattCharacteristic_keydata(gattCharacteristic);
                        GlobalBLEInfo.getBLE().setCharacteristicNotification(gattCharacteristic, true);
                        Log.i(TAG, "+++++++++UUID_KEY_DATA");
                    }
                    if (gattCharacteristic.getUuid().toString().equals(UUID_TEMPERATURE)) {
                        GlobalBLEInfo.setGattCharacteristic_temperature(gattCharacteristic);
                        GlobalBLEInfo.getBLE().setCharacteristicNotification(gattCharacteristic, true);
                        Log.i(TAG, "+++++++++UUID_TEMPERATURE");
                    }
                    if (gattCharacteristic.getUuid().toString().equals(UUID_0XFFA6)) {
                        GlobalBLEInfo.setGattCharacteristic_0xffa6(gattCharacteristic);
                        Log.i(TAG, "+++++++++UUID_0XFFA6");
                    }

                    List<BluetoothGattDescriptor> gattDescriptors = gattCharacteristic.getDescriptors();
                    for (BluetoothGattDescriptor gattDescriptor : gattDescriptors) {
                        gattDescriptor.getPermissions();
                        byte[] desData = gattDescriptor.getValue();
                        if (desData != null && desData.length > 0) {
                            Log.e(TAG, "-------->desc value:" + new String(desData));
                        }
                    }
                }
            }
            // This is sent even when none of the expected characteristics was found;
            // dispatchHandler treats it as a successful connection.
            Common.sendMessage(getHandler(), "", 1);
        }
    }
}
