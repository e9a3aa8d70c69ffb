/*
 * Shows the current lesson at the top of a course page: a video lesson goes to an embedded
 * ExoPlayerRootView, and any other lesson shows its image in a SimpleDraweeView stacked in the
 * same frame. After setLessonInfo just one of the two is visible. Player events pass through an
 * internal listener that updates the playing and playerReady flags before forwarding to the page's
 * listener, so isPlaying and isPlayerReady follow the player. For a trip to the background,
 * saveState must run before pausing so setMideapalyerResume knows whether to resume.
 * setConfigurationChanged switches between a full-height frame in landscape and the saved portrait
 * height.
 */
package com.ixnerix.yst.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.lesson.video.CourseInfo;

import ixnerix.com.exoplayerlib.listener.ExoOnDialogClickListener;
import ixnerix.com.exoplayerlib.listener.ExoPlayerType;
import ixnerix.com.exoplayerlib.listener.PlayerStateToView;
import ixnerix.com.exoplayerlib.utils.DialogUtil;
import ixnerix.com.exoplayerlib.widget.ExoPlayerRootView;

/**
 * 课程详情顶部的课时区域：视频课时（material_type 1）用播放器播放，其他课时显示配图；
 * 文档、考试、图文课时的配图上显示页面布局中与本视图同层的开始按钮（rela_doc_start_bg 及其中的 rela_doc_start）。
 * 播放状态通过 setScreenListener 设置的 PlayerStateToView 通知页面。
 */
public class DetailLessonTpyeView extends FrameLayout {

    /**
     * The material_type value that marks a video lesson; any other value shows the image.
     */
    private static final int MATERIAL_VIDEO = 1;

    private final ExoPlayerRootView playerView;
    private final SimpleDraweeView imageView;
    /**
     * Null until setLessonInfo; isVideoLesson is false while it is null.
     */
    private CourseInfo lessonType;
    /**
     * May stay null; every forward checks it.
     */
    private PlayerStateToView screenListener;
    /**
     * True from onStartPlay until the next pause, completion or error, and also cleared by
     * setLessonInfo, stopPlay and release.
     */
    private boolean playing;
    /**
     * Set by onPlayerReady and cleared on a lesson change and on release.
     */
    private boolean playerReady;
    /**
     * saveState 时是否正在播放，回到页面时据此决定是否继续播放
     */
    private boolean playingWhenSaved;
    /**
     * The last dialog from setDialogConfig; it is dismissed before a replacement is shown and on
     * release.
     */
    private Dialog dialog;
    /**
     * 竖屏时的高度，横屏铺满后用来恢复
     */
    private int portraitHeight;

    public DetailLessonTpyeView(Context context) {
        this(context, null);
    }

