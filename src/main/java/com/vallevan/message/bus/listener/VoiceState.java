/*
 * Phases of a press-to-record voice gesture, from the first press to send or cancel.
 */
package com.vallevan.message.bus.listener;

/**
 * VoiceState 表示第一次录音按下、开始录音状态、松开手指主动录音结束按下状态、滑动手指取消录音状态
 */

public enum VoiceState{
    Voice_Start,Voice_Send,Voice_Release,Voice_KeepRecording,Voice_CancleRecording
}
