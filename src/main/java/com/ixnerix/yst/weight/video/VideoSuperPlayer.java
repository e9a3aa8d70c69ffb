/*
 * A RelativeLayout that first shows a cover image with a start button, then plays a video through
 * a MediaPlayer onto a TextureView, with a loading bar, a failure view, a close button and a
 * VideoMediaController laid over it. play() stores the URL and player, and prepareSource() sets up
 * the player. prepareSource() also runs again when the TextureView's surface becomes available,
 * and onPrepared starts playback and the progress timer. A Timer posts a progress message every
 * second to the WeakHandler, which refreshes the controller's time text and bar. A delayed hide
 * message slides the controller away after five seconds. Controller callbacks and MediaPlayer
 * listeners drive pause, resume, seeking, completion and errors, and report close, fullscreen and
 * completion to a VideoPlayCallbackImpl.
 */
package com.ixnerix.yst.weight.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.weight.video.VideoMediaController.MediaControlImpl;
import com.ixnerix.yst.weight.video.VideoMediaController.PageType;
import com.ixnerix.yst.weight.video.VideoMediaController.PlayState;
import com.ixnerix.yst.weight.video.VideoMediaController.ProgressState;

import java.util.Timer;
import java.util.TimerTask;

import yst.ixnerix.library.utils.WeakHandler;

/**
 *
 * 主要实现类
 */

public class VideoSuperPlayer extends RelativeLayout implements TextureView.SurfaceTextureListener {

    /**
     * Host callbacks. One must be set through setVideoPlayCallback before the close button, a
     * fullscreen change or completion happen, because those paths call it with no null check.
     */
    public interface VideoPlayCallbackImpl{
        void onClose();

        void onControllerVisibilityChanged(boolean visibility);

        void onCompletion2();

    }
    private TextureView videoView;
    private View progressBar, closeView;
    private View failView;
    private VideoMediaController controller;
    private FrameLayout initView;
    private Context context;
    private MediaPlayer mediaPlayer;
    private SimpleDraweeView thumbView;
    private ImageView startButton;
    private String videoUrl;
    //耗时操作在另一个线程中
    private Timer timer;
    /**
     * Created together by startProgressTimer and cancelled and cleared together by
     * stopProgressTimer. The timer thread only posts messages, so all view work stays on the
     * handler's thread.
     */
    private TimerTask timerTask;
    /**
     * Milliseconds a shown controller stays up before the hide message toggles it away.
     */
    private final int hideDelayMs = 5000;
    private final int progressIntervalMs = 1000;
    /**
     * Message codes that handleMessage tells apart. Posting either code again with removeMessages
     * first keeps at most one pending hide.
     */
    private final int hideMessage = 10;
    private final int progressMessage = 11;
    /**
     * Set by setVideoInfo and used by the start and fail buttons. videoUrl holds what play last
     * received, and that is what onSurfaceTextureAvailable prepares.
     */
    private String videoPath;

    private PageType pageType = PageType.SHRINK;
    private VideoPlayCallbackImpl callback;

    /**
     * Stays null until onSurfaceTextureAvailable wraps the TextureView's texture.
     */
    private Surface surface = null;

    /**
     * Last buffering percentage from bufferingListener, sent along with the play percentage to the
     * controller bar.
     */
    private int bufferPercent = 0;

    /**
     * Start position in milliseconds applied once the asynchronously prepared player is ready.
     */
    private int pendingSeekPosition = 0;

