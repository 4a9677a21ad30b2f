/*
 * Stand-in for uk.co.alt236 bluetooth-le-library-android (IBeaconDevice), which no Maven
 * repository serves. Reads UUID, major, minor and calibrated power from the iBeacon frame of the
 * device's scan record.
 */
package uk.co.alt236.bluetoothlelib.device.beacon.ibeacon;

import android.os.Parcel;

import java.util.Arrays;
import java.util.Locale;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconUtils;

public class IBeaconDevice extends BluetoothLeDevice {
    /** The 21 bytes after 4C 00 02 15: UUID(16), major(2), minor(2), tx power(1). */
    private final byte[] mIBeaconData;

    public IBeaconDevice(final BluetoothLeDevice device) {
        super(device.getDevice(), device.getRssi(), device.getScanRecord(), device.getTimestamp());
        final int offset = BeaconUtils.getIBeaconDataOffset(device.getScanRecord());
        if (offset < 0) {
            throw new IllegalArgumentException("Device " + device.getAddress() + " is not an iBeacon");
        }
        mIBeaconData = Arrays.copyOfRange(device.getScanRecord(), offset, offset + 21);
    }

    protected IBeaconDevice(final Parcel in) {
        super(in);
        mIBeaconData = in.createByteArray();
    }

    public static final Creator<IBeaconDevice> CREATOR = new Creator<IBeaconDevice>() {
        @Override
        public IBeaconDevice createFromParcel(Parcel in) {
            return new IBeaconDevice(in);
        }

        @Override
        public IBeaconDevice[] newArray(int size) {
            return new IBeaconDevice[size];
        }
    };

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByteArray(mIBeaconData);
    }

    public byte[] getIBeaconData() {
        return mIBeaconData;
    }

    public String getUUID() {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            if (i == 4 || i == 6 || i == 8 || i == 10) {
                sb.append('-');
            }
            sb.append(String.format(Locale.US, "%02x", mIBeaconData[i] & 0xFF));
        }
        return sb.toString();
    }

    public int getMajor() {
        return ((mIBeaconData[16] & 0xFF) << 8) | (mIBeaconData[17] & 0xFF);
    }

    public int getMinor() {
        return ((mIBeaconData[18] & 0xFF) << 8) | (mIBeaconData[19] & 0xFF);
    }

    /** Signed RSSI at one metre, as the beacon advertises it. */
    public int getCalibratedTxPower() {
        return mIBeaconData[20];
    }

    public double getAccuracy() {
        return IBeaconUtils.calculateAccuracy(getCalibratedTxPower(), getRunningAverageRssiAccurate());
    }

    public IBeaconDistanceDescriptor getDistanceDescriptor() {
        return IBeaconUtils.getDistanceDescriptor(getAccuracy());
    }
}
