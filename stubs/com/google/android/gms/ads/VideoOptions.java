// Stand-in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads SDK): test ads carry no video, so no option is read.
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions(Builder builder) {
    }

    public static final class Builder {
        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
