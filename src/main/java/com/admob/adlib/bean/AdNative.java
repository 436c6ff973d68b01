/*
 * Holds the state of one native ad as a plain mutable record: the wrapped AdMobNativeAd, its ids,
 * load and show positions, cache position, service IP, user country, a button status number and
 * lifecycle flags. Fields are read and written directly with no validation, so callers drive every
 * state change and decide its order. The constructor is the only place a value is derived.
 */
package com.admob.adlib.bean;

import unnamed.AdConstants;
import unnamed.AdMobNativeAd;

public class AdNative {
    private String adId;
    private AdMobNativeAd adMobNativeAd;
    private AdConstants.AdPosition adPosition;
    private AdConstants.AdPosition adShowPosition;
    private AdConstants.AdType adType;
    /**
     * Starts at 2, the same default PositionAdsInfo gives its own adButtonStatus; no code here
     * copies one into the other.
     */
    private int adButtonStatus = 2;
    /**
     * Zero means no load time has been recorded yet; setLoadTime stores any long unchanged.
     */
    private long loadTime = 0;
    /**
     * Loading, showed, finish and connected each start false; their setters are independent, so
     * nothing here prevents contradictory combinations.
     */
    private boolean isLoading = false;
    private boolean isShowed = false;
    private boolean finish = false;
    private String serviceIp;
    private String userCountry;
    private String adFormat;
    private AdConstants.AdCachePosition adCachePosition;
    private boolean connected = false;

    /**
     * Sets adFormat from the AD_NATIVE constant's value through toString, so the format is
     * populated as soon as the object exists, while adType remains null until setAdType.
     */
    public AdNative(){
        adFormat = AdConstants.AdType.AD_NATIVE.getValue().toString();
    }

    public int getAdButtonStatus() {
        return adButtonStatus;
    }

    public AdConstants.AdCachePosition getAdCachePosition() {
        return adCachePosition;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getAdId() {
        return adId;
    }

    public AdMobNativeAd getAdMobNativeAd() {
        return adMobNativeAd;
    }

    public AdConstants.AdPosition getAdPosition() {
        return adPosition;
    }

    public AdConstants.AdPosition getAdShowPosition() {
        return adShowPosition;
    }

    public AdConstants.AdType getAdType() {
        return adType;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public String getServiceIp() {
        return serviceIp;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isShowed() {
        return isShowed;
    }

    /**
     * Stores any int; there is no range check against the default of 2.
     */
    public void setAdButtonStatus(int adButtonStatus) {
        this.adButtonStatus = adButtonStatus;
    }

    public void setAdCachePosition(AdConstants.AdCachePosition adCachePosition) {
        this.adCachePosition = adCachePosition;
    }

    /**
     * Replaces the constructor's format string; nothing keeps it consistent with adType.
     */
    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdMobNativeAd(AdMobNativeAd adMobNativeAd) {
        this.adMobNativeAd = adMobNativeAd;
    }

    public void setAdPosition(AdConstants.AdPosition adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdShowPosition(AdConstants.AdPosition adShowPosition) {
        this.adShowPosition = adShowPosition;
    }

    public void setAdType(AdConstants.AdType adType) {
        this.adType = adType;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setServiceIp(String serviceIp) {
        this.serviceIp = serviceIp;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }
}
