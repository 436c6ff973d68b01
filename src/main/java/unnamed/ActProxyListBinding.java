/*
 * Ties the views of the act_proxy_list layout to typed fields. inflate builds the layout and hands
 * its root to bind. bind looks up each required child by id in a fixed order, and either builds
 * the binding from all of them or throws naming the first one not found. The constructor is
 * private, so every instance comes from bind with all six views present and the root a
 * LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selririx.seaproxy.R;

/** View binding for layout act_proxy_list (ProxyListAct). */
public final class ActProxyListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnBack;

    @NonNull
    public final Button btnSort;

    @NonNull
    public final ImageView ivSpeedTest;

    @NonNull
    public final ProgressBar testProgress;

    @NonNull
    public final RecyclerView rvNodes;

    @NonNull
    public final FrameLayout loadingLayout;

    private ActProxyListBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack, @NonNull Button btnSort, @NonNull ImageView ivSpeedTest, @NonNull ProgressBar testProgress, @NonNull RecyclerView rvNodes, @NonNull FrameLayout loadingLayout) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnSort = btnSort;
        this.ivSpeedTest = ivSpeedTest;
        this.testProgress = testProgress;
        this.rvNodes = rvNodes;
        this.loadingLayout = loadingLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActProxyListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActProxyListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from
        // parent's type while the view stays detached; attaching happens below only when
        // attachToParent asks for it.
        View root = inflater.inflate(R.layout.act_proxy_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActProxyListBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a failed lookup names the first missing view.
        int id;
        // A break skips the return and lands on the throw, so reaching the return means every
        // lookup found its view. Lookups search below rootView, so the root itself is never
        // matched.
        missingId: {
            id = R.id.btnBack;
            Button btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnSort;
            Button btnSort = ViewBindings.findChildViewById(rootView, id);
            if (btnSort == null) {
                break missingId;
            }

            id = R.id.ivSpeedTest;
            ImageView ivSpeedTest = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeedTest == null) {
                break missingId;
            }

            id = R.id.testProgress;
            ProgressBar testProgress = ViewBindings.findChildViewById(rootView, id);
            if (testProgress == null) {
                break missingId;
            }

            id = R.id.rvNodes;
            RecyclerView rvNodes = ViewBindings.findChildViewById(rootView, id);
            if (rvNodes == null) {
                break missingId;
            }

            id = R.id.loadingLayout;
            FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            // The cast needs the layout's top-level view to be a LinearLayout; any other type
            // fails here with a ClassCastException even when all children were found.
            return new ActProxyListBinding((LinearLayout) rootView, btnBack, btnSort, ivSpeedTest, testProgress, rvNodes, loadingLayout);
        }
        // The message carries the full resource name, e.g. "Missing required view with ID:
        // <package>:id/rvNodes" when only rvNodes is absent; if btnSort and rvNodes are both
        // absent, only btnSort is named because it is looked up first.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
