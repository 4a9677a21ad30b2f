package com.dravalix.scs.scscommunicationsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Parcel;

import com.torneren.thirdpartysdk.general.OtherDeviceModel;
import com.torneren.thirdpartysdk.wellington.check.WellingtonDeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WellingtonDeviceParcelTest {

    /**
     * A scanned device that is not a cooler name (not 19 characters) is kept but cannot connect;
     * it travels with the Wellington model inside OtherDeviceModel.
     */
    @Test
    public void scannedDeviceTravelsWithTheWellingtonModel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothDevice device = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter().getRemoteDevice("1C:CA:E3:20:12:34");
        CoolerClientBase client = new CoolerClientBase(context, DaggerCommunicationSDKComponent.builder()
                .communicationSDKModule(new CommunicationSDKModule(context)).build(), "key", 0) {
        };
        SCSScannedBluetoothDevice scanned = client.getSCSScannedBluetoothDevice(device, "WDTL-SHORT", -60, 1234L);
        assertFalse(scanned.isValid());

        WellingtonDeviceModel wellington = new WellingtonDeviceModel();
        wellington.setValidDevice(true);
        wellington.setFoundBluetoothDevice(scanned);
        OtherDeviceModel model = new OtherDeviceModel();
        model.setWellingtonDeviceModel(wellington);

        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        OtherDeviceModel read = OtherDeviceModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertTrue(read.getWellingtonDeviceModel().isValidDevice());
        SCSScannedBluetoothDevice readDevice = read.getWellingtonDeviceModel().getFoundBluetoothDevice();
        assertEquals("1C:CA:E3:20:12:34", readDevice.getBluetoothDevice().getAddress());
        assertEquals(-60, readDevice.getRssi());
        assertEquals(1234L, readDevice.getScannedTime());
    }
}
