/*
 * Gives ViewPager2 a fixed set of fragments built in advance: position n returns the nth list
 * entry, and the page count is the list size.
 */
package app.ui.list;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * Pages of the main screen: one fragment per tab, in the order of items.
 */
public final class TabPagerAdapter extends FragmentStateAdapter {
    /**
     * The list order is the tab order. A position past the end throws IndexOutOfBoundsException.
     */
    public final ArrayList<Fragment> items;

    public TabPagerAdapter(FragmentActivity activity, ArrayList<Fragment> fragments) {
        super(activity);
        this.items = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
