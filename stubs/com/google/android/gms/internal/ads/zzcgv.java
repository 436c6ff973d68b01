// Stand-in for com.google.android.gms.internal.ads.zzcgv (Google Mobile Ads SDK internal version info), as unnamed.ServiceProvider passes it on.
package com.google.android.gms.internal.ads;

public final class zzcgv {
    public final String version;

    public zzcgv(String version) {
        this.version = version;
    }
}
