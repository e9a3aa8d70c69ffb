/*
 * Turns drags on the player view into seeking, music-volume changes and window-brightness changes,
 * and shows an overlay for each. Touches reach onTouch, which passes them first to a
 * GestureDetector. Its PlayerGestureListener fixes the gesture's mode on the first scroll: a
 * horizontal drag computes a seek target and shows the progress dialog, a vertical drag on the
 * right half sets the volume, and one on the left half sets the brightness. When the detector does
 * not consume an ACTION_UP, endGesture applies any pending seek under the forbidFastForward rule,
 * hides both overlays and resets the per-gesture start values.
 */
package ixnerix.com.exoplayerlib.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.Player;

import ixnerix.com.exoplayerlib.R;
import ixnerix.com.exoplayerlib.listener.ExoOnDialogClickListener;
import ixnerix.com.exoplayerlib.utils.DialogUtil;
import ixnerix.com.exoplayerlib.utils.StringUtils;
import ixnerix.com.exoplayerlib.widget.ExoPlayerRootView;

/**
 * Exoplayer手势播放器
 */

public class GestureExoPlayer extends BaseExoPlayer implements View.OnTouchListener {

    public AudioManager audioManager;
    public int maxVolume;//最大的音量

    public int screenWidth;

    /**
     * -1 is a sentinel for "not yet captured in this gesture"; endGesture resets both values to
     * it.
     */
    public float startBrightness = -1;
    public int startVolume = -1;

    /**
     * -1 means no seek is pending; only showProgressDialog sets a real target.
     */
    public long seekTarget = -1;//目标位置
    /**
     * Playback position when the drag was measured; endGesture compares seekTarget against it when
     * fast-forward is forbidden.
     */
    public long savedPosition = 0;//保存的播放初始值

    public View brightnessLayout;
    public ImageView brightnessImage;
    public ProgressBar brightnessProgress;
    public View dialogProgressLayout;
    public ProgressBar progressBar;
    public TextView dialogProgressText;
    public TextView dialogDurationText;
    public ImageView dialogProgressImage;
    public GestureDetector gestureDetector;

