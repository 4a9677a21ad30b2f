/*
 * Wraps a BluetoothFirmwareVersion so it can be carried in an Android Parcel, writing and reading
 * its two int fields through Parceler's IdentityCollection. writeToParcel and the CREATOR each
 * start a fresh IdentityCollection and hand off to the static write and read, which other wrappers
 * can also call with a collection they share. An instance already present in the collection is
 * written as its identity number alone. Otherwise a new identity is written, followed by the
 * sub-version and then the version, and read must consume them in that same order.
 */
package com.dordelix.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BluetoothFirmwareVersion$$Parcelable
    implements Parcelable, ParcelWrapper<com.dordelix.sdk.model.BluetoothFirmwareVersion>
{

    private com.dordelix.sdk.model.BluetoothFirmwareVersion bluetoothFirmwareVersion$$0;
    public final static Parcelable.Creator<BluetoothFirmwareVersion$$Parcelable> CREATOR = new Creator<BluetoothFirmwareVersion$$Parcelable>() {


        public BluetoothFirmwareVersion$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new BluetoothFirmwareVersion$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public BluetoothFirmwareVersion$$Parcelable[] newArray(int size) {
            return new BluetoothFirmwareVersion$$Parcelable[size] ;
        }

    }
    ;

    public BluetoothFirmwareVersion$$Parcelable(com.dordelix.sdk.model.BluetoothFirmwareVersion bluetoothFirmwareVersion$$2) {
        bluetoothFirmwareVersion$$0 = bluetoothFirmwareVersion$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(bluetoothFirmwareVersion$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dordelix.sdk.model.BluetoothFirmwareVersion bluetoothFirmwareVersion$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // getKey gives -1 when this instance has not yet been written into the collection, so a
        // repeat of the same object costs only one int.
        int identity$$0 = identityMap$$0 .getKey(bluetoothFirmwareVersion$$1);
        if (identity$$0 != (-1)) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // put registers the instance and returns its new identity, which the reader uses to
            // recognise later back-references.
            parcel$$1 .writeInt(identityMap$$0 .put(bluetoothFirmwareVersion$$1));
            parcel$$1 .writeInt(bluetoothFirmwareVersion$$1.getLmpPalSubVersion());
            parcel$$1 .writeInt(bluetoothFirmwareVersion$$1.getLmpPalVersion());
        }
    }

    public com.dordelix.sdk.model.BluetoothFirmwareVersion getParcel() {
        return bluetoothFirmwareVersion$$0;
    }

    public static com.dordelix.sdk.model.BluetoothFirmwareVersion read(Parcel parcel$$4, IdentityCollection identityMap$$1) {
        com.dordelix.sdk.model.BluetoothFirmwareVersion bluetoothFirmwareVersion$$3;
        // The first int is always an identity, whether the writer took the full branch or only the
        // back-reference branch.
        int identity$$1 = parcel$$4 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved identity is one whose object is still being built, so meeting it again
            // means a reference loop that this read path cannot resolve.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dordelix.sdk.model.BluetoothFirmwareVersion) identityMap$$1 .get(identity$$1));
        }
        // The reservation slot exists while the fields are read, so a nested reference back to
        // this object would be caught by isReserved.
        int reservation$$0 = identityMap$$1 .reserve();
        bluetoothFirmwareVersion$$3 = new com.dordelix.sdk.model.BluetoothFirmwareVersion();
        identityMap$$1 .put(reservation$$0, bluetoothFirmwareVersion$$3);
        // Reads mirror the write order, sub-version first; swapping them would silently exchange
        // the two values.
        bluetoothFirmwareVersion$$3 .setLmpPalSubVersion(parcel$$4 .readInt());
        bluetoothFirmwareVersion$$3 .setLmpPalVersion(parcel$$4 .readInt());
        // Stored under the parcel's own identity so later back-references with that number return
        // this same instance.
        identityMap$$1 .put(identity$$1, bluetoothFirmwareVersion$$3);
        return bluetoothFirmwareVersion$$3;
    }

    public int describeContents() {
        return  0;
    }

}
