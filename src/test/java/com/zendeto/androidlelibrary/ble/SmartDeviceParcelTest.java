/*
 * Checks that a SmartDevice survives a Parcel round trip. It builds an advertisement from a
 * manufacturer structure followed by a service-data structure, and lets SmartDeviceUtils.isValid
 * fill in a SmartDeviceModel from it. It then constructs the device from that model, writes it to
 * a Parcel, rewinds, and rebuilds it through CREATOR. Last, it compares support flags, temperature
 * unit, serial and address between the two objects.
 */
package com.zendeto.androidlelibrary.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Parcel;

import com.zendeto.androidlelibrary.init.SDKInsigma;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartDeviceParcelTest {

    @Test
    public void parcelRoundTripKeepsSupportFlagsAndTemperatureUnit() {
        Context context = RuntimeEnvironment.getApplication();
        SDKInsigma.init(context);
        BluetoothDevice device = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter().getRemoteDevice("1C:CA:E3:20:12:34");
        // Type 0x2B reports its firmware in service data 0x9E83 but no temperature or light.
        byte[] manufacturer = BluetoothLeScannerTest.scanRecord(0x0437, new byte[]{1, 2, 3, 4, 5, 6, 0x2B, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        // A service-data structure: length 12 covers the 0x16 type byte plus 11 more bytes. The
        // 16-bit UUID is stored little-endian, so 0x83, 0x9E reads as 0x9E83.
        byte[] serviceData = {12, 0x16, (byte) 0x83, (byte) 0x9E, 0x01, 80, 0, 0, 0x23, 0, 0, 0, 0};
        // Both structures are laid end to end, so the parsers see two AD structures in one record.
        byte[] record = new byte[manufacturer.length + serviceData.length];
        System.arraycopy(manufacturer, 0, record, 0, manufacturer.length);
        System.arraycopy(serviceData, 0, record, manufacturer.length, serviceData.length);
        SmartDeviceModel model = new SmartDeviceModel();
        model.setScanResult(new ScanResult(device, ScanRecord.parseFromBytes(record), -50, 0));
        // The model gets both the platform's parse and the library's own parse of the same bytes
        // before validation.
        model.setScanRecordParsing(ScanRecordParsing.parseFromBytes(record));
        // isValid returns the model used from here on, so the local is replaced with its result.
        model = new SmartDeviceUtils().isValid(context, null, false, model.getScanResult(), null, device, -50, model);
        SmartDevice original = new SmartDevice(context, false, device, -50, record, 0, model);
        // One flag is true and one false before the round trip, so a copy that defaulted every
        // flag to the same value would fail a check below.
        assertTrue(original.isFirmwareVersionSupported());
        assertFalse(original.isTemperatureSupported());

        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed because writing left the position at the end, where reading
        // would find no data.
        parcel.setDataPosition(0);
        SmartDevice copy = SmartDevice.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(original.isFirmwareVersionSupported(), copy.isFirmwareVersionSupported());
        assertEquals(original.isLightStatusSupported(), copy.isLightStatusSupported());
        assertEquals(original.isTemperatureSupported(), copy.isTemperatureSupported());
        assertEquals(original.getTemperatureUnit(), copy.getTemperatureUnit());
        assertEquals(original.getSerialNumber(), copy.getSerialNumber());
        assertEquals(original.getAddress(), copy.getAddress());
    }
}
