/*
 * Carries a BluetoothFirmwareVersion across an Android Parcel by writing and reading its two ints
 * through Parceler's IdentityCollection. writeToParcel and CREATOR each start a fresh collection,
 * while the static write and read accept a caller's collection, so an enclosing object can share
 * one across nested values. Within one collection an instance that appears twice is written once
 * and read back as the same object.
 */
package com.dordelix.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BluetoothFirmwareVersion$$Parcelable
    implements Parcelable, ParcelWrapper<com.dordelix.model.BluetoothFirmwareVersion>
{
  private com.dordelix.model.BluetoothFirmwareVersion bluetoothFirmwareVersion;

  public BluetoothFirmwareVersion$$Parcelable(com.dordelix.model.BluetoothFirmwareVersion p) {
    bluetoothFirmwareVersion = p;
  }

  @Override public void writeToParcel(Parcel parcel$$0, int flags) {
    write(bluetoothFirmwareVersion, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.dordelix.model.BluetoothFirmwareVersion blue$$0, Parcel parcel$$1, int flags$$0, IdentityCollection identity$$0) {
    int identityKey$$0 = identity$$0.getKey(blue$$0);
    // getKey gives -1 for an object not yet seen in this collection. A repeat writes only its key,
    // and the reader resolves that key from earlier entries.
    if (identityKey$$0 != -1) {
parcel$$1.writeInt(identityKey$$0);
    } else {
      // The object is registered before its fields are written, so the key written next is the one
      // the reader will store it under. Fields go sub-version first, then version, and read must
      // take them in that same order or the two values swap.
      identityKey$$0 = identity$$0.put(blue$$0);
parcel$$1.writeInt(identityKey$$0);
parcel$$1.writeInt(blue$$0.getLmpPalSubVersion());
parcel$$1.writeInt(blue$$0.getLmpPalVersion());
    }
  }

  @Override public com.dordelix.model.BluetoothFirmwareVersion getParcel() {
    return bluetoothFirmwareVersion;
  }

  public static com.dordelix.model.BluetoothFirmwareVersion read(Parcel parcel$$2, IdentityCollection identity$$1) {
    int identityKey$$1 = parcel$$2.readInt();
    if (identity$$1.containsKey(identityKey$$1)) {
      // A key that is present but still reserved points to an instance whose read has not
      // finished, so there is no complete object to hand back.
      if (identity$$1.isReserved(identityKey$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.dordelix.model.BluetoothFirmwareVersion) identity$$1.get(identityKey$$1);
    }
    // The slot is reserved and filled before the fields are read, which marks this instance as
    // under construction while its fields are read.
    int reserved$$0 = identity$$1.reserve();
    com.dordelix.model.BluetoothFirmwareVersion blue$$1 = new com.dordelix.model.BluetoothFirmwareVersion();
    identity$$1.put(reserved$$0, blue$$1);
    blue$$1.setLmpPalSubVersion(parcel$$2.readInt());
    blue$$1.setLmpPalVersion(parcel$$2.readInt());
    // Storing the instance under the key from the parcel lets any later occurrence of that key
    // return this same object.
    identity$$1.put(identityKey$$1, blue$$1);
    return blue$$1;
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<com.dordelix.model.BluetoothFirmwareVersion$$Parcelable> CREATOR = new Creator<com.dordelix.model.BluetoothFirmwareVersion$$Parcelable>() {
    @Override public com.dordelix.model.BluetoothFirmwareVersion$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new com.dordelix.model.BluetoothFirmwareVersion$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override public com.dordelix.model.BluetoothFirmwareVersion$$Parcelable[] newArray(int size) {
      return new com.dordelix.model.BluetoothFirmwareVersion$$Parcelable[size];
    }
  };
}
