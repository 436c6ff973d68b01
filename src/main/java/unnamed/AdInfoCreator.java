/*
 * Rebuilds a zze object from a Parcel. It reads a header that gives the end position, then loops
 * over tagged fields until that end. Field 1 is an int version code, 2 and 3 are strings, 4 is a
 * nested zze read through its own CREATOR, and 5 is a binder. Fields missing from the parcel keep
 * null or 0 in the constructed object.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zze;

public final class AdInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String first = null;
        String second = null;
        zze third = null;
        IBinder binder = null;
        int versionCode = 0;

        while (parcel.dataPosition() < end) {
            int tag = ParcelReader.readTag(parcel);
            int fieldId = ParcelReader.getFieldId(tag);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            if (fieldId != 5) {
                                // Other field ids go to skipUnknownField, which keeps the loop
                                // moving toward end.
                                ParcelReader.skipUnknownField(parcel, tag);
                                continue;
                            }
                            binder = ParcelReader.readIBinder(parcel, tag);
                            continue;
                        }
                        third = ParcelReader.readParcelable(parcel, tag, zze.CREATOR);
                        continue;
                    }
                    second = ParcelReader.readString(parcel, tag);
                    continue;
                }
                first = ParcelReader.readString(parcel, tag);
                continue;
            }
            versionCode = ParcelReader.readInt(parcel, tag);
        }

        // Called with the end from readHeader once the loop has reached it, before the object is
        // built.
        ParcelReader.finishHeader(parcel, end);
        return new zze(versionCode, first, second, third, binder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zze[size];
    }
}
