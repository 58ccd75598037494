package com.galrotix.faceteen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.ListView;

import com.galrotix.bean.GlobalBLEInfo;
import com.trt.c.R;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The face measuring box, played by Robolectric's Bluetooth shadows, and a phone with Bluetooth LE
 * switched on. The box advertises its name, serves fff1 (light mode, written by the camera screen)
 * and ffe1 (notifies its readings, e.g. "Moisture : 45 P").
 */
public final class FaceDevice {
    /**
     * A fixed address makes device() return the same object on every call.
     */
    public static final String ADDRESS = "A4:C1:38:00:00:01";
    public static final String NAME = "FaceTeen";
    static final UUID CHAR_LIGHT = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID CHAR_DATA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    private FaceDevice() {
    }

    /**
     * A phone with Bluetooth LE, switched on, with a front camera (0) and a back one (1); its sound clips prepare (the
     * host has no decoder). The app's Bluetooth state is static and outlives a test: it is cleared,
     * as in a new process.
     */
    public static void phone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter()).setEnabled(true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(1, back);
        // Each clip reports a 1000 ms duration and a preparation delay of 0, so preparing never
        // fails or waits.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // This runs last, so nothing from an earlier test survives the new phone's setup.
        reset();
    }

    /** No BLE object and no connected device, as in a new process. */
    public static void reset() throws Exception {
        GlobalBLEInfo.disconnectDev();
        GlobalBLEInfo.setDeviceInfo("", "");
        // The field is static, hence the null target of set(null, null).
        Field ble = GlobalBLEInfo.class.getDeclaredField("mBLE");
        ble.setAccessible(true);
        ble.set(null, null);
    }

    static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** The box as the phone sees it (the adapter keeps one device per address); it has no cached name. */
    static BluetoothDevice device() {
        return adapter().getRemoteDevice(ADDRESS);
    }

    /** Its advertisement: flags, then the complete local name, padded as a scan record is. */
    static byte[] scanRecord() {
        byte[] name = NAME.getBytes(StandardCharsets.UTF_8);
        // The record is zero-padded to 62 bytes, and the zeros after the name end the parsing.
        // Each element is a length byte, then a type, then the data. "FaceTeen" is 8 bytes, so its
        // length byte is 9, counting the type byte.
        byte[] record = new byte[62];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (name.length + 1);
        record[4] = 0x09;
        System.arraycopy(name, 0, record, 5, name.length);
        return record;
    }

    /** The scan reports the box through the callback the screen registered. */
    static void advertise() {
        // This assumes the screen has registered exactly one LE scan callback, so the scan must
        // already be running.
        shadowOf(adapter()).getSingleLeScanCallback().onLeScan(device(), -60, scanRecord());
        // Runs the main-thread work that the scan result posted.
        idle(Duration.ZERO);
    }

    /** The GATT link that the tap opened. */
    static BluetoothGatt gatt() {
        ShadowBluetoothDevice box = Shadow.extract(device());
        // Takes the newest link, which is the one the last tap opened. Older links from earlier
        // taps stay in the list.
        return box.getBluetoothGatts().get(box.getBluetoothGatts().size() - 1);
    }

    /** The box accepts the link that the tap opened; the phone then discovers its services. */
    static void accept() {
        ShadowBluetoothGatt link = Shadow.extract(gatt());
        // Services are added before the connection change, so the discovery that follows the
        // connect finds them.
        link.addDiscoverableService(service("0000fff0-0000-1000-8000-00805f9b34fb", CHAR_LIGHT,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattService data = service("0000ffe0-0000-1000-8000-00805f9b34fb", CHAR_DATA,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // This is the standard client characteristic configuration descriptor, which is written
        // when notifications are switched on.
        data.getCharacteristic(CHAR_DATA).addDescriptor(new BluetoothGattDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        link.addDiscoverableService(data);
        ShadowBluetoothDevice box = Shadow.extract(device());
        // This fires the connection callback the app registered on the link.
        box.simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle(Duration.ZERO);
    }

    private static BluetoothGattService service(String uuid, UUID characteristic, int property, int permission) {
        BluetoothGattService s = new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(new BluetoothGattCharacteristic(characteristic, property, permission));
        return s;
    }

    /** The box notifies a reading on ffe1, as Android hands it to the link's callback. */
    public static void send(String text) {
        BluetoothGatt link = gatt();
        BluetoothGattCharacteristic c = link.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")).getCharacteristic(CHAR_DATA);
        byte[] value = text.getBytes(StandardCharsets.UTF_8);
        // The value is also set on the characteristic, so code that reads it from there sees the
        // same bytes as the callback argument.
        c.setValue(value);
        ShadowBluetoothGatt shadow = Shadow.extract(link);
        shadow.getGattCallback().onCharacteristicChanged(link, c, value);
        idle(Duration.ZERO);
    }

    /**
     * Connects the box as the user does: DeviceListActivity scans (it starts 2 s after opening),
     * finds the box, the user taps it and the box accepts. The screen is then left with back.
     */
    public static void connectThroughDeviceList() throws Exception {
        ActivityController<DeviceListActivity> c = Robolectric.buildActivity(DeviceListActivity.class).setup();
        // The screen starts its scan 2 s after opening. Before that there is no scan callback to
        // report to.
        idle(Duration.ofSeconds(2));
        advertise();
        ListView list = c.get().findViewById(R.id.lv_device);
        // The box is the only advertised device, so it is the first row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        accept();
        // The screen is torn down so that its scan and callbacks do not outlive this helper.
        c.pause().stop().destroy();
    }

    static void idle(Duration d) {
        // The clock of the paused main looper moves forward, and tasks due within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
