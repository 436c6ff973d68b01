/*
 * Binds the activity_error layout. inflate produces the view tree, and bind resolves five required
 * children by id into final fields, so code using the binding never needs to null-check them.
 * Lookups run in field order and stop at the first miss, which is reported by resource name. The
 * root must be a LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selririx.seaproxy.R;

/** View binding for layout activity_error (ErrorAct). */
public final class ActivityErrorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final Button btnRetry;

    @NonNull
    public final Button btnProxyList;

    private ActivityErrorBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose, @NonNull TextView titleText, @NonNull TextView messageText, @NonNull Button btnRetry, @NonNull Button btnProxyList) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.titleText = titleText;
        this.messageText = messageText;
        this.btnRetry = btnRetry;
        this.btnProxyList = btnProxyList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false), so the returned root has no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_error, parent, false);
        // When attaching, the root is added with the layout params the inflater derived from
        // parent, because parent was passed to inflate above.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityErrorBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a failed lookup names the first missing view.
        int id;
        // A break from any check below exits this block straight to the throw, skipping the
        // constructor call.
        missingId: {
            id = R.id.btnClose;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.btnRetry;
            Button btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            id = R.id.btnProxyList;
            // Last lookup; reaching the return below means all five views were found.
            Button btnProxyList = ViewBindings.findChildViewById(rootView, id);
            if (btnProxyList == null) {
                break missingId;
            }

            // The cast requires the root element of this layout to be a LinearLayout; a root of
            // any other type throws ClassCastException here.
            return new ActivityErrorBinding((LinearLayout) rootView, btnClose, titleText, messageText, btnRetry, btnProxyList);
        }
        // getResourceName turns the failing id into a readable name such as
        // "<package>:id/btnRetry", so the message says which view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
