/*
 * Library tab whose buttons each open one screen. onCreateView wires all five buttons to this
 * fragment, and onClick maps the clicked id to an Intent and lets ActivityHelper veto the
 * navigation before it starts.
 */
package app.ui2;

import app.util.ActivityHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quavero.player.R;
import com.quavero.player.ui.HistoryFavoritesActivity;
import com.quavero.player.ui.OnlineVideoActivity;
import com.quavero.player.ui.PlaylistActivity;
import com.quavero.player.ui.SearchActivity;

public class LibraryFragment extends Fragment implements View.OnClickListener {

    public LibraryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_library, container, false);
        View searchBtn = rootView.findViewById(R.id.btn_search);
        View historyBtn = rootView.findViewById(R.id.btn_watch_history);
        View favoriteBtn = rootView.findViewById(R.id.btn_favorite_list);
        searchBtn.setOnClickListener(this);
        historyBtn.setOnClickListener(this);
        favoriteBtn.setOnClickListener(this);
        rootView.findViewById(R.id.btn_playlist).setOnClickListener(this);
        rootView.findViewById(R.id.btn_online_video).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (view.getId() == R.id.btn_search) {
            intent = new Intent(getActivity(), SearchActivity.class);
        } else if (view.getId() == R.id.btn_watch_history) {
            // History and favorites open the same activity and differ only in the source extra.
            intent = new Intent(getActivity(), HistoryFavoritesActivity.class);
            intent.putExtra("source", "history");
        } else if (view.getId() == R.id.btn_favorite_list) {
            intent = new Intent(getActivity(), HistoryFavoritesActivity.class);
            intent.putExtra("source", "favorites");
        } else if (view.getId() == R.id.btn_playlist) {
            intent = new Intent(getActivity(), PlaylistActivity.class);
        } else if (view.getId() == R.id.btn_online_video) {
            intent = new Intent(getActivity(), OnlineVideoActivity.class);
        } else {
            // Unknown ids throw before the interception check runs.
            throw new IllegalStateException("Unexpected value: " + view.getId());
        }

        // The intent is built first and is dropped, without starting anything, when
        // interceptNavigation returns true.
        if (ActivityHelper.interceptNavigation(getActivity(), false)) {
            return;
        }

        startActivity(intent);
    }
}
