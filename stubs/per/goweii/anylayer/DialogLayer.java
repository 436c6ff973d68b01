// Stand-in for AnyLayer (per.goweii.anylayer.DialogLayer), not served by a registry: a layout centred over a coloured background.
package per.goweii.anylayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

public class DialogLayer extends Layer {
    private int contentViewId;
    private int backgroundColor = Color.TRANSPARENT;
    private boolean cancelableOnTouchOutside = true;
    private OutsideTouchedListener outsideTouchedListener;
    private View content;

    public DialogLayer(Context context) {
        super(context);
    }

    public DialogLayer contentView(int contentViewId) {
        this.contentViewId = contentViewId;
        return this;
    }

    public DialogLayer backgroundColorInt(int colorInt) {
        backgroundColor = colorInt;
        return this;
    }

    public DialogLayer backgroundColorRes(int colorRes) {
        backgroundColor = ContextCompat.getColor(getActivity(), colorRes);
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    @Override
    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        return (DialogLayer) super.cancelableOnClickKeyBack(cancelable);
    }

    public DialogLayer outsideTouched(OutsideTouchedListener listener) {
        outsideTouchedListener = listener;
        return this;
    }

    /**
     * Unlike the real DialogLayer, which animates its background and content in and out, this stub
     * builds a static view that appears and disappears together with its hosting window.
     */
    @Override
    protected View onCreateChild() {
        FrameLayout container = new FrameLayout(getActivity());
        container.setBackgroundColor(backgroundColor);
        content = LayoutInflater.from(getActivity()).inflate(contentViewId, container, false);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        FrameLayout.LayoutParams contentParams = params instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) params
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        content.setClickable(true);
        container.addView(content, contentParams);
        container.setOnClickListener(v -> {
            if (outsideTouchedListener != null) {
                outsideTouchedListener.outsideTouched();
            }
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        return container;
    }

    @Override
    protected View getContent() {
        return content;
    }

    public interface OutsideTouchedListener {
        void outsideTouched();
    }
}
