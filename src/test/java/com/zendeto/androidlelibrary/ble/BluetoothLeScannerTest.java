/*
 * Tests the library's scanner under Robolectric against a shadowed Bluetooth adapter. setUp
 * initializes the SDK, grants scan, connect and location permissions, and enables the shadow
 * adapter. scan() starts a real scan and takes the callback the scanner registered with the shadow
 * LE scanner. It then feeds that callback one synthetic ScanResult built by scanRecord and waits
 * on a latch for onDeviceFound. scanRecord is package-visible so the parser and parcel tests can
 * reuse it.
 */
package com.zendeto.androidlelibrary.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;

import com.zendeto.androidlelibrary.init.SDKInsigma;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothLeScannerTest {

    /** A device of type 1 (ImberaCMD): health and multi-password bits set, door 1 open. */
    private static final byte[] MANUFACTURER_DATA = {
            0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x01, 0x11, 0, 0, 0, 0, 0, 0, 0, (byte) 0x80};

    private Context context;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        // Each test gets a fresh application, so the SDK is initialized again here before any
        // scanner is built.
        context = RuntimeEnvironment.getApplication();
        SDKInsigma.init(context);
        // Grants both the newer scan and connect permissions and the location permissions, so a
        // permission check in the scanner does not stop the scan on whichever SDK level
        // Robolectric runs.
        shadowOf((Application) context).grantPermissions(
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The platform's getBluetoothLeScanner returns null while the adapter is off, and scan()
        // relies on that object to reach the registered callback.
        shadowOf(adapter).setEnabled(true);
    }

    /**
     * Builds raw advertising bytes from two AD structures: a flags structure and a
     * manufacturer-specific structure carrying the company id and the payload. With a 16-byte
     * payload the array is 3 + 4 + 16 = 23 bytes.
     */
    static byte[] scanRecord(int companyId, byte[] manufacturerData) {
        byte[] record = new byte[3 + 4 + manufacturerData.length];
        // The length byte 2 counts the type byte 0x01 plus one flags value byte.
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        // The length counts the type byte, the two company-id bytes and the payload, so a 16-byte
        // payload gives 19.
        record[3] = (byte) (3 + manufacturerData.length);
        record[4] = (byte) 0xFF;
        // The company id is stored little-endian, so 0x0437 is written as 0x37 then 0x04.
        record[5] = (byte) companyId;
        record[6] = (byte) (companyId >> 8);
        System.arraycopy(manufacturerData, 0, record, 7, manufacturerData.length);
        return record;
    }

    /**
     * The latch opens on the first device found. The field is volatile so a value written by the
     * callback's thread is visible to the test after await.
     */
    private static class FoundCallback implements ScannerCallback {
        final CountDownLatch found = new CountDownLatch(1);
        volatile SmartDevice device;

        @Override
        public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, SmartDevice smartDevice,
                                  Context context, boolean thirdParty, SmartDeviceModel model) {
            device = smartDevice;
            found.countDown();
        }

        @Override
        public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean thirdParty) {
        }

        @Override
        public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean thirdParty, int errorCode) {
        }
    }

    /**
     * Starts a 60 s scan, injects one result for the given address and record through the captured
     * callback, and returns the reported device. It returns null if nothing is reported within 5
     * s.
     */
    private SmartDevice scan(ScanType scanType, String address, byte[] record) throws Exception {
        FoundCallback callback = new FoundCallback();
        BluetoothLeScanner scanner = new BluetoothLeScanner("test", callback, context, false, false);
        scanner.startScanDevice(60000, true, scanType);
        // Takes the first registered callback. startScanDevice must have registered it before
        // returning, or next() throws NoSuchElementException.
        ScanCallback scanCallback = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // The RSSI of -60 given here is what the first test later reads back from the device.
        scanCallback.onScanResult(ScanSettingsCallbackType.ALL, new ScanResult(device, ScanRecord.parseFromBytes(record), -60, System.nanoTime()));
        // The await result is ignored on purpose: on timeout device stays null, and the caller's
        // assertNotNull fails.
        callback.found.await(5, TimeUnit.SECONDS);
        scanner.stopScanDevice();
        return callback.device;
    }

    /**
     * Holds a shorter name for the platform's all-matches callback type used in scan().
     */
    private static final class ScanSettingsCallbackType {
        static final int ALL = android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;
    }

    @Test
    public void smartDeviceAdvertisementIsReportedWithTypeSerialAndFlags() throws Exception {
        // The expected serial, type and flags below all come from MANUFACTURER_DATA under company
        // id 0x0437.
        SmartDevice device = scan(ScanType.SmartDevices, "1C:CA:E3:20:12:34", scanRecord(0x0437, MANUFACTURER_DATA));

        assertNotNull(device);
        assertEquals("94660", device.getSerialNumber());
        assertEquals(SmartDeviceType.ImberaCMD, device.getSmartDeviceType());
        assertTrue(device.isHealthEventAvailable());
        assertTrue(device.isMultiPasswordEnable());
        assertTrue(device.isDoorOpen());
        assertFalse(device.isPowerStatus());
        assertEquals(-60, device.getRssi());
    }

    @Test
    public void timedScanWithNoDeviceInRangeEndsAfterItsDuration() {
        // A one-element array lets the anonymous callback set a flag, because captured locals must
        // be effectively final.
        boolean[] finished = {false};
        BluetoothLeScanner scanner = new BluetoothLeScanner("test", new FoundCallback() {
            @Override
            public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean thirdParty) {
                finished[0] = true;
            }
        }, context, false, false);
        // The duration of 60000 ms is the point the looper is advanced past below.
        scanner.startScanDevice(60000, true, ScanType.SmartDevices);

        // The scan retries every 5 s while nothing is found; the stop still comes at 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        // idleFor runs every main-looper task posted within 61 s, one second past the duration, so
        // the stop task has run.
        assertTrue(finished[0]);
        assertFalse(scanner.isScanning());
    }
}
