// In-process stand-in for the Tencent IM SDK (no messaging server here): paging direction of friend requests.
package com.tencent;

public enum TIMPageDirectionType {
    TIM_PAGE_DIRECTION_UP_TYPE, TIM_PAGE_DIRECTION_DOWN_TYPE
}
