package com.zendeto.androidlelibrary.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.melretia.stubs.device.StandInDevice;
import com.melretia.stubs.start.Phone;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * A smart device is found by a scan, logged in to with its password and sent commands, and its
 * refusals reach the callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartDeviceManagerTest {
    private static final String MAC = "1C:CA:E3:1E:CF:51";
    private static final String PASSWORD = "Pw000101";

    private Application context;
    private StandInDevice device;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SDKInsigma.init(context);
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = new StandInDevice(SmartDeviceType.SmartTag4G.getSmartDeviceTypeId(), "00012001", MAC, PASSWORD);
        device.inRange();
    }

    @After
    public void tearDown() {
        // The helper outlives the test's application and data directory; the login stored a
        // firmware row in it
        SQLiteHelper helper = SQLiteHelper.getInstance(null);
        if (helper != null) {
            helper.close();
        }
        SQLiteHelper.onDestroy();
    }

    @Test
    public void scanFindsTheDeviceThenLoginAndCommandRoundTrip() {
        SmartDevice found = scan();
        assertEquals(SmartDeviceType.SmartTag4G, found.getSmartDeviceType());
        assertEquals("12001", found.getSerialNumber());

        SmartDeviceManager manager = connect(found, PASSWORD);
        waitFor(() -> recorder.connected);
        assertTrue(manager.isReady());

        manager.sendCommand(Commands.SET_ASSOSIATION_PARAMETERS, "\u0003CSN-4711".getBytes());
        waitFor(() -> recorder.commandData.size() == 1);
        assertEquals(1, recorder.commandData.get(0).get(0).StatusId);

        manager.sendCommand(Commands.READ_ASSOCIATION_PARAMETER, new byte[]{3});
        waitFor(() -> recorder.commandData.size() == 2);
        assertEquals("CSN-4711", value(recorder.commandData.get(1), "Cooler SN"));
        manager.onDestroy();
    }

    @Test
    public void wrongPasswordAndRefusedCommandAreReported() {
        SmartDevice found = scan();
        SmartDeviceManager manager = connect(found, "Wrong001");
        waitFor(() -> recorder.updates.contains(SmartDeviceManager.PASSWORD_WRONG));
        waitFor(() -> recorder.disconnected);
        assertFalse(recorder.connected);
        assertFalse(manager.isReady());
        manager.onDestroy();

        device.refuse(Commands.FIRMWARE_DETAIL);
        recorder.commandData.clear();
        manager = connect(found, PASSWORD);
        waitFor(() -> recorder.connected);
        manager.sendCommand(Commands.FIRMWARE_DETAIL, null);
        waitFor(() -> !recorder.commandData.isEmpty() && recorder.last().get(0).Command == Commands.FIRMWARE_DETAIL);
        assertEquals(0, recorder.last().get(0).StatusId);
        assertEquals("Status", recorder.last().get(0).Title);
        manager.onDestroy();
    }

    private SmartDevice scan() {
        AtomicReference<SmartDevice> found = new AtomicReference<>();
        BluetoothLeScanner scanner = new BluetoothLeScanner("test", new ScannerCallback() {
            @Override
            public void onDeviceFound(BluetoothLeScanner s, BluetoothLeDeviceStore store, SmartDevice smartDevice, Context c, boolean thirdParty, SmartDeviceModel model) {
                if (MAC.equals(smartDevice.getAddress())) {
                    found.compareAndSet(null, smartDevice);
                }
            }

            @Override
            public void onScanFinished(BluetoothLeScanner s, BluetoothLeDeviceStore store, Context c, boolean thirdParty) {
            }

            @Override
            public void onScanFailed(BluetoothLeScanner s, BluetoothLeDeviceStore store, Context c, boolean thirdParty, int errorCode) {
            }
        }, context, false, false);
        scanner.startScanDevice(-1, true, ScanType.SmartDevices);
        waitFor(() -> found.get() != null);
        scanner.stopScanDeviceWithoutCallback();
        assertNotNull(found.get());
        return found.get();
    }

    private SmartDeviceManager connect(SmartDevice smartDevice, String password) {
        recorder.connected = false;
        SmartDeviceManager manager = new SmartDeviceManager(context, recorder, false);
        smartDevice.setPassword(password);
        manager.connect(smartDevice);
        return manager;
    }

    private static String value(List<CommandDataModel> list, String title) {
        for (CommandDataModel model : list) {
            if (title.equals(model.Title)) {
                return model.Data;
            }
        }
        return null;
    }

    /**
     * Lets device time pass, in step with the app's own threads (Phone.pass), until the condition
     * holds; fails after 30 s of device time.
     */
    private static void waitFor(BooleanSupplier condition) {
        assertTrue(Phone.passUntil(condition, 30));
    }

    private static final class Recorder implements SmartDeviceCallback {
        volatile boolean connected;
        volatile boolean disconnected;
        final List<String> updates = new ArrayList<>();
        final List<ArrayList<CommandDataModel>> commandData = new ArrayList<>();

        ArrayList<CommandDataModel> last() {
            return commandData.get(commandData.size() - 1);
        }

        @Override
        public void onConnect(SmartDevice smartDevice) {
            connected = true;
        }

        @Override
        public void onConnectStateChange(SmartDevice smartDevice, String state, Boolean isReady) {
        }

        @Override
        public void onDisconnect(SmartDevice smartDevice) {
            disconnected = true;
        }

        @Override
        public void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> records, ByteArrayOutputStream rawData) {
        }

        @Override
        public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> data, ByteArrayOutputStream rawData) {
            if (data.get(0).Command != Commands.SET_VALIDATE_PASSWORD) {
                commandData.add(data);
            }
        }

        @Override
        public void onDataProgress(SmartDevice smartDevice, int current, int total) {
        }

        @Override
        public void onImageDownloadProgress(SmartDevice smartDevice, int current, int total) {
        }

        @Override
        public void onImageDownloadCompleted(SmartDevice smartDevice, boolean success, ByteArrayOutputStream rawData) {
        }

        @Override
        public void onUpdate(SmartDevice smartDevice, String message) {
            updates.add(message);
        }

        @Override
        public void onUpdateRssi(SmartDevice smartDevice, int rssi, int status, double accuracy, String distance) {
        }
    }
}
