/*
 * Builds a horizontal control bar in code: a play toggle, the elapsed time, a seek bar scaled
 * 0–100, the total time and a full-screen button. User input goes to the MediaControlImpl set by
 * the owner, and nothing is sent while none is set. The bar shows only what the owner pushes
 * through setPlayState, setPlayProgressTxt, setProgressBar and onPlayComplete. The full-screen
 * button asks for the opposite of the page type last given to setPageType, so the owner updates it
 * after each switch.
 */
package com.ixnerix.yst.weight.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 视频播放器底部控制条：播放/暂停、当前时间、进度条、总时长、全屏切换。
 * 操作通过 MediaControlImpl 交给播放器。
 */
public class VideoMediaController extends LinearLayout {

    private ImageView playButton;
    private TextView currentTimeText;
    private SeekBar seekBar;
    private TextView totalTimeText;
    private ImageView fullScreenButton;
    private MediaControlImpl mediaControl;
    private PageType pageType = PageType.SHRINK;

    public VideoMediaController(Context context) {
        super(context);
        initViews(context);
    }

    public VideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Black at alpha 0x80, half transparent, so the video shows through the bar.
        setBackgroundColor(0x80000000);
        // 8 dp converted to pixels for the screen density, e.g. 16 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());

        playButton = new ImageView(context);
        playButton.setPadding(padding, padding, padding, padding);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaControl != null) {
                    mediaControl.onPlayToggle();
                }
            }
        });
        addView(playButton);

        currentTimeText = newTimeText(context);
        addView(currentTimeText);

        seekBar = new SeekBar(context);
        // Values are percentages, so callers convert playback positions to 0–100.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out changes made by setProgressBar, so only drags send DOING.
                if (fromUser && mediaControl != null) {
                    mediaControl.onProgressChanged(ProgressState.DOING, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mediaControl != null) {
                    // START and STOP always carry 0; only DOING has a real percentage.
                    mediaControl.onProgressChanged(ProgressState.START, 0);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaControl != null) {
                    mediaControl.onProgressChanged(ProgressState.STOP, 0);
                }
            }
        });
        // Zero width with weight 1 makes the seek bar fill the space left by the buttons and time
        // texts.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        totalTimeText = newTimeText(context);
        addView(totalTimeText);

        fullScreenButton = new ImageView(context);
        fullScreenButton.setPadding(padding, padding, padding, padding);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaControl != null) {
                    // Sends true while shrunk, asking for full screen, and false while expanded.
                    mediaControl.onFullScreenChanged(pageType == PageType.SHRINK);
                }
            }
        });
        addView(fullScreenButton);

        // Starts by showing the play icon and 00:00 for both times.
        setPlayState(PlayState.PAUSE);
        setPlayProgressTxt(0, 0);
    }

    private TextView newTimeText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return textView;
    }

    private static String formatTime(int ms) {
        // Negative values count as 0 and milliseconds are truncated: 125999 ms is 125 s, shown as
        // 02:05. Minutes are not wrapped into hours, so 3725000 ms shows as 62:05.
        int totalSeconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    public void setMediaControl(MediaControlImpl mediaControl) {
        this.mediaControl = mediaControl;
    }

    public void setPlayState(PlayState playState) {
        // The icon shows the next action: pause while playing, play while paused.
        playButton.setImageResource(playState == PlayState.PLAY
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * @param current  当前位置（毫秒）
     * @param duration 总时长（毫秒）
     */
    public void setPlayProgressTxt(int current, int duration) {
        currentTimeText.setText(formatTime(current));
        totalTimeText.setText(formatTime(duration));
    }

    /**
     * @param progress      播放进度百分比
     * @param bufferPercent 缓冲进度百分比
     */
    public void setProgressBar(int progress, int bufferPercent) {
        seekBar.setProgress(progress);
        seekBar.setSecondaryProgress(bufferPercent);
    }

    /**
     * Returns the bar to the start after playback ends and keeps the total, e.g. 00:00 and 03:20.
     */
    public void onPlayComplete(int duration) {
        setPlayState(PlayState.PAUSE);
        setProgressBar(0, 0);
        setPlayProgressTxt(0, duration);
    }

    public void setPageType(PageType pageType) {
        // Only stored; nothing changes on screen, and it is read when the full-screen button is
        // pressed.
        this.pageType = pageType;
    }

    public interface MediaControlImpl {
        void onProgressChanged(ProgressState state, int progress);

        void onPlayToggle();

        void onFullScreenChanged(boolean isFullScreen);
    }

    /**
     * SHRINK 小窗，EXPAND 全屏
     */
    public enum PageType {
        SHRINK, EXPAND
    }

    public enum PlayState {
        PLAY, PAUSE
    }

    /**
     * 拖动进度条：START 开始拖动，DOING 拖动中（带百分比），STOP 结束拖动
     */
    public enum ProgressState {
        START, DOING, STOP
    }
}
