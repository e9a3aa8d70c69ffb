package ixnerix.com.exoplayerlib.listener;

/**
 * 播放器类型: the player ExoPlayerRootView builds (ADExoPlayer, StandardExoPlayer, OnlyBuyExoPlayer).
 */
public enum ExoPlayerType {
    AD, Standard, OnlyBuy
}
