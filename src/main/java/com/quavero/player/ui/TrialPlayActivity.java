/*
 * Plays one trial video whose address is read from shared preferences under the key "trialVideo",
 * streaming it over HTTP through an on-disk cache, and shows a membership prompt dialog when the
 * close view is tapped. onCreate reads the launch flags from the intent and wires the close view.
 * It then builds the cache, the data source chain and the player, and starts preparation. onResume
 * and onPause toggle playWhenReady, and onDestroy releases the player and then the cache. The
 * closable flag is state shared between onCreate and showVipDialog: it hides the close view and
 * also decides whether the dialog gets a negative button.
 */
package com.quavero.player.ui;

import app.callbacks.BaseActivity;
import app.callbacks.TrialDialogClickListener;
import app.callbacks.TrialPlayerListener;

import app.network.AppStateHolder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import com.quavero.player.R;

import java.io.File;

/**
 * The player listener registered in onCreate is a TrialPlayerListener built from this activity,
 * not the activity itself, while the View.OnClickListener side handles the close view.
 */
public class TrialPlayActivity extends BaseActivity implements Player.Listener, View.OnClickListener {
    /**
     * Built in onCreate; onResume, onPause and onClick drive it, and onDestroy releases it.
     */
    public SimpleExoPlayer player;
    /**
     * Set from the "isLaunch" intent extra in onCreate, false when the extra is absent.
     */
    public boolean isLaunch = false;
    /**
     * Set from the "isClosable" extra, true when absent; when false the close view is hidden and
     * showVipDialog adds no negative button, leaving only the positive one.
     */
    public boolean closable = true;
    /**
     * Holds the builder once the prompt is first shown and is never reset in this class, so it
     * also works as a shown-once flag for showVipDialog.
     */
    public AlertDialog.Builder dialog = null;
    /**
     * Disk cache under the external cache directory, created in onCreate and released in
     * onDestroy; ExoPlayer allows only one SimpleCache per folder at a time, so the release frees
     * the folder for a later instance.
     */
    public SimpleCache cache ;
    public static final int initialValue = 0;

    /**
     * Builds and shows the prompt at most once per activity instance: the null check returns early
     * on later calls, for example a second tap on the close view. Because of setCancelable(false),
     * back presses and outside touches do not dismiss it, so the user must pick a button; the two
     * button listeners are built with codes 0 and 1.
     */
    public final void showVipDialog(){
        if(dialog != null)return;
        dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("开通会员观看视频完整版")
                .setCancelable(false)
                .setPositiveButton("前往开通", new TrialDialogClickListener(TrialPlayActivity.this, 0));
        if(closable) {
            dialog.setNegativeButton("取消", new TrialDialogClickListener(TrialPlayActivity.this, 1));
        }
        // show() creates the AlertDialog from the builder and displays it; the field keeps the
        // builder, not the dialog.
        dialog.show();
    }
    /**
     * Each Player.Listener override below only calls the interface default, and final stops
     * subclasses from changing them.
     */
    @Override
    public final void onAvailableCommandsChanged(@NonNull Player.Commands commands) {
        Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    @Override
    public void onClick(View v) {
        // Pauses before the prompt appears so the video does not keep playing behind the dialog; a
        // tap after the first still pauses but shows no new dialog.
        if(v.getId() == R.id.close){
            if (player != null) {
                player.pause();
            }
            showVipDialog();
        }
    }

    @Override
    public final void onEvents(@NonNull Player player, @NonNull Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public final void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public final void onMediaMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        Player.Listener.super.onPlaybackStateChanged(state);
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public final void onPlayerError(@NonNull PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
    }

    @Override
    public final void onPlayerErrorChanged(@Nullable PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public final void onPlaylistMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public final void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public final void onTimelineChanged(@NonNull Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_trial_video);
        Intent params = getIntent();
        isLaunch = params.getBooleanExtra("isLaunch", false);
        closable = params.getBooleanExtra("isClosable", true);
        View closeView = findViewById(R.id.close);
        // A GONE view takes no space and gets no taps, so with closable false this activity offers
        // no close path; the listener is attached either way.
        if(!closable){
            closeView.setVisibility(View.GONE);
        }
        closeView.setOnClickListener(this);
        File cacheDir = new File(getExternalCacheDir(), "exoTrialVideo");
        // LRU eviction removes the least recently used content once the cache passes 100 * 1024 *
        // 1024 = 104,857,600 bytes (100 MiB); the product fits in an int before widening to the
        // evictor's long parameter.
        cache = new SimpleCache(cacheDir, new LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024));
        DataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        // Reads go to the cache first and fall back to HTTP on a miss, with fetched bytes written
        // into the cache, so replays of the same URL can be served from disk.
        DataSource.Factory dataSourceFactory = new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(httpDataSourceFactory);
        // The cast assumes AppStateHolder's value holds SharedPreferences; any other object throws
        // ClassCastException here.
        SharedPreferences sharePref = (SharedPreferences) AppStateHolder.getInstance(this).value;
        String url = sharePref.getString("trialVideo", "");
        player = new SimpleExoPlayer.Builder(this).build();

        StyledPlayerView playerView = findViewById(R.id.exo_player_view);
        playerView.setPlayer(player);
        MediaItem mediaItem = MediaItem.fromUri(url);
        // ProgressiveMediaSource treats the URL as one progressive file rather than an adaptive
        // stream manifest.
        MediaSource source = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        player.setMediaSource(source);
        // Set before prepare so playback starts as soon as enough is buffered, with no separate
        // play call.
        player.setPlayWhenReady(true);

        // The listener is added before prepare so it sees the state changes that preparation
        // triggers.
        player.addListener(new TrialPlayerListener(TrialPlayActivity.this));
        player.prepare();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if(player != null) {
            // Resumes after the activity returns to the foreground; on first start this repeats
            // the value set in onCreate.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(player != null) {
            // Stops playback while the activity is not in the foreground but keeps the player and
            // its buffer, so onResume continues from the same position.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(player != null){
            // The player is released first so it stops reading through the cache before the cache
            // is closed on the next line.
            player.release();
        }
        cache.release();
    }
}
