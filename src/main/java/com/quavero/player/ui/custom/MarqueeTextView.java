package com.quavero.player.ui.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.anim.ActionRunnable;

import com.quavero.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay screen's buy-log ticker. While running, scrollTask slides a record in every 3.4 s and
 * the line fades out again after 3 s. The screen starts and stops it through running, handler
 * and scrollTask.
 */
public class MarqueeTextView extends FrameLayout {

    public List records = new ArrayList<>();
    public final View itemLayout;
    public final View fadeView;
    public final TextView nicknameText;
    public final TextView productText;
    public final TextView timeText;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean running = false;
    public final ActionRunnable scrollTask = new ActionRunnable(0, this);

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemLayout = LayoutInflater.from(context).inflate(R.layout.item_marquee, this, false);
        addView(itemLayout);
        // The line that slides in is the one that fades out.
        fadeView = itemLayout;
        nicknameText = itemLayout.findViewById(R.id.txt_marquee_nickname);
        productText = itemLayout.findViewById(R.id.txt_marquee_product);
        timeText = itemLayout.findViewById(R.id.txt_marquee_time);
        itemLayout.setAlpha(0.0F);
    }

    /**
     * The list is kept, not copied, so refilling it in place changes what the ticker shows.
     */
    public void setItems(List items) {
        this.records = items;
    }
}
