/*
 * Tracks per-position ad limits and counters: an ad id, show and click counts with their caps, the
 * position and type as ints, a canShow switch, a show time stamp and a button status. It is a
 * passive holder; counts, caps and canShow are stored independently and nothing here compares or
 * increments them, so any enforcement belongs to the caller.
 */
package com.admob.adlib.bean;

public class PositionAdsInfo {
    private String adsId;
    private int adsShowTimesLimit;
    private int adsClickTimesLimit;
    private int adsShowTimes;
    private int adsClickTimes;
    private int adsPosition;
    private int adsType;
    private boolean canShow;
    private long adsShowTimeFlag;
    private int adButtonStatus;

    /**
     * Defaults allow 100 shows and 100 clicks, start both counts at 0 and canShow at true, so a
     * fresh instance reports itself showable until a caller changes it; adsId stays null and
     * position and type stay 0.
     */
    public PositionAdsInfo() {
        adsShowTimesLimit = 100;
        adsClickTimesLimit = 100;
        adsShowTimes = 0;
        adsClickTimes = 0;
        canShow = true;
        adsShowTimeFlag = 0;
        adButtonStatus = 2;
    }


    public int getAdButtonStatus() {
        return adButtonStatus;
    }

    public int getAdsClickTimes() {
        return adsClickTimes;
    }

    public int getAdsClickTimesLimit() {
        return adsClickTimesLimit;
    }

    public String getAdsId() {
        return adsId;
    }

    public int getAdsPosition() {
        return adsPosition;
    }

    public long getAdsShowTimeFlag() {
        return adsShowTimeFlag;
    }

    public int getAdsShowTimes() {
        return adsShowTimes;
    }

    public int getAdsShowTimesLimit() {
        return adsShowTimesLimit;
    }

    public int getAdsType() {
        return adsType;
    }

    public boolean isCanShow() {
        return canShow;
    }


    public void setAdButtonStatus(int adButtonStatus) {
        this.adButtonStatus = adButtonStatus;
    }

    public void setAdsClickTimes(int adsClickTimes) {
        this.adsClickTimes = adsClickTimes;
    }


    public void setAdsClickTimesLimit(int adsClickTimesLimit) {
        this.adsClickTimesLimit = adsClickTimesLimit;
    }


    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public void setAdsPosition(int adsPosition) {
        this.adsPosition = adsPosition;
    }

    public void setAdsShowTimeFlag(long adsShowTimeFlag) {
        this.adsShowTimeFlag = adsShowTimeFlag;
    }

    /**
     * Accepts any value, including one above adsShowTimesLimit or below zero; canShow is not
     * updated in response.
     */
    public void setAdsShowTimes(int adsShowTimes) {
        this.adsShowTimes = adsShowTimes;
    }

    public void setAdsShowTimesLimit(int adsShowTimesLimit) {
        this.adsShowTimesLimit = adsShowTimesLimit;
    }

    public void setAdsType(int adsType) {
        this.adsType = adsType;
    }


    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }
}
