/*
 * Chat row of a voice message: a play icon in the bubble and the length in seconds beside it. A
 * tap plays the clip (or stops it); playing marks a received clip as heard (custom int 1) and
 * hides its unread dot. Start and end of playback are posted as Sound clicks, checked while
 * playing, so the chat can stop another clip or go on to the next unheard one.
 */
package com.vallevan.message.bus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tencent.TIMSoundElem;
import com.vallevan.message.bus.entity.MessageonClickState;
import com.vallevan.message.bus.listener.ClickType;
import com.vallevan.message.bus.utils.MediaUtil;

import java.io.FileInputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音类型消息的界面
 */
public class VoiceMessageView extends RootMessageView implements View.OnClickListener {

    public ImageView leftVoiceIcon;
    public ImageView rightVoiceIcon;
    public boolean playing;

    public VoiceMessageView(Context context) {
        super(context);
    }

    public VoiceMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ImageView getChildView() {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(android.R.drawable.ic_media_play);
        return icon;
    }

    @Override
    public void addMessageViews() {
        leftVoiceIcon = getChildView();
        getLeftMessage().setOnClickListener(this);
        getLeftMessage().addView(leftVoiceIcon);

        rightVoiceIcon = getChildView();
        getRightMessage().setOnClickListener(this);
        getRightMessage().addView(rightVoiceIcon);
    }

    @Override
    public void fillContent() {
        TIMSoundElem elem = (TIMSoundElem) timMessage.getElement(0);
        String seconds = elem.getDuration() + "''";
        if (isSelfMessage()) {
            rightVoiceSeconds.setText(seconds);
        } else {
            leftVoiceSeconds.setText(seconds);
            leftVoiceReadState.setVisibility(timMessage.getCustomInt() == 0 ? VISIBLE : GONE);
        }
        showPlaying(false);
        updateSendStatus();
    }

    private void showPlaying(boolean playing) {
        this.playing = playing;
        int icon = playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play;
        leftVoiceIcon.setImageResource(icon);
        rightVoiceIcon.setImageResource(icon);
    }

    /**
     * 播放语音
     */
    public void startPlay(TIMSoundElem elem) {
        FileInputStream in;
        try {
            in = new FileInputStream(elem.getPath());
        } catch (IOException e) {
            Log.e("VoiceMessageView", "voice file error: " + e);
            return;
        }
        timMessage.setCustomInt(1);
        leftVoiceReadState.setVisibility(GONE);
        showPlaying(true);
        EventBus.getDefault().post(new MessageonClickState(ClickType.Sound, true, position));
        MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
            @Override
            public void onCompleted() {
                showPlaying(false);
                EventBus.getDefault().post(new MessageonClickState(ClickType.Sound, false, position));
            }
        });
        MediaUtil.getInstance().play(in);
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        MediaUtil.getInstance().setEventListener(null);
        MediaUtil.getInstance().stop();
        showPlaying(false);
    }

    @Override
    public void onClick(View view) {
        // Clicks before a message is bound are ignored.
        if (message == null) return;
        if (playing) {
            stopPlay();
        } else {
            startPlay((TIMSoundElem) timMessage.getElement(0));
        }
    }
}
