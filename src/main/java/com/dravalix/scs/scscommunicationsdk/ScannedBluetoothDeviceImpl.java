/*
 * Records one Bluetooth scan result: the device, its resolved name, signal strength, scan time,
 * validity flag and bottler id. It carries this result between Android components as a Parcelable.
 * Equality and hashing depend on the device alone, so repeated scans of one device collapse into
 * one entry in a set or map. The time formatter is not parcelled; each constructor rebuilds it,
 * and only toString uses it.
 */
package com.dravalix.scs.scscommunicationsdk;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class ScannedBluetoothDeviceImpl implements Parcelable, SCSScannedBluetoothDevice {
    private final BluetoothDevice bluetoothDevice;
    private final String bluetoothDeviceName;
    private final int rssi;
    private final long scannedTime;
    private boolean valid = false;
    private final int bottlerId;
    private final String timeFormatPattern = "HH:mm:ss.SSS";
    /**
     * One formatter per instance, since SimpleDateFormat keeps mutable state and is not
     * thread-safe.
     */
    private final SimpleDateFormat timeFormat;

    ScannedBluetoothDeviceImpl(BluetoothDevice bluetoothDevice, String fallbackName, int rssi,
                               long scannedTime, boolean valid, int bottlerId) {
        this.timeFormat = new SimpleDateFormat(this.timeFormatPattern, Locale.getDefault());
        this.bluetoothDevice = bluetoothDevice;
        this.rssi = rssi;
        this.scannedTime = scannedTime;
        this.valid = valid;
        this.bottlerId = bottlerId;
        // The device's own name wins; the fallback is used only when getName returns null.
        this.bluetoothDeviceName = bluetoothDevice.getName() != null ? bluetoothDevice.getName() : fallbackName;
    }

    @Override
    public final BluetoothDevice getBluetoothDevice() {
        return this.bluetoothDevice;
    }

    @Override
    public final String getBluetoothDeviceName() {
        return this.bluetoothDeviceName;
    }

    @Override
    public final int getRssi() {
        return this.rssi;
    }

    @Override
    public final boolean isValid() {
        return this.valid;
    }

    @Override
    public final long getScannedTime() {
        return this.scannedTime;
    }

    @Override
    public final int getBottlerId() {
        return this.bottlerId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            ScannedBluetoothDeviceImpl that = (ScannedBluetoothDeviceImpl)o;
            // The rssi, time, name and flags are ignored, so a stronger later scan of the same
            // device equals the earlier one; hashCode likewise hashes only the device.
            return this.bluetoothDevice.equals(that.bluetoothDevice);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.bluetoothDevice.hashCode();
    }

    @Override
    public final String toString() {
        // The scannedTime is formatted as HH:mm:ss.SSS in the default time zone; for example,
        // 3723004 milliseconds in UTC shows as 01:02:03.004. The bottlerId is not printed.
        return "SCSScannedBluetoothDeviceImpl{bluetoothDevice=" + this.bluetoothDevice + ", rssi=" + this.rssi + ", scannedTime=" + this.timeFormat.format(this.scannedTime) + ", isValidSCSCooler=" + this.valid + ", bluetoothDeviceName='" + this.bluetoothDeviceName + '\'' + '}';
    }

    private ScannedBluetoothDeviceImpl(Parcel in) {
        this.timeFormat = new SimpleDateFormat(this.timeFormatPattern, Locale.getDefault());
        // Fields are read in exactly the order writeToParcel writes them, so changing one side
        // without the other misaligns every later value.
        this.bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.bluetoothDeviceName = in.readString();
        this.rssi = in.readInt();
        this.scannedTime = in.readLong();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        this.valid = in.readByte() != 0;
        this.bottlerId = in.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bluetoothDevice, 0);
        // The resolved name is written, so a fallback name survives the round trip alongside the
        // parcelled device.
        dest.writeString(this.bluetoothDeviceName);
        dest.writeInt(this.rssi);
        dest.writeLong(this.scannedTime);
        dest.writeByte((byte)(this.valid ? 1 : 0));
        dest.writeInt(this.bottlerId);
    }

    /**
     * Typed to the interface, so unparcelling returns SCSScannedBluetoothDevice and newArray
     * builds arrays of that type.
     */
    public static final Creator<SCSScannedBluetoothDevice> CREATOR = new Creator<SCSScannedBluetoothDevice>() {
        @Override
        public final SCSScannedBluetoothDevice createFromParcel(Parcel in) {
            return new ScannedBluetoothDeviceImpl(in);
        }

        @Override
        public final SCSScannedBluetoothDevice[] newArray(int size) {
            return new SCSScannedBluetoothDevice[size];
        }
    };
}
