/*
 * View binding for an item layout: it inflates or receives a root LinearLayout and looks up six
 * required child views by resource ID, keeping them in final fields. Both inflate overloads end in
 * bind, which either returns a full binding or throws when a child is missing, so bind never
 * builds a binding with a null view. getRoot returns the root layout that the lookups started
 * from.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selririx.seaproxy.R;

public final class ItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final LinearLayout bodyLayout;

    @NonNull
    public final LinearLayout detailLayout;

    @NonNull
    public final TextView textView;

    @NonNull
    public final LinearLayout footerLayout;

    public ItemBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView imageView,
                        @NonNull FrameLayout frameLayout, @NonNull LinearLayout bodyLayout, @NonNull LinearLayout detailLayout,
                        @NonNull TextView textView, @NonNull LinearLayout footerLayout) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.frameLayout = frameLayout;
        this.bodyLayout = bodyLayout;
        this.detailLayout = detailLayout;
        this.textView = textView;
        this.footerLayout = footerLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout params from the XML are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false so the inflater does not attach the view; attaching, when asked,
        // happens on the next lines, and parent must then be non-null because addView is called on
        // it.
        View root = inflater.inflate(R.layout.aa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when the chain stops it holds the ID of the first
        // missing view; for example, if the image and frame views are found but the body layout is
        // not, id is R.id.jn when the exception is built.
        int id = R.id.it;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.it);
        if (imageView != null) {
            id = R.id.jf;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.jf);
            if (frameLayout != null) {
                id = R.id.jn;
                LinearLayout bodyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.jn);
                if (bodyLayout != null) {
                    id = R.id.js;
                    LinearLayout detailLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.js);
                    if (detailLayout != null) {
                        id = R.id.sz;
                        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.sz);
                        if (textView != null) {
                            id = R.id.tp;
                            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.tp);
                            if (footerLayout != null) {
                                // rootView itself must be a LinearLayout; any other type fails
                                // this cast.
                                return new ItemBinding((LinearLayout) rootView, imageView, frameLayout, bodyLayout,
                                        detailLayout, textView, footerLayout);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names the resource for id,
        // resolved through the root view's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
