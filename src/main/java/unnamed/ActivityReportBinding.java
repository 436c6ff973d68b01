/*
 * Binds the activity_report layout, which mixes plain widgets with two line charts, a
 * ShimmerFrameLayout and the TemplateView that shows a native ad. inflate builds the tree and
 * passes its root to bind. bind resolves all twelve children by id in field order and stops at the
 * first one not found, throwing with its resource name. The private constructor runs only when all
 * twelve exist, so every public field is non-null for the binding's lifetime.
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
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.selririx.seaproxy.R;

/** View binding for layout activity_report (ReportAct). */
public final class ActivityReportBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnBack;

    @NonNull
    public final ImageView nodeIcon;

    @NonNull
    public final TextView nodeName;

    @NonNull
    public final TextView percentText;

    @NonNull
    public final TextView serverIp;

    @NonNull
    public final TextView connectTimeText;

    @NonNull
    public final TextView downloadSpeed;

    @NonNull
    public final LineChart downloadChart;

    @NonNull
    public final TextView uploadSpeed;

    @NonNull
    public final LineChart uploadChart;

    @NonNull
    public final ShimmerFrameLayout layoutAdview;

    @NonNull
    public final TemplateView adTemplate;

    private ActivityReportBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack, @NonNull ImageView nodeIcon, @NonNull TextView nodeName, @NonNull TextView percentText, @NonNull TextView serverIp, @NonNull TextView connectTimeText, @NonNull TextView downloadSpeed, @NonNull LineChart downloadChart, @NonNull TextView uploadSpeed, @NonNull LineChart uploadChart, @NonNull ShimmerFrameLayout layoutAdview, @NonNull TemplateView adTemplate) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.nodeIcon = nodeIcon;
        this.nodeName = nodeName;
        this.percentText = percentText;
        this.serverIp = serverIp;
        this.connectTimeText = connectTimeText;
        this.downloadSpeed = downloadSpeed;
        this.downloadChart = downloadChart;
        this.uploadSpeed = uploadSpeed;
        this.uploadChart = uploadChart;
        this.layoutAdview = layoutAdview;
        this.adTemplate = adTemplate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is returned detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only informs layout params; attaching is done below, and only when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.activity_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReportBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a failed lookup names the first missing view.
        int id;
        // Each lookup below either binds a local or breaks to the throw; the return is reached
        // only when all twelve locals are non-null.
        missingId: {
            id = R.id.btnBack;
            Button btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.nodeIcon;
            ImageView nodeIcon = ViewBindings.findChildViewById(rootView, id);
            if (nodeIcon == null) {
                break missingId;
            }

            id = R.id.nodeName;
            TextView nodeName = ViewBindings.findChildViewById(rootView, id);
            if (nodeName == null) {
                break missingId;
            }

            id = R.id.percentText;
            TextView percentText = ViewBindings.findChildViewById(rootView, id);
            if (percentText == null) {
                break missingId;
            }

            id = R.id.serverIp;
            TextView serverIp = ViewBindings.findChildViewById(rootView, id);
            if (serverIp == null) {
                break missingId;
            }

            id = R.id.connectTimeText;
            TextView connectTimeText = ViewBindings.findChildViewById(rootView, id);
            if (connectTimeText == null) {
                break missingId;
            }

            id = R.id.downloadSpeed;
            TextView downloadSpeed = ViewBindings.findChildViewById(rootView, id);
            if (downloadSpeed == null) {
                break missingId;
            }

            id = R.id.downloadChart;
            // findChildViewById is generic, so the declared type of each local decides the cast. A
            // view with this id but another class fails with ClassCastException, not with the
            // missing-view error.
            LineChart downloadChart = ViewBindings.findChildViewById(rootView, id);
            if (downloadChart == null) {
                break missingId;
            }

            id = R.id.uploadSpeed;
            TextView uploadSpeed = ViewBindings.findChildViewById(rootView, id);
            if (uploadSpeed == null) {
                break missingId;
            }

            id = R.id.uploadChart;
            LineChart uploadChart = ViewBindings.findChildViewById(rootView, id);
            if (uploadChart == null) {
                break missingId;
            }

            id = R.id.layoutAdview;
            ShimmerFrameLayout layoutAdview = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdview == null) {
                break missingId;
            }

            id = R.id.adTemplate;
            TemplateView adTemplate = ViewBindings.findChildViewById(rootView, id);
            if (adTemplate == null) {
                break missingId;
            }

            // The root element of activity_report must be a LinearLayout; this cast runs only
            // after every lookup has succeeded.
            return new ActivityReportBinding((LinearLayout) rootView, btnBack, nodeIcon, nodeName, percentText, serverIp, connectTimeText, downloadSpeed, downloadChart, uploadSpeed, uploadChart, layoutAdview, adTemplate);
        }
        // Ids are checked in field order, so when both downloadChart and uploadChart are absent
        // the message names downloadChart, e.g. "Missing required view with ID:
        // <package>:id/downloadChart".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
