/*
 * A static helper that reads an untyped list from a parcel. The classes of the list's elements are
 * resolved with this class's loader.
 */
package unnamed;

import android.os.Parcel;

import java.util.ArrayList;

/** Reads values written to parcels by the remote side. */
public final class ParcelCodec {
    private ParcelCodec() {
    }

    public static ArrayList readList(Parcel parcel) {
        return parcel.readArrayList(ParcelCodec.class.getClassLoader());
    }
}
