/*
 * Binds one server-list row. inflate builds the view tree from the item_node layout and passes it
 * to bind, which finds the flag image, node name and delay text by id and keeps them with the root
 * LinearLayout. ProxyNodeAdapter creates its rows through the three-argument inflate.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selririx.seaproxy.R;

/** View binding for layout item_node, one row of the server list. */
public final class ItemNodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView flagImage;

    @NonNull
    public final TextView nodeName;

    @NonNull
    public final TextView delayText;

    /**
     * Only bind calls this, and only after every lookup succeeded, so the fields are never null.
     */
    private ItemNodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView flagImage, @NonNull TextView nodeName, @NonNull TextView delayText) {
        this.rootView = rootView;
        this.flagImage = flagImage;
        this.nodeName = nodeName;
        this.delayText = delayText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNodeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps root pointing at the row itself rather than at the
        // parent, while a parent still supplies layout params. When attachToParent is true the row
        // is added afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.item_node, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNodeBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a failed lookup names the first missing view.
        int id;
        // Any break skips the remaining lookups and the return. Control leaves through the return
        // only when all three views were found.
        missingId: {
            id = R.id.flagImage;
            ImageView flagImage = ViewBindings.findChildViewById(rootView, id);
            if (flagImage == null) {
                break missingId;
            }

            id = R.id.nodeName;
            TextView nodeName = ViewBindings.findChildViewById(rootView, id);
            if (nodeName == null) {
                break missingId;
            }

            id = R.id.delayText;
            TextView delayText = ViewBindings.findChildViewById(rootView, id);
            if (delayText == null) {
                break missingId;
            }

            // The layout's top view must be a LinearLayout, or this cast throws
            // ClassCastException.
            return new ItemNodeBinding((LinearLayout) rootView, flagImage, nodeName, delayText);
        }
        // getResourceName turns the numeric id into its readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
