/*
 * A constant provider for a zzcgv. get delegates to getVersionInfo, so both return the exact
 * instance given to the constructor, never a copy.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcgv;

/**
 * Provides the SDK version info it was given.
 */
public final class VersionInfoProvider implements ValueProvider<zzcgv> {
    private final zzcgv versionInfo;

    public VersionInfoProvider(zzcgv versionInfo) {
        this.versionInfo = versionInfo;
    }

    public zzcgv getVersionInfo() {
        return versionInfo;
    }

    @Override
    public zzcgv get() {
        return getVersionInfo();
    }
}
