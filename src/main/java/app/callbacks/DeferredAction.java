/*
 * Performs one of three deferred UI actions chosen by kind: reloading the online video list over
 * the network, focusing a text field, or fading out a marquee's fade view. Any other kind does
 * nothing.
 */
package app.callbacks;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.widget.EditText;

import app.network.ApiTask;
import app.ui.anim.MarqueeAnimListener;

import com.quavero.player.ui.OnlineVideoActivity;
import com.quavero.player.ui.custom.MarqueeTextView;

import org.json.JSONObject;

/**
 * kind selects the action and the target type: 0 OnlineVideoActivity, 1 EditText, 2
 * MarqueeAnimListener.
 */
public final class DeferredAction implements Runnable {

    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                OnlineVideoActivity activity = (OnlineVideoActivity) target;
                activity.getClass();
                // Sends an empty JSON body to videos/list.
                new ApiTask(activity, "videos/list", activity).execute(new JSONObject());
                return;
            case 1:
                ((EditText) target).requestFocus();
                return;
            case 2:
                MarqueeTextView marqueeTextView = ((MarqueeAnimListener) target).view;
                // The fade view rises by half the marquee's height while going from opaque to
                // clear. For a 40 px high marquee, translationY runs from 0 to -20 over 100 ms.
                PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat("translationY",
                        0.0f, (-marqueeTextView.getHeight()) / ((float) 2));
                PropertyValuesHolder ofFloat2 = PropertyValuesHolder.ofFloat("alpha",
                        1.0f, 0.0f);
                ObjectAnimator ofPropertyValuesHolder = ObjectAnimator
                        .ofPropertyValuesHolder(marqueeTextView.fadeView, ofFloat, ofFloat2);
                ofPropertyValuesHolder.setDuration(100);
                ofPropertyValuesHolder.start();
                return;
        }
    }
}
