package app.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;

import app.model.ShareItem;

import app.ui.PromptDialog;
import app.ui.PlaylistPicker;

import com.quavero.player.ui.OnlineVideoActivity;
import com.quavero.player.ui.VideoSelectionActivity;
import com.quavero.player.ui.VideosActivity;

import java.util.ArrayList;

/**
 * Click listener shared by several screens; {@link #tag} selects the action
 * performed on {@link #target}.
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * Tag 0 goes back on a BaseActivity, 1 finishes an OnlineVideoActivity, 2 adds the selections
     * to a playlist, and 3 dismisses a popup; any other tag expects a PromptDialog. The target
     * must match its tag's type, or the cast throws ClassCastException.
     */
    public final int tag;
    public final Object target;

    public ClickListener(final int position, final Object owner) {
        this.tag = position;
        this.target = owner;
    }

    @Override
    public final void onClick(final View view) {
        final int position = this.tag;
        Object owner = this.target;
        switch (position) {
            case 0:
               ((BaseActivity)owner).onBackPressed();
                break;
            case 1:
                ((OnlineVideoActivity) owner).finish();
                break;
            case 3:
                PlaylistPicker popupHelper = (PlaylistPicker) owner;
                PopupWindow popupWindow = popupHelper.popup;
                // A null or hidden window is left alone.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupHelper.popup.dismiss();
                }

           break;
            case 2:
                VideoSelectionActivity videoSelectionActivity = (VideoSelectionActivity)owner;
                ArrayList<ShareItem> videos_=videoSelectionActivity.videos;
                ArrayList<Integer> selIdxs = videoSelectionActivity.adapter.selectedPositions;
				  // With nothing selected the screen stays open. Each selected position must be a
				  // valid index into videos.
				  if (selIdxs.size() > 0) {
				 	 for (int index : selIdxs) {
				 		 videoSelectionActivity.folderHelper.addVideo(videos_.get(index).title, videos_.get(index).url,videos_.get(index).duration, videoSelectionActivity.playlistId);
				 	 }
				 	 videoSelectionActivity.finish();
				  }

                break;

            default:
                // The dialog's activity must be a VideosActivity; 1 is the request code for the
                // permission result.
                final PromptDialog promptDialog=((PromptDialog)owner);
                promptDialog.dismiss();
                VideosActivity videosActivity=(VideosActivity)promptDialog.activity;

                ActivityCompat.requestPermissions(videosActivity, videosActivity.requiredPermissions, 1);
                break;
        }
    }

}
