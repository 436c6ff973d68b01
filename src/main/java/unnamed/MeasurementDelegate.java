package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The measurement state behind {@link AnalyticsClient}: one per process, kept in memory. User
 * properties whose names start with "_" are internal; the user id is the internal property "_id".
 * Logged events, with the default event parameters added, go to the registered listeners while
 * data collection is enabled.
 */
public final class MeasurementDelegate {
    /** Most user properties one app may set. */
    private static final int MAX_USER_PROPERTIES = 25;
    private static volatile MeasurementDelegate instance;

    private final Context context;
    private final String name;
    private final String appInstanceId;
    private final AnalyticsClient client = new AnalyticsClient(this);
    private final Bundle defaultEventParameters;
    private final Bundle consent = new Bundle();
    /** Each user property as a bundle of origin, name, value and creation_timestamp. */
    private final Map<String, Bundle> userProperties = new LinkedHashMap<>();
    private final List<MeasurementEventCallback> listeners = new CopyOnWriteArrayList<>();
    private volatile String currentScreenName;
    private volatile boolean dataCollectionEnabled = true;

    private MeasurementDelegate(Context context, String name, String appInstanceId, Bundle params) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.appInstanceId = appInstanceId;
        this.defaultEventParameters = new Bundle(params);
    }

    /** The first call creates the process's delegate; later calls return it. */
    public static MeasurementDelegate getInstance(Context context, String name, String firebaseInstanceId,
                                                  String firebaseToken, Bundle params) {
        if (instance == null) {
            synchronized (MeasurementDelegate.class) {
                if (instance == null) {
                    instance = new MeasurementDelegate(context, name, firebaseInstanceId, params);
                }
            }
        }
        return instance;
    }

    public AnalyticsClient getClient() {
        return client;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }

    /** The origin this delegate was created under; events logged without an origin carry it. */
    public String getAppIdOrigin() {
        return name;
    }

    /** The app id from the app's "google_app_id" string resource, or null without one. */
    public String getGmpAppId() {
        int id = context.getResources().getIdentifier("google_app_id", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public long getTimeMillis() {
        return System.currentTimeMillis();
    }

    public int getMaxUserProperties(String origin) {
        return MAX_USER_PROPERTIES;
    }

    public String getCurrentScreenName() {
        return currentScreenName;
    }

    /** A null screen name falls back to the activity's class name. */
    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        currentScreenName = screenName != null ? screenName : activity.getClass().getSimpleName();
    }

    public synchronized void setConsent(Bundle consent) {
        this.consent.putAll(consent);
    }

    /** Sets only the consent types that have no value yet. */
    public synchronized void setConsentDefaults(Bundle consentSettings) {
        for (String key : consentSettings.keySet()) {
            if (!consent.containsKey(key)) {
                consent.putString(key, consentSettings.getString(key));
            }
        }
    }

    /**
     * With consentQuery, returns the stored consent of each type named in bundle. Otherwise the
     * bundle's entries become default event parameters (a null value removes one), and the
     * resulting defaults are returned.
     */
    public synchronized Bundle processBundle(Bundle bundle, boolean consentQuery) {
        Bundle result = new Bundle();
        if (consentQuery) {
            for (String key : bundle.keySet()) {
                if (consent.containsKey(key)) {
                    result.putString(key, consent.getString(key));
                }
            }
            return result;
        }
        Bundle values = new Bundle(bundle);
        for (String key : bundle.keySet()) {
            if (bundle.get(key) == null) {
                values.remove(key);
                defaultEventParameters.remove(key);
            }
        }
        defaultEventParameters.putAll(values);
        result.putAll(defaultEventParameters);
        return result;
    }

    public void setUserId(String id) {
        setUserProperty(name, "_id", id, true);
    }

    /**
     * Stores a user property; with replace false an existing value is kept. New names beyond
     * the maximum are dropped.
     */
    public synchronized void setUserProperty(String origin, String propertyName, Object value, boolean replace) {
        boolean exists = userProperties.containsKey(propertyName);
        if ((exists && !replace) || (!exists && userProperties.size() >= MAX_USER_PROPERTIES)) {
            return;
        }
        Bundle property = new Bundle();
        property.putString("origin", origin);
        property.putString("name", propertyName);
        property.putString("value", String.valueOf(value));
        property.putLong("creation_timestamp", getTimeMillis());
        userProperties.put(propertyName, property);
    }

    public synchronized void deleteUserProperty(String propertyName) {
        userProperties.remove(propertyName);
    }

    /** The stored user properties of origin (any when null) whose names start with namePrefix. */
    public synchronized List<Bundle> getConditionalUserProperties(String origin, String namePrefix) {
        List<Bundle> result = new ArrayList<>();
        for (Bundle property : userProperties.values()) {
            if ((origin == null || origin.equals(property.getString("origin")))
                    && (namePrefix == null || property.getString("name").startsWith(namePrefix))) {
                result.add(new Bundle(property));
            }
        }
        return result;
    }

    /** Names and values of the matching user properties; internal ones only with includeInternal. */
    public synchronized Map<String, Object> getUserProperties(String origin, String namePrefix, boolean includeInternal) {
        Map<String, Object> result = new HashMap<>();
        for (Bundle property : getConditionalUserProperties(origin, namePrefix)) {
            String propertyName = property.getString("name");
            if (includeInternal || !propertyName.startsWith("_")) {
                result.put(propertyName, property.getString("value"));
            }
        }
        return result;
    }

    public void setDataCollectionEnabled(boolean enabled) {
        dataCollectionEnabled = enabled;
    }

    public void logEvent(String origin, String eventName, Bundle params) {
        if (!dataCollectionEnabled) {
            return;
        }
        Bundle event;
        synchronized (this) {
            event = new Bundle(defaultEventParameters);
        }
        if (params != null) {
            event.putAll(params);
        }
        long now = getTimeMillis();
        for (MeasurementEventCallback listener : listeners) {
            listener.onEvent(origin, eventName, event, now);
        }
    }

    /** A null origin logs under this delegate's own origin. */
    public void logEventWithOrigin(String eventName, String origin, Bundle params) {
        logEvent(origin != null ? origin : name, eventName, params);
    }

    public void registerOnMeasurementEventListener(MeasurementEventCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterOnMeasurementEventListener(MeasurementEventCallback listener) {
        listeners.remove(listener);
    }
}
