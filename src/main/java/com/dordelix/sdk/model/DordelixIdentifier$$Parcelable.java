/*
 * Lets a DordelixIdentifier travel through an Android Parcel, using Parceler's IdentityCollection
 * so an object met twice in one write is stored once and read back as the same instance.
 * writeToParcel and the CREATOR each start a fresh IdentityCollection and hand off to the static
 * write and read. Those two must handle the fields in the same order: bricked, client id, serial
 * number, branded, asset id, Bluetooth device, firmware version, commissioned. Index and the
 * partial flag are not written, so a read instance keeps their defaults, and its name comes back
 * only from the device.
 */
package com.dordelix.sdk.model;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DordelixIdentifier$$Parcelable
    implements Parcelable, ParcelWrapper<DordelixIdentifier>
{

    private DordelixIdentifier dordelixIdentifier$$0;
    public final static Creator<DordelixIdentifier$$Parcelable> CREATOR = new Creator<DordelixIdentifier$$Parcelable>() {


        @Override
        public DordelixIdentifier$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new DordelixIdentifier$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public DordelixIdentifier$$Parcelable[] newArray(int size) {
            return new DordelixIdentifier$$Parcelable[size] ;
        }

    }
    ;

    public DordelixIdentifier$$Parcelable(DordelixIdentifier dordelixIdentifier$$2) {
        dordelixIdentifier$$0 = dordelixIdentifier$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(dordelixIdentifier$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(DordelixIdentifier dordelixIdentifier$$1, Parcel parcel$$2, int flags, IdentityCollection identityMap$$0) {
        // getKey gives -1 for an object not yet written in this pass; otherwise only its key is
        // written, and read returns the instance it already rebuilt under that key.
        int identity$$0 = identityMap$$0 .getKey(dordelixIdentifier$$1);
        if (identity$$0 != (-1)) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            // put assigns a new key, written ahead of the fields so read can tell a new object
            // from a back-reference.
            parcel$$2 .writeInt(identityMap$$0 .put(dordelixIdentifier$$1));
            // Booleans travel as ints, and read treats only 1 as true.
            parcel$$2 .writeInt(dordelixIdentifier$$1 .isBricked()?1 :0);
            // getClientId may first fill an empty client id from the name and index, so the
            // written value can differ from the stored field.
            parcel$$2 .writeString(dordelixIdentifier$$1 .getClientId());
            parcel$$2 .writeString(dordelixIdentifier$$1 .getSerialNumber());
            parcel$$2 .writeInt(dordelixIdentifier$$1 .isBranded()?1 :0);
            parcel$$2 .writeString(dordelixIdentifier$$1 .getAssetId());
            // BluetoothDevice is itself Parcelable, so it is nested with the same flags.
            parcel$$2 .writeParcelable((android.os.Parcelable)(dordelixIdentifier$$1 .getBluetoothDevice()), flags);
            parcel$$2 .writeString(dordelixIdentifier$$1 .getFWVersion());
            parcel$$2 .writeInt(dordelixIdentifier$$1 .isCommissioned()?1 :0);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public DordelixIdentifier getParcel() {
        return dordelixIdentifier$$0;
    }

    public static DordelixIdentifier read(Parcel parcel$$5, IdentityCollection identityMap$$1) {
        int identity$$3 = parcel$$5 .readInt();
        if (identityMap$$1 .containsKey(identity$$3)) {
            // A reserved key means the object with that key is still being built, so the stream
            // refers to an object from inside its own construction and reading stops.
            if (identityMap$$1 .isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and"+" deseralization cannot continue.  This error is most likely due to using"+" @ParcelConstructor or @ParcelFactory.");
            }
            return ((DordelixIdentifier) identityMap$$1 .get(identity$$3));
        } else {
            int key$$3 = identityMap$$1 .reserve();
            // Calls the private no-arg constructor by reflection, so branded starts true until the
            // stored value is set.
            DordelixIdentifier instance$$3 = ((DordelixIdentifier)InjectionUtil.callConstructor(DordelixIdentifier.class, new Class [] {}, new Object [] {}));
            // The instance is registered before its fields are read, so a nested reference to it
            // resolves instead of recursing.
            identityMap$$1 .put(key$$3, instance$$3);
            boolean bricked$$1 = parcel$$5 .readInt() == 1;
            instance$$3 .setBricked(bricked$$1);
            java.lang.String clientId$$0 = parcel$$5 .readString();
            instance$$3 .setClientId(clientId$$0);
            java.lang.String serialNumber$$1 = parcel$$5 .readString();
            instance$$3 .setSerialNumber(serialNumber$$1);
            boolean branded$$1 = parcel$$5 .readInt() == 1;
            instance$$3 .setBranded(branded$$1);
            java.lang.String assetId$$0 = parcel$$5 .readString();
            instance$$3 .setAssetId(assetId$$0);
            android.bluetooth.BluetoothDevice bluetoothDevice$$0 = ((android.bluetooth.BluetoothDevice) parcel$$5 .readParcelable(DordelixIdentifier$$Parcelable.class.getClassLoader()));
            // If the device is not null, setBluetoothDevice also re-derives name and serial number
            // from the device name with index 0, replacing the serial number read just before.
            instance$$3 .setBluetoothDevice(bluetoothDevice$$0);
            java.lang.String fWVersion$$0 = parcel$$5 .readString();
            instance$$3 .setFWVersion(fWVersion$$0);
            boolean commissioned$$0 = parcel$$5 .readInt() == 1;
            instance$$3 .setCommissioned(commissioned$$0);
            // Also stored under the key from the stream, so later back-references using the
            // writer's numbering find it.
            identityMap$$1 .put(identity$$3, instance$$3);
            return instance$$3;
        }
    }

}
