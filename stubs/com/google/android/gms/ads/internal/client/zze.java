// Stand-in for com.google.android.gms.ads.internal.client.zze (Google Mobile Ads SDK internal parcelable), as unnamed.AdInfoCreator builds it.
// Written in the safe-parcel layout that AdInfoCreator reads: object header id 20293, then fields 1 int, 2 and 3 strings,
// 4 nested zze, 5 binder; each header int is (size << 16 | id), or 0xFFFF0000 | id followed by an int size.
package com.google.android.gms.ads.internal.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AdInfoCreator;

public final class zze implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zze> CREATOR = new AdInfoCreator();

    public final int versionCode;
    public final String first;
    public final String second;
    public final zze third;
    public final IBinder binder;

    public zze(int versionCode, String first, String second, zze third, IBinder binder) {
        this.versionCode = versionCode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.binder = binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int object = begin(dest, 20293);
        dest.writeInt(4 << 16 | 1);
        dest.writeInt(versionCode);
        if (first != null) {
            int field = begin(dest, 2);
            dest.writeString(first);
            end(dest, field);
        }
        if (second != null) {
            int field = begin(dest, 3);
            dest.writeString(second);
            end(dest, field);
        }
        if (third != null) {
            int field = begin(dest, 4);
            third.writeToParcel(dest, flags);
            end(dest, field);
        }
        if (binder != null) {
            int field = begin(dest, 5);
            dest.writeStrongBinder(binder);
            end(dest, field);
        }
        end(dest, object);
    }

    /** Writes a header with a size to fill in later; returns where the content starts. */
    private static int begin(Parcel dest, int id) {
        dest.writeInt(0xFFFF0000 | id);
        dest.writeInt(0);
        return dest.dataPosition();
    }

    private static void end(Parcel dest, int start) {
        int end = dest.dataPosition();
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }
}
