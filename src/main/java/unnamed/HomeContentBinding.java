/*
 * Binds the home_content layout, a LinearLayout root, to fourteen typed child views: two buttons,
 * two Lottie animations, several image and text views, a clickable row, a shimmer container and an
 * ad template. inflate builds the tree and hands it to bind, which looks up each view by id in a
 * fixed order and stops at the first one missing. The binding is built only when all fourteen are
 * found. FragmentHomeBinding calls bind on the content view it finds in fragment_home.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.admob.adlib.widget.TemplateView;
import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.selririx.seaproxy.R;

/** View binding for layout home_content, the main part of fragment_home (HomeFragment). */
public final class HomeContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button menuButton;

    @NonNull
    public final Button mapButton;

    @NonNull
    public final LottieAnimationView connectAnim;

    @NonNull
    public final LottieAnimationView nodeIconLottie;

    @NonNull
    public final ImageView nodeIconView;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView ipText;

    /**
     * Typed as LinearLayout, not Button, so the layout must put this id on a LinearLayout, or the
     * assignment after the lookup fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout serverListButton;

    @NonNull
    public final ImageView nodeFlagImage;

    @NonNull
    public final TextView nodeNameText;

    @NonNull
    public final TextView downSpeedText;

    @NonNull
    public final TextView upSpeedText;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    /**
     * Only a reference to the library view is held; the binding never puts anything into it.
     */
    @NonNull
    public final TemplateView adTemplate;

    /**
     * Private, so every instance comes from bind, which passes only views it found under rootView,
     * none of them null.
     */
    private HomeContentBinding(@NonNull LinearLayout rootView, @NonNull Button menuButton, @NonNull Button mapButton, @NonNull LottieAnimationView connectAnim, @NonNull LottieAnimationView nodeIconLottie, @NonNull ImageView nodeIconView, @NonNull TextView statusText, @NonNull TextView ipText, @NonNull LinearLayout serverListButton, @NonNull ImageView nodeFlagImage, @NonNull TextView nodeNameText, @NonNull TextView downSpeedText, @NonNull TextView upSpeedText, @NonNull ShimmerFrameLayout shimmerLayout, @NonNull TemplateView adTemplate) {
        this.rootView = rootView;
        this.menuButton = menuButton;
        this.mapButton = mapButton;
        this.connectAnim = connectAnim;
        this.nodeIconLottie = nodeIconLottie;
        this.nodeIconView = nodeIconView;
        this.statusText = statusText;
        this.ipText = ipText;
        this.serverListButton = serverListButton;
        this.nodeFlagImage = nodeFlagImage;
        this.nodeNameText = nodeNameText;
        this.downSpeedText = downSpeedText;
        this.upSpeedText = upSpeedText;
        this.shimmerLayout = shimmerLayout;
        this.adTemplate = adTemplate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the home_content root itself; with true it
        // would return parent, and bind would search the wrong tree. That is why attaching is done
        // by hand below.
        View root = inflater.inflate(R.layout.home_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeContentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a failed lookup names the first missing view.
        int id;
        // The labeled block acts as a goto: every failed lookup breaks out to the single throw
        // below, and the block's normal end is a return, so the throw runs only after a break.
        missingId: {
            // The order of lookups decides which id the error names when several are missing. For
            // example, if both menuButton and adTemplate are absent, only menuButton is reported,
            // because the block leaves at the first null.
            id = R.id.menuButton;
            Button menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            id = R.id.mapButton;
            Button mapButton = ViewBindings.findChildViewById(rootView, id);
            if (mapButton == null) {
                break missingId;
            }

            id = R.id.connectAnim;
            // findChildViewById is generic, so the result is cast to the declared type on
            // assignment. An id placed on a view of another class fails with ClassCastException,
            // not with the missing-view error.
            LottieAnimationView connectAnim = ViewBindings.findChildViewById(rootView, id);
            if (connectAnim == null) {
                break missingId;
            }

            id = R.id.nodeIconLottie;
            LottieAnimationView nodeIconLottie = ViewBindings.findChildViewById(rootView, id);
            if (nodeIconLottie == null) {
                break missingId;
            }

            id = R.id.nodeIconView;
            ImageView nodeIconView = ViewBindings.findChildViewById(rootView, id);
            if (nodeIconView == null) {
                break missingId;
            }

            id = R.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.ipText;
            TextView ipText = ViewBindings.findChildViewById(rootView, id);
            if (ipText == null) {
                break missingId;
            }

            id = R.id.serverListButton;
            LinearLayout serverListButton = ViewBindings.findChildViewById(rootView, id);
            if (serverListButton == null) {
                break missingId;
            }

            id = R.id.nodeFlagImage;
            ImageView nodeFlagImage = ViewBindings.findChildViewById(rootView, id);
            if (nodeFlagImage == null) {
                break missingId;
            }

            id = R.id.nodeNameText;
            TextView nodeNameText = ViewBindings.findChildViewById(rootView, id);
            if (nodeNameText == null) {
                break missingId;
            }

            id = R.id.downSpeedText;
            TextView downSpeedText = ViewBindings.findChildViewById(rootView, id);
            if (downSpeedText == null) {
                break missingId;
            }

            id = R.id.upSpeedText;
            TextView upSpeedText = ViewBindings.findChildViewById(rootView, id);
            if (upSpeedText == null) {
                break missingId;
            }

            id = R.id.shimmerLayout;
            // Shimmer and template views come from libraries; here they need only the right id and
            // class in the layout.
            ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
            if (shimmerLayout == null) {
                break missingId;
            }

            id = R.id.adTemplate;
            TemplateView adTemplate = ViewBindings.findChildViewById(rootView, id);
            if (adTemplate == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order exactly. Many share a type,
            // such as the five TextViews, so swapping two still compiles but fills the wrong
            // fields.
            return new HomeContentBinding((LinearLayout) rootView, menuButton, mapButton, connectAnim, nodeIconLottie, nodeIconView, statusText, ipText, serverListButton, nodeFlagImage, nodeNameText, downSpeedText, upSpeedText, shimmerLayout, adTemplate);
        }
        // id holds the last id assigned, e.g. statusText's when statusText was the first view not
        // found. getResourceName itself throws Resources.NotFoundException if id is not a
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
