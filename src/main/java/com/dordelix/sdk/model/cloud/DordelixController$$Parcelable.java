/*
 * Wraps a DordelixController for an Android Parcel using Parceler's identity scheme, in which an
 * instance seen before is written as its identity number only. A first-seen controller is written
 * as four fields, in order customer asset id, smart device type id, device type and firmware
 * version, and then its DordelixIdentifier. The identifier goes through
 * DordelixIdentifier$$Parcelable with the same IdentityCollection, so an identifier shared between
 * objects in one parcel is written once. read must consume values in exactly the order write emits
 * them.
 */
package com.dordelix.sdk.model.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordelix.sdk.model.device.DordelixIdentifier$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DordelixController$$Parcelable
    implements Parcelable, ParcelWrapper<com.dordelix.sdk.model.cloud.DordelixController>
{

    private com.dordelix.sdk.model.cloud.DordelixController dordelixController$$0;
    public final static Parcelable.Creator<DordelixController$$Parcelable> CREATOR = new Creator<DordelixController$$Parcelable>() {


        public DordelixController$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new DordelixController$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public DordelixController$$Parcelable[] newArray(int size) {
            return new DordelixController$$Parcelable[size] ;
        }

    }
    ;

    public DordelixController$$Parcelable(com.dordelix.sdk.model.cloud.DordelixController dordelixController$$2) {
        dordelixController$$0 = dordelixController$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(dordelixController$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.dordelix.sdk.model.cloud.DordelixController dordelixController$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // A value other than -1 means this controller was already written in this parcel, so only
        // its identity is emitted.
        int identity$$0 = identityMap$$0 .getKey(dordelixController$$1);
        if (identity$$0 != (-1)) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(dordelixController$$1));
            parcel$$1 .writeString(dordelixController$$1.getCustomerAssetId());
            parcel$$1 .writeInt(dordelixController$$1.getSmartDeviceTypeId());
            parcel$$1 .writeString(dordelixController$$1.getDeviceType());
            parcel$$1 .writeString(dordelixController$$1.getFirmwareVersion());
            // Passing the same identityMap lets the nested identifier reuse identities assigned
            // earlier in this parcel.
            DordelixIdentifier$$Parcelable.write(dordelixController$$1.getDordelixIdentifier(), parcel$$1, flags$$0, identityMap$$0);
        }
    }

    public com.dordelix.sdk.model.cloud.DordelixController getParcel() {
        return dordelixController$$0;
    }

    public static com.dordelix.sdk.model.cloud.DordelixController read(Parcel parcel$$4, IdentityCollection identityMap$$1) {
        com.dordelix.sdk.model.cloud.DordelixController dordelixController$$3;
        int identity$$1 = parcel$$4 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved identity belongs to an object still being read, so meeting it here is a
            // loop that cannot be completed.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dordelix.sdk.model.cloud.DordelixController) identityMap$$1 .get(identity$$1));
        }
        int reservation$$0 = identityMap$$1 .reserve();
        dordelixController$$3 = new com.dordelix.sdk.model.cloud.DordelixController();
        // The placeholder is stored before the nested identifier is read, so a reference back to
        // this controller from inside it is detected as reserved.
        identityMap$$1 .put(reservation$$0, dordelixController$$3);
        // Field reads follow the write order exactly; any change to write must be made here in the
        // same position.
        dordelixController$$3 .setCustomerAssetId(parcel$$4 .readString());
        dordelixController$$3 .setSmartDeviceTypeId(parcel$$4 .readInt());
        dordelixController$$3 .setDeviceType(parcel$$4 .readString());
        dordelixController$$3 .setFirmwareVersion(parcel$$4 .readString());
        // Shares identityMap$$1 so an identifier already read elsewhere in the parcel comes back
        // as the same instance.
        dordelixController$$3 .setDordelixIdentifier(DordelixIdentifier$$Parcelable.read(parcel$$4, identityMap$$1));
        // Registering under the parcel's identity lets later back-references resolve to this
        // instance.
        identityMap$$1 .put(identity$$1, dordelixController$$3);
        return dordelixController$$3;
    }

    public int describeContents() {
        return  0;
    }

}
