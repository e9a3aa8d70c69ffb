/*
 * Single-method callback; the meaning of the int is set by whoever calls onJudge.
 */
package com.ixnerix.yst.listener;

/**
 * 教练评定结果
 */
public interface CoachJudeListener {
    void onJudge(int result);
}
