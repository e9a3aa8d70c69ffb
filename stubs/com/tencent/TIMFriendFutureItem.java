// In-process stand-in for the Tencent IM SDK (no messaging server here): a friend request (sent, received or decided).
package com.tencent;

public class TIMFriendFutureItem {
    final TIMFutureFriendType type;
    private final TIMUserProfile profile;
    private final long addTime = System.currentTimeMillis() / 1000L;
    private final String addWording;
    boolean read;

    TIMFriendFutureItem(TIMFutureFriendType type, TIMUserProfile profile, String addWording) {
        this.type = type;
        this.profile = profile;
        this.addWording = addWording == null ? "" : addWording;
    }

    public TIMFutureFriendType getType() {
        return type;
    }

    public TIMUserProfile getProfile() {
        return profile;
    }

    /** Seconds. */
    public long getAddTime() {
        return addTime;
    }

    public String getIdentifier() {
        return profile.getIdentifier();
    }

    public String getAddWording() {
        return addWording;
    }
}
