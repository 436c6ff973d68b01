/*
 * Binds the fragment_splash layout, a FrameLayout root holding one Lottie animation view. inflate
 * creates the tree and passes it to bind, which looks up the animation by id and wraps the root
 * and the animation. If the view is missing, bind throws a NullPointerException naming the id
 * instead of returning.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.selririx.seaproxy.R;

/** View binding for layout fragment_splash (SplashFragment). */
public final class FragmentSplashBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LottieAnimationView splashAnimation;

    private FragmentSplashBinding(@NonNull FrameLayout rootView, @NonNull LottieAnimationView splashAnimation) {
        this.rootView = rootView;
        this.splashAnimation = splashAnimation;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the root gets layout params. Attaching happens through addView,
        // so bind gets the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSplashBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a failed lookup names the first missing view.
        int id;
        missingId: {
            id = R.id.splashAnimation;
            LottieAnimationView splashAnimation = ViewBindings.findChildViewById(rootView, id);
            if (splashAnimation == null) {
                break missingId;
            }

            // The cast needs the layout root to be a FrameLayout; any other root type fails here
            // with ClassCastException.
            return new FragmentSplashBinding((FrameLayout) rootView, splashAnimation);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
