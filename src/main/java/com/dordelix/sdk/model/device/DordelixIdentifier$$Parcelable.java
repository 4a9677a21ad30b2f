/*
 * Wraps a DordelixIdentifier so the Parceler runtime can write it to an Android Parcel and read it
 * back. Both writeToParcel and CREATOR start a fresh IdentityCollection and then call the static
 * write or read. Those two methods must handle the same fields in the same order: bricked, client
 * id, serial number, branded, major, minor, asset id, name, Bluetooth device, firmware version and
 * commissioned. Each object is preceded by an integer identity, so an instance met twice in one
 * pass is written once and read back as the same object.
 */
package com.dordelix.sdk.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DordelixIdentifier$$Parcelable implements Parcelable, ParcelWrapper<com.dordelix.sdk.model.device.DordelixIdentifier> {

  private com.dordelix.sdk.model.device.DordelixIdentifier dordelixIdentifier$$9;

  public static final Parcelable.Creator<DordelixIdentifier$$Parcelable> CREATOR = new Parcelable.Creator<DordelixIdentifier$$Parcelable>() {
    @Override
    public DordelixIdentifier$$Parcelable createFromParcel(Parcel parcel$$12) {
      // Reads the object from the parcel with an empty identity map, then wraps it.
      return new com.dordelix.sdk.model.device.DordelixIdentifier$$Parcelable(read(parcel$$12, new IdentityCollection()));
    }

    @Override
    public DordelixIdentifier$$Parcelable[] newArray(int size) {
      return new DordelixIdentifier$$Parcelable[size];
    }
  };

  public DordelixIdentifier$$Parcelable(com.dordelix.sdk.model.device.DordelixIdentifier dordelixIdentifier$$10) {
    dordelixIdentifier$$9 = dordelixIdentifier$$10;
  }

  @Override
  public void writeToParcel(Parcel parcel$$13, int flags) {
    write(dordelixIdentifier$$9, parcel$$13, flags, new IdentityCollection());
  }

  /**
   * If the object already has a key in this pass, only that key is written. Otherwise a new key is
   * written, followed by every field. Booleans are stored as the ints 1 and 0, and read treats
   * only 1 as true.
   */
  public static void write(com.dordelix.sdk.model.device.DordelixIdentifier dordelixIdentifier$$11, Parcel parcel$$14, int flags, IdentityCollection identityMap$$15) {
    int identity$$16 = identityMap$$15.getKey(dordelixIdentifier$$11);
    if (identity$$16 != -1) {
      parcel$$14.writeInt(identity$$16);
    } else {
      parcel$$14.writeInt(identityMap$$15.put(dordelixIdentifier$$11));
      parcel$$14.writeInt(dordelixIdentifier$$11.isBricked()?1:0);
      parcel$$14.writeString(dordelixIdentifier$$11.getClientId());
      parcel$$14.writeString(dordelixIdentifier$$11.getSerialNumber());
      parcel$$14.writeInt(dordelixIdentifier$$11.isBranded()?1:0);
      parcel$$14.writeInt(dordelixIdentifier$$11.getMajor());
      parcel$$14.writeInt(dordelixIdentifier$$11.getMinor());
      parcel$$14.writeString(dordelixIdentifier$$11.getAssetId());
      parcel$$14.writeString(dordelixIdentifier$$11.getName());
      parcel$$14.writeParcelable(dordelixIdentifier$$11.getBluetoothDevice(), flags);
      parcel$$14.writeString(dordelixIdentifier$$11.getFWVersion());
      parcel$$14.writeInt(dordelixIdentifier$$11.isCommissioned()?1:0);
    }
  }

  @Override
  public com.dordelix.sdk.model.device.DordelixIdentifier getParcel() {
    return dordelixIdentifier$$9;
  }

  /**
   * A known identity returns the object already built in this pass. A reserved identity means that
   * object is still being filled in, so the read stops with an exception instead of looping.
   */
  public static com.dordelix.sdk.model.device.DordelixIdentifier read(Parcel parcel$$17, IdentityCollection identityMap$$18) {
    int identity$$19 = parcel$$17.readInt();
    if (identityMap$$18.containsKey(identity$$19)) {
      if (identityMap$$18.isReserved(identity$$19)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.dordelix.sdk.model.device.DordelixIdentifier) identityMap$$18.get(identity$$19);
    }
    // The empty object is registered under a reservation before any field is read, so the slot
    // exists while the object is being populated.
    int reservation$$20 = identityMap$$18.reserve();
    com.dordelix.sdk.model.device.DordelixIdentifier dordelixIdentifier$$13 = new com.dordelix.sdk.model.device.DordelixIdentifier();
    identityMap$$18.put(reservation$$20, dordelixIdentifier$$13);
    dordelixIdentifier$$13.setBricked(parcel$$17.readInt()==1);
    dordelixIdentifier$$13.setClientId(parcel$$17.readString());
    dordelixIdentifier$$13.setSerialNumber(parcel$$17.readString());
    dordelixIdentifier$$13.setBranded(parcel$$17.readInt()==1);
    dordelixIdentifier$$13.setMajor(parcel$$17.readInt());
    dordelixIdentifier$$13.setMinor(parcel$$17.readInt());
    dordelixIdentifier$$13.setAssetId(parcel$$17.readString());
    dordelixIdentifier$$13.setName(parcel$$17.readString());
    // When the restored device is non-null, setBluetoothDevice re-derives the name and serial
    // number from the device's name, replacing the values read just above.
    dordelixIdentifier$$13.setBluetoothDevice(parcel$$17.readParcelable(((com.dordelix.sdk.model.device.DordelixIdentifier$$Parcelable.class.getClassLoader()))));
    dordelixIdentifier$$13.setFWVersion(parcel$$17.readString());
    dordelixIdentifier$$13.setCommissioned(parcel$$17.readInt()==1);
    // Also stored under the identity read from the parcel, so later references to that identity
    // resolve to this object.
    identityMap$$18.put(identity$$19, dordelixIdentifier$$13);
    return dordelixIdentifier$$13;
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
