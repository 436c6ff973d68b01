/*
 * Exposes an analytics API as a thin wrapper: each instance method passes its arguments unchanged
 * to the MeasurementDelegate held in delegate and returns the delegate's result. Instances come
 * from the constructor or from create, which gets a delegate from MeasurementDelegate.getInstance
 * and returns that delegate's own client. The annotations state the caller contract: create needs
 * the internet, network-state and wake-lock permissions, WorkerThread methods belong off the main
 * thread, and Size limits string lengths.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.Size;
import androidx.annotation.WorkerThread;

import java.util.List;
import java.util.Map;

public class AnalyticsClient {
    /**
     * All calls go through this field, so every instance method needs it to be non-null.
     */
    public final MeasurementDelegate delegate;
    public AnalyticsClient(MeasurementDelegate delegate) {
        this.delegate = delegate;
    }

    @NonNull
    @RequiresPermission(allOf = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WAKE_LOCK
    })
    public static AnalyticsClient create(@NonNull Context context,
            @NonNull String name, @NonNull String firebaseInstanceId, @Nullable String firebaseToken,
            @NonNull Bundle params) {
        // The client is not built here but taken from the delegate, so that delegate's code sets
        // its delegate field.
        return MeasurementDelegate.getInstance(context,name,firebaseInstanceId,firebaseToken,params).getClient();
    }

    @Nullable
    public String getAppInstanceId() {
        return delegate.getAppInstanceId();
    }

    @Nullable
    public String getAppIdOrigin() {
        return delegate.getAppIdOrigin();
    }

    @Nullable
    public String getGmpAppId() {
        return delegate.getGmpAppId();
    }

    @Nullable
    public String getAppName() {
        return delegate.getAppName();
    }

    public long getTimeMillis() {
        return delegate.getTimeMillis();
    }

    @WorkerThread
    public int getMaxUserProperties(@NonNull @Size(min = 1L) String origin) {
        return delegate.getMaxUserProperties(origin);
    }
    @Nullable
    public String getCurrentScreenName() {
        return delegate.getCurrentScreenName();
    }


    public void setCurrentScreen(@NonNull Activity activity,  @Nullable @Size(max = 36L, min = 1L) String screenName,
                                 @Nullable @Size(max = 36L, min = 1L) String screenClass) {
        delegate.setCurrentScreen( activity, screenName,screenClass);
    }

    public void setConsent(@NonNull Bundle consent) {
        delegate.setConsent(consent);
    }
    @Nullable
    public Bundle getConsentState(@NonNull Bundle consentTypeBundle) {
        // Shares processBundle with setDefaultEventParameters; only the flag differs, true here
        // and false there, so changing how processBundle handles the flag affects both.
        return delegate. processBundle(consentTypeBundle,true);
    }
    @Nullable
    public void setDefaultEventParameters(@NonNull Bundle parameters) {
        // Drops processBundle's return value.
        delegate.processBundle(parameters,false);
    }

    public void setUserId(@NonNull @Size(min = 1L) String id) {
        delegate.setUserId(id);
    }

    public void setUserProperty(@NonNull String origin,@NonNull String name, @NonNull Object value) {
        // Always passes true as the fourth argument; callers of this wrapper cannot choose another
        // value.
        delegate.setUserProperty(origin,name,value,true);
    }

    public void setConsentDefaults(@NonNull Bundle consentSettings) {
        delegate.setConsentDefaults(consentSettings);
    }
    public final void setDataCollectionEnabled(boolean enabled) {
        delegate.setDataCollectionEnabled(enabled);
    }
    @NonNull
    @WorkerThread
    public List<Bundle> getConditionalUserProperties(@Nullable String origin,
                                                     @Nullable @Size(max = 23L,min=1L) String name) {
        // When name is given, it is limited to 1 to 23 characters, while getUserProperties allows
        // up to 24.
        return delegate.getConditionalUserProperties(origin, name);
    }

    public void deleteUserProperty(@NonNull @Size(min = 1L) String name) {
        delegate.deleteUserProperty(name);
    }

    public void logEvent(@NonNull String origin,@NonNull String name,@NonNull Bundle params) {
        delegate.logEvent(origin,name,params);
    }
    @NonNull
    @WorkerThread
    public Map<String, Object> getUserProperties(@Nullable String origin,@Nullable @Size(max = 24L,min=1L) String name, boolean includeInternal) {
        return delegate.getUserProperties(origin,name,includeInternal);
    }
    /**
     * Takes name before origin, unlike logEvent, which takes origin first; here params may also be
     * null.
     */
    public void logEventWithOrigin(@NonNull @Size(max = 24L,min=1L) String name,@Nullable String origin,@Nullable Bundle params){
        delegate.logEventWithOrigin(name,origin,params);
    }

    public void registerOnMeasurementEventListener(
            @NonNull OnMeasurementEventListener listener) {
        delegate.registerOnMeasurementEventListener(listener);
    }
    public void unregisterOnMeasurementEventListener(
            @NonNull OnMeasurementEventListener listener) {
        delegate.unregisterOnMeasurementEventListener(listener);
    }

    /**
     * Adds no members to MeasurementEventCallback; it gives the register and unregister methods a
     * type nested in this client.
     */
    public interface OnMeasurementEventListener extends MeasurementEventCallback {
    }
}
