/*
 * Builds its whole view tree in code. Children are added bottom to top: the video view, the buffer
 * indicator, the ad frame, the purchase overlay, the back and full-screen buttons, then the two
 * gesture dialogs; a cover image is inserted later just above the video. The player is created by
 * setPlayerType, or lazily as Standard on the first setVideoUrl. The state listener and autoPlay
 * flag are kept here and copied onto each new player. Full screen is done through the host
 * Activity's orientation and window flags, and this view tracks it in fullScreen.
 */
package ixnerix.com.exoplayerlib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import ixnerix.com.exoplayerlib.R;
import ixnerix.com.exoplayerlib.listener.ExoPlayerType;
import ixnerix.com.exoplayerlib.listener.PlayerStateToView;
import ixnerix.com.exoplayerlib.player.ADExoPlayer;
import ixnerix.com.exoplayerlib.player.BaseExoPlayer;
import ixnerix.com.exoplayerlib.player.OnlyBuyExoPlayer;
import ixnerix.com.exoplayerlib.player.StandardExoPlayer;

/**
 * 播放器根视图: the video surface with its controls, the overlays the players look up by id
 * (ad frame, purchase frame, back control, volume/brightness and seek dialogs) and a buffering
 * animation. setPlayerType builds the player that drives it.
 */
public class ExoPlayerRootView extends FrameLayout {

    private final PlayerView playerView;
    private final ExoBufferView bufferView;
    private final View adFrame;
    private final View onlyBuyFrame;
    private final ImageView topBackControl;
    private final ImageView fullScreenButton;
    /**
     * The cover is not final because it is created only on the first setThumbnail call.
     */
    private SimpleDraweeView cover;

    /**
     * This is null until setPlayerType or the first setVideoUrl, and null again after release().
     */
    private BaseExoPlayer player;
    /**
     * The listener is kept here so a player built later, or a rebuilt one, gets it too.
     */
    private PlayerStateToView stateListener;
    /**
     * Passed to setVideoUrl on every load. It is true by default, so videos start on their own.
     */
    private boolean autoPlay = true;
    private boolean fullScreen;
    /**
     * Set by setADInit and cleared by every setPlayerType. While set, the back control no longer
     * follows the controller's visibility.
     */
    private boolean adMode;

    public ExoPlayerRootView(Context context) {
        this(context, null);
    }

