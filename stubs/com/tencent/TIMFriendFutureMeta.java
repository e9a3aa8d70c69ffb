// In-process stand-in for the Tencent IM SDK (no messaging server here): paging of a friend request query, and its unread count.
package com.tencent;

public class TIMFriendFutureMeta {
    private long reqNum;
    private TIMPageDirectionType directionType = TIMPageDirectionType.TIM_PAGE_DIRECTION_DOWN_TYPE;
    private long pendencyUnReadCnt;

    public void setReqNum(long reqNum) {
        this.reqNum = reqNum;
    }

    long getReqNum() {
        return reqNum;
    }

    public void setDirectionType(TIMPageDirectionType directionType) {
        this.directionType = directionType;
    }

    public long getPendencyUnReadCnt() {
        return pendencyUnReadCnt;
    }

    void setPendencyUnReadCnt(long count) {
        this.pendencyUnReadCnt = count;
    }
}