    public DetailLessonTpyeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The player is added before the image, so the image would draw on top if both were
        // visible; setLessonInfo keeps only one visible.
        playerView = new ExoPlayerRootView(context);
        // Field initialisers run after super() and before the rest of the constructor, so
        // stateListener is already set here.
        playerView.setPlayerStateToView(stateListener);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new SimpleDraweeView(context);
        // Hidden until a lesson that is not a video is set.
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 记录播放状态后转给页面的监听
     */
    private final PlayerStateToView stateListener = new PlayerStateToView() {
        @Override
        public void onBackClick() {
            if (screenListener != null) screenListener.onBackClick();
        }

        @Override
        public void onPlayerReady() {
            // Recorded before forwarding, so the page's callback already sees isPlayerReady as
            // true.
            playerReady = true;
            if (screenListener != null) screenListener.onPlayerReady();
        }

        @Override
        public void onStartPlay() {
            // Set before forwarding, so the page sees isPlaying as true in its callback.
            playing = true;
            if (screenListener != null) screenListener.onStartPlay();
        }

        @Override
        public void onPlayPause() {
            // Pause, completion and error all clear playing, so a saveState after any of them
            // records that nothing was playing.
            playing = false;
            if (screenListener != null) screenListener.onPlayPause();
        }

        @Override
        public void onPlayComplete() {
            playing = false;
            if (screenListener != null) screenListener.onPlayComplete();
        }

        @Override
        public void onPlayError(ExoPlaybackException e) {
            playing = false;
            if (screenListener != null) screenListener.onPlayError(e);
        }

        @Override
        public void onPlayerStateChanged(int playbackState, boolean playWhenReady) {
            // These events change no state in this view and are only passed on.
            if (screenListener != null) screenListener.onPlayerStateChanged(playbackState, playWhenReady);
        }

        @Override
        public void onBuffering() {
            if (screenListener != null) screenListener.onBuffering();
        }

        @Override
        public void onLoading() {
            if (screenListener != null) screenListener.onLoading();
        }

        @Override
        public void onTopVisibilityChanged(int visible, boolean isAllWayShowTop) {
            if (screenListener != null) screenListener.onTopVisibilityChanged(visible, isAllWayShowTop);
        }

        @Override
        public void onProgressChanged(int position, boolean isFinish) {
            if (screenListener != null) screenListener.onProgressChanged(position, isFinish);
        }

        @Override
        public void onPrepare(int index, boolean isLand) {
            if (screenListener != null) screenListener.onPrepare(index, isLand);
        }

        @Override
        public void onBuyClick() {
            if (screenListener != null) screenListener.onBuyClick();
        }

        @Override
        public void onReload() {
            if (screenListener != null) screenListener.onReload();
        }

        @Override
        public void onNext() {
            if (screenListener != null) screenListener.onNext();
        }

        @Override
        public void onEnterFullScreen() {
            if (screenListener != null) screenListener.onEnterFullScreen();
        }

        @Override
        public void onExitFullScreen() {
            if (screenListener != null) screenListener.onExitFullScreen();
        }
    };

    public void setScreenListener(PlayerStateToView screenListener) {
        this.screenListener = screenListener;
    }

    public void setExoPlayerViewType(ExoPlayerType type) {
        // The listener is registered again after the type change; without a video lesson only the
        // type changes and no URL is set.
        playerView.setPlayerType(type);
        playerView.setPlayerStateToView(stateListener);
        if (isVideoLesson()) {
            // lessonType and its video are non-null here because isVideoLesson checked both.
            playerView.setVideoUrl(lessonType.video.url);
        }
    }

