/*
 * Holds the four required views of the activity_about layout under typed fields, all found once at
 * bind time. inflate creates the layout and passes its root to bind, which looks up each child in
 * field order. The private constructor runs only when every child is found.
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

/** View binding for layout activity_about (AboutAct). */
public final class ActivityAboutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final TextView versionText;

    @NonNull
    public final TextView policyText;

    @NonNull
    public final Button privacyButton;

    private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton, @NonNull TextView versionText, @NonNull TextView policyText, @NonNull Button privacyButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.versionText = versionText;
        this.policyText = policyText;
        this.privacyButton = privacyButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attaching, so the caller must add the returned
        // root to a window or container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params here; the actual attach happens in
        // the branch below.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a failed lookup names the first missing view.
        int id;
        // Every null check breaks out to the throw below; only a full run of lookups reaches the
        // constructor.
        missingId: {
            id = R.id.closeButton;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.versionText;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            id = R.id.policyText;
            TextView policyText = ViewBindings.findChildViewById(rootView, id);
            if (policyText == null) {
                break missingId;
            }

            id = R.id.privacyButton;
            Button privacyButton = ViewBindings.findChildViewById(rootView, id);
            if (privacyButton == null) {
                break missingId;
            }

            // Fails with ClassCastException if the layout's root element is not a LinearLayout.
            return new ActivityAboutBinding((LinearLayout) rootView, closeButton, versionText, policyText, privacyButton);
        }
        // For example, a layout lacking both policyText and privacyButton fails naming policyText,
        // the earlier lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
