// Stand-in for AnyLayer (per.goweii.anylayer.Layer), not served by a registry: a layer shown in an android.app.Dialog.
package per.goweii.anylayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class Layer {
    private final Context context;
    private final SparseArray<OnClickListener> clickListeners = new SparseArray<>();
    private boolean cancelableOnClickKeyBack = true;
    private Dialog dialog;

    protected Layer(Context context) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        this.context = c instanceof Activity ? c : context;
    }

    protected Context getActivity() {
        return context;
    }

    protected abstract View onCreateChild();

    protected abstract View getContent();

    public Layer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public Layer onClick(OnClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            clickListeners.put(id, listener);
        }
        return this;
    }

    public void show() {
        if (isShow()) {
            return;
        }
        View child = onCreateChild();
        for (int i = 0; i < clickListeners.size(); i++) {
            final OnClickListener listener = clickListeners.valueAt(i);
            View view = getContent().findViewById(clickListeners.keyAt(i));
            if (view != null) {
                view.setOnClickListener(v -> listener.onClick(this, v));
            }
        }
        // Unlike AnyLayer, which adds the layer's view to the activity's decor view, this stub
        // hosts it in a separate full-screen Dialog window, so the layer gets its own window,
        // focus and back-key handling.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(cancelableOnClickKeyBack);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The window is removed at once, while the real library plays an exit animation before
     * detaching the layer.
     */
    public void dismiss() {
        if (dialog != null) {
            Dialog d = dialog;
            dialog = null;
            d.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public interface OnClickListener {
        void onClick(Layer layer, View v);
    }
}
