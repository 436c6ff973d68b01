// Stand-in for the analytics SDK's measurement service behind AnalyticsClient: keeps what is set, hands events to listeners.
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
    private final Bundle defaultEventParameters;
    private final Bundle consent = new Bundle();
    private final Map<String, Bundle> userProperties = new HashMap<>();
    private final CopyOnWriteArrayList<MeasurementEventCallback> listeners = new CopyOnWriteArrayList<>();
    private String currentScreenName;
    private boolean dataCollectionEnabled = true;

    private MeasurementDelegate(Context context, String name, String appInstanceId, Bundle params) {
        this.context = context;
        this.name = name;
        this.appInstanceId = appInstanceId;
        this.defaultEventParameters = new Bundle(params);
    }

    public static synchronized MeasurementDelegate getInstance(Context context, String name, String firebaseInstanceId,
            String firebaseToken, Bundle params) {
        if (instance == null) instance = new MeasurementDelegate(context, name, firebaseInstanceId, params);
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

    // no limit is kept: the number stored
    public int getMaxUserProperties(String origin) { return userProperties.size(); }

    public String getCurrentScreenName() { return currentScreenName; }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) { currentScreenName = screenName; }

    public void setConsent(Bundle consent) { this.consent.putAll(consent); }

    public void setConsentDefaults(Bundle consentSettings) { setConsent(consentSettings); }

    // a consent query hands back the stored consent; otherwise the entries become default event parameters
    public Bundle processBundle(Bundle bundle, boolean consentQuery) {
        if (!consentQuery) defaultEventParameters.putAll(bundle);
        return new Bundle(consentQuery ? consent : defaultEventParameters);
    }

    public void setUserId(String id) { setUserProperty(name, "_id", id, true); }

    public void setUserProperty(String origin, String propertyName, Object value, boolean replace) {
        if (!replace && userProperties.containsKey(propertyName)) return;
        Bundle property = new Bundle();
        property.putString("origin", origin);
        property.putString("name", propertyName);
        property.putString("value", String.valueOf(value));
        userProperties.put(propertyName, property);
    }

    public void deleteUserProperty(String propertyName) { userProperties.remove(propertyName); }

    // a null origin or name matches any
    public List<Bundle> getConditionalUserProperties(String origin, String propertyName) {
        List<Bundle> result = new ArrayList<>();
        for (Bundle property : userProperties.values()) {
            if ((origin == null || origin.equals(property.getString("origin")))
                    && (propertyName == null || propertyName.equals(property.getString("name")))) result.add(property);
        }
        return result;
    }

    // names with a leading "_" are internal
    public Map<String, Object> getUserProperties(String origin, String propertyName, boolean includeInternal) {
        Map<String, Object> result = new HashMap<>();
        for (Bundle property : getConditionalUserProperties(origin, propertyName)) {
            String key = property.getString("name");
            if (includeInternal || !key.startsWith("_")) result.put(key, property.getString("value"));
        }
        return result;
    }

    public void setDataCollectionEnabled(boolean enabled) { dataCollectionEnabled = enabled; }

    public void logEvent(String origin, String eventName, Bundle params) {
        if (!dataCollectionEnabled) return;
        for (MeasurementEventCallback listener : listeners) listener.onEvent(origin, eventName, params, getTimeMillis());
    }

    public void logEventWithOrigin(String eventName, String origin, Bundle params) { logEvent(origin, eventName, params); }

    public void registerOnMeasurementEventListener(MeasurementEventCallback listener) { listeners.addIfAbsent(listener); }

    public void unregisterOnMeasurementEventListener(MeasurementEventCallback listener) { listeners.remove(listener); }
}
