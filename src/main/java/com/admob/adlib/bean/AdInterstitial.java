/*
 * Holds the state of one interstitial ad as a plain mutable record: the wrapped
 * AdMobInterstitialAd, its ids, load and show positions, cache position, service IP, user country,
 * and flags for loading, finished, shown and connected. Every member reads or writes one field
 * directly with no checks, so callers own every flag transition and its order.
 */
package com.admob.adlib.bean;

import unnamed.AdConstants;
import unnamed.AdMobInterstitialAd;

public class AdInterstitial {

    public AdConstants.AdCachePosition getAdCachePosition() {
        return adCachePosition;
    }

    private String adFormat;
    private String adId;
    /**
     * Null until setAdMobInterstitialAd is called; this bean never creates or releases the ad
     * itself.
     */
    private AdMobInterstitialAd adMobInterstitialAd;
    private AdConstants.AdPosition adPosition;
    /**
     * Stored independently of adPosition, so the two may hold different values; both start null.
     */
    private AdConstants.AdPosition adShowPosition;
    private AdConstants.AdType adType;
    /**
     * Zero until setLoadTime stores a value; nothing here reads a clock, so the unit is whatever
     * the caller passes.
     */
    private long loadTime = 0;
    /**
     * The four flags start false and change only through their setters, which accept any
     * combination, for example loading and showed both true.
     */
    private boolean isLoading = false;
    private boolean finish = false;
    private boolean isShowed = false;
    private String serviceIp;
    private String userCountry;
    private AdConstants.AdCachePosition adCachePosition;
    private boolean connected = false;

    /**
     * Fills adFormat from the AD_INTERSTITIAL constant's value via toString, so a new instance
     * already carries a format while adType stays null until setAdType.
     */
    public AdInterstitial(){
        adFormat = AdConstants.AdType.AD_INTERSTITIAL.getValue().toString();
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getAdId() {
        return adId;
    }

    public AdMobInterstitialAd getAdMobInterstitialAd() {
        return adMobInterstitialAd;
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

    public void setAdCachePosition(AdConstants.AdCachePosition adCachePosition) {
        this.adCachePosition = adCachePosition;
    }

    /**
     * Overwrites the constructor's format with no check against adType.
     */
    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdMobInterstitialAd(AdMobInterstitialAd adMobInterstitialAd) {
        this.adMobInterstitialAd = adMobInterstitialAd;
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
