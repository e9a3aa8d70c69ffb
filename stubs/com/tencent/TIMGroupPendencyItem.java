// In-process stand-in for the Tencent IM SDK (no messaging server here): a request to join a group, waiting for a member to handle it.
package com.tencent;

public class TIMGroupPendencyItem {
    private final String groupId;
    private final String fromUser;
    private final String toUser;
    private final String requestMsg;
    private final TIMGroupPendencyGetType pendencyType;
    private final long addTime = System.currentTimeMillis() / 1000L;
    private String handledMsg = "";
    private TIMGroupPendencyHandledStatus handledStatus = TIMGroupPendencyHandledStatus.NOT_HANDLED;
    private TIMGroupPendencyOperationType operationType = TIMGroupPendencyOperationType.REFUSE;

    TIMGroupPendencyItem(String groupId, String fromUser, String toUser, String requestMsg,
                         TIMGroupPendencyGetType pendencyType) {
        this.groupId = groupId;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.requestMsg = requestMsg == null ? "" : requestMsg;
        this.pendencyType = pendencyType;
    }

    /** Seconds. */
    public long getAddTime() {
        return addTime;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getRequestMsg() {
        return requestMsg;
    }

    public String getHandledMsg() {
        return handledMsg;
    }

    public TIMGroupPendencyHandledStatus getHandledStatus() {
        return handledStatus;
    }

    public TIMGroupPendencyOperationType getOperationType() {
        return operationType;
    }

    public TIMGroupPendencyGetType getPendencyType() {
        return pendencyType;
    }

    /** The one who joins: the applicant, or the invited user. */
    String joiner() {
        return pendencyType == TIMGroupPendencyGetType.APPLY_BY_SELF ? fromUser : toUser;
    }

    public void accept(String msg, TIMCallBack cb) {
        handle(true, msg, cb);
    }

    public void refuse(String msg, TIMCallBack cb) {
        handle(false, msg, cb);
    }

    private void handle(boolean accept, String msg, TIMCallBack cb) {
        if (handledStatus != TIMGroupPendencyHandledStatus.NOT_HANDLED) {
            cb.onError(TIMManager.ERR_PENDENCY_HANDLED, "request already handled");
            return;
        }
        if (accept) {
            // Accepting adds the joiner straight into the local group, and refusing changes only
            // this object; with the SDK both are sent to the service, which settles the request.
            int code = TIMGroupManager.getInstance().addMember(groupId, joiner(), fromUser);
            if (code != 0) {
                cb.onError(code, TIMManager.describe(code));
                return;
            }
        }
        handledStatus = TIMGroupPendencyHandledStatus.HANDLED_BY_SELF;
        operationType = accept ? TIMGroupPendencyOperationType.ACCEPT : TIMGroupPendencyOperationType.REFUSE;
        handledMsg = msg == null ? "" : msg;
        cb.onSuccess();
    }
}
