/*
 * Binds the map screen's layout. inflate builds the view tree from the map layout, and bind
 * collects twelve children by id: the back and refresh buttons, a flag image, text views for IP,
 * city, region, latitude and longitude, a frame, a web view, and a progress bar with its loading
 * text. bind checks the views in a fixed order and throws on the first one missing, so an existing
 * binding always holds every view. The root must be a LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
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

/** View binding for layout map (MapAct). */
public final class MapBinding implements ViewBinding {
    /**
     * getRoot returns this top view of the layout. It is the view to show on screen or attach to a
     * parent.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final Button refreshButton;

    @NonNull
    public final ImageView flagImage;

    @NonNull
    public final TextView ipText;

    @NonNull
    public final TextView cityText;

    @NonNull
    public final TextView regionText;

    @NonNull
    public final TextView latitudeText;

    @NonNull
    public final TextView longitudeText;

    @NonNull
    public final FrameLayout mapLayout;

    @NonNull
    public final WebView webView;

    @NonNull
    public final ProgressBar loadingIndicator;

    @NonNull
    public final TextView loadingText;

    /**
     * Only bind calls this, and only with every view already found, which is why all fields are
     * marked non-null.
     */
    private MapBinding(@NonNull LinearLayout rootView, @NonNull Button backButton, @NonNull Button refreshButton, @NonNull ImageView flagImage, @NonNull TextView ipText, @NonNull TextView cityText, @NonNull TextView regionText, @NonNull TextView latitudeText, @NonNull TextView longitudeText, @NonNull FrameLayout mapLayout, @NonNull WebView webView, @NonNull ProgressBar loadingIndicator, @NonNull TextView loadingText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.refreshButton = refreshButton;
        this.flagImage = flagImage;
        this.ipText = ipText;
        this.cityText = cityText;
        this.regionText = regionText;
        this.latitudeText = latitudeText;
        this.longitudeText = longitudeText;
        this.mapLayout = mapLayout;
        this.webView = webView;
        this.loadingIndicator = loadingIndicator;
        this.loadingText = loadingText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps root pointing at the layout's own top view, while the
        // parent, if any, still supplies layout params. When attachToParent is true the view is
        // added afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a failed lookup names the first missing view.
        int id;
        // Lookups run in declaration order. The first null breaks to the throw with id still
        // naming that view. If both backButton and webView are missing, for example, only
        // backButton is reported.
        missingId: {
            id = R.id.backButton;
            Button backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.refreshButton;
            Button refreshButton = ViewBindings.findChildViewById(rootView, id);
            if (refreshButton == null) {
                break missingId;
            }

            id = R.id.flagImage;
            ImageView flagImage = ViewBindings.findChildViewById(rootView, id);
            if (flagImage == null) {
                break missingId;
            }

            id = R.id.ipText;
            TextView ipText = ViewBindings.findChildViewById(rootView, id);
            if (ipText == null) {
                break missingId;
            }

            id = R.id.cityText;
            TextView cityText = ViewBindings.findChildViewById(rootView, id);
            if (cityText == null) {
                break missingId;
            }

            id = R.id.regionText;
            TextView regionText = ViewBindings.findChildViewById(rootView, id);
            if (regionText == null) {
                break missingId;
            }

            id = R.id.latitudeText;
            TextView latitudeText = ViewBindings.findChildViewById(rootView, id);
            if (latitudeText == null) {
                break missingId;
            }

            id = R.id.longitudeText;
            TextView longitudeText = ViewBindings.findChildViewById(rootView, id);
            if (longitudeText == null) {
                break missingId;
            }

            id = R.id.mapLayout;
            FrameLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
            if (mapLayout == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.loadingIndicator;
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = R.id.loadingText;
            TextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }

            // This line runs only when all twelve lookups succeeded. The cast throws
            // ClassCastException if the layout's top view is not a LinearLayout.
            return new MapBinding((LinearLayout) rootView, backButton, refreshButton, flagImage, ipText, cityText, regionText, latitudeText, longitudeText, mapLayout, webView, loadingIndicator, loadingText);
        }
        // getResourceName turns the numeric id into a readable name for the message. The exception
        // type is NullPointerException because the failed lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
