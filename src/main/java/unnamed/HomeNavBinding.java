/*
 * Binds the home_nav layout, the drawer menu, to its five TextView items under a LinearLayout
 * root. inflate creates the tree and passes it to bind, which finds the items by id from homeItem
 * to aboutItem. The binding is built only if all five are present; otherwise bind throws naming
 * the first missing id. FragmentHomeBinding binds it from the nav view it finds in fragment_home.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selririx.seaproxy.R;

/** View binding for layout home_nav, the drawer menu of fragment_home (HomeFragment). */
public final class HomeNavBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView homeItem;

    @NonNull
    public final TextView settingsItem;

    @NonNull
    public final TextView feedbackItem;

    @NonNull
    public final TextView helpItem;

    @NonNull
    public final TextView aboutItem;

    /**
     * Private, so every instance comes from bind with all five items non-null.
     */
    private HomeNavBinding(@NonNull LinearLayout rootView, @NonNull TextView homeItem, @NonNull TextView settingsItem, @NonNull TextView feedbackItem, @NonNull TextView helpItem, @NonNull TextView aboutItem) {
        this.rootView = rootView;
        this.homeItem = homeItem;
        this.settingsItem = settingsItem;
        this.feedbackItem = feedbackItem;
        this.helpItem = helpItem;
        this.aboutItem = aboutItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeNavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflating, so bind always gets the home_nav root and
        // never parent.
        View root = inflater.inflate(R.layout.home_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeNavBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a failed lookup names the first missing view.
        int id;
        missingId: {
            // The lookup order fixes which id is reported when several items are missing: with
            // helpItem and aboutItem both absent, the message names helpItem.
            id = R.id.homeItem;
            TextView homeItem = ViewBindings.findChildViewById(rootView, id);
            if (homeItem == null) {
                break missingId;
            }

            id = R.id.settingsItem;
            TextView settingsItem = ViewBindings.findChildViewById(rootView, id);
            if (settingsItem == null) {
                break missingId;
            }

            id = R.id.feedbackItem;
            TextView feedbackItem = ViewBindings.findChildViewById(rootView, id);
            if (feedbackItem == null) {
                break missingId;
            }

            id = R.id.helpItem;
            TextView helpItem = ViewBindings.findChildViewById(rootView, id);
            if (helpItem == null) {
                break missingId;
            }

            id = R.id.aboutItem;
            TextView aboutItem = ViewBindings.findChildViewById(rootView, id);
            if (aboutItem == null) {
                break missingId;
            }

            // The root must be a LinearLayout; binding a view of another type throws
            // ClassCastException after all five lookups succeed.
            return new HomeNavBinding((LinearLayout) rootView, homeItem, settingsItem, feedbackItem, helpItem, aboutItem);
        }
        // Only the break statements reach this line, and id then holds the item that was not
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
