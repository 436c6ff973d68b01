package unnamed;

import android.content.Context;

public final class ContextInitTask implements ResultSupplier {
    public final Context ctx;

    public ContextInitTask(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Always returns null; the task's effect is initialising the SDK with ctx.
     */
    @Override
    public final Object initialize() {
        // Reading the shared config makes sure its class is initialised first.
        ContextTaskConfig config = ContextTasks.DEFAULT_CONFIG;
        AdSdkManager.getInstance().init(ctx);
        return null;
    }
}
