/*
 * Builds a new ServiceComponent on each get call from values read from its providers, plus a new
 * ComponentState. Most providers are read with get and cast to the expected type.
 * scheduleConfigProvider and versionInfoProvider are cast to concrete provider types and read
 * through their own methods.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcgv;

import java.util.concurrent.Executor;

public final class ServiceProvider implements ValueSupplier {
    public final ValueProvider contextProvider;
    public final ValueProvider executorProvider;
    public final ValueProvider sharedResourceProvider;
    public final ValueProvider scheduleConfigProvider;
    public final ValueProvider callbackProvider;
    public final ValueProvider extraProvider;
    public final ValueProvider versionInfoProvider;

    @Override
    public final Object get() {
        Context context = (Context) contextProvider.get();
        Executor executor = (Executor) executorProvider.get();
        SharedResource sharedResource = (SharedResource) sharedResourceProvider.get();
        // Throws ClassCastException if this provider is not a ScheduleConfigProvider;
        // versionInfoProvider likewise must be a VersionInfoProvider.
        ScheduleConfig scheduleConfig = ((ScheduleConfigProvider) scheduleConfigProvider).get();
        ComponentCallback callback = (ComponentCallback) callbackProvider.get();
        // Created fresh on every call, so no two built components share a ComponentState.
        ComponentState state = new ComponentState();
        zzcgv versionInfo = ((VersionInfoProvider) versionInfoProvider).getVersionInfo();
        return new ServiceComponent(context, executor, sharedResource, scheduleConfig, callback, state, versionInfo);
    }
    /**
     * Only stores the providers; none is read until get is called.
     */
    public ServiceProvider(ValueProvider contextProvider, ValueProvider executorProvider, ValueProvider sharedResourceProvider, ValueProvider scheduleConfigProvider,
                    ValueProvider callbackProvider, ValueProvider extraProvider, ValueProvider versionInfoProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
        this.sharedResourceProvider = sharedResourceProvider;
        this.scheduleConfigProvider = scheduleConfigProvider;
        this.callbackProvider = callbackProvider;
        this.extraProvider = extraProvider;
        this.versionInfoProvider = versionInfoProvider;
    }
}
