/*
 * Keeps MainActivity's tab buttons in step with a ViewPager2, so each selected page checks its
 * matching RadioButton when the user swipes. Selecting page 2 also calls refreshAccount on the
 * fragment at index 2 of fragments, which must be an AccountFragment. Any other position throws
 * IllegalStateException with a message such as "Unexpected value: 3".
 */
package app.ui.pager;

import app.model.CodeConverter;

import app.ui2.AccountFragment;

import android.widget.RadioButton;

import androidx.viewpager2.widget.ViewPager2;

import com.quavero.player.R;
import com.quavero.player.ui.MainActivity;

public   final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(final int position) {
        super.onPageSelected(position);
        final MainActivity activity = this.activity;
        switch (position) {
            case 0:
                ((RadioButton) activity.findViewById(R.id.tab_recently)).setChecked(true);

                break;
            case 1:
                ((RadioButton) activity.findViewById(R.id.tab_folders)).setChecked(true);

                break;
            case 2:

                ((RadioButton) activity.findViewById(R.id.tab_account)).setChecked(true);
                ((AccountFragment)activity.fragments.get(2)).refreshAccount();
                break;
            default:
                throw new IllegalStateException(CodeConverter.concatIntAndString(position, "Unexpected value: "));


        }
    }

}