    //handle弱引用
    @SuppressLint("HandlerLeak")
    private WeakHandler handler =new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==progressMessage){
                updateProgressText();
                updateProgressBar();
            }else if(msg.what==hideMessage){
                // Toggles rather than hides, so a controller that is visible when the message
                // fires animates out.
                toggleController();
            }
            return false;
        }
    });

    public VideoSuperPlayer(Context context) {
        super(context);
        initViews(context);
    }

    public VideoSuperPlayer(Context context,AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public VideoSuperPlayer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // 加载视频播放控件
        View view=View.inflate(context, R.layout.view_video_player, this);
        videoView = view.findViewById(R.id.video_view);
        videoView.setScaleX(1.00001f);
        // Registers for texture events so a Surface can be built and handed to the player once the
        // texture exists.
        videoView.setSurfaceTextureListener(this);
        controller=view.findViewById(R.id.controller);
        // Touches that reach the controller itself are consumed here, so they never fall through
        // to the video view's toggle listener beneath it.
        controller.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        progressBar=view.findViewById(R.id.progressbar);
        closeView= view.findViewById(R.id.video_close_view);
        failView=view.findViewById(R.id.video_fail_view);
        failView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 4 is View.INVISIBLE. The retry always prepares from position 0 with a fresh
                // setup, not a resume.
                setFailViewVisible(4);
                play(MediaHelp.getInstance(), videoPath, 0, false);
            }
        });
        controller.setMediaControl(mediaControl);
        videoView.setOnTouchListener(touchListener);
        // The close button stays hidden until fullscreen or setPageType shows it.
        setCloseBtnVisible(4);
        closeView.setOnClickListener(closeClickListener);
        // 加载背景封面
        initView= view.findViewById(R.id.video_init_view);
        thumbView= view.findViewById(R.id.btn_start_video_thumb);
        startButton= view.findViewById(R.id.btn_start_video);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                play(MediaHelp.getInstance(), videoPath, 0, false);
            }
        });
    }

    /**
     * Must run before the start button is pressed, since that button plays videoPath. It also
     * brings the cover back into view.
     */
    public void setVideoInfo(String videoPath, String imgUrl) {
        this.videoPath =videoPath;
        setVideoThumbVisi(VISIBLE);
        thumbView.setImageURI(Uri.parse(imgUrl));
    }

    /**
     * position is in milliseconds. With resume true, the already prepared player is restarted;
     * with false, the source is prepared asynchronously. For example, play(p, url, 30000, false)
     * gives a transparent loading background, calls prepareAsync, then seeks to 30000 once the
     * player is prepared.
     */
    public void play(MediaPlayer mediaPlayer, String videoUrl, int position, boolean resume) {
        this.videoUrl = videoUrl;
        // An empty URL shows the fail view and returns before mediaPlayer is replaced.
        if(TextUtils.isEmpty(videoUrl)){
            setFailViewVisible(VISIBLE);
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            Log.e("TAG", "videoUrl should not be null");
            return;
        }
        this.mediaPlayer = mediaPlayer;
        showLoading();
        // A black background covers the video area when starting from zero. A transparent one lets
        // the video view show through when starting mid-way.
        if(position==0){
            progressBar.setBackgroundResource(android.R.color.black);
        }else{
            progressBar.setBackgroundResource(android.R.color.transparent);
        }
        // Resuming gets no prepared callback to hide the loading and fail views, so they are
        // hidden here at once.
        if (resume){
            resume();
            setProBarVisible(GONE);
            setFailViewVisible(GONE);
        }else{
            pendingSeekPosition = position;
            prepareSource(videoUrl);
        }
        resumeAt(resume ? position : 0);
    }

    private void showLoading() {
        setVideoThumbVisi(INVISIBLE);
        setProBarVisible(VISIBLE);
        setVideoVisible(VISIBLE);
    }

    /**
     * Listeners are attached again on every call. Any exception is only printed, which leaves the
     * loading bar showing.
     */
    private void prepareSource(String videoUrl){
        try {
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            // The surface can still be null if the texture isn't ready. onSurfaceTextureAvailable
            // later calls prepareSource again with the real surface.
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setDataSource(videoUrl);
            // Returns at once. preparedListener starts playback when preparation finishes.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A position of 0 skips seeking. The controller is marked PLAY even if preparation hasn't
     * finished yet.
     */
    private void resumeAt(int position) {
        if(position>0){
            mediaPlayer.seekTo(position);
        }
        controller.setPlayState(PlayState.PLAY);
        requestLayout();
        invalidate();
    }

    /**
     * Restarts the stopped player and restarts both the five-second hide countdown and the
     * one-second progress ticks.
     */
    private void resume() {
        if(mediaPlayer==null){
            return;
        }
        MediaHelp.resume();
        mediaPlayer.start();
        scheduleHideController();
        startProgressTimer();
        controller.setPlayState(PlayState.PLAY);
        requestLayout();
        invalidate();
    }

    /**
     * Needs play to have set mediaPlayer first.
     */
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    private void updateProgressText(){
        if(mediaPlayer==null){
            return;
        }
        try {
            int duration=mediaPlayer.getDuration();
            int currentPostion=mediaPlayer.getCurrentPosition();
            controller.setPlayProgressTxt(currentPostion, duration);
        } catch (Exception e) {
            e.printStackTrace();
            // After any failure, the player is released and cleared, so later ticks return early
            // at the null check.
            mediaPlayer.release();
            mediaPlayer =null;
            MediaHelp.getInstance().release();
        }
    }

    private void updateProgressBar() {
        if(mediaPlayer==null){
            return;
        }
        try {
            int duration=mediaPlayer.getDuration();
            int currentPostion=mediaPlayer.getCurrentPosition();
            // Integer percent. For example, 45000 ms played of 180000 ms gives 45000*100/180000 =
            // 25.
            int progress=currentPostion*100/duration;
            controller.setProgressBar(progress, bufferPercent);
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer =null;
            MediaHelp.getInstance().release();
        }
    }

    private void toggleController() {
        if (controller.getVisibility() == VISIBLE) {
            handler.removeMessages(hideMessage);
            Animation downAnim = AnimationUtils.loadAnimation(context,
                    R.anim.anim_exit_from_bottom);
            downAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Set to GONE only once the exit animation ends, so the controller stays
                    // visible while it slides out.
                    setMediaControllerVisible(GONE);
                    downAnim.cancel();

                }
            });
            controller.startAnimation(downAnim);
        } else {
            setMediaControllerVisible(VISIBLE);
            // Drops any animation still attached, such as an unfinished exit, before the enter
            // animation starts.
            controller.clearAnimation();
            Animation downAnim = AnimationUtils.loadAnimation(context,
                    R.anim.anim_enter_from_bottom);
            controller.startAnimation(downAnim);
            // Each time the controller appears through a toggle, a new five-second hide countdown
            // starts.
            scheduleHideController();
        }
    }

    /**
     * Removing first means each call restarts the 5000 ms countdown instead of adding a second
     * hide.
     */
    private void scheduleHideController() {
        handler.removeMessages(hideMessage);
        handler.sendEmptyMessageDelayed(hideMessage, hideDelayMs);
    }

    /**
     * Unlike toggleController, this cancels the pending hide and schedules none, so the controller
     * stays up after pause or completion until touched.
     */
    private void showController(){
        handler.removeMessages(hideMessage);
        setMediaControllerVisible(VISIBLE);
        controller.clearAnimation();
        Animation downAnim = AnimationUtils.loadAnimation(context,
                R.anim.anim_enter_from_bottom);
        controller.startAnimation(downAnim);
    }

    /**
     * Stopping first keeps a single timer. The zero delay gives one update at once, then one every
     * 1000 ms.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(progressMessage);
            }
        };
        timer.schedule(timerTask, 0, progressIntervalMs);
    }

    private void stopProgressTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private MediaControlImpl mediaControl = new MediaControlImpl() {

        @Override
        public void onProgressChanged(ProgressState changeState,int arg0) {
            // Starting a drag cancels the pending hide and stopping a drag reschedules it. Any
            // other state treats arg0 as a percent, so 40 of a 200000 ms video seeks to 80000.
            if(changeState.equals(ProgressState.START)){
                handler.removeMessages(hideMessage);
            }else if(changeState.equals(ProgressState.STOP)){
                scheduleHideController();
            }else{
                int position = arg0 * mediaPlayer.getDuration() / 100;
                mediaPlayer.seekTo(position);
                updateProgressText();
            }
        }

        @Override
        public void onPlayToggle() {
            // Uses the player's own playing flag to decide between pause and resume.
            if (mediaPlayer.isPlaying()) {
                pause();
            } else {
                resume();
            }
        }

        @Override
        public void onFullScreenChanged(boolean isFullScreen) {
            // The fullscreen flag is passed to the host through onControllerVisibilityChanged. The
            // close button is shown only in fullscreen.
            callback.onControllerVisibilityChanged(isFullScreen);
            if(isFullScreen){
                setCloseBtnVisible(VISIBLE);
            }else{
                setCloseBtnVisible(INVISIBLE);
            }
        }
    };

    private OnClickListener closeClickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id check keeps the callback tied to the close view even if this listener is
            // attached elsewhere.
            if(v.getId()==R.id.video_close_view){
                callback.onClose();
            }
        }
    };

    private OnTouchListener touchListener=new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            // Every press toggles the controller. Returning true only in EXPAND keeps the rest of
            // the gesture here, while false leaves it to other handlers.
            if(arg1.getAction()==MotionEvent.ACTION_DOWN){
                toggleController();
            }
            if(pageType==PageType.EXPAND){
                return true;
            }else{
                return false;
            }
        }
    };

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture arg0, int arg1, int arg2) {
        // Wraps the new texture and prepares the last URL again so the player renders onto it.
        surface = new Surface(arg0);
        prepareSource(videoUrl);

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1, int arg2) {
    }

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
            bufferPercent = arg1;
        }
    };

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
        // Returning true lets TextureView release the SurfaceTexture itself.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture arg0) {
    }

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
            Log.i("OnInfoListener",arg0.isPlaying()+",what "+arg1 +",extra "+arg2);
            switch (arg1) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // Mid-play buffering shows the bar with a transparent background so the
                    // current frame stays visible. The bar is only changed if it is currently
                    // GONE.
                    if(progressBar.getVisibility()==GONE){
                        progressBar.setBackgroundResource(android.R.color.transparent);
                        setProBarVisible(VISIBLE);
                    }
                    return true;
                // Both the first rendered frame and the end of buffering hide the bar.
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    if(progressBar.getVisibility()==VISIBLE){
                        setProBarVisible(GONE);
                    }
                    return true;
            }
            return false;
        }
    };

    /**
     * Shows the controller, starts playback, clears a leftover failure view, then starts the hide
     * countdown and the progress ticks.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.i("OnPreparedListener","mp-"+mp.isPlaying());
            setMediaControllerVisible(VISIBLE);
            if(pendingSeekPosition>0){
                mediaPlayer.seekTo(pendingSeekPosition);
                pendingSeekPosition=0;
            }
            mediaPlayer.start();
            if(failView.getVisibility()==VISIBLE){
                setFailViewVisible(GONE);
            }
            scheduleHideController();
            startProgressTimer();
        }
    };

    /**
     * Stops the ticks, shows the controller without auto-hide, passes the full duration to the
     * controller, then notifies the host.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            stopProgressTimer();
            showController();
            controller.onPlayComplete(mediaPlayer.getDuration());
            callback.onCompletion2();
            Log.e("mOnCompletionListener","video OnCompletion");
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The fail view appears only while attached to a window and when what is not -38.
            // Returning true marks the error handled, so MediaPlayer does not go on to call the
            // completion listener.
            stopProgressTimer();
            if(getWindowToken()!=null&&what!=-38){
                setFailViewVisible(VISIBLE);
            }
            return true;
        }
    };

    public TextureView getSuperVideoView(){
        return videoView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mediaPlayer != null) {
            startProgressTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopProgressTimer();
        super.onDetachedFromWindow();
    }
    /**
     * EXPAND hides the close button and every other page type shows it. The type also decides
     * whether touches on the video are consumed.
     */
    public void setPageType(PageType pageType) {
        controller.setPageType(pageType);
        this.pageType=pageType;

        if(pageType==PageType.EXPAND){
            setCloseBtnVisible(INVISIBLE);
        }else{
            setCloseBtnVisible(VISIBLE);
        }
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback=callback;
    }
    /**
     * Shows the controller with no hide countdown. The progress timer keeps ticking while paused.
     */
    public void pause() {
        if (mediaPlayer != null) {
            MediaHelp.pause();
            mediaPlayer.pause();
            controller.setPlayState(PlayState.PAUSE);
            showController();
        }
    }

    /**
     * initView holds both the cover image and the start button, so they show and hide together.
     */
    private void setVideoThumbVisi(int visibility){
        initView.setVisibility(visibility);
    }

    private void setCloseBtnVisible(int visible){
        closeView.setVisibility(visible);
    }

    private void setMediaControllerVisible(int visible){
        controller.setVisibility(visible);
    }

    private void setFailViewVisible(int visible){
        failView.setVisibility(visible);
    }

    private void setProBarVisible(int visible){
        progressBar.setVisibility(visible);
    }

    private void setVideoVisible(int visible){
        videoView.setVisibility(visible);
    }



}
