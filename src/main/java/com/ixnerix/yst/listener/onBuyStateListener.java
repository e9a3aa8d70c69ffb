/*
 * Two-method callback for a buy panel; neither method has a default body, so both must be
 * implemented.
 */
package com.ixnerix.yst.listener;

/**
 * 购买面板：关闭，原价变化（格式化后的原价）
 */
public interface onBuyStateListener {
    void onCancel();

    void onOriginalPriceChanged(String price);
}
