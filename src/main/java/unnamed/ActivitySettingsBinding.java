/*
 * Binds the activity_settings layout, a back button and four Switch widgets that are found once by
 * id and then held in final fields. inflate creates the tree and forwards its root to bind, which
 * checks each child in field order and throws naming the first absent one. The private constructor
 * runs only when all five are present and the root is a LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selririx.seaproxy.R;

/** View binding for layout activity_settings (SettingsAct). */
public final class ActivitySettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final Switch pushSwitch;

    @NonNull
    public final Switch lanSwitch;

    @NonNull
    public final Switch autoRetrySwitch;

    @NonNull
    public final Switch autoConnectSwitch;

    private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull Button backButton, @NonNull Switch pushSwitch, @NonNull Switch lanSwitch, @NonNull Switch autoRetrySwitch, @NonNull Switch autoConnectSwitch) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.pushSwitch = pushSwitch;
        this.lanSwitch = lanSwitch;
        this.autoRetrySwitch = autoRetrySwitch;
        this.autoConnectSwitch = autoConnectSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): nothing is attached and no container layout
        // params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root, not parent; that
        // root is what bind receives either way.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a failed lookup names the first missing view.
        int id;
        // Any break below skips the constructor call and continues at the throw.
        missingId: {
            id = R.id.backButton;
            Button backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.pushSwitch;
            Switch pushSwitch = ViewBindings.findChildViewById(rootView, id);
            if (pushSwitch == null) {
                break missingId;
            }

            id = R.id.lanSwitch;
            Switch lanSwitch = ViewBindings.findChildViewById(rootView, id);
            if (lanSwitch == null) {
                break missingId;
            }

            id = R.id.autoRetrySwitch;
            // Typed as Switch, so a view with this id but another class throws ClassCastException
            // here rather than the missing-view message.
            Switch autoRetrySwitch = ViewBindings.findChildViewById(rootView, id);
            if (autoRetrySwitch == null) {
                break missingId;
            }

            id = R.id.autoConnectSwitch;
            Switch autoConnectSwitch = ViewBindings.findChildViewById(rootView, id);
            if (autoConnectSwitch == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new ActivitySettingsBinding((LinearLayout) rootView, backButton, pushSwitch, lanSwitch, autoRetrySwitch, autoConnectSwitch);
        }
        // With lanSwitch missing, for example, the exception reads "Missing required view with ID:
        // <package>:id/lanSwitch" and the later ids are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
