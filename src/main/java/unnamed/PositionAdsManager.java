/*
 * Tracks daily show and click counts for each ad position, stored as JSON in an MMKV store under
 * the position's enum name, and decides whether an ad may be shown. canShowAds resets the counts
 * when the stored timestamp falls on an earlier day, and otherwise compares them to their limits.
 * recordShowTime, addShowTimes and addClickTimes all funnel into updateAdsInfo, which reads,
 * adjusts and writes back the same record.
 */
package unnamed;

import com.admob.adlib.bean.PositionAdsInfo;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PositionAdsManager {


    /**
     * 检查是否可以显示广告（时间、次数）
     *
     * @param positionAd 广告位
     * @return true or false
     */
    public static boolean canShowAds(AdConstants.AdPosition positionAd) {
        try {
            MMKV kv = MMKV.mmkvWithID("position_admob_ads_settings");
            String jsonAdsInfo = kv.decodeString(positionAd.name());
            PositionAdsInfo ads = new JsonConverter().fromJson(jsonAdsInfo, PositionAdsInfo.class);
            if (ads == null) return false;
            int adsClickTimesLimit = ads.getAdsClickTimesLimit();
            int adsShowTimesLimit = ads.getAdsShowTimesLimit();
            int adsClickTimes = ads.getAdsClickTimes();
            int adsShowTimes = ads.getAdsShowTimes();
            long adsShowTimeFlag = ads.getAdsShowTimeFlag();
            // A zero flag means no show time was ever stored, so the method stamps the current
            // time and allows the ad without checking limits.
            if (adsShowTimeFlag != 0L) {
                // New day: counts go back to zero and showing is allowed even if the previous day
                // hit the limits.
                if (!isSameDay(adsShowTimeFlag)) {
                    ads.setAdsClickTimes(0);
                    ads.setAdsShowTimes(0);
                    ads.setCanShow(true);
                    ads.setAdsShowTimeFlag(Calendar.getInstance().getTimeInMillis());
                    String newAdsJson = new JsonConverter().toJson(ads);
                    kv.encode(positionAd.name(), newAdsJson);
                    return true;
                }
                // Both counts must be below their limits; for example, a show limit of 3 with 3
                // shows returns false. The canShow result is persisted either way.
                if (adsClickTimes < adsClickTimesLimit && adsShowTimes < adsShowTimesLimit) {
                    ads.setCanShow(true);
                    String newAdsJson = new JsonConverter().toJson(ads);
                    kv.encode(positionAd.name(), newAdsJson);
                    return true;
                } else {
                    ads.setCanShow(false);
                    String newAdsJson = new JsonConverter().toJson(ads);
                    kv.encode(positionAd.name(), newAdsJson);
                    return false;
                }
            } else {
                ads.setAdsShowTimeFlag(Calendar.getInstance().getTimeInMillis());
                String newAdsJson = new JsonConverter().toJson(ads);
                kv.encode(positionAd.name(), newAdsJson);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 记录广告显示时间
     */
    public static void recordShowTime(AdConstants.AdPosition positionAd) {
        // Passing -1 for both counts leaves them unchanged.
        updateAdsInfo(positionAd, -1, -1, Calendar.getInstance().getTimeInMillis());
    }

    /**
     * 记录广告显示次数
     */
    public static void addShowTimes(AdConstants.AdPosition positionAd, int showTimes) {
        updateAdsInfo(positionAd, showTimes, -1, -1);

    }


    /**
     * For each count, -1 means unchanged, 0 resets it to zero, and any other value is added, so 2
     * stored clicks plus clickTimes 3 gives 5. Unlike canShowAds, errors here reach the caller.
     */
    public static void updateAdsInfo(AdConstants.AdPosition positionAd,
                                     int showTimes,
                                     int clickTimes,
                                     long showTimeFlag) {
        MMKV kv = MMKV.mmkvWithID("position_admob_ads_settings");
        String jsonAdsInfo = kv.decodeString(positionAd.name());
        PositionAdsInfo ads = new JsonConverter().fromJson(jsonAdsInfo, PositionAdsInfo.class);
        if (ads == null) return;

        if (clickTimes != -1) {
            ads.setAdsClickTimes(ads.getAdsClickTimes() + clickTimes);
        }
        // Adding 0 above changes nothing, so this step is what makes 0 a reset.
        if (clickTimes == 0) {
            ads.setAdsClickTimes(0);
        }
        if (showTimes != -1) {
            ads.setAdsShowTimes(ads.getAdsShowTimes() + showTimes);
        }
        if (showTimes == 0) {
            ads.setAdsShowTimes(0);
        }
        if (showTimeFlag != -1L) {
            ads.setAdsShowTimeFlag(showTimeFlag);
        }

        String newAdsJson = new JsonConverter().toJson(ads);
        kv.encode(positionAd.name(), newAdsJson);

    }

    /**
     * Compares yyyy-MM-dd strings in the default time zone, so 23:59 and 00:01 the next day count
     * as different days.
     */
    public static boolean isSameDay(long lastTime) {
        Date last = new Date(lastTime);

        String lastDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(last);

        long currentTime = Calendar.getInstance().getTimeInMillis();
        Date current = new Date(currentTime);
        String currentDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(current);
        return currentDay.equals(lastDay);
    }

    /**
     * 记录广告点击次数
     */
    public static void addClickTimes(AdConstants.AdPosition positionAd, int clickTimes) {
        updateAdsInfo(positionAd, -1, clickTimes, -1);
    }
}
