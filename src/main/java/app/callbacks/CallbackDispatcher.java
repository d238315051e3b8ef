package app.callbacks;

import android.view.Display;
import android.view.View;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.ScrollWindowListener;
import app.network.ApiTask;
import app.ui2.AccountFragment;
import app.ui2.RecentFragment;

import com.alipay.sdk.app.H5PayActivity;
import com.google.android.exoplayer2.decoder.OutputBuffer;
import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper;
import com.quavero.player.ui.HistoryFavoritesActivity;
import com.quavero.player.ui.PayActivity;
import com.quavero.player.ui.PlaylistActivity;
import com.quavero.player.ui.VideoSelectionActivity;
import com.quavero.player.ui.VideosActivity;

import org.json.JSONObject;

/**
 * Implements many single-method callbacks, and target must suit whichever one is used: a String
 * for interpolation, a View for insets, and the cast type in each other method. Only onRefresh
 * reads kind.
 */
public final class CallbackDispatcher implements SwipeRefreshLayout.OnRefreshListener, Interpolator, BinarySearchSeeker.SeekTimestampConverter, ScrollWindowListener, OutputBuffer.Owner, TrackSelectionUtil.AdaptiveTrackSelectionFactory, VideoFrameReleaseHelper.DisplayHelper.Listener, OnApplyWindowInsetsListener {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(int callbackId, Object callbackTarget) {
        this.kind = callbackId;
        this.target = callbackTarget;
    }

    @Override
    public float getInterpolation(float x) {
        return Transition.d((String) this.target, x);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Top and bottom system insets become padding, with left and right zeroed. The insets are
        // returned unconsumed, so child views still receive them.
        View targetView = (View) this.target;
        int i = H5PayActivity.j;
        targetView.setPadding(0, windowInsets.getSystemWindowInsetTop(), 0,
                windowInsets.getSystemWindowInsetBottom());
        return windowInsets;
    }

    @Override
    public void onRefresh() {
        int kind = this.kind;
        Object target = this.target;
        // kind maps to the screen being refreshed: 0 history, 1 pay, 2 playlists, 3 video
        // selection, 4 videos, 5 recent, any other account.
        switch (kind) {
            case 0:
                HistoryFavoritesActivity activity = (HistoryFavoritesActivity) target;
                int i = HistoryFavoritesActivity.PAGE_SIZE_UNUSED;
                activity.loadItems();
                // The spinner is stopped right after loadItems returns. Cases 1, 2 and 4 leave the
                // spinner to their target.
                activity.refreshLayout.setRefreshing(false);
                return;
            case 1:
                ((PayActivity) target).loadPrices();
                return;
            case 2:
                PlaylistActivity activity2 = (PlaylistActivity) target;
                int i2 = PlaylistActivity.DEFAULT_FLAG;
                activity2.refreshPlaylists();
                return;
            case 3:
                VideoSelectionActivity activity3 = (VideoSelectionActivity) target;
                // The lists are cleared before reloading so entries are not appended twice. The
                // adapter is notified afterwards.
                activity3.videos.clear();
                activity3.folders.clear();
                activity3.loadVideos();
                activity3.adapter.notifyDataSetChanged();
                activity3.refreshLayout.setRefreshing(false);
                return;
            case 4:
                VideosActivity activity4 = (VideosActivity) target;
                int i3 = VideosActivity.DEFAULT_ZERO;
                activity4.refreshList();
                return;
            case 5:
                RecentFragment fragment = (RecentFragment) target;
                fragment.loadRecent();
                fragment.adapter.notifyDataSetChanged();
                fragment.refreshLayout.setRefreshing(false);
                return;
            default:
                AccountFragment fragment2 = (AccountFragment) target;
                ApiTask task = new ApiTask(fragment2.getActivity(), "members/info", fragment2, 1);
                // When the swipe spinner is already showing, the task's own progress display is
                // turned off.
                if (fragment2.refreshLayout.isRefreshing()) {
                    task.showProgress = false;
                }
                task.execute(new JSONObject());
                return;
        }
    }

    @Override
    public void onDefaultDisplayChanged(Display display) {
        VideoFrameReleaseHelper.a((VideoFrameReleaseHelper) this.target, display);
    }

    @Override
    public void releaseOutputBuffer(OutputBuffer buffer) {
        ((SimpleSubtitleDecoder) this.target).releaseOutputBuffer((SubtitleOutputBuffer) buffer);
    }

    @Override
    public Object apply(Object track) {
        return ((FragmentedMp4Extractor) target).modifyTrack((Track) track);
    }

    @Override
    public long timeUsToTargetTime(long timeUs) {
        // Maps a seek time in microseconds to a FLAC sample number.
        return ((FlacStreamMetadata) target).getSampleNumber(timeUs);
    }

    @Override
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) target, definition);
    }
}
