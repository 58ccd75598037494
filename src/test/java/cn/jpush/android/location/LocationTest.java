/*
 * Robolectric tests for the location classes in this package. Each test feeds fake platform data
 * through Robolectric shadows and checks what the class under test reports. The telephony helper
 * sets a phone type and operator on the shadow TelephonyManager before the cell tests construct b.
 * The GPS test supplies a last known fix and then a simulated update. The scanner test grants
 * nothing and checks that onResult still fires once, with null data and an empty GPS string.
 */
package cn.jpush.android.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The permission and service names these classes ask for are hidden strings, emptied in this
 * build: the tests grant "" and put the service under test there.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Shared setup for the two cell tests. It returns the shadow so that each test can set a cell
     * location after the phone type is in place.
     */
    private ShadowTelephonyManager telephony(int phoneType) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(app).grantPermissions("");
        shadowOf(app).setSystemService("", tm);
        ShadowTelephonyManager st = shadowOf(tm);
        st.setPhoneType(phoneType);
        // The operator value is never asserted by these tests.
        st.setNetworkOperator("46001");
        return st;
    }

    @Test
    public void cellReaderReportsTheGsmCell() {
        GsmCellLocation cell = new GsmCellLocation();
        // Uses LAC 56 and cell id 1234. The expected array holds only the 1234 cell id, not the
        // LAC.
        cell.setLacAndCid(56, 1234);
        telephony(TelephonyManager.PHONE_TYPE_GSM).setCellLocation(cell);

        b cells = new b(app);
        assertTrue(cells.f());
        assertFalse(cells.e());
        assertArrayEquals(new int[]{1234}, cells.d());
        assertEquals(1, cells.c().length());
    }

    @Test
    public void cellReaderReportsTheCdmaBaseStation() {
        CdmaCellLocation cell = new CdmaCellLocation();
        // In CdmaCellLocation's order, the arguments are base station id 77, latitude 449280,
        // longitude 1749600, system id 9 and network id 3. Only the id 77 is checked.
        cell.setCellLocationData(77, 449280, 1749600, 9, 3);
        telephony(TelephonyManager.PHONE_TYPE_CDMA).setCellLocation(cell);

        b cells = new b(app);
        assertEquals(77, cells.a());
        assertTrue(cells.e());
        assertFalse(cells.f());
        a info = new a();
        // The value read from cells.a() goes into a new a and is expected to read back unchanged.
        info.a(cells.a());
        assertEquals(77, info.a());
    }

    @Test
    public void gpsLocatorFollowsTheLocationProvider() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app).setSystemService("", lm);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager sl = shadowOf(lm);
        sl.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Seeded before the GpsLocator exists. The asserts right after requestUpdates expect this
        // fix, with no looper idling in between.
        sl.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(31.23, 121.47));

        GpsLocator gps = new GpsLocator(app);
        gps.requestUpdates();
        assertEquals(31.23, gps.latitude, 1e-9);
        assertEquals(121.47, gps.longitude, 1e-9);
        // Only checked as positive, because location() stamps each fix with the current wall-clock
        // time.
        assertTrue(gps.getLastFixTime() > 0);

        sl.simulateLocation(location(39.9, 116.4));
        // The simulated fix reaches the locator only once the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.9, gps.latitude, 1e-9);
        gps.stopUpdates();
    }

    @Test
    public void scannerReportsAnEmptyReportWithoutItsPermissions() {
        // A one-element array lets the anonymous subclass count onResult calls.
        final int[] results = {0};
        LocationScanner scanner = new LocationScanner(app, "test", false, false) {
            @Override
            public void onResult() {
                results[0]++;
            }
        };
        scanner.start();
        // Exactly one callback is expected, and it must have arrived by the time start returns.
        assertEquals(1, results[0]);
        assertNull(scanner.getLocationData());
        assertNull(scanner.getWifiData());
        assertEquals("", scanner.getGpsLocation());
        scanner.stop();
    }

    private static Location location(double lat, double lng) {
        // Tagged with the GPS provider, the same one the test enables on the shadow.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
