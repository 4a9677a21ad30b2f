/*
 * Moves a DordelixController through an Android Parcel by writing its seven bean values and its
 * DordelixIdentifier, then rebuilding a new controller through its setters in the same order. The
 * identifier goes through DordelixIdentifier$$Parcelable with the same IdentityCollection, so
 * objects already written or read in this parcel are referenced by key instead of being copied
 * again. The getSerialNumber value is not written; it is recomputed from the restored identifier.
 */
package com.dordelix.model.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordelix.sdk.model.DordelixIdentifier;
import com.dordelix.sdk.model.DordelixIdentifier$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DordelixController$$Parcelable
    implements Parcelable, ParcelWrapper<DordelixController>
{
  private DordelixController dordelixController;

  public DordelixController$$Parcelable(DordelixController p) {
    dordelixController = p;
  }

  @Override public void writeToParcel(Parcel parcel$$0, int flags) {
    write(dordelixController, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(DordelixController dordelix$$0, Parcel parcel$$1, int flags$$0, IdentityCollection identity$$0) {
    // A controller already in this collection is written as its key alone.
    int identityKey$$0 = identity$$0.getKey(dordelix$$0);
    if (identityKey$$0 != -1) {
parcel$$1.writeInt(identityKey$$0);
    } else {
      // Write order is asset id, type id, device type, client id, latitude, firmware version,
      // identifier, then longitude. read consumes exactly this sequence, so any new field must be
      // added at the same position in both methods.
      identityKey$$0 = identity$$0.put(dordelix$$0);
parcel$$1.writeInt(identityKey$$0);
parcel$$1.writeString(dordelix$$0.getCustomerAssetId());
parcel$$1.writeInt(dordelix$$0.getSmartDeviceTypeId());
parcel$$1.writeString(dordelix$$0.getDeviceType());
parcel$$1.writeString(dordelix$$0.getClientId());
parcel$$1.writeString(dordelix$$0.getLatitude());
parcel$$1.writeString(dordelix$$0.getFirmwareVersion());
// The identifier is written between firmware version and longitude, not at the end, and read takes
// it at that same point.
DordelixIdentifier$$Parcelable.write(dordelix$$0.getDordelixIdentifier(), parcel$$1, flags$$0, identity$$0);
parcel$$1.writeString(dordelix$$0.getLongitude());
    }
  }

  @Override public DordelixController getParcel() {
    return dordelixController;
  }

  public static DordelixController read(Parcel parcel$$2, IdentityCollection identity$$1) {
    int identityKey$$1 = parcel$$2.readInt();
    if (identity$$1.containsKey(identityKey$$1)) {
      // A reserved key means this controller is still being built further up the same read, so no
      // finished instance exists to return.
      if (identity$$1.isReserved(identityKey$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (DordelixController) identity$$1.get(identityKey$$1);
    }
    // The controller is placed in a reserved slot before its fields are read, which marks it as
    // under construction while its nested identifier is read with the same collection.
    int reserved$$0 = identity$$1.reserve();
    DordelixController dordelix$$1 = new DordelixController();
    identity$$1.put(reserved$$0, dordelix$$1);
    dordelix$$1.setCustomerAssetId(parcel$$2.readString());
    dordelix$$1.setSmartDeviceTypeId(parcel$$2.readInt());
    dordelix$$1.setDeviceType(parcel$$2.readString());
    dordelix$$1.setClientId(parcel$$2.readString());
    dordelix$$1.setLatitude(parcel$$2.readString());
    dordelix$$1.setFirmwareVersion(parcel$$2.readString());
DordelixIdentifier dordelixIdentifier$$0 = (DordelixIdentifier) DordelixIdentifier$$Parcelable.read(parcel$$2, identity$$1);
    dordelix$$1.setDordelixIdentifier(dordelixIdentifier$$0);
    dordelix$$1.setLongitude(parcel$$2.readString());
    // Registering under the parcel's key lets later references to that key resolve to this
    // instance.
    identity$$1.put(identityKey$$1, dordelix$$1);
    return dordelix$$1;
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<DordelixController$$Parcelable> CREATOR = new Creator<DordelixController$$Parcelable>() {
    @Override public DordelixController$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each top-level unparcel starts with an empty collection, so no identities carry over
      // between separate parcels.
      return new DordelixController$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override public DordelixController$$Parcelable[] newArray(int size) {
      return new DordelixController$$Parcelable[size];
    }
  };
}