    /**
     * 切换课时：视频课时交给播放器（不自动播放），其他课时显示配图
     */
    public void setLessonInfo(CourseInfo lessonInfo) {
        this.lessonType = lessonInfo;
        // The new lesson has neither started nor been prepared, so both flags start false.
        playing = false;
        playerReady = false;
        // isVideoLesson reads the field just assigned, so a null lessonInfo takes the else branch,
        // where the image is guarded by a null check.
        if (isVideoLesson()) {
            imageView.setVisibility(GONE);
            playerView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(lessonInfo.video.cover)) {
                playerView.setThumbnail(lessonInfo.video.cover);
            }
            playerView.setVideoUrl(lessonInfo.video.url);
        } else {
            // The previous lesson's video is stopped before the player is hidden.
            playerView.stop();
            playerView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            // A lesson with no image keeps whatever image was shown before.
            if (lessonInfo != null && !TextUtils.isEmpty(lessonInfo.image)) {
                imageView.setImageURI(Uri.parse(lessonInfo.image));
            }
        }
        // 文档（4）、考试（5）、图文（6）课时由开始按钮打开
        int type = lessonInfo == null ? 0 : lessonInfo.material_type;
        // A null lesson gives type 0, which hides the start button.
        showDocStart(type == 4 || type == 5 || type == 6);
    }

    private void showDocStart(boolean show) {
        // Looks for rela_doc_start_bg only under the direct parent; when the view is not attached
        // yet or the button is elsewhere, nothing changes.
        View start = getParent() instanceof View ? ((View) getParent()).findViewById(R.id.rela_doc_start_bg) : null;
        if (start != null) start.setVisibility(show ? VISIBLE : GONE);
    }

    public CourseInfo getLessonType() {
        return lessonType;
    }

    public boolean isVideoLesson() {
        // A lesson of type 1 with no video object counts as not a video and shows the image.
        return lessonType != null && lessonType.material_type == MATERIAL_VIDEO && lessonType.video != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPlayerReady() {
        return playerReady;
    }

    /**
     * 当前播放位置（毫秒）
     */
    public int getMediaPlayerPosition() {
        // The player's long position is narrowed to int; 2^31 ms is over 24 days, so lesson
        // lengths fit.
        return (int) playerView.getCurrentPosition();
    }

    public void startPlay() {
        // Does not set playing; that happens when the player reports onStartPlay.
        playerView.setAutoPlay(true);
        playerView.resume();
    }

    public void stopPlay() {
        playerView.pause();
        // Cleared here directly, without waiting for an onPlayPause event.
        playing = false;
    }

    /**
     * 页面进入后台前记下是否正在播放
     */
    public void saveState() {
        // If the player reports onPlayPause before this runs, playing is already false and
        // setMideapalyerResume will not resume.
        playingWhenSaved = playing;
    }

    public void setMideapalyerPause() {
        // Pauses without changing playing or playingWhenSaved.
        playerView.pause();
    }

    /**
     * 回到页面时，离开前在播放的继续播放
     */
    public void setMideapalyerResume() {
        // playingWhenSaved is not cleared here, so every later call also resumes until saveState
        // runs again.
        if (playingWhenSaved) {
            playerView.resume();
        }
    }

    public void release() {
        // An open dialog is closed so it does not stay up after the player is released.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        playerView.release();
        playing = false;
        playerReady = false;
    }

    public void exitFullScreen() {
        playerView.exitFullScreen();
    }

    public int getOnlyBuyVisible() {
        // Looks up a view from the player library's layout; when it is missing, the overlay counts
        // as GONE.
        View onlyBuyFrame = playerView.findViewById(ixnerix.com.exoplayerlib.R.id.exo_onlybuy_frame);
        return onlyBuyFrame == null ? GONE : onlyBuyFrame.getVisibility();
    }

    /**
     * 仅购买可看的遮罩
     */
    public void setOnlyBuyVisible(int visibility) {
        View onlyBuyFrame = playerView.findViewById(ixnerix.com.exoplayerlib.R.id.exo_onlybuy_frame);
        if (onlyBuyFrame != null) {
            onlyBuyFrame.setVisibility(visibility);
        }
    }

    /**
     * 播放中的提示框（试看结束、需购买等）
     *
     * @param pausePlayer 弹出时是否暂停播放
     */
    public void setDialogConfig(boolean pausePlayer, String title, String message, String left, String right,
                                boolean cancelable, ExoOnDialogClickListener listener) {
        // Pauses through stopPlay, so playing is cleared too.
        if (pausePlayer) {
            stopPlay();
        }
        // Only one dialog is kept; an open one is closed before the new one is shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogUtil.createDialog(getContext(), message, left, right, cancelable, listener);
        dialog.setTitle(title);
        dialog.show();
    }

    public void setConfigurationChanged(Configuration newConfig, View belowView) {
        // Same as the three-argument form without a buy button.
        setConfigurationChanged(newConfig, belowView, null);
    }

    /**
     * 横屏时播放区铺满屏幕并隐藏下方内容和购买按钮，竖屏时恢复
     */
    public void setConfigurationChanged(Configuration newConfig, View belowView, Button buyButton) {
        // Any orientation other than landscape, including undefined, is handled as portrait.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        int visibility = landscape ? GONE : VISIBLE;
        if (belowView != null) {
            belowView.setVisibility(visibility);
        }
        if (buyButton != null) {
            buyButton.setVisibility(visibility);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            if (landscape) {
                // The height is saved only when it is not already MATCH_PARENT, so a second
                // landscape change does not overwrite it. Example: 600 px is saved, the height
                // becomes MATCH_PARENT, and rotating back restores 600.
                if (params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                    portraitHeight = params.height;
                }
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (portraitHeight != 0) {
                params.height = portraitHeight;
            }
            // Assigning the changed params back requests a new layout; changing the height field
            // alone would not.
            setLayoutParams(params);
        }
    }
}
