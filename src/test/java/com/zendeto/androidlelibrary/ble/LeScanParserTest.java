/*
 * Tests LeScanParser's filtering directly, with no scan. parse() runs a parser synchronously on
 * one synthetic ScanResult and returns the device it reports, or null. Each test varies the scan
 * type, the address, the company id, or the rows in the unassigned-device table written by
 * addUnassigned. It then checks which combinations are reported. Saved rows stay for the rest of a
 * test, so the order of assertions matters: a check made before a row is added sees an empty
 * table.
 */
package com.zendeto.androidlelibrary.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeScanParserTest {

    private static final String ADDRESS = "1C:CA:E3:20:12:34";
    /** A Sollatek GBR1 controller (type 7). */
    private static final byte[] GBR1_DATA = {1, 2, 3, 4, 5, 6, 0x07, 0x01, 0, 0, 0, 0, 0x04, 0, 0, 0};

    private Context context;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each test gets a fresh application, so the SDK is initialized again before rows are
        // saved or parsers built.
        SDKInsigma.init(context);
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Not volatile and no latch: parse calls run() on the test thread and reads the field right
     * after it returns.
     */
    private static class Found implements ScannerCallback {
        SmartDevice device;

        @Override
        public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, SmartDevice smartDevice,
                                  Context context, boolean thirdParty, SmartDeviceModel model) {
            device = smartDevice;
        }

        @Override
        public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean thirdParty) {
        }

        @Override
        public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean thirdParty, int errorCode) {
        }
    }

    /**
     * Creates a new store and callback per call, so one result never leaks into the next. The RSSI
     * is given both inside the ScanResult and as its own argument, and the record both raw and
     * parsed.
     */
    private SmartDevice parse(ScanType scanType, String address, byte[] record) {
        Found found = new Found();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), -55, System.nanoTime());
        // run() is called directly instead of on a thread, so any onDeviceFound has already
        // happened when it returns.
        new LeScanParser("test", null, new BluetoothLeDeviceStore(), found, context, scanType, false, false, result,
                device, -55, record, new SqLiteUnassignedDeviceModel(), new SqLiteWhiteListDeviceModel()).run();
        return found.device;
    }

    /**
     * Saves an unassigned-device row whose serial is the type's prefix followed by 0001. Each call
     * adds a row, so two calls for the same address leave two rows.
     */
    private void addUnassigned(String address, SmartDeviceType type) {
        SqLiteUnassignedDeviceModel row = new SqLiteUnassignedDeviceModel();
        row.setMacAddress(address);
        row.setSmartDeviceTypeId(type.getSmartDeviceTypeId());
        row.setSerialNumber(type.getSerialNumberPrefix() + "0001");
        row.save(context);
    }

    @Test
    public void installationScanReportsOnlyDevicesUnassignedWithThatType() {
        byte[] record = BluetoothLeScannerTest.scanRecord(0x0437, GBR1_DATA);

        // No row exists yet, so the installation scan reports nothing.
        assertNull(parse(ScanType.GBR1Installation, ADDRESS, record));

        addUnassigned(ADDRESS, SmartDeviceType.ImberaCMD);
        // A row with the wrong type for this address still does not qualify.
        assertNull(parse(ScanType.GBR1Installation, ADDRESS, record));

        // A second row for the same address, now with the matching type, makes the same
        // advertisement reportable.
        addUnassigned(ADDRESS, SmartDeviceType.SollatekGBR1);
        SmartDevice device = parse(ScanType.GBR1Installation, ADDRESS, record);
        assertNotNull(device);
        assertEquals(SmartDeviceType.SollatekGBR1, device.getSmartDeviceType());
        // The serial checked here ends differently from the row's 0001 serial, so it is taken from
        // the advertisement, not from the stored row.
        assertEquals("94660", device.getSerialNumber());
    }

    @Test
    public void hubInstallationScanTakesAWifiHubButNotACoolerVendingDevice() {
        byte[] record = BluetoothLeScannerTest.scanRecord(0x0437, GBR1_DATA);
        // The advertisement bytes are the same in both halves, so only the stored row's type
        // decides the outcome.
        addUnassigned(ADDRESS, SmartDeviceType.CoolerVending);
        assertNull(parse(ScanType.SmartHubInstallation, ADDRESS, record));

        // A separate address keeps the earlier cooler row from matching the hub scan.
        String hubAddress = "1C:CA:E3:20:9A:BC";
        addUnassigned(hubAddress, SmartDeviceType.SmartHubWifi);
        assertNotNull(parse(ScanType.SmartHubInstallation, hubAddress, record));
    }

    @Test
    public void smartDeviceScanRejectsOtherManufacturersAndAddresses() {
        // The third line passes with the same bytes, so each rejection above comes from the one
        // changed input: the company id, then the address.
        assertNull(parse(ScanType.SmartDevices, ADDRESS, BluetoothLeScannerTest.scanRecord(0x004C, GBR1_DATA)));
        assertNull(parse(ScanType.SmartDevices, "00:11:22:33:44:55", BluetoothLeScannerTest.scanRecord(0x0437, GBR1_DATA)));
        assertNotNull(parse(ScanType.SmartDevices, ADDRESS, BluetoothLeScannerTest.scanRecord(0x0437, GBR1_DATA)));
    }

    @Test
    public void productionScanSkipsBlankUnitsAndDfuScanNeedsTheDfuName() {
        byte[] record = BluetoothLeScannerTest.scanRecord(0x0437, GBR1_DATA);
        // The same advertisement is rejected at ADDRESS and accepted at the other address, so the
        // address alone decides a production scan.
        assertNull(parse(ScanType.Production, ADDRESS, record));
        assertNotNull(parse(ScanType.Production, "00:11:22:33:44:55", record));

        assertNull(parse(ScanType.DfuDevices, ADDRESS, record));
        // These records hold only a complete local name structure (type 0x09). The length byte
        // counts the type plus the characters: 3 for DF, 5 for DFU1.
        assertNull(parse(ScanType.DfuDevices, ADDRESS, new byte[]{3, 0x09, 'D', 'F'}));
        assertNotNull(parse(ScanType.DfuDevices, ADDRESS, new byte[]{5, 0x09, 'D', 'F', 'U', '1'}));
    }

    @Test
    public void sollatekScanReportsAnUnassignedSollatekController() {
        String address = "1C:CA:E3:20:56:78";
        byte[] record = BluetoothLeScannerTest.scanRecord(0x0437, GBR1_DATA);
        // Without a stored row the controller is not reported. The row added next is what makes it
        // appear.
        assertNull(parse(ScanType.SollatekDevices, address, record));

        addUnassigned(address, SmartDeviceType.SollatekGBR1);
        SmartDevice device = parse(ScanType.SollatekDevices, address, record);
        assertNotNull(device);
        assertEquals(SmartDeviceType.SollatekGBR1, device.getSmartDeviceType());
    }
}
