// Stand-in for the analytics SDK's measurement service that AnalyticsClient wraps.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MeasurementDelegate {
    private static MeasurementDelegate instance;

    private final Context context;
    private final String name;
    private final String appInstanceId;
    private final AnalyticsClient client = new AnalyticsClient(this);
    private final Map<String, Object> userProperties = new HashMap<>();
    private final List<MeasurementEventCallback> listeners = new CopyOnWriteArrayList<>();
    private Bundle consent;
    private String currentScreenName;
    private boolean dataCollectionEnabled = true;

    private MeasurementDelegate(Context context, String name, String appInstanceId) {
        this.context = context;
        this.name = name;
        this.appInstanceId = appInstanceId;
    }

    public static synchronized MeasurementDelegate getInstance(Context context, String name, String firebaseInstanceId,
            String firebaseToken, Bundle params) {
        if (instance == null) instance = new MeasurementDelegate(context, name, firebaseInstanceId);
        return instance;
    }

    public AnalyticsClient getClient() { return client; }
    public String getAppInstanceId() { return appInstanceId; }
    public String getAppIdOrigin() { return name; }
    public String getGmpAppId() {
        int id = context.getResources().getIdentifier("google_app_id", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
    public String getAppName() { return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(); }
    public long getTimeMillis() { return System.currentTimeMillis(); }
    /**
     * This returns how many properties are stored at the moment, starting at zero, whereas the
     * measurement SDK returns a fixed upper limit.
     */
    public int getMaxUserProperties(String origin) { return userProperties.size(); }
    public String getCurrentScreenName() { return currentScreenName; }
    public void setCurrentScreen(Activity activity, String screenName, String screenClass) { currentScreenName = screenName; }
    public void setConsent(Bundle consent) { this.consent = consent; }
    public void setConsentDefaults(Bundle consentSettings) { consent = consentSettings; }

    // default event parameters are only ever set, never read back
    public Bundle processBundle(Bundle bundle, boolean consentQuery) { return consentQuery ? consent : bundle; }

    public void setUserId(String id) { userProperties.put("_id", id); }
    public void setUserProperty(String origin, String propertyName, Object value, boolean replace) {
        userProperties.put(propertyName, value);
    }

    public void deleteUserProperty(String propertyName) { userProperties.remove(propertyName); }
    // nothing here sets a conditional user property
    public List<Bundle> getConditionalUserProperties(String origin, String propertyName) { return new ArrayList<>(); }
    public Map<String, Object> getUserProperties(String origin, String propertyName, boolean includeInternal) {
        return new HashMap<>(userProperties);
    }

    public void setDataCollectionEnabled(boolean enabled) { dataCollectionEnabled = enabled; }

    /**
     * Events only reach the registered listeners, on the calling thread; nothing is queued, stored
     * or uploaded as the real measurement service does.
     */
    public void logEvent(String origin, String eventName, Bundle params) {
        if (!dataCollectionEnabled) return;
        for (MeasurementEventCallback listener : listeners) listener.onEvent(origin, eventName, params, getTimeMillis());
    }

    public void logEventWithOrigin(String eventName, String origin, Bundle params) { logEvent(origin, eventName, params); }
    public void registerOnMeasurementEventListener(MeasurementEventCallback listener) { listeners.add(listener); }
    public void unregisterOnMeasurementEventListener(MeasurementEventCallback listener) { listeners.remove(listener); }
}
