/*
 * An immutable bundle of the seven dependencies a service component runs with, set once in the
 * constructor and exposed as public final fields. The constructor neither checks nor copies its
 * arguments, so a field can hold null and shares its object with whoever supplied it. Callers must
 * pass the arguments in the declared order.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcgv;

import java.util.concurrent.Executor;

/**
 * A service component with everything it runs with, as built by {@link ServiceProvider}.
 */
public final class ServiceComponent {
    public final Context context;
    public final Executor executor;
    public final SharedResource sharedResource;
    public final ScheduleConfig scheduleConfig;
    public final ComponentCallback callback;
    public final ComponentState state;
    public final zzcgv versionInfo;

    public ServiceComponent(Context context, Executor executor, SharedResource sharedResource, ScheduleConfig scheduleConfig,
                            ComponentCallback callback, ComponentState state, zzcgv versionInfo) {
        this.context = context;
        this.executor = executor;
        this.sharedResource = sharedResource;
        this.scheduleConfig = scheduleConfig;
        this.callback = callback;
        this.state = state;
        this.versionInfo = versionInfo;
    }
}
