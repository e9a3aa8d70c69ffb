/*
 * Wraps one ExoPlayer per instance: the constructor builds it, registers this object as its
 * listener and attaches it to the root view's PlayerView. ExoPlayer callbacks then come back here
 * and are turned into root view updates (buffering indicator, hiding the cover) and
 * PlayerStateToView events. stateListener is assigned by ExoPlayerRootView after construction and
 * may stay null, so every callback checks it. release() detaches the view and frees the ExoPlayer,
 * after which exoPlayer must not be used again.
 */
package ixnerix.com.exoplayerlib.player;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import ixnerix.com.exoplayerlib.listener.PlayerStateToView;
import ixnerix.com.exoplayerlib.widget.ExoPlayerRootView;

/**
 * Exoplayer基础播放器: owns the ExoPlayer shown in the root view and reports its state to
 * stateListener.
 */
public class BaseExoPlayer implements Player.Listener {

    /** 所在的 Activity */
    public Activity activity;
    /** 播放器的根视图 */
    public ExoPlayerRootView rootView;
    /** 播放器 */
    public SimpleExoPlayer exoPlayer;
    /** The player the view shows, set by attachPlayer(). */
    public Player attachedPlayer;
    /** 不允许快进: forward seeks by gesture are refused. */
    public boolean forbidFastForward;
    /** 状态回调, may be null */
    public PlayerStateToView stateListener;

    public BaseExoPlayer(@NonNull Activity activity, @NonNull ExoPlayerRootView exoPlayerRootView) {
        this.activity = activity;
        rootView = exoPlayerRootView;
        // The ExoPlayer is built with the activity as its context, and only release() frees it.
        exoPlayer = new SimpleExoPlayer.Builder(activity).build();
        exoPlayer.addListener(this);
        // This runs last because attachPlayer() hands exoPlayer to the view, so exoPlayer must
        // already exist.
        attachPlayer();
    }

    /**
     * Seek preview while dragging (position and duration in ms, as text and value).
     */
    public void showProgressDialog(float percent, String newPosition, long newPositionValue, String duration, long durationValue) {
        // The base version only hides the controller, so the playback controls don't cover the
        // seek preview.
        rootView.getSimpleExoPlayerView().hideController();
    }

    /**
     * Volume drag, percent of the view height.
     */
    public void showVolumeDialog(float percent) {
        rootView.getSimpleExoPlayerView().hideController();
    }

    /**
     * 把播放器接到视图上
     */
    public void attachPlayer() {
        rootView.getSimpleExoPlayerView().setPlayer(exoPlayer);
        attachedPlayer = exoPlayer;
    }

    /**
     * Gestures work while the controls do.
     */
    public boolean isGestureEnabled() {
        // This follows the controller flag, so setADInit() and setShowControl(false) in the root
        // view also switch gestures off.
        return rootView.getSimpleExoPlayerView().getUseController();
    }

    public void setVideoUrl(String url, boolean autoPlay) {
        exoPlayer.setMediaItem(MediaItem.fromUri(url));
        // prepare() starts loading the item. With autoPlay false the player stops at STATE_READY
        // without playing, so onIsPlayingChanged never reports a start.
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(autoPlay);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // The buffering view is updated before the listener check, so the indicator works even
        // when no listener is set.
        rootView.setBuffering(state == Player.STATE_BUFFERING);
        if (stateListener == null) return;
        // Every state is first passed on raw. It is then mapped to a named event, except
        // STATE_IDLE, which gets only the raw call.
        stateListener.onPlayerStateChanged(state, exoPlayer.getPlayWhenReady());
        if (state == Player.STATE_BUFFERING) {
            stateListener.onBuffering();
        } else if (state == Player.STATE_READY) {
            stateListener.onPlayerReady();
        } else if (state == Player.STATE_ENDED) {
            stateListener.onPlayComplete();
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (stateListener == null) return;
        if (isPlaying) {
            stateListener.onStartPlay();
        } else if (exoPlayer.getPlaybackState() == Player.STATE_READY && !exoPlayer.getPlayWhenReady()) {
            stateListener.onPlayPause();
        }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        // Only the start of loading is reported, not its end.
        if (isLoading && stateListener != null) stateListener.onLoading();
    }

    @Override
    public void onPlayerError(@NonNull ExoPlaybackException error) {
        if (stateListener != null) stateListener.onPlayError(error);
    }

    @Override
    public void onRenderedFirstFrame() {
        // This removes the thumbnail set by setThumbnail once real video is on screen.
        rootView.hideCover();
    }

    public void release() {
        // The view lets go of the player before it is released, so the view never holds a released
        // player.
        rootView.getSimpleExoPlayerView().setPlayer(null);
        attachedPlayer = null;
        exoPlayer.release();
    }
}