    public GestureExoPlayer(@NonNull Activity activity, @NonNull ExoPlayerRootView exoPlayerRootView) {
        super(activity, exoPlayerRootView);
        initViews();
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void showProgressDialog(float percent, String newPosition, long newPositionValue, String duration, long durationValue) {
        super.showProgressDialog(percent, newPosition, newPositionValue, duration, durationValue);
        // The icon follows the drag direction: a negative percent is a backward drag.
        if (percent < 0) {
            dialogProgressImage.setImageResource(R.mipmap.backward_icon);
        } else {
            dialogProgressImage.setImageResource(R.mipmap.forward_icon);
        }
        // Max and progress are both milliseconds cast to int, so the bar's fill is position over
        // duration.
        progressBar.setMax((int) durationValue);
        progressBar.setProgress((int) newPositionValue);
        // The seek is only recorded here; it is applied in endGesture when the finger lifts.
        seekTarget = newPositionValue;
        dialogProgressLayout.setVisibility(View.VISIBLE);
        dialogProgressText.setText(newPosition);
        dialogDurationText.setText("/" + duration);
    }

    @Override
    public void showVolumeDialog(float percent) {
        super.showVolumeDialog(percent);
        // The start volume is read once per gesture, so each scroll offsets from the same base
        // instead of compounding.
        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0)
                startVolume = 0;
        }
        // Example: maxVolume 15, startVolume 5, percent 0.4 gives 6 + 5 = 11; percent -0.5 gives
        // -7 + 5 = -2, which is clamped to 0.
        int index = (int) (percent * maxVolume) + startVolume;
        if (index > maxVolume)
            index = maxVolume;
        else if (index < 0)
            index = 0;
        // Flag 0 shows no system volume UI; brightnessLayout below shows the level instead.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        brightnessLayout.setVisibility(View.VISIBLE);
        brightnessProgress.setMax(maxVolume);
        brightnessProgress.setProgress(index);
        brightnessImage.setImageResource(index == 0 ? R.drawable.ic_volume_off_white_48px : R.drawable.ic_volume_up_white_48px);
    }

    public final void initViews() {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        brightnessLayout = rootView.findViewById(R.id.exo_video_audio_brightness_layout);
        brightnessImage = rootView.findViewById(R.id.exo_video_audio_brightness_img);
        brightnessProgress = rootView.findViewById(R.id.exo_video_audio_brightness_pro);
        dialogProgressLayout = rootView.findViewById(R.id.exo_video_dialog_pro_layout);
        progressBar = rootView.findViewById(R.id.exo_video_pro);
        dialogProgressImage = rootView.findViewById(R.id.exo_video_dialog_pro_img);
        dialogProgressText = rootView.findViewById(R.id.exo_video_dialog_pro_text);
        dialogDurationText = rootView.findViewById(R.id.exo_video_dialog_duration_text);


        // screenWidth is read once here; onScroll uses it for the side split and the seek scale.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        gestureDetector = new GestureDetector(activity, new PlayerGestureListener());

    }


    /**
     * Holds per-gesture state: onDown marks the start, and the first onScroll fixes the axis and
     * side for the rest of the drag.
     */
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

        public boolean firstScroll = false;// whether it's first scrolling
        public boolean rightSideGesture;
        public boolean horizontalScroll = false; // is it a horizontal scrolls ?

        private PlayerGestureListener() {
            super();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            firstScroll = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // If isGestureEnabled() is false, no seek, volume or brightness change is made.
            if (!(isGestureEnabled())) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            float mOldX = e1.getX();
            float mOldY = e1.getY();
            float y = mOldY - e2.getY();
            float x = mOldX - e2.getX();
            if (firstScroll) {
                // Ties go to horizontal, so a perfectly diagonal first move seeks.
                horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                // The side is judged from where the finger went down (e1), not where it is now.
                rightSideGesture = mOldX > screenWidth * 0.5f;
                firstScroll = false;
            }
            if (horizontalScroll) {//horizontal scroll
                if (attachedPlayer == null) {
                    return false;
                }
                // Outside full screen, horizontal drags are ignored while the player is buffering.
                if (!rootView.isFullScreen() && attachedPlayer.getPlaybackState() == Player.STATE_BUFFERING) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
                // The value is in pixels, not a fraction: e2.getX() - e1.getX(), positive for a
                // rightward drag.
                float percent = -x;
                if (exoPlayer != null) {
                    long position = exoPlayer.getCurrentPosition();
                    // The saved position is refreshed on each scroll, so it tracks playback during
                    // the drag.
                    setSavedPosition(GestureExoPlayer.this, position);
                    long duration = exoPlayer.getDuration();
                    // The full screen width spans the whole duration. Example: width 1080,
                    // duration 600000 ms, position 100000 and 540 px to the right give 100000 +
                    // 300000 = 400000. The result is then clamped to 0..duration.
                    long newPosition = (int) (position + percent * duration / screenWidth);
                    if (newPosition > duration) {
                        newPosition = duration;
                    } else if (newPosition <= 0) {
                        newPosition = 0;
                    }
                    showProgressDialog(percent, StringUtils.formatTime(newPosition), newPosition, StringUtils.formatTime(duration), duration);
                }
            } else {
                // An upward drag is positive, and dragging the full height of rootView changes the
                // value by 1.0. Example: height 800 and 320 px up give 0.4.
                float percent = y / rootView.getHeight();
                if (rightSideGesture) {//right side scroll
                    showVolumeDialog(percent);
                } else {//left side scroll
                    adjustBrightness(percent);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }


        /**
         * Returning true consumes double taps without any action.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    @Override
    public void attachPlayer() {
        // Touches on the SimpleExoPlayerView go to onTouch only after this runs.
        super.attachPlayer();
        // 设置监听
        rootView.getSimpleExoPlayerView().setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events the detector consumes never reach the ACTION_UP check, so endGesture runs only
        // for an up it did not handle.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
        }
        return false;
    }

    /**
     * Static setter that also returns the value it stored.
     */
    public static long setSavedPosition(GestureExoPlayer gestureExoPlayer, long savedPosition) {
        gestureExoPlayer.savedPosition = savedPosition;
        return savedPosition;
    }

    public void endGesture() {
        startVolume = -1;
        startBrightness = -1.0f;
        // After this block, seekTarget is back to -1 whether or not the seek ran or the dialog was
        // shown.
        if (seekTarget >= 0) {
            if (!forbidFastForward) {
                exoPlayer.seekTo(seekTarget);
            } else {
                // While forbidFastForward is true, only targets at or before savedPosition are sought
                // to. A forward target shows a dialog instead and playback stays where it is.
                if (savedPosition < seekTarget) {
                    DialogUtil.createDialog(activity, "该视频不允许快进!", "", "确定", true, new ExoOnDialogClickListener() {
                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {
                        }
                    }).show();
                } else {
                    exoPlayer.seekTo(seekTarget);
                }
            }
            seekTarget = -1;
        }
        // Both overlays are hidden, whichever one this gesture showed.
        brightnessLayout.setVisibility(View.GONE);
        dialogProgressLayout.setVisibility(View.GONE);

    }

    public synchronized void adjustBrightness(float percent) {
        // A window screenBrightness below 0 means it follows the system setting. That case and 0
        // start from 0.5, and tiny positive values are raised to 0.01.
        if (startBrightness < 0) {
            startBrightness = activity.getWindow().getAttributes().screenBrightness;
            if (startBrightness <= 0.00f)
                startBrightness = 0.50f;
            if (startBrightness < 0.01f)
                startBrightness = 0.01f;
        }
        WindowManager.LayoutParams attributesParam = activity.getWindow()
                .getAttributes();
        // Example: start 0.5 and percent 0.3 give 0.8, which shows as progress 80. The result is
        // kept within 0.01..1.0.
        attributesParam.screenBrightness = startBrightness + percent;
        if (attributesParam.screenBrightness > 1.0f)
            attributesParam.screenBrightness = 1.0f;
        else if (attributesParam.screenBrightness < 0.01f)
            attributesParam.screenBrightness = 0.01f;
        activity.getWindow().setAttributes(attributesParam);

        // The bar is set to 0..100 and the icon changed only when the layout first appears in a
        // gesture; endGesture hides it again.
        if (!brightnessLayout.isShown()) {
            brightnessLayout.setVisibility(View.VISIBLE);
            brightnessProgress.setMax(100);
            brightnessImage.setImageResource(R.drawable.ic_brightness_6_white_48px);
        }
        brightnessProgress.setProgress((int) (attributesParam.screenBrightness * 100));
    }

    /**
     * Static accessor for the width read in initViews.
     */
    public static int getScreenWidth(GestureExoPlayer gestureExoPlayer) {
        return gestureExoPlayer.screenWidth;
    }
}
