/*
 * Stand-in for uk.co.alt236 bluetooth-le-library-android (BluetoothLeDevice), which no Maven
 * repository serves. Written from its callers in this project: keeps the scanned device, its scan
 * record, timestamps and a running RSSI average; the name can be overridden by the parser.
 */
package uk.co.alt236.bluetoothlelib.device;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

public class BluetoothLeDevice implements Parcelable {
    /** Readings older than this (ms) leave the running average. */
    private static final long RSSI_WINDOW_MS = 10000;
    private static final int MAX_RSSI_READINGS = 10;

    private final BluetoothDevice mDevice;
    private final byte[] mScanRecord;
    private final long mFirstTimestamp;
    private final int mFirstRssi;
    private int mCurrentRssi;
    private long mCurrentTimestamp;
    private String mName;
    private final Map<Long, Integer> mRssiLog = new LinkedHashMap<>();

    public BluetoothLeDevice(final BluetoothDevice device, final int rssi, final byte[] scanRecord, final long timestamp) {
        mDevice = device;
        mFirstRssi = rssi;
        mFirstTimestamp = timestamp;
        mScanRecord = scanRecord;
        updateRssiReading(timestamp, rssi);
    }

    protected BluetoothLeDevice(final Parcel in) {
        mDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        mScanRecord = in.createByteArray();
        mFirstTimestamp = in.readLong();
        mFirstRssi = in.readInt();
        mCurrentRssi = in.readInt();
        mCurrentTimestamp = in.readLong();
        mName = in.readString();
        final int n = in.readInt();
        for (int i = 0; i < n; i++) {
            mRssiLog.put(in.readLong(), in.readInt());
        }
    }

    public static final Creator<BluetoothLeDevice> CREATOR = new Creator<BluetoothLeDevice>() {
        @Override
        public BluetoothLeDevice createFromParcel(Parcel in) {
            return new BluetoothLeDevice(in);
        }

        @Override
        public BluetoothLeDevice[] newArray(int size) {
            return new BluetoothLeDevice[size];
        }
    };

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(mDevice, flags);
        dest.writeByteArray(mScanRecord);
        dest.writeLong(mFirstTimestamp);
        dest.writeInt(mFirstRssi);
        dest.writeInt(mCurrentRssi);
        dest.writeLong(mCurrentTimestamp);
        dest.writeString(mName);
        synchronized (mRssiLog) {
            dest.writeInt(mRssiLog.size());
            for (Map.Entry<Long, Integer> e : mRssiLog.entrySet()) {
                dest.writeLong(e.getKey());
                dest.writeInt(e.getValue());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public String getAddress() {
        return mDevice == null ? null : mDevice.getAddress();
    }

    /** The name set by setName wins over the name the device reports. */
    public String getName() {
        if (mName != null) {
            return mName;
        }
        try {
            return mDevice == null ? null : mDevice.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public void setName(final String name) {
        mName = name;
    }

    public int getRssi() {
        return mCurrentRssi;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }

    public long getTimestamp() {
        return mCurrentTimestamp;
    }

    public long getFirstTimestamp() {
        return mFirstTimestamp;
    }

    public void updateRssiReading(final long timestamp, final int rssiReading) {
        synchronized (mRssiLog) {
            if (timestamp - mCurrentTimestamp > RSSI_WINDOW_MS) {
                mRssiLog.clear();
            }
            mCurrentRssi = rssiReading;
            mCurrentTimestamp = timestamp;
            mRssiLog.put(timestamp, rssiReading);
            while (mRssiLog.size() > MAX_RSSI_READINGS) {
                mRssiLog.remove(mRssiLog.keySet().iterator().next());
            }
        }
    }

    /** Mean of the RSSI readings of the last few seconds (the current reading when there is one). */
    public double getRunningAverageRssiAccurate() {
        synchronized (mRssiLog) {
            if (mRssiLog.isEmpty()) {
                return mCurrentRssi;
            }
            double sum = 0;
            for (int r : mRssiLog.values()) {
                sum += r;
            }
            return sum / mRssiLog.size();
        }
    }

    public Double getObjectRunningAverageRssiAccurate() {
        return getRunningAverageRssiAccurate();
    }
}
