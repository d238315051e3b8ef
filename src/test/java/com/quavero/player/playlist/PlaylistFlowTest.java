/*
 * Drives the playlist, video list, device-video picker and player screens against the app's SQLite
 * database and a fake MediaStore provider. Each test checks both what the screens show and what
 * lands in the Playlist, Videos and PlaybackRecords tables. Tests seed their own playlists and
 * videos through AppDatabase, then click views and hand permission and activity results to the
 * activities directly. Helpers open a fresh AppDatabase for each read and close it afterwards.
 * List rows are reached by forcing a measure and layout, so their view holders exist before they
 * are looked up.
 */
package com.quavero.player.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.AppDatabase;

import com.quavero.player.R;
import com.quavero.player.ui.PlayActivity;
import com.quavero.player.ui.PlaylistActivity;
import com.quavero.player.ui.VideoSelectionActivity;
import com.quavero.player.ui.VideosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlaylistFlowTest {

    /** The device's MediaStore: one video row, answered for whatever columns are asked. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Holds values keyed by column name; any projected column missing from this map comes back
         * as null in the cursor.
         */
        static final Map<String, Object> ROW = new HashMap<>();
        static {
            ROW.put(MediaStore.Video.Media._ID, 7L);
            ROW.put(MediaStore.Video.Media.TITLE, "海边");
            ROW.put(MediaStore.Video.Media.DATA, "/sdcard/DCIM/sea.mp4");
            ROW.put(MediaStore.Video.Media.SIZE, 2048L);
            ROW.put(MediaStore.Video.Media.DURATION, 65000);
            ROW.put(MediaStore.Video.Media.DATE_ADDED, 1700000000L);
            ROW.put(MediaStore.Video.Media.DATE_TAKEN, 1700000000L);
            ROW.put(MediaStore.Video.Media.BUCKET_ID, "42");
            ROW.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "DCIM");
        }
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, selection, arguments and sort order, so every query answers exactly one
         * row, built in projection order. A null projection would fail on projection.length, so
         * callers must name their columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = ROW.get(projection[i]);
            cursor.addRow(values);
            return cursor;
        }
        /**
         * The write methods change nothing and return null or zero; the tests only read from
         * MediaStore.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Runs every task queued on the main looper, such as posted adapter updates and dialog
     * dismissals.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Idles first so pending adapter changes land, then measures and lays out the list at 1080 by
     * 1920 so the holder for the position is bound. A position that has not been laid out gives a
     * null holder, and then a NullPointerException here.
     */
    private static View row(RecyclerView list, int position) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types into the latest name dialog and confirms it. */
    private static void confirmInput(String text) {
        // The dialog must be showing before typing, and the positive button must dismiss it.
        // Idling afterwards lets the screen apply the name before the caller reads it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
        idle();
    }

    /**
     * Counts through its own helper, closed afterwards, so the number covers every row the
     * activities have written.
     */
    private static long count(String table) {
        AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
        long n = DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
        db.close();
        return n;
    }

    /**
     * Reads the new playlist's id back as the largest id in Playlist, which holds as long as each
     * insert gets a larger id than every earlier one.
     */
    private static int newPlaylist(String name) {
        AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
        db.addPlaylist(name);
        Cursor c = db.getReadableDatabase().rawQuery("SELECT max(id) FROM Playlist", null);
        c.moveToFirst();
        int id = c.getInt(0);
        c.close();
        db.close();
        return id;
    }

    /**
     * The table extra picks which table the screen lists, Videos or PlaybackRecords, and
     * playlistId picks whose videos; the records screen is opened with 0.
     */
    private static VideosActivity videos(String table, int playlistId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosActivity.class)
                .putExtra("table", table).putExtra("playlistId", playlistId);
        return Robolectric.<VideosActivity>buildActivity(VideosActivity.class, intent).setup().get();
    }

    @Test
    public void playlistIsCreatedRenamedAndDeletedWithItsVideos() {
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // The section header opens the name dialog for a new playlist.
        activity.findViewById(R.id.section_header).performClick();
        confirmInput("收藏");
        // The first row shows the name just confirmed.
        assertEquals("收藏", text(row(activity.recyclerView, 0), R.id.tv_title));

        // The row opens its videos.
        row(activity.recyclerView, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Videos", opened.getStringExtra("table"));
        // The started intent must carry the id the activity holds for this row.
        int id = activity.playlists.get(0).id;
        assertEquals(id, opened.getIntExtra("playlistId", 0));

        // Rename through the row's menu.
        row(activity.recyclerView, 0).findViewById(R.id.ll_action).performClick();
        // The row's action view opens the menu popup; picking title_play closes the popup and
        // opens the rename dialog.
        assertTrue(activity.menuPopup.popup.isShowing());
        activity.menuPopup.popup.getContentView().findViewById(R.id.title_play).performClick();
        assertFalse(activity.menuPopup.popup.isShowing());
        confirmInput("电影");
        assertEquals("电影", text(row(activity.recyclerView, 0), R.id.tv_title));

        // An empty name changes nothing.
        row(activity.recyclerView, 0).findViewById(R.id.ll_action).performClick();
        activity.menuPopup.popup.getContentView().findViewById(R.id.title_play).performClick();
        confirmInput("");
        // Confirming an empty name leaves the stored name as it was.
        assertEquals("电影", activity.playlists.get(0).name);

        // Delete takes the playlist's videos with it, not another playlist's.
        int other = newPlaylist("其他");
        // One video in each of two playlists shows how far the delete reaches.
        new AppDatabase(activity).addVideo("a", "/sdcard/a.mp4", 1000, id);
        new AppDatabase(activity).addVideo("b", "/sdcard/b.mp4", 1000, other);
        // Reloads so both playlists are listed; their order is not assumed, so the renamed
        // playlist's row is found by id.
        activity.refreshPlaylists();
        int position = activity.playlists.get(0).id == id ? 0 : 1;
        row(activity.recyclerView, position).findViewById(R.id.ll_action).performClick();
        // In this menu, title_rename is the entry that deletes, as the checks that follow show.
        activity.menuPopup.popup.getContentView().findViewById(R.id.title_rename).performClick();
        assertEquals(1, activity.playlists.size());
        assertEquals("其他", activity.playlists.get(0).name);
        // One playlist is left and it is the other one. Of the two videos only b remains, the one
        // belonging to it, so the total drops from 2 to 1.
        assertEquals(1, count("Videos"));
    }

    @Test
    public void addingDeviceVideosAsksForStorageThenListsThePickedOnes() {
        int playlistId = newPlaylist("旅行");
        // The screen titles itself with the playlist's name.
        VideosActivity activity = videos("Videos", playlistId);
        assertEquals("旅行", text(activity.getWindow().getDecorView(), R.id.title_tv));
        ShadowActivity shadow = shadowOf(activity);

        // Without the permission the explaining dialog comes first; its confirm asks for it.
        activity.findViewById(R.id.add_video_source).performClick();
        // Without READ_EXTERNAL_STORAGE, tapping add shows an explaining dialog and starts nothing
        // yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(null, shadow.getNextStartedActivity());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The activity must be handed request code 1 back in onRequestPermissionsResult below.
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadow.getNextStartedActivity(); // the system's permission screen

        // A denial, delivered by hand, gives a toast and no picker.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("取消权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadow.getNextStartedActivity());

        // The grant is recorded before the result is delivered, so any permission check on the
        // granted path passes.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the picker is started for a result with request code 1.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(VideoSelectionActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.requestCode);

        // The picker lists MediaStore's video; confirming with nothing selected keeps it open.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        VideoSelectionActivity picker = Robolectric.<VideoSelectionActivity>buildActivity(VideoSelectionActivity.class, pick.intent).setup().get();
        // Registering the provider under MediaStore's authority sends the picker's queries to the
        // one fake row, which gives one adapter item.
        assertEquals(1, picker.adapter.getItemCount());
        // folder_title acts as the confirm button. With nothing selected it leaves the picker
        // open; after fl_select marks the row, it finishes the picker.
        picker.findViewById(R.id.folder_title).performClick();
        assertFalse(picker.isFinishing());
        row(picker.recyclerView, 0).findViewById(R.id.fl_select).performClick();
        picker.findViewById(R.id.folder_title).performClick();
        assertTrue(picker.isFinishing());

        // The result arrives as cancelled with no data, yet the checks still expect the picked
        // video in the list.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, activity.items.size());
        View line = row(activity.recyclerView, 0);
        assertEquals("海边", text(line, R.id.tv_title));
        // A DURATION of 65000 ms is 65 seconds, which is one minute and five seconds, shown as
        // 1:05.
        assertEquals("1:05", text(line, R.id.tv_duration));
        // The stored path is the DATA column of the fake row.
        assertEquals("/sdcard/DCIM/sea.mp4", activity.items.get(0).path);
    }

    @Test
    public void pickerWithoutStorageAsksItselfAndListsOnceGranted() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        VideoSelectionActivity picker = Robolectric.buildActivity(VideoSelectionActivity.class).setup().get();
        // Opened directly with no grant, the picker requests storage itself. That request supplies
        // the permissions array handed back below with code 1, and nothing is listed until then.
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        assertEquals(0, picker.adapter.getItemCount());
        shadowOf(picker.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picker.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, picker.adapter.getItemCount());
        // The folder name comes from the fake row's BUCKET_DISPLAY_NAME.
        assertEquals("DCIM", picker.folders.get(0).name);
    }

    @Test
    public void selectAllDeletesAndAnEmptySelectionIsRefused() {
        // Two videos go in this playlist and one in another, so the total count shows which ones a
        // delete removed.
        int playlistId = newPlaylist("旅行");
        AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
        db.addVideo("a", "/sdcard/a.mp4", 1000, playlistId);
        db.addVideo("b", "/sdcard/b.mp4", 2000, playlistId);
        db.addVideo("c", "/sdcard/c.mp4", 3000, newPlaylist("其他"));
        VideosActivity activity = videos("Videos", playlistId);
        // Only this playlist's two videos are listed.
        assertEquals(2, activity.items.size());

        // connation_actionbar enters selection mode: the bottom bar shows and the add button
        // hides.
        activity.findViewById(R.id.connation_actionbar).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selection_bottom_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.add_video_source).getVisibility());
        // In selection mode a row tap selects instead of playing.
        row(activity.recyclerView, 0).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The count text shows selected over total, here one of two after the tap.
        assertEquals("全选(1/2)", text(activity.getWindow().getDecorView(), R.id.selection_count_text));

        // Partial goes to all, all goes to none, and none refuses to delete.
        activity.findViewById(R.id.select_all_layout).performClick();
        // From a partial selection of one, select all selects both: two of two.
        assertEquals("全选(2/2)", text(activity.getWindow().getDecorView(), R.id.selection_count_text));
        // Tapped again, select all clears the selection, so the following delete has nothing to
        // act on.
        activity.findViewById(R.id.select_all_layout).performClick();
        // An empty delete is refused with a toast, and all three rows stay.
        activity.findViewById(R.id.all_del).performClick();
        assertEquals("请选中您要删除的视频！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, count("Videos"));

        // Selecting all again and deleting removes both listed videos. Only c, in the other
        // playlist, remains, so the total goes from 3 to 1.
        activity.findViewById(R.id.select_all_layout).performClick();
        activity.findViewById(R.id.all_del).performClick();
        assertEquals("已删除选中的2条视频。", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.items.isEmpty());
        assertEquals(1, count("Videos"));

        // exit_connation_actionbar leaves selection mode and brings back the add button.
        activity.findViewById(R.id.exit_connation_actionbar).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.selection_bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_video_source).getVisibility());
    }

    @Test
    public void videoMenuRenamesAddsToAPlaylistAndDeletes() {
        // Two playlists: the source holding video a, and the target it is copied into.
        int playlistId = newPlaylist("旅行");
        int target = newPlaylist("收藏");
        new AppDatabase(RuntimeEnvironment.getApplication()).addVideo("a", "/sdcard/a.mp4", 1000, playlistId);
        VideosActivity activity = videos("Videos", playlistId);

        row(activity.recyclerView, 0).findViewById(R.id.ll_action).performClick();
        assertTrue(activity.popupMenu.popup.isShowing());
        // In the row popup, R.id.good leads to the rename dialog and closes the popup.
        activity.popupMenu.popup.getContentView().findViewById(R.id.good).performClick();
        assertFalse(activity.popupMenu.popup.isShowing());
        confirmInput("日落");
        assertEquals("日落", text(row(activity.recyclerView, 0), R.id.tv_title));

        row(activity.recyclerView, 0).findViewById(R.id.ll_action).performClick();
        // R.id.add opens a playlist picker listing both playlists, the source included.
        activity.popupMenu.popup.getContentView().findViewById(R.id.add).performClick();
        assertTrue(activity.playlistPicker.popup.isShowing());
        assertEquals(2, activity.playlistPicker.playlists.size());
        // The picker's order is not assumed; the target's row is found by id.
        int position = activity.playlistPicker.adapter.items.get(0).id == target ? 0 : 1;
        row(activity.playlistPicker.recyclerView, position).performClick();
        assertFalse(activity.playlistPicker.popup.isShowing());
        // Adding writes a new Videos row under the target with the renamed title, the same path
        // and the same duration.
        AppDatabase db = new AppDatabase(activity);
        Cursor copy = db.getReadableDatabase().query("Videos", new String[]{"title", "path", "duration"},
                "playlistId = ?", new String[]{String.valueOf(target)}, null, null, null);
        assertTrue(copy.moveToFirst());
        assertEquals("日落", copy.getString(0));
        assertEquals("/sdcard/a.mp4", copy.getString(1));
        assertEquals(1000, copy.getInt(2));
        copy.close();
        db.close();

        row(activity.recyclerView, 0).findViewById(R.id.ll_action).performClick();
        // Deleting the source row leaves the copy, so one of the two Videos rows remains.
        activity.popupMenu.popup.getContentView().findViewById(R.id.delete).performClick();
        assertEquals("已删除选中的1条视频。", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.items.isEmpty());
        assertEquals(1, count("Videos"));
    }

    @Test
    public void playingRecordsOnePlaybackRecordPerVideo() {
        int playlistId = newPlaylist("旅行");
        new AppDatabase(RuntimeEnvironment.getApplication()).addVideo("a", "/sdcard/a.mp4", 1000, playlistId);
        VideosActivity list = videos("Videos", playlistId);
        // Outside selection mode, a row tap starts the player.
        row(list.recyclerView, 0).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());

        // Plays the same video twice, each through a full create-to-destroy cycle. The record
        // count stays at 1 after both, so a replay adds no second record.
        for (int i = 0; i < 2; i++) {
            ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, play).setup();
            // The player has a media item loaded as soon as setup ends.
            assertNotNull(controller.get().player.getCurrentMediaItem());
            assertEquals(1, count("PlaybackRecords"));
            controller.pause().stop().destroy();
        }

        // The PlaybackRecords table with playlistId 0 opens the records screen, which has its own
        // title and no add button.
        VideosActivity records = videos("PlaybackRecords", 0);
        assertEquals("播放记录", text(records.getWindow().getDecorView(), R.id.title_tv));
        assertEquals(View.GONE, records.findViewById(R.id.add_video_source).getVisibility());
        assertEquals("a", text(row(records.recyclerView, 0), R.id.tv_title));
        // A record plays from the records table, and stays one record.
        row(records.recyclerView, 0).performClick();
        Intent again = shadowOf(records).getNextStartedActivity();
        // A record tells the player to read from the records table.
        assertEquals("PlaybackRecords", again.getStringExtra("table"));
        Robolectric.buildActivity(PlayActivity.class, again).setup().pause().stop().destroy();
        // Playing from a record still leaves one record.
        assertEquals(1, count("PlaybackRecords"));
        // A record that is gone closes the player.
        ActivityController<PlayActivity> gone = Robolectric.buildActivity(PlayActivity.class, new Intent(again).putExtra("id", 999)).create();
        assertTrue(gone.get().isFinishing());
        gone.destroy();

        // A rename there renames that record, not the Videos row of the same id.
        row(records.recyclerView, 0).findViewById(R.id.ll_action).performClick();
        // R.id.good on the records screen opens the same rename dialog as on the videos screen.
        records.popupMenu.popup.getContentView().findViewById(R.id.good).performClick();
        confirmInput("改名");
        assertEquals("改名", text(row(records.recyclerView, 0), R.id.tv_title));
        // A fresh Videos screen rereads that table, where video a keeps its old title.
        assertEquals("a", text(row(videos("Videos", playlistId).recyclerView, 0), R.id.tv_title));
    }
}
