/*
 * Binds the fragment_home layout: a DrawerLayout root holding a content part and a nav menu, each
 * bound by its own binding class. inflate builds the view tree and hands it to bind, which looks
 * up both children by id, binds them and wraps everything. If a child is missing, binding stops
 * with an exception that names it. The constructor reads the menu's drawer gravity once. The view
 * model, activity and lifecycle owner fields stay null until the fragment sets them.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selririx.seaproxy.R;

/**
 * View binding for layout fragment_home (HomeFragment): the drawer, its main part (content) and its
 * menu (nav). It also keeps the view model, activity and lifecycle owner the fragment hands it.
 */
public final class FragmentHomeBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final HomeContentBinding content;

    @NonNull
    public final HomeNavBinding nav;

    /** The gravity the menu is laid out with, to open or close it on drawerLayout. */
    public final int drawerGravity;

    @Nullable
    public ConnectionViewModel viewModel;

    @Nullable
    public Activity activity;

    @Nullable
    public LifecycleOwner lifecycleOwner;

    private FragmentHomeBinding(@NonNull DrawerLayout rootView, @NonNull HomeContentBinding content,
                                @NonNull HomeNavBinding nav) {
        this.rootView = rootView;
        // drawerLayout and rootView are the same object; the public field exposes the root in its
        // drawer role.
        this.drawerLayout = rootView;
        this.content = content;
        this.nav = nav;
        // The cast works only while nav is a direct child of the DrawerLayout, because only then
        // does it carry DrawerLayout.LayoutParams; otherwise construction throws
        // ClassCastException.
        this.drawerGravity = ((DrawerLayout.LayoutParams) nav.getRoot().getLayoutParams()).gravity;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still passes parent, so the root gets layout params
        // from it. Attaching is done separately with addView, so bind always receives the
        // fragment_home root and never the parent, which inflate would return if attachToRoot were
        // true.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a failed lookup names the first missing view.
        int id;
        missingId: {
            id = R.id.content;
            View contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            HomeContentBinding content = HomeContentBinding.bind(contentView);

            id = R.id.nav;
            View navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }
            HomeNavBinding nav = HomeNavBinding.bind(navView);

            // The cast assumes the layout root is a DrawerLayout. Binding any other view fails
            // here with ClassCastException, after both children were already bound.
            return new FragmentHomeBinding((DrawerLayout) rootView, content, nav);
        }
        // Reached only through break missingId. getResourceName turns the int id into its resource
        // name, e.g. one ending in id/nav, for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
