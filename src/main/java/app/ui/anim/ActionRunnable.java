/*
 * Multipurpose Runnable whose kind chooses what run does with target, which is cast to the type
 * that kind expects. Kind 0 animates the first purchase record of a MarqueeTextView and reposts
 * itself. Kinds 1, 5 and 6 finish an activity, and kind 2 runs a Runnable at background priority.
 * Kind 3 drains an image worker's reference queue, kind 7 re-enables a View, and any other kind
 * delivers a DownloadCallback. A target of the wrong type for its kind throws ClassCastException.
 */
package app.ui.anim;

import app.ui.ImageWorker;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.View;

import com.alipay.sdk.app.PayResultActivity;
import com.bumptech.glide.l_2;
import com.quavero.player.ui.custom.MarqueeTextView;

import engine.ResourceWeakReference;

import java.lang.ref.ReferenceQueue;

import app.download.DownloadCallback;
import app.model.StringTriple;
import app.widget.PlaybackEngine;
import app.util.ActivityHelper;

public final class ActionRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch(kind){
            case 0:
                // Show the first purchase record sliding in, then repeat after a delay
                MarqueeTextView marqueeView = (MarqueeTextView) target;
                // With no records nothing animates, but the repost below still runs, so the check
                // repeats every 3.4 seconds.
                if (marqueeView.records.size() > 0) {
                    StringTriple record = (StringTriple) marqueeView.records.get(0);
                    marqueeView.nicknameText.setText(record.nickname);
                    marqueeView.productText.setText("\u8d2d\u4e70\u4e86" + record.product);
                    marqueeView.timeText.setText(record.time);
                    // Alpha 0 hides the item until the fade starts. The animator then drives
                    // translationY from half the view height to 0 over 300 ms, for example 50 to 0
                    // for a view 100 pixels high.
                    marqueeView.itemLayout.setY(marqueeView.getHeight());
                    marqueeView.itemLayout.setAlpha(0.0F);
                    PropertyValuesHolder slideIn = PropertyValuesHolder.ofFloat("translationY",
                            marqueeView.getHeight() / 2.0F, 0.0F);
                    PropertyValuesHolder fadeIn = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(marqueeView.itemLayout, slideIn, fadeIn);
                    animator.setDuration(300L);
                    // When the slide-in ends, MarqueeAnimListener posts a follow-up action 3000 ms
                    // later.
                    animator.addListener(new MarqueeAnimListener(marqueeView));
                    animator.start();
                }
                // Reposting this same runnable on the view's handler repeats case 0 every 3400 ms
                // until the runnable is removed from that handler.
                marqueeView.handler.postDelayed(this, 3400L);
                break;
            case 1:
                Activity activity = (Activity) target;
                activity.finish();
                break;
            case 2:
                // Set on the calling thread before target runs.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                ((Runnable) target).run();
                break;
            case 3:
                ImageWorker imageWorker = (ImageWorker) target;
                ResourceWeakReference reference;
                // Drains the queue forever; an interrupt is flagged again and draining goes on
                while (true) {
                    try {
                        while (true) {
                            // remove blocks until the garbage collector enqueues a reference, so
                            // the thread waits here for its whole life. decoders is used as the
                            // ReferenceQueue, and deactivate receives each cleared reference.
                            reference = (ResourceWeakReference) ((ReferenceQueue) imageWorker.decoders).remove();
                            imageWorker.deactivate(reference);
                        }
                    } catch (InterruptedException interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            case 4:
                l_2 listener = (l_2) target;
                listener.c.g(listener);
                break;
            case 5:
                PayResultActivity payResultActivity = (PayResultActivity) target;
                payResultActivity.finish();
                break;
            case 6:
                // The engine's activity field is finished, not the engine.
                PlaybackEngine engine = (PlaybackEngine) target;
                engine.activity.finish();
                break;
            case 7:
                View view = (View) target;
                view.setEnabled(true);
                break;
            default:
                // Any Exception from delivery, including a ClassCastException from the cast, is
                // caught and printed through ActivityHelper, so it does not leave run.
                try {
                    DownloadCallback.deliver((DownloadCallback) target);
                } catch (Exception e) {
                    ActivityHelper.printError(e);
                }
                break;
        }
    }
}