    public ExoPlayerRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        playerView = new PlayerView(context);
        // As the first child, the video draws under everything added after it.
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bufferView = new ExoBufferView(context, null);
        // Hidden until BaseExoPlayer reports STATE_BUFFERING through setBuffering.
        bufferView.setVisibility(GONE);
        addView(bufferView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        adFrame = new FrameLayout(context);
        adFrame.setId(R.id.exo_ad_frame);
        adFrame.setVisibility(GONE);
        addView(adFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 不试看: title and pay button over a dimmed video
        LinearLayout onlyBuy = new LinearLayout(context);
        onlyBuy.setOrientation(LinearLayout.VERTICAL);
        onlyBuy.setGravity(Gravity.CENTER);
        onlyBuy.setBackgroundColor(0xCC000000);
        TextView payTitle = text(context, R.id.txt_to_tilte, 15);
        onlyBuy.addView(payTitle);
        ImageView payButton = new ImageView(context);
        payButton.setId(R.id.iv_to_pay);
        payButton.setImageResource(android.R.drawable.ic_lock_lock);
        onlyBuy.addView(payButton);
        // The overlay is wrapped in a holder that carries the id. Toggling onlyBuyFrame, which is
        // the holder, shows or hides the title and pay button together.
        FrameLayout onlyBuyHolder = new FrameLayout(context);
        onlyBuyHolder.setId(R.id.exo_onlybuy_frame);
        onlyBuyHolder.setVisibility(GONE);
        onlyBuyHolder.addView(onlyBuy, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onlyBuyFrame = onlyBuyHolder;
        addView(onlyBuyFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topBackControl = new ImageView(context);
        topBackControl.setId(R.id.top_back_control);
        topBackControl.setImageResource(android.R.drawable.ic_menu_revert);
        topBackControl.setPadding(dp(10), dp(10), dp(10), dp(10));
        topBackControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In full screen back only leaves it.
                if (fullScreen) {
                    exitFullScreen();
                } else if (stateListener != null) {
                    stateListener.onBackClick();
                }
            }
        });
        addView(topBackControl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullScreenButton.setPadding(dp(10), dp(10), dp(10), dp(10));
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles both ways, and either path also notifies the listener.
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
            }
        });
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        // 音量/亮度
        LinearLayout brightnessLayout = dialog(context, R.id.exo_video_audio_brightness_layout);
        ImageView brightnessImage = new ImageView(context);
        brightnessImage.setId(R.id.exo_video_audio_brightness_img);
        brightnessLayout.addView(brightnessImage);
        brightnessLayout.addView(bar(context, R.id.exo_video_audio_brightness_pro));

        // 快进/快退
        LinearLayout progressLayout = dialog(context, R.id.exo_video_dialog_pro_layout);
        ImageView progressImage = new ImageView(context);
        progressImage.setId(R.id.exo_video_dialog_pro_img);
        progressLayout.addView(progressImage);
        // This row keeps LinearLayout's default horizontal orientation, so the position and
        // duration texts sit side by side.
        LinearLayout times = new LinearLayout(context);
        times.addView(text(context, R.id.exo_video_dialog_pro_text, 14));
        times.addView(text(context, R.id.exo_video_dialog_duration_text, 14));
        progressLayout.addView(times);
        progressLayout.addView(bar(context, R.id.exo_video_pro));

        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                // The back control comes and goes with the controls, except for ads.
                if (!adMode) {
                    topBackControl.setVisibility(visibility);
                }
                if (stateListener != null) {
                    // The second argument is always false from this view.
                    stateListener.onTopVisibilityChanged(visibility, false);
                }
            }
        });
    }

    private int dp(float value) {
        // The result is truncated, not rounded, unlike ParamsCreator. For example, 10 dp at
        // density 2.75 is 27.5, which gives 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView text(Context context, int id, float sp) {
        TextView textView = new TextView(context);
        textView.setId(id);
        textView.setTextColor(Color.WHITE);
        // setTextSize with one argument takes scaled pixels, so the size follows the user's font
        // scale.
        textView.setTextSize(sp);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private ProgressBar bar(Context context, int id) {
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(id);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(dp(120), ViewGroup.LayoutParams.WRAP_CONTENT));
        return progressBar;
    }

    /** A centred, hidden overlay box. */
    private LinearLayout dialog(Context context, int id) {
        LinearLayout layout = new LinearLayout(context);
        layout.setId(id);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(dp(16), dp(12), dp(16), dp(12));
        layout.setBackgroundColor(0x99000000);
        layout.setVisibility(GONE);
        addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    private Activity activity() {
        Context context = getContext();
        // Walks down wrapped contexts until it reaches an Activity. The view must be created with
        // an Activity or a wrapper of one; otherwise the cast fails, or null comes back when a
        // base context is null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /**
     * Builds the player of the type; a player built before is released.
     */
    public void setPlayerType(ExoPlayerType type) {
        if (player != null) {
            // The old player is released first, so its ExoPlayer stops and lets go of the view
            // before a new one attaches.
            player.release();
        }
        // Resets whatever an earlier type or setADInit changed: ad mode, both overlays, the back
        // control and the controller.
        adMode = false;
        adFrame.setVisibility(GONE);
        onlyBuyFrame.setVisibility(GONE);
        topBackControl.setVisibility(VISIBLE);
        playerView.setUseController(true);
        switch (type) {
            case AD:
                player = new ADExoPlayer(activity(), this);
                break;
            case OnlyBuy:
                player = new OnlyBuyExoPlayer(activity(), this);
                break;
            // Standard and any other value end up here.
            default:
                player = new StandardExoPlayer(activity(), this);
                break;
        }
        // The listener may be null. Set later, setPlayerStateToView copies it across.
        player.stateListener = stateListener;
    }

    private BaseExoPlayer player() {
        if (player == null) {
            setPlayerType(ExoPlayerType.Standard);
        }
        return player;
    }

    /**
     * 广告: no controls and no full screen.
     */
    public void setADInit() {
        adMode = true;
        // With the controller off, isGestureEnabled() returns false, so ad playback also ignores
        // gestures.
        playerView.setUseController(false);
        fullScreenButton.setVisibility(GONE);
    }

    public PlayerView getSimpleExoPlayerView() {
        return playerView;
    }

    /**
     * 是否全屏
     */
    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setVideoUrl(String url) {
        // With no player yet, this builds a Standard one first. Use setPlayerType beforehand for
        // the other types.
        player().setVideoUrl(url, autoPlay);
    }

    /**
     * 封面, shown until the first video frame.
     */
    public void setThumbnail(String url) {
        if (cover == null) {
            cover = new SimpleDraweeView(getContext());
            // Index 1 puts the cover just above the video view and below the buffer indicator and
            // all overlays. BaseExoPlayer hides it on the first rendered frame, and calling this
            // again shows it until the next first frame.
            addView(cover, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        cover.setImageURI(url);
        cover.setVisibility(VISIBLE);
    }

    public void hideCover() {
        if (cover != null) {
            cover.setVisibility(GONE);
        }
    }

    public void setBuffering(boolean buffering) {
        bufferView.setVisibility(buffering ? VISIBLE : GONE);
    }

    public void setShowControl(boolean show) {
        // This also switches gestures, since isGestureEnabled reads the same flag.
        playerView.setUseController(show);
    }

    public void setShowFullScreen(boolean show) {
        fullScreenButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // The value is saved for later loads and also applied to the current player right away.
        if (player != null) {
            player.exoPlayer.setPlayWhenReady(autoPlay);
        }
    }

    public void setPlayerStateToView(PlayerStateToView listener) {
        stateListener = listener;
        if (player != null) {
            player.stateListener = listener;
        }
    }

    public void pause() {
        // Before a player exists, pause and resume do nothing. BaseExoPlayer then reports the
        // change through onIsPlayingChanged.
        if (player != null) player.exoPlayer.setPlayWhenReady(false);
    }

    public void resume() {
        if (player != null) player.exoPlayer.setPlayWhenReady(true);
    }

    public void stop() {
        // Unlike release(), this keeps the player built and attached.
        if (player != null) player.exoPlayer.stop();
    }

    public void release() {
        if (player != null) {
            player.release();
            // The type is not remembered, so the next setVideoUrl builds a Standard player even if
            // AD or OnlyBuy was set before.
            player = null;
        }
    }

    /**
     * 0 while unknown.
     */
    public long getDuration() {
        // Before the media length is known ExoPlayer gives C.TIME_UNSET, and 0 is returned in its
        // place.
        return player == null || player.exoPlayer.getDuration() == C.TIME_UNSET ? 0 : player.exoPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.exoPlayer.getCurrentPosition();
    }

    public void enterFullScreen() {
        Activity activity = activity();
        // Sensor landscape lets the user turn the device to either landscape side. FLAG_FULLSCREEN
        // hides the status bar.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullScreen = true;
        if (stateListener != null) stateListener.onEnterFullScreen();
    }

    public void exitFullScreen() {
        Activity activity = activity();
        // This always returns to portrait, not to whatever orientation was set before full screen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullScreen = false;
        if (stateListener != null) stateListener.onExitFullScreen();
    }
}
