/*
 * Forwards ad callbacks to six separately settable listeners, dropping any callback whose target
 * listener is null. assignListeners, or the static setListeners helper, replaces all six targets
 * in one synchronized step. Every dispatch method is synchronized on the same proxy, so no
 * callback runs while the targets are being replaced. Loaded, opened, closed, clicked, left-app
 * and failed all go to the full-screen listener. Request goes to the load listener, and events,
 * messages, impressions and paid events go to their own listeners.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

public final class AdListenerProxy implements AdLoadListener, AdEventListener, AdFullScreenListener,
        AdMessageListener, AdImpressionListener, AdPaidListener {
    /**
     * Receives only onAdRequest; onAdLoaded is routed to the full-screen listener instead.
     */
    public AdLoadListener loadListener;
    public AdEventListener eventListener;
    public AdFullScreenListener fullScreenListener;
    public AdMessageListener messageListener;
    public AdImpressionListener impressionListener;
    public AdPaidListener paidListener;

    /**
     * Each dispatch calls its listener while holding the proxy's lock, so a slow listener delays
     * other callbacks and any listener swap.
     */
    @Override
    public final synchronized void onAdLoaded() {
        if (this.fullScreenListener == null) {
        } else {
            this.fullScreenListener.onAdLoaded();
        }
    }

    /**
     * Same as calling proxy.assignListeners with identical arguments; a null proxy throws
     * NullPointerException.
     */
    public static void setListeners(AdListenerProxy proxy, AdLoadListener loadListener, AdEventListener eventListener,
                                    AdFullScreenListener fullScreenListener, AdMessageListener messageListener,
                                    AdImpressionListener impressionListener, AdPaidListener paidListener) {
        proxy.assignListeners(loadListener, eventListener, fullScreenListener, messageListener, impressionListener, paidListener);
    }

    @Override
    public final synchronized void onPaidEvent() {
        if (this.paidListener == null) {
        } else {
            this.paidListener.onPaidEvent();
        }
    }

    /**
     * Null in any slot silences that kind of callback until the next assignment.
     */
    public final synchronized void assignListeners(AdLoadListener loadListener, AdEventListener eventListener,
                                                   AdFullScreenListener fullScreenListener, AdMessageListener messageListener,
                                                   AdImpressionListener impressionListener, AdPaidListener paidListener) {
        this.loadListener = loadListener;
        this.eventListener = eventListener;
        this.fullScreenListener = fullScreenListener;
        this.messageListener = messageListener;
        this.impressionListener = impressionListener;
        this.paidListener = paidListener;
    }

    @Override
    public final synchronized void onAdClosed() {
        if (this.fullScreenListener == null) {
        } else {
            this.fullScreenListener.onAdClosed();
        }
    }

    /**
     * The impression listener must actually be an AdEventHandler, or the cast throws
     * ClassCastException; the call goes to that handler's callback field rather than through the
     * listener interface.
     */
    @Override
    public final synchronized void onAdImpression() {
        if (this.impressionListener == null) {
        } else {
            ((AdEventHandler) impressionListener).callback.onImpression();
        }
    }

    @Override
    public final synchronized void onAdOpened() {
        if (this.fullScreenListener == null) {
        } else {
            this.fullScreenListener.onAdOpened();
        }
    }

    @Override
    public final synchronized void onAdLeftApp() {
        if (this.fullScreenListener == null) {
        } else {
            this.fullScreenListener.onAdLeftApp();
        }
    }

    @Override
    public final synchronized void onAdRequest() {
        if (this.loadListener == null) {
        } else {
            this.loadListener.onAdRequest();
        }
    }

    @Override
    public final synchronized void onAdFailed(int errorCode) {
        if (this.fullScreenListener == null) {
        } else {
            this.fullScreenListener.onAdFailed(errorCode);
        }
    }

    @Override
    public final synchronized void onAdClicked() {
        if (this.fullScreenListener == null) {
        } else {
            this.fullScreenListener.onAdClicked();
        }
    }

    @Override
    public final synchronized void onEvent(String name, Bundle extras) {
        if (this.eventListener == null) {
        } else {
            this.eventListener.onEvent(name, extras);
        }
    }

    /**
     * The message text may be null and is passed through unchanged.
     */
    @Override
    public final synchronized void onMessage(String messageType, @Nullable String message) {
        if (this.messageListener != null) {
            this.messageListener.onMessage(messageType, message);
        }

    }
}
