/*
 * Stand-in for one cooler smart device (a BLE tag or cooler controller) inside the Robolectric
 * host. The real devices can't be had, so this class plays their radio side through Robolectric's
 * Bluetooth shadows: it advertises every second (manufacturer data of company 0x0437 with the
 * device-type byte and advertisement flags, service data 0x9E83, and the label serial as name for
 * the types that the scanner knows by name), answers connectGatt with the command service
 * 81469e83-ef6f-42af-b1c6-f339dbdce2ea, checks the login password and the multi-password groups,
 * and answers each command with the reply the BLE library parses; a link whose login it refused
 * it ends itself a moment after the refusal. What is written is kept:
 * READ_ASSOCIATION_PARAMETER gives back the cooler serial and association status, FIRMWARE_DETAIL
 * gives the firmware, and writes(...) lists every payload. It logs an event for each accepted write
 * and each door change and counts the commands it carries out; EVENT_COUNT and the login reply
 * report both. SET_DEVICE_IN_DFU drops the link and re-advertises as the DFU bootloader
 * "DfuTarg" at its own address, which GET_DFU_MACADDRESS reports.
 */
package com.melretia.stubs.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils;
import com.zendeto.androidlelibrary.config.Commands;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class StandInDevice {
    private static final int COMPANY_ID = 0x0437;
    private static final int SERVICE_DATA_UUID = 0x9E83;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String DFU_NAME = "DfuTarg";
    private static final long ADVERTISING_INTERVAL_MS = 1000;
    private static final int RSSI = -60;
    private static final long REFUSED_LINK_MS = 500;

    // Error codes of a refused reply, as config.PasswordError numbers them
    private static final int FAIL = 0;
    private static final int INVALID_PASSWORD = 1;
    private static final int AUTHORIZATION_FAIL = 3;
    private static final int INVALID_COMMAND = 4;
    private static final int INVALID_SUB_COMMAND = 7;

    private final SmartDeviceType type;
    private final String serial;
    private final String mac;
    private final String password;
    private final int typeCode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Integer> refused = new HashSet<>();
    private final List<byte[]> writes = new ArrayList<>();

    private String[] groupPasswords;
    private boolean refusePassword;
    private boolean doorOpen;
    private boolean inRange;
    private boolean inDfu;
    private int firmwareMajor = 1;
    private int firmwareMinor = 0;
    private int eventCount;
    private int commandSequence;
    private byte[] coolerSerial = new byte[18];
    private int associationStatus;
    private int associationTime;
    private boolean deepSleep;
    private ScanResult advertised;
    private Link link;

    /**
     * A device of the given SmartDeviceType id, label serial number, MAC address and login
     * password, out of range until inRange() is called.
     */
    public StandInDevice(int typeId, String serial, String mac, String password) {
        this.type = typeOf(typeId);
        this.serial = serial;
        this.mac = mac.toUpperCase();
        this.password = password;
        this.typeCode = advertisedTypeCode(typeId);
    }

    /**
     * One stand-in per device of the server stand-in's device data (stubs/server/data/devices.json:
     * SmartDeviceTypeId, SerialNumber, MacAddress, DefaultPassword, PasswordGroup1..5, Firmware),
     * each put in range.
     */
    public static List<StandInDevice> inRangeFrom(File devicesJson) throws IOException {
        List<StandInDevice> list = new ArrayList<>();
        try (Reader reader = Files.newBufferedReader(devicesJson.toPath(), StandardCharsets.UTF_8)) {
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("devices")) {
                JsonObject row = element.getAsJsonObject();
                StandInDevice device = new StandInDevice(row.get("SmartDeviceTypeId").getAsInt(), row.get("SerialNumber").getAsString(),
                        row.get("MacAddress").getAsString(), row.get("DefaultPassword").getAsString());
                if (row.has("PasswordGroup1")) {
                    String[] groups = new String[5];
                    for (int i = 0; i < 5; i++) {
                        groups[i] = row.has("PasswordGroup" + (i + 1)) ? row.get("PasswordGroup" + (i + 1)).getAsString() : "";
                    }
                    device.setGroupPasswords(groups);
                }
                if (row.has("Firmware")) {
                    device.setFirmware(row.get("Firmware").getAsString());
                }
                device.inRange();
                list.add(device);
            }
        }
        return list;
    }

    /** Starts advertising (in application mode, also after DFU); a scan hears it within a second. */
    public void inRange() {
        inRange = true;
        inDfu = false;
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(typeCode == 0 ? name() : null);
        shadow.setGattConnectionInterceptor(this::onNewGattConnection);
        handler.removeCallbacks(advertising);
        handler.post(advertising);
    }

    /** Stops advertising and answering; an open link drops with a supervision timeout. */
    public void outOfRange() {
        inRange = false;
        handler.removeCallbacks(advertising);
        forget(advertised);
        advertised = null;
        ShadowBluetoothDevice shadow = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        shadow.setGattConnectionInterceptor(null);
        drop(8);
    }

    /** From now on the command is answered with a failure. */
    public void refuse(Commands command) {
        refused.add(command.getByte() & 0xFF);
    }

    /** While set, every login password and group password is answered as invalid. */
    public void refusePassword(boolean refuse) {
        refusePassword = refuse;
    }

    /** Turns on multi-password login: one password per group, in group order. */
    public void setGroupPasswords(String... passwords) {
        groupPasswords = passwords;
    }

    /** Door switch state, carried in the advertisement flags; each change is logged as an event. */
    public void setDoorOpen(boolean open) {
        if (open != doorOpen) {
            eventCount++;
        }
        doorOpen = open;
        if (inRange) {
            handler.removeCallbacks(advertising);
            handler.post(advertising);
        }
    }

    /** Firmware as the app shows it, e.g. "1.2" (reported as major 1, minor 20, shown "1.20"). */
    public void setFirmware(String version) {
        String[] parts = version.split("\\.");
        firmwareMajor = Integer.parseInt(parts[0]);
        String minor = parts.length > 1 ? parts[1] : "0";
        firmwareMinor = Integer.parseInt(minor.length() == 1 ? minor + "0" : minor);
    }

    /** Every payload (without the command byte) that the device accepted for this command code. */
    public List<byte[]> writes(Commands command) {
        List<byte[]> list = new ArrayList<>();
        for (byte[] write : writes) {
            if (write[0] == command.getByte()) {
                list.add(Arrays.copyOfRange(write, 1, write.length));
            }
        }
        return list;
    }

    private static SmartDeviceType typeOf(int typeId) {
        for (SmartDeviceType type : SmartDeviceType.values()) {
            if (type.getSmartDeviceTypeId() == typeId) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown SmartDeviceType id " + typeId);
    }

    /**
     * The device-type byte of the manufacturer data that the cooler controllers and the AON
     * trackers and tags carry, by SmartDeviceType id; 0 for the other types, which advertise their
     * name (label prefix and serial, see name()) instead.
     */
    private static int advertisedTypeCode(int typeId) {
        switch (typeId) {
            case 30: // FFM-B
                return 5;
            case 36: // GBR1
                return 7;
            case 41: // FFM2BB
                return 8;
            case 44: // FFX
                return 9;
            case 48: // JEA
                return 11;
            case 45: // SmartTrackAON
            case 53: // SmartTagAON
            case 61: // FDEx2
            case 80: // FFXY
            case 93: // SmartTrackAON4G
                return typeId;
            default:
                return 0;
        }
    }

    private String name() {
        StringBuilder number = new StringBuilder(serial);
        while (number.length() < 8) {
            number.insert(0, '0');
        }
        return type.getSerialNumberPrefix() + number;
    }

    private final Runnable advertising = new Runnable() {
        @Override
        public void run() {
            if (!inRange) {
                return;
            }
            advertise();
            handler.postDelayed(this, ADVERTISING_INTERVAL_MS);
        }
    };

    private void advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(scanRecord()), RSSI, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner shadow = Shadow.extract(scanner);
        forget(advertised);
        shadow.addScanResult(result);
        advertised = result;
        // Android matches every result against an empty filter list; the shadow matches none, so
        // the running scans are served here.
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadow.getActiveScans())) {
            ScanCallback callback = scan.scanCallback();
            if (callback != null && matches(scan.scanFilters(), result)) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    /** Removes a former advertisement from the results the shadow replays to new scans. */
    private void forget(ScanResult result) {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (result != null && scanner != null) {
            Set<ScanResult> stored = ReflectionHelpers.getField(Shadow.extract(scanner), "scanResults");
            stored.remove(result);
        }
    }

    private byte[] scanRecord() {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        addStructure(record, 0x01, new byte[]{0x06});
        if (inDfu) {
            // The bootloader: its name and the secure DFU service 0xFE59
            addStructure(record, 0x09, DFU_NAME.getBytes(StandardCharsets.US_ASCII));
            addStructure(record, 0x03, new byte[]{0x59, (byte) 0xFE});
            return record.toByteArray();
        }
        if (typeCode == 0) {
            addStructure(record, 0x09, name().getBytes(StandardCharsets.US_ASCII));
        }
        // Advertisement flags: bit 0 health event; bit 4 multi-password for the cooler
        // controllers, door switch for the tags (whose multi-password flag is in bit field 2);
        // the SmartTrackAON has multi-password in bit 7 and its door in bit field 2
        int flags = 0x01;
        if (type == SmartDeviceType.SmartTrackAON) {
            flags |= groupPasswords != null ? 0x80 : 0;
        } else if (SmartDeviceType.isSollatekDevices(type) ? groupPasswords != null : doorOpen) {
            flags |= 0x10;
        }
        byte[] macBytes = macBytes(mac);
        byte[] manufacturer = new byte[2 + 20];
        manufacturer[0] = (byte) COMPANY_ID;
        manufacturer[1] = (byte) (COMPANY_ID >> 8);
        System.arraycopy(macBytes, 0, manufacturer, 2, 6);
        manufacturer[2 + 6] = (byte) typeCode;
        manufacturer[2 + 7] = (byte) flags;
        manufacturer[2 + 16] = (byte) bitField2();
        addStructure(record, 0xFF, manufacturer);
        // Service data 0x9E83: flags, battery %, bit field 2 (association, multi-password),
        // bit field 3 (deep sleep), firmware major/minor nibbles
        byte[] service = new byte[]{(byte) SERVICE_DATA_UUID, (byte) (SERVICE_DATA_UUID >> 8),
                (byte) flags, 100, (byte) bitField2(), (byte) (deepSleep ? 0x01 : 0x00),
                (byte) ((firmwareMajor << 4) | (firmwareMinor & 0x0F)), 0, 0, 0, 0};
        addStructure(record, 0x16, service);
        return record.toByteArray();
    }

    /** Association state in bits 0-1 (associated: 10, SmartTrackAON 01), then multi-password or door. */
    private int bitField2() {
        if (type == SmartDeviceType.SmartTrackAON) {
            return (associationStatus == 1 ? 0x01 : 0) | (doorOpen ? 0x04 : 0);
        }
        return (associationStatus == 1 ? 0x02 : 0) | (groupPasswords != null ? 0x04 : 0);
    }

    private static void addStructure(ByteArrayOutputStream record, int adType, byte[] data) {
        record.write(data.length + 1);
        record.write(adType);
        record.write(data, 0, data.length);
    }

    private static byte[] macBytes(String mac) {
        String[] parts = mac.split(":");
        byte[] bytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    private void onNewGattConnection(BluetoothGatt gatt) {
        if (!inRange || inDfu) {
            return;
        }
        BluetoothGattService service = new BluetoothGattService(SmartDeviceUtils.CommandService, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(SmartDeviceUtils.NotifyCharacteristic,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(SmartDeviceUtils.CommandCharacteristic,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(command);

        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        // A new connection supersedes a link the app left without disconnecting
        link = new Link(gatt, shadow.getGattCallback(), notify);
        shadow.setGattCallback(link);
        // The link comes up a moment after the request, as over the air
        handler.post(gatt::connect);
    }

    /** Ends the current link from the device's side with the given GATT status. */
    private void drop(int status) {
        if (link != null && link.up) {
            link.up = false;
            link.app.onConnectionStateChange(link.gatt, status, BluetoothProfile.STATE_DISCONNECTED);
        }
        link = null;
    }

    /**
     * One GATT link: forwards the stack's callbacks to the app, and answers each write to the
     * command characteristic with a notification.
     */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify;
        boolean up;
        boolean passwordValid;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            boolean nowUp = newState == BluetoothProfile.STATE_CONNECTED;
            if (nowUp == up) {
                return;
            }
            up = nowUp;
            passwordValid = false;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(g, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(g, characteristic, status);
            if (up && SmartDeviceUtils.CommandCharacteristic.equals(characteristic.getUuid()) && characteristic.getValue() != null
                    && characteristic.getValue().length > 0) {
                byte[] request = characteristic.getValue().clone();
                handler.post(() -> {
                    if (up && link == this) {
                        byte[] reply = answer(this, request);
                        notify.setValue(reply);
                        app.onCharacteristicChanged(gatt, notify, reply);
                        if (inDfu) {
                            handler.postDelayed(StandInDevice.this::rebootIntoDfu, 200);
                        }
                    }
                });
            }
        }
    }

    private void rebootIntoDfu() {
        drop(19);
        handler.removeCallbacks(advertising);
        forget(advertised);
        advertised = null;
        ShadowBluetoothDevice shadow = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        shadow.setName(DFU_NAME);
        if (inRange) {
            handler.post(advertising);
        }
    }

    private static boolean is(int code, Commands command) {
        return code == (command.getByte() & 0xFF);
    }

    private byte[] answer(Link link, byte[] request) {
        int code = request[0] & 0xFF;
        byte[] data = Arrays.copyOfRange(request, 1, request.length);
        if (is(code, Commands.SET_VALIDATE_PASSWORD)) {
            return login(link, data);
        }
        if (is(code, Commands.PROVIDE_MULTIPLE_PASSWORD)) {
            return groupLogin(link, data);
        }
        if (!link.passwordValid) {
            return failure(AUTHORIZATION_FAIL);
        }
        if (refused.contains(code)) {
            return failure(FAIL);
        }
        if (is(code, Commands.FIRMWARE_DETAIL)) {
            return new byte[]{1, (byte) firmwareMajor, (byte) firmwareMinor, 0, 0};
        }
        if (is(code, Commands.EVENT_COUNT)) {
            return new byte[]{1, (byte) eventCount, (byte) (eventCount >> 8), (byte) eventCount, (byte) (eventCount >> 8)};
        }
        if (is(code, Commands.READ_ASSOCIATION_PARAMETER)) {
            return readAssociation(data);
        }
        if (is(code, Commands.GET_DFU_MACADDRESS)) {
            byte[] reply = new byte[7];
            reply[0] = 1;
            System.arraycopy(macBytes(mac), 0, reply, 1, 6);
            return reply;
        }
        if (is(code, Commands.SET_DEVICE_IN_DFU)) {
            inDfu = true;
            return accepted(request);
        }
        if (is(code, Commands.SET_ASSOSIATION_PARAMETERS)) {
            return writeAssociation(request, data);
        }
        if (is(code, Commands.SET_DEEP_SLEEP) && data.length == 1) {
            // 1 keeps advertising on, 0 sends the device into deep sleep
            deepSleep = data[0] == 0;
            return accepted(request);
        }
        if (is(code, Commands.SET_SH_APN) && data.length > 0) {
            accepted(request);
            return new byte[]{1, data[0]};
        }
        if (is(code, Commands.SET_REAL_TIME_CLOCK) || is(code, Commands.SET_INTERVAL)
                || is(code, Commands.SET_ADVERTISING_PERIOD) || is(code, Commands.SET_GLOBAL_TX_POWER)
                || is(code, Commands.SET_EDDYSTONE) || is(code, Commands.WRITE_BATTERY_MODE_TIMEOUT)) {
            return data.length > 0 ? accepted(request) : failure(INVALID_COMMAND);
        }
        return failure(INVALID_COMMAND);
    }

    private byte[] login(Link link, byte[] data) {
        link.passwordValid = !refusePassword && password.equals(text(data));
        // [status, firmware major, minor, STM major, minor, current event (word), last read event
        // (word), command sequence (3 bytes), ..., STM type at 14]; 20 bytes: a BLE 4 device.
        // No event has been read out of it (it plays no event download): last read event 0.
        byte[] reply = new byte[20];
        if (link.passwordValid) {
            reply[0] = 1;
            reply[1] = (byte) firmwareMajor;
            reply[2] = (byte) firmwareMinor;
            reply[5] = (byte) eventCount;
            reply[6] = (byte) (eventCount >> 8);
            reply[9] = (byte) commandSequence;
            reply[10] = (byte) (commandSequence >> 8);
            reply[11] = (byte) (commandSequence >> 16);
        } else {
            reply[1] = INVALID_PASSWORD;
            // The device keeps no link it refused: once the refusal has gone out it terminates the
            // link, which the phone reports as a remote-user termination (status 19)
            handler.postDelayed(() -> {
                if (this.link == link && !link.passwordValid) {
                    drop(19);
                }
            }, REFUSED_LINK_MS);
        }
        return reply;
    }

    private byte[] groupLogin(Link link, byte[] data) {
        if (!link.passwordValid) {
            return failure(AUTHORIZATION_FAIL);
        }
        int group = data.length > 0 ? data[0] : -1;
        if (groupPasswords == null || group < 0 || group >= groupPasswords.length) {
            return failure(INVALID_SUB_COMMAND);
        }
        if (refusePassword || !groupPasswords[group].equals(text(Arrays.copyOfRange(data, 1, data.length)))) {
            return failure(INVALID_PASSWORD);
        }
        return new byte[]{1, (byte) group};
    }

    private byte[] readAssociation(byte[] data) {
        int parameter = data.length > 0 ? data[0] : -1;
        if (parameter == 3) {
            byte[] reply = new byte[2 + 18];
            reply[0] = 1;
            reply[1] = 3;
            System.arraycopy(coolerSerial, 0, reply, 2, 18);
            return reply;
        }
        if (parameter == 1) {
            return new byte[]{1, 1, (byte) associationStatus, (byte) associationTime, (byte) (associationTime >> 8),
                    (byte) (associationTime >> 16), (byte) (associationTime >> 24)};
        }
        return failure(INVALID_SUB_COMMAND);
    }

    private byte[] writeAssociation(byte[] request, byte[] data) {
        if (data.length > 1 && data[0] == 3) {
            coolerSerial = new byte[18];
            System.arraycopy(data, 1, coolerSerial, 0, Math.min(18, data.length - 1));
            return accepted(request);
        }
        if (data.length >= 6 && data[0] == 1) {
            associationStatus = data[1];
            associationTime = (data[2] & 0xFF) | (data[3] & 0xFF) << 8 | (data[4] & 0xFF) << 16 | (data[5] & 0xFF) << 24;
            return accepted(request);
        }
        // Also SET_DATA_PACKET_SIZE (no payload), which a BLE 4 device doesn't know
        return failure(data.length == 0 ? INVALID_COMMAND : INVALID_SUB_COMMAND);
    }

    /**
     * Keeps the write, logs it as an event and counts the command. The reply is the generic one:
     * [ok, count word of the 16-byte records that follow], and a write is followed by none.
     */
    private byte[] accepted(byte[] request) {
        writes.add(request);
        eventCount++;
        commandSequence++;
        return new byte[]{1, 0, 0};
    }

    private static byte[] failure(int error) {
        return new byte[]{0, (byte) error, 0};
    }

    /** A password field: ASCII up to the first zero byte of its padding. */
    private static String text(byte[] data) {
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, 0, end, StandardCharsets.US_ASCII);
    }
}
