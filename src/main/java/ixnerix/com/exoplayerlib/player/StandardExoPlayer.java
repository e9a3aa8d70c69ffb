/*
 * Adds no behaviour to GestureExoPlayer. It is the player ExoPlayerRootView builds for the
 * Standard type and for its default case.
 */
package ixnerix.com.exoplayerlib.player;

import android.app.Activity;

import androidx.annotation.NonNull;

import ixnerix.com.exoplayerlib.widget.ExoPlayerRootView;

/**
 * 标准视频播放器: the gesture player with the full controls.
 */
public class StandardExoPlayer extends GestureExoPlayer {

    public StandardExoPlayer(@NonNull Activity activity, @NonNull ExoPlayerRootView exoPlayerRootView) {
        super(activity, exoPlayerRootView);
    }
}
