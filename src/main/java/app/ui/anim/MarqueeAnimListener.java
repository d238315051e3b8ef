/*
 * Animator listener attached to each marquee slide-in. When the animation ends, it posts a
 * DeferredAction of kind 2, built with this listener, on the view's handler to run 3000 ms later.
 */
package app.ui.anim;

import app.callbacks.DeferredAction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.quavero.player.ui.custom.MarqueeTextView;

public final class MarqueeAnimListener extends AnimatorListenerAdapter {

    public final MarqueeTextView view;

    public MarqueeAnimListener(MarqueeTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.handler.postDelayed(new DeferredAction(2, this), 3000);
    }

}
