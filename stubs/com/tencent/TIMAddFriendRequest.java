// In-process stand-in for the Tencent IM SDK (no messaging server here): a request to add (or delete) a friend.
package com.tencent;

public class TIMAddFriendRequest {
    private String identifier = "";
    private String addWording = "";
    private String remark = "";

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getAddWording() {
        return addWording;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
