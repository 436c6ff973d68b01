// Stand-in for AnyLayer (per.goweii.anylayer.AnyLayer), not served by a registry: entry point for dialog layers.
package per.goweii.anylayer;

import android.content.Context;

public final class AnyLayer {
    private AnyLayer() {
    }

    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }
}
