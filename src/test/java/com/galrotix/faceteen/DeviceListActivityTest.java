/*
 * Exercises the Bluetooth LE flow through FaceDevice, which sets up the phone's BLE feature,
 * adapter and cameras before each test and clears the app's static Bluetooth state after it. The
 * device-list tests advance the main looper two seconds until the scan starts, feed one
 * advertisement and tap the row. Then either the box accepts, and the saved address, name,
 * characteristic and enabled notifications are checked, or five seconds pass and the connect
 * failure is checked. A phone without BLE makes the screen finish at create. The camera tests
 * connect through the list, open face10DCameraActivity, raise its surface callbacks by hand and
 * send readings as notifications.
 */
package com.galrotix.faceteen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.bean.GlobalBLEInfo;
import com.trt.c.R;

import java.time.Duration;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import renvanix.activity.face10DCameraActivity;
import renvanix.camera.CameraInterface;

/**
 * The face measuring box over Bluetooth LE: DeviceListActivity finds and connects it, and
 * face10DCameraActivity shows the moisture it reports.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, since the screens read the BLE feature and adapter
        // state as they start, and it clears state an earlier test left behind.
        FaceDevice.phone();
    }

    @After
    public void tearDown() throws Exception {
        // Stopped before the reset so a camera opened by the camera tests is not left open into
        // the next test.
        CameraInterface.getInstance().doStopCamera();
        FaceDevice.reset();
    }

    @Test
    public void scanListsTheBoxAndTapConnectsIt() {
        ActivityController<DeviceListActivity> c = Robolectric.buildActivity(DeviceListActivity.class).setup();
        DeviceListActivity a = c.get();
        // The scan starts two seconds after the screen opens; advertising earlier would find no
        // registered scan callback.
        FaceDevice.idle(Duration.ofSeconds(2));
        FaceDevice.advertise();

        ListView list = a.findViewById(R.id.lv_device);
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row, independent of what the list has
        // laid out.
        View row = list.getAdapter().getView(0, null, list);
        // the box has no cached name: the row shows the name from its advertisement
        assertEquals(FaceDevice.NAME, ((TextView) row.findViewById(R.id.tv_deviceName)).getText().toString());
        assertEquals(FaceDevice.ADDRESS, ((TextView) row.findViewById(R.id.tv_deviceIP)).getText().toString());

        list.performItemClick(row, 0, 0);
        // The tap stops the scan, so no LE scan callback is left registered.
        assertTrue(shadowOf(FaceDevice.adapter()).getLeScanCallbacks().isEmpty());
        FaceDevice.accept();
        // the connect timeout (5 s) no longer applies
        FaceDevice.idle(Duration.ofSeconds(6));

        assertEquals(FaceDevice.ADDRESS, GlobalBLEInfo.getStrMacAddr());
        assertEquals(FaceDevice.NAME, GlobalBLEInfo.getStrDeviceName());
        // The characteristic saved as char1 is fff1, the light-mode one.
        assertEquals(FaceDevice.CHAR_LIGHT, GlobalBLEInfo.getGattCharacteristic_char1().getUuid());
        // readings are switched on at the box (client configuration descriptor of ffe1)
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, FaceDevice.gatt()
                .getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")).getCharacteristic(FaceDevice.CHAR_DATA)
                .getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")).getValue());
        assertEquals("已连接设备", ((TextView) a.findViewById(R.id.tv_tipSel)).getText().toString());
        assertEquals(FaceDevice.NAME, ((TextView) a.findViewById(R.id.tv_currentSelDevName)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_disconnect).getVisibility());
        // the connected box shows only in the header, not in the list
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void boxThatNeverAnswersIsDroppedAfterFiveSeconds() {
        ActivityController<DeviceListActivity> c = Robolectric.buildActivity(DeviceListActivity.class).setup();
        FaceDevice.idle(Duration.ofSeconds(2));
        FaceDevice.advertise();
        ListView list = c.get().findViewById(R.id.lv_device);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // Exactly five seconds with no accept: the timeout fires, shows the failure toast, clears
        // the saved address and leaves the box in the list for another tap.
        FaceDevice.idle(Duration.ofSeconds(5));

        assertEquals("设备连接失败，请重新连接", ShadowToast.getTextOfLatestToast());
        assertEquals("", GlobalBLEInfo.getStrMacAddr());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void phoneWithoutBluetoothLeClosesTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        // Only create is run because the activity finishes there; destroy then tears down the
        // half-started controller.
        ActivityController<DeviceListActivity> c = Robolectric.buildActivity(DeviceListActivity.class).create();

        assertTrue(c.get().isFinishing());
        c.destroy();
    }

    @Test
    public void cameraShowsTheMoistureTheBoxReports() throws Exception {
        FaceDevice.connectThroughDeviceList();
        face10DCameraActivity a = openCamera();
        // the box sits on the back camera
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // send hands the text to the GATT callback and idles the looper, so the text view is
        // already updated when it returns.
        FaceDevice.send("Moisture : 45 P");

        assertEquals("水分：45", ((TextView) a.findViewById(R.id.tv_cameraInfo)).getText().toString());
        // the first good reading starts the two shots
        assertFalse(a.findViewById(R.id.btn_shutter).isEnabled());
    }

    @Test
    public void failedReadingsTipOnlyAfterTwentySeconds() throws Exception {
        FaceDevice.connectThroughDeviceList();
        face10DCameraActivity a = openCamera();
        TextView info = a.findViewById(R.id.tv_cameraInfo);

        FaceDevice.send("Moisture : 0 P");
        // A zero reading counts as failed and, within the first twenty seconds, leaves the info
        // text empty.
        assertEquals("", info.getText().toString());

        // After twenty seconds a further failed reading shows the tip, and the shutter stays
        // enabled, unlike after a good reading, which disables it.
        FaceDevice.idle(Duration.ofSeconds(20));
        FaceDevice.send("Moisture : 0 P");
        assertEquals("水分获取失败,请调整下巴位置", info.getText().toString());
        assertTrue(a.findViewById(R.id.btn_shutter).isEnabled());
    }

    /** Opens the camera as MainActivity does; the window's surface appears and the preview starts. */
    private face10DCameraActivity openCamera() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), face10DCameraActivity.class).putExtra("openResultView", true);
        face10DCameraActivity a = Robolectric.buildActivity(face10DCameraActivity.class, i).setup().get();
        // Robolectric's SurfaceView has no real surface, so the callbacks the activity added to
        // the fake holder are called by hand.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) a.findViewById(R.id.camera_surfaceview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
            // 1080 by 1440 is the surface size handed to the preview.
            cb.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1440);
        }
        return a;
    }
}
