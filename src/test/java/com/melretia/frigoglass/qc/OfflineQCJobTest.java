package com.melretia.frigoglass.qc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.melretia.frigoglass.FrigoglassJobTestBase;
import com.melretia.stubs.device.StandInDevice;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Offline QC over BLE: the cooler SN and BT SN are typed, FGAssociationQC finds the device,
 * logs in, reads its firmware, event count and association, and says whether the device holds
 * the cooler SN that was typed.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineQCJobTest extends FrigoglassJobTestBase {
    private static final String MAC = "48:E6:95:00:EF:FE";
    private static final String SERIAL = "01200013";
    private static final String DEVICE_PASSWORD = "Pw000113";

    private StandInDevice device;

    @After
    public void deviceOutOfRange() {
        if (device != null) {
            device.outOfRange();
        }
    }

    @Test
    public void deviceHoldingTheCoolerPassesAndAnotherCoolerFails() {
        knownDevice();
        associateDevice("INIOT00000003");

        assertEquals("Smart Device 01200013 successfully associated with Cooler SN INIOT00000003",
                runOfflineQC("INIOT00000003"));
        assertEquals("Smart Device 01200013 associated to another Cooler SN INIOT00000003",
                runOfflineQC("INIOT00000004"));
    }

    private String runOfflineQC(String coolerSN) {
        Activity coolerScreen = open(FGCoolerSNQC.class);
        enterManually(coolerScreen, coolerSN);
        Activity btsnScreen = openNext(coolerScreen, FgBtsnQc.class);
        enterManually(btsnScreen, SERIAL);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        openNext(btsnScreen, FGAssociationQC.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 40);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(result).getMessage().toString();
        result.dismiss();
        return message;
    }

    /** The device as the server lists it among the unassigned devices, and in range. */
    private void knownDevice() {
        SqLiteUnassignedDeviceModel model = new SqLiteUnassignedDeviceModel();
        model.setSmartDeviceId(113);
        model.setSmartDeviceTypeId(35);
        model.setSerialNumber(SERIAL);
        model.setMacAddress(MAC);
        model.setDefaultPassword(DEVICE_PASSWORD);
        model.save(context);
        device = new StandInDevice(35, SERIAL, MAC, DEVICE_PASSWORD);
        device.inRange();
    }

    /** Writes the cooler SN into the device, as an earlier association did. */
    private void associateDevice(String coolerSN) {
        AtomicReference<SmartDevice> found = new AtomicReference<>();
        BluetoothLeScanner scanner = new BluetoothLeScanner("test", new ScannerCallback() {
            @Override
            public void onDeviceFound(BluetoothLeScanner s, BluetoothLeDeviceStore store, SmartDevice smartDevice, Context c, boolean b, SmartDeviceModel m) {
                if (MAC.equalsIgnoreCase(smartDevice.getAddress())) {
                    found.compareAndSet(null, smartDevice);
                }
            }

            @Override
            public void onScanFinished(BluetoothLeScanner s, BluetoothLeDeviceStore store, Context c, boolean b) {
            }

            @Override
            public void onScanFailed(BluetoothLeScanner s, BluetoothLeDeviceStore store, Context c, boolean b, int errorCode) {
            }
        }, context, false, false);
        scanner.startScanDevice(-1, true, ScanType.SmartDevices);
        waitFor(() -> found.get() != null, 20);
        scanner.stopScanDeviceWithoutCallback();

        ArrayList<ArrayList<CommandDataModel>> replies = new ArrayList<>();
        boolean[] connected = {false};
        boolean[] disconnected = {false};
        SmartDeviceManager manager = new SmartDeviceManager(context, new SmartDeviceCallback() {
            @Override
            public void onConnect(SmartDevice smartDevice) {
                connected[0] = true;
            }

            @Override
            public void onConnectStateChange(SmartDevice smartDevice, String state, Boolean isReady) {
            }

            @Override
            public void onDisconnect(SmartDevice smartDevice) {
                disconnected[0] = true;
            }

            @Override
            public void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> records, ByteArrayOutputStream raw) {
            }

            @Override
            public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> data, ByteArrayOutputStream raw) {
                if (data.get(0).Command == Commands.SET_ASSOSIATION_PARAMETERS) {
                    replies.add(data);
                }
            }

            @Override
            public void onDataProgress(SmartDevice smartDevice, int current, int total) {
            }

            @Override
            public void onImageDownloadProgress(SmartDevice smartDevice, int current, int total) {
            }

            @Override
            public void onImageDownloadCompleted(SmartDevice smartDevice, boolean success, ByteArrayOutputStream raw) {
            }

            @Override
            public void onUpdate(SmartDevice smartDevice, String message) {
            }

            @Override
            public void onUpdateRssi(SmartDevice smartDevice, int rssi, int status, double accuracy, String distance) {
            }
        }, false);
        found.get().setPassword(DEVICE_PASSWORD);
        manager.connect(found.get());
        waitFor(() -> connected[0], 20);
        manager.sendCommand(Commands.SET_ASSOSIATION_PARAMETERS, ("\u0003" + coolerSN).getBytes());
        waitFor(() -> !replies.isEmpty(), 20);
        assertNotNull(replies.get(0));
        manager.disconnect(false);
        waitFor(() -> disconnected[0], 10);
        manager.onDestroy();
    }
}
