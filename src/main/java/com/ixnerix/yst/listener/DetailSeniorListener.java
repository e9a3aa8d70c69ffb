/*
 * One-method callback whose boolean argument distinguishes two tap targets.
 */
package com.ixnerix.yst.listener;

/**
 * 名师课详情里点击优惠券（点文字为 true，点整行为 false）
 */
public interface DetailSeniorListener {
    void onDiscountTicketClick(boolean isReceive);
}
