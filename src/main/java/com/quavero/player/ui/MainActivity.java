/*
 * Hosts a three-page ViewPager2 and keeps it in step with a RadioGroup of tabs. Checking a tab
 * moves the pager to that page, and a PageChangeListener built with this activity is registered on
 * the pager. onCreate fills the fragments list in a fixed order: recent, then library, then
 * account. The tab-to-index mapping in onCheckedChanged depends on that order. On restart, the
 * current page is refreshed if it is the recent or account page.
 */
package com.quavero.player.ui;

import app.ui.list.TabPagerAdapter;

import app.callbacks.BaseActivity;
import app.callbacks.LaunchTask;

import app.ui2.RecentFragment;
import app.ui2.LibraryFragment;
import app.ui2.AccountFragment;

import app.ui.pager.PageChangeListener;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.quavero.player.R;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final int defaultTab = 0;
    public ViewPager2 viewpager;
    public TabPagerAdapter adapter;
    /**
     * List order is page order: index 0 is recent, 1 is library and 2 is account. onCreate hands
     * this list to the adapter.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public RadioGroup tabgroup;

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The value -1 marks a checked id that matches none of the three tabs, and then the pager
        // is left where it is. For example, tab_folders maps to 1, so the library page is shown.
        int tabIndex = -1;
        if (checkedId == R.id.tab_recently) {
            tabIndex = 0;
        } else if (checkedId == R.id.tab_folders) {
            tabIndex = 1;
        } else if (checkedId == R.id.tab_account) {
            tabIndex = 2;
        }
        if (tabIndex >= 0) {
            viewpager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        fragments.add(new RecentFragment());
        fragments.add(new LibraryFragment());
        fragments.add(new AccountFragment());

        adapter = new TabPagerAdapter(this, fragments);
        viewpager = findViewById(R.id.pager_view);
        tabgroup = findViewById(R.id.tab_group);
        // Each RadioButton gets an empty BitmapDrawable as its button drawable, so no radio
        // indicator is drawn. Any failure here is swallowed, and setup carries on.
        try {
            ((RadioButton) findViewById(R.id.tab_recently)).setButtonDrawable(new BitmapDrawable((Bitmap) null));
            ((RadioButton) findViewById(R.id.tab_folders)).setButtonDrawable(new BitmapDrawable((Bitmap) null));
            ((RadioButton) findViewById(R.id.tab_account)).setButtonDrawable(new BitmapDrawable((Bitmap) null));
        } catch (Throwable ignored) {
        }
        viewpager.setAdapter(adapter);
        viewpager.registerOnPageChangeCallback(new PageChangeListener(this));
        // The listener is attached before the first tab is checked. This way setChecked on the
        // next line fires onCheckedChanged and selects page 0.
        tabgroup.setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.tab_recently)).setChecked(true);
        // Posting defers LaunchTask to a later pass of the main thread, after onCreate has
        // returned.
        findViewById(R.id.app_banner).post(new LaunchTask(this, 0));
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        int position = viewpager.getCurrentItem();
        // The adapter's items list is indexed with the pager's current position. The library page
        // at index 1 matches neither branch, so it is not refreshed.
        Fragment currentFragment = this.adapter.items.get(position);
        if (currentFragment instanceof RecentFragment) {
            RecentFragment recentFragment = (RecentFragment) currentFragment;
            recentFragment.loadRecent();
            recentFragment.adapter.notifyDataSetChanged();
            // Clears any refresh indicator once the recent list has been reloaded and redrawn.
            recentFragment.refreshLayout.setRefreshing(false);
        } else if (currentFragment instanceof AccountFragment) {
            AccountFragment accountFragment = (AccountFragment) currentFragment;
            accountFragment.refreshAccount();
        }
    }
}
