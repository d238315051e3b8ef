/*
 * Base for screens that draw beneath a transparent status bar. onCreate sets the window flags;
 * setContentView, which subclasses cannot override, inflates the layout and gives any view with id
 * toolbar a ClickListener of tag 0, which calls onBackPressed. setTitleText looks up title_tv in
 * the inflated layout, so it does nothing before setContentView or when the layout lacks that
 * view.
 */
package app.callbacks;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavero.player.R;

public abstract class BaseActivity extends AppCompatActivity {

    /** Sets the toolbar title text, safely no-ops if the view is not present. */
    public final void setTitleText(final String title) {
                        final TextView titleView = this.findViewById(R.id.title_tv);
        if(titleView!=null) titleView.setText(title);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
        final Window w = this.getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setStatusBarColor(Color.TRANSPARENT);
        // Lets the content lay out under the status bar as well as under the app's own views.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    }

    @Override
    public final void setContentView(final int layoutResId) {
        super.setContentView(layoutResId);

    final View toolbar = this.findViewById(R.id.toolbar);
    if(toolbar!=null) toolbar.setOnClickListener(new ClickListener(0,this));

    }

}
