/*
 * Builds an instant-messaging message that carries a group invitation as a custom element, whose
 * payload is a four-key JSON object encoded to bytes.
 */
package com.ixnerix.yst.utils.message;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMsgUtil {

    public static TIMMessage createGroupInviteMessage(int model, int type, String groupid, String groupName) {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        JSONObject obj = new JSONObject();
        try {
            obj.put("Model", model);
            obj.put("type", type);
            obj.put("groupId", groupid);
            obj.put("groupName", groupName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each put adds one key, so fewer than four means one was not stored, and callers then get
        // null instead of a partial invite.
        if(obj.length() ==4) {
            elem.setData(obj.toString().getBytes());
            elem.setDesc("邀请你加入群聊");
            msg.addElement(elem);
        } else {
            msg = null;
        }
        return msg;
    }
}
