/*
 * Binds the feedback layout's views to typed fields in one pass. inflate builds the view tree and
 * passes its root to bind. bind looks up each required child by id in a fixed order, then either
 * builds the binding with all of them or throws naming the first id it could not find. The fields
 * are final, so a binding always describes the one tree it was made from; inflating again gives a
 * new binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selririx.seaproxy.R;

/** View binding for layout feedback (FeedBackAct). */
public final class FeedbackBinding implements ViewBinding {
    /**
     * The root of the inflated tree; private, so only getRoot exposes it.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The view fields are public and final, so callers read the views directly and none can be
     * replaced after construction.
     */
    @NonNull
    public final Button backBtn;

    @NonNull
    public final Button helpBtn;

    @NonNull
    public final EditText typeEdit;

    @NonNull
    public final Button typeMenuToggle;

    @NonNull
    public final LinearLayout typeMenu;

    @NonNull
    public final TextView typeOneBtn;

    @NonNull
    public final TextView typeTwoBtn;

    @NonNull
    public final TextView typeThreeBtn;

    @NonNull
    public final TextView typeFourBtn;

    @NonNull
    public final TextView typeFiveBtn;

    @NonNull
    public final TextView typeSixBtn;

    @NonNull
    public final EditText emailEdit;

    @NonNull
    public final EditText contentEdit;

    @NonNull
    public final ImageView pickImageBtn;

    @NonNull
    public final Button clearImageBtn;

    @NonNull
    public final TextView submitBtn;

    @NonNull
    public final ProgressBar loadingView;

    /**
     * Private, so every binding comes from bind, which has already checked that each view is
     * present.
     */
    private FeedbackBinding(@NonNull FrameLayout rootView, @NonNull Button backBtn, @NonNull Button helpBtn, @NonNull EditText typeEdit, @NonNull Button typeMenuToggle, @NonNull LinearLayout typeMenu, @NonNull TextView typeOneBtn, @NonNull TextView typeTwoBtn, @NonNull TextView typeThreeBtn, @NonNull TextView typeFourBtn, @NonNull TextView typeFiveBtn, @NonNull TextView typeSixBtn, @NonNull EditText emailEdit, @NonNull EditText contentEdit, @NonNull ImageView pickImageBtn, @NonNull Button clearImageBtn, @NonNull TextView submitBtn, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.helpBtn = helpBtn;
        this.typeEdit = typeEdit;
        this.typeMenuToggle = typeMenuToggle;
        this.typeMenu = typeMenu;
        this.typeOneBtn = typeOneBtn;
        this.typeTwoBtn = typeTwoBtn;
        this.typeThreeBtn = typeThreeBtn;
        this.typeFourBtn = typeFourBtn;
        this.typeFiveBtn = typeFiveBtn;
        this.typeSixBtn = typeSixBtn;
        this.emailEdit = emailEdit;
        this.contentEdit = contentEdit;
        this.pickImageBtn = pickImageBtn;
        this.clearImageBtn = clearImageBtn;
        this.submitBtn = submitBtn;
        this.loadingView = loadingView;
    }

    /**
     * Returns the same FrameLayout that bind received.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout params are not applied and nothing is
     * attached.
     */
    @NonNull
    public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached, because attaching here would make inflate return the parent
        // rather than the layout's root.
        View root = inflater.inflate(R.layout.feedback, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks a tree that is already inflated. Every required id must be present under rootView,
     * and rootView itself is cast to FrameLayout, so a root of another type throws
     * ClassCastException.
     */
    @NonNull
    public static FeedbackBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a failed lookup names the first missing view.
        int id;
        // Labelled block: a failed lookup breaks out to the throw below and skips the constructor.
        missingId: {
            id = R.id.backBtn;
            // findChildViewById searches rootView's descendants and returns null when the id is
            // not there.
            Button backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.helpBtn;
            Button helpBtn = ViewBindings.findChildViewById(rootView, id);
            if (helpBtn == null) {
                break missingId;
            }

            id = R.id.typeEdit;
            EditText typeEdit = ViewBindings.findChildViewById(rootView, id);
            if (typeEdit == null) {
                break missingId;
            }

            id = R.id.typeMenuToggle;
            Button typeMenuToggle = ViewBindings.findChildViewById(rootView, id);
            if (typeMenuToggle == null) {
                break missingId;
            }

            id = R.id.typeMenu;
            LinearLayout typeMenu = ViewBindings.findChildViewById(rootView, id);
            if (typeMenu == null) {
                break missingId;
            }

            // The six type entries are checked in order from one to six; if several are missing,
            // the first of them is the one reported.
            id = R.id.typeOneBtn;
            TextView typeOneBtn = ViewBindings.findChildViewById(rootView, id);
            if (typeOneBtn == null) {
                break missingId;
            }

            id = R.id.typeTwoBtn;
            TextView typeTwoBtn = ViewBindings.findChildViewById(rootView, id);
            if (typeTwoBtn == null) {
                break missingId;
            }

            id = R.id.typeThreeBtn;
            TextView typeThreeBtn = ViewBindings.findChildViewById(rootView, id);
            if (typeThreeBtn == null) {
                break missingId;
            }

            id = R.id.typeFourBtn;
            TextView typeFourBtn = ViewBindings.findChildViewById(rootView, id);
            if (typeFourBtn == null) {
                break missingId;
            }

            id = R.id.typeFiveBtn;
            TextView typeFiveBtn = ViewBindings.findChildViewById(rootView, id);
            if (typeFiveBtn == null) {
                break missingId;
            }

            id = R.id.typeSixBtn;
            TextView typeSixBtn = ViewBindings.findChildViewById(rootView, id);
            if (typeSixBtn == null) {
                break missingId;
            }

            // The lookup order follows the constructor's parameter order, which keeps each check
            // next to the value it guards.
            id = R.id.emailEdit;
            EditText emailEdit = ViewBindings.findChildViewById(rootView, id);
            if (emailEdit == null) {
                break missingId;
            }

            id = R.id.contentEdit;
            EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
            if (contentEdit == null) {
                break missingId;
            }

            id = R.id.pickImageBtn;
            ImageView pickImageBtn = ViewBindings.findChildViewById(rootView, id);
            if (pickImageBtn == null) {
                break missingId;
            }

            id = R.id.clearImageBtn;
            Button clearImageBtn = ViewBindings.findChildViewById(rootView, id);
            if (clearImageBtn == null) {
                break missingId;
            }

            id = R.id.submitBtn;
            TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
            if (submitBtn == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups found a view, so every argument is non-null.
            return new FeedbackBinding((FrameLayout) rootView, backBtn, helpBtn, typeEdit, typeMenuToggle, typeMenu, typeOneBtn, typeTwoBtn, typeThreeBtn, typeFourBtn, typeFiveBtn, typeSixBtn, emailEdit, contentEdit, pickImageBtn, clearImageBtn, submitBtn, loadingView);
        }
        // id still holds the failed lookup's id; e.g. if emailEdit is absent, the message names
        // emailEdit's resource, and the lookups after it never run.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
