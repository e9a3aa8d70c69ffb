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
 * Exoplayer基础播放器: owns the ExoPlayer shown in the root view and reports its state to h.
 */
public class BaseExoPlayer implements Player.Listener {

    /** 所在的 Activity */
    public Activity m;
    /** 播放器的根视图 */
    public ExoPlayerRootView f;
    /** 播放器 */
    public SimpleExoPlayer e;
    /** The player the view shows, set by w(). */
    public Player i;
    /** 不允许快进: forward seeks by gesture are refused. */
    public boolean w;
    /** 状态回调, may be null */
    public PlayerStateToView h;

    public BaseExoPlayer(@NonNull Activity activity, @NonNull ExoPlayerRootView exoPlayerRootView) {
        m = activity;
        f = exoPlayerRootView;
        e = new SimpleExoPlayer.Builder(activity).build();
        e.addListener(this);
        w();
    }

    /**
     * Seek preview while dragging (position and duration in ms, as text and value).
     */
    public void a(float percent, String newPosition, long newPositionValue, String duration, long durationValue) {
        f.getSimpleExoPlayerView().hideController();
    }

    /**
     * Volume drag, percent of the view height.
     */
    public void a(float percent) {
        f.getSimpleExoPlayerView().hideController();
    }

    /**
     * 把播放器接到视图上
     */
    public void w() {
        f.getSimpleExoPlayerView().setPlayer(e);
        i = e;
    }

    /**
     * Gestures work while the controls do.
     */
    public boolean r() {
        return f.getSimpleExoPlayerView().getUseController();
    }

    public void setVideoUrl(String url, boolean autoPlay) {
        e.setMediaItem(MediaItem.fromUri(url));
        e.prepare();
        e.setPlayWhenReady(autoPlay);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        f.setBuffering(state == Player.STATE_BUFFERING);
        if (h == null) return;
        h.onPlayerStateChanged(state, e.getPlayWhenReady());
        if (state == Player.STATE_BUFFERING) {
            h.onBuffering();
        } else if (state == Player.STATE_READY) {
            h.onPlayerReady();
        } else if (state == Player.STATE_ENDED) {
            h.onPlayComplete();
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (h == null) return;
        if (isPlaying) {
            h.onStartPlay();
        } else if (e.getPlaybackState() == Player.STATE_READY && !e.getPlayWhenReady()) {
            h.onPlayPause();
        }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        if (isLoading && h != null) h.onLoading();
    }

    @Override
    public void onPlayerError(@NonNull ExoPlaybackException error) {
        if (h != null) h.onPlayError(error);
    }

    @Override
    public void onRenderedFirstFrame() {
        f.hideCover();
    }

    public void release() {
        f.getSimpleExoPlayerView().setPlayer(null);
        i = null;
        e.release();
    }
}
