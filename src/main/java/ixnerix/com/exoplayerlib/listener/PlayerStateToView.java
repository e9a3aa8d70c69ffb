package ixnerix.com.exoplayerlib.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * 播放器状态回调. The player calls the first method of each group; its default passes the event
 * on to the other names the screens implement, so each screen overrides the names it uses.
 */
public interface PlayerStateToView {

    /** 返回 */
    default void onBackClick() {
        onBack();
    }

    default void onBack() {
    }

    /** 准备完成 */
    default void onPlayerReady() {
        onPrepared();
    }

    default void onPrepared() {
    }

    /** 开始或继续播放 */
    default void onStartPlay() {
        onPlayStart();
        onPlay();
        onPlayerResumed();
    }

    default void onPlayStart() {
    }

    default void onPlay() {
    }

    default void onPlayerResumed() {
    }

    /** 暂停 */
    default void onPlayPause() {
        onPlayPaused();
        onPlayerPaused();
        onStop();
    }

    default void onPlayPaused() {
    }

    default void onPlayerPaused() {
    }

    default void onStop() {
    }

    /** 播放完成 */
    default void onPlayComplete() {
        onPlayerCompleted();
        onCompletion();
    }

    default void onPlayerCompleted() {
    }

    default void onCompletion() {
    }

    /** 播放出错 */
    default void onPlayError(ExoPlaybackException e) {
        onPlayerError(e);
        onError(e);
    }

    default void onPlayerError(ExoPlaybackException e) {
    }

    default void onError(ExoPlaybackException e) {
    }

    /** ExoPlayer 的播放状态 (Player.STATE_*) 和 playWhenReady */
    default void onPlayerStateChanged(int playbackState, boolean playWhenReady) {
        onStateChanged(playbackState, playWhenReady);
    }

    default void onStateChanged(int playbackState, boolean playWhenReady) {
    }

    /** 缓冲中 */
    default void onBuffering() {
    }

    /** 加载数据中 */
    default void onLoading() {
    }

    /** 顶部控制栏显示/隐藏 (View visibility) */
    default void onTopVisibilityChanged(int visible, boolean isAllWayShowTop) {
    }

    default void onProgressChanged(int position, boolean isFinish) {
    }

    default void onPrepare(int index, boolean isLand) {
    }

    /** 购买 (不试看的支付按钮) */
    default void onBuyClick() {
    }

    default void onReload() {
    }

    default void onNext() {
    }

    default void onEnterFullScreen() {
    }

    default void onExitFullScreen() {
    }
}
