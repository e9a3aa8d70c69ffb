/*
 * Wraps a TIMFriendFutureItem so it can be shown as a friend request, deriving a display name, a
 * summary line, a numeric state and a note text from it. getRequestState maps the item's type to a
 * code, and getNoteMsg then switches on that code. Only getLastMessageSummary and getRequestState
 * check for a null item; the other accessors dereference it directly.
 */
package com.ixnerix.yst.entity.message;

import android.text.TextUtils;

import com.tencent.TIMFriendFutureItem;
import com.ixnerix.yst.R;
import com.ixnerix.yst.base.YaoSTApplication;

import java.io.Serializable;

/**
 * 添加好友请求对象
 *
 */
public class FriendRequestItem implements Serializable {

    public static final long serialVersionUID = 6797316979735298193L;
    public TIMFriendFutureItem timFriendFutureItem;

    public FriendRequestItem(TIMFriendFutureItem timFriendFutureItem) {
        this.timFriendFutureItem = timFriendFutureItem;
    }

    public String getAddWording() {
        return timFriendFutureItem.getAddWording();
    }

    public String getFaceUrl() {
        return timFriendFutureItem.getProfile().getFaceUrl();
    }

    /**
     * Falls back to the identifier when the nickname is null or empty.
     */
    public  String getFriendName(){
        String nickName = timFriendFutureItem.getProfile().getNickName();
        if(TextUtils.isEmpty(nickName)){
            return timFriendFutureItem.getIdentifier();
        }
        return nickName;
    }


    public String getIdentifier() {
        return timFriendFutureItem.getIdentifier();
    }

    /**
     * The string resource goes before or after the name depending on the type; for example, an
     * incoming request puts the name first.
     */
    public String getLastMessageSummary() {
        if (timFriendFutureItem == null) {
            return "";
        }

        String friendName = timFriendFutureItem.getProfile().getNickName();
        if(friendName.equals("")){
            friendName = timFriendFutureItem.getIdentifier();
        }

        switch (timFriendFutureItem.getType()) {
            case TIM_FUTURE_FRIEND_DECIDE_TYPE:
                return YaoSTApplication.getInstance().getString(R.string.summary_friend_added) + friendName;
            case TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE:
                return friendName + YaoSTApplication.getInstance().getString(R.string.summary_friend_add);
            case TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE:
                return YaoSTApplication.getInstance().getString(R.string.summary_me) + YaoSTApplication.getInstance().getString(R.string.summary_friend_add_me)+friendName;
            case TIM_FUTURE_FRIEND_RECOMMEND_TYPE:
                return YaoSTApplication.getInstance().getString(R.string.summary_friend_recommend) + friendName;
            default:
                return "";
        }
    }

    /**
     * Codes: 0 with no item, 1 incoming pending, 2 decided, 4 recommended, 5 outgoing pending, and
     * 3 for any other type.
     */
    public int getRequestState(){
        if(null == timFriendFutureItem){return 0;}
        switch (timFriendFutureItem.getType()) {
            case TIM_FUTURE_FRIEND_DECIDE_TYPE:
                return 2;
            case TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE:
                return 1;
            case TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE:
                return 5;
            case TIM_FUTURE_FRIEND_RECOMMEND_TYPE:
                return 4;
            default:
                return 3;
        }
    }

    /**
     * States 1 and 2 prefer the add wording and fall back to a fixed text when it is empty. A null
     * item gives state 0, which never reaches getAddWording. For example, an incoming request with
     * empty wording gives state 1 and the fixed text.
     */
    public String getNoteMsg(){
        String msg = "";
        switch (getRequestState()){
            case 1:
                msg="请求添加你为好友";
                if(!TextUtils.isEmpty(getAddWording()))
                    msg = getAddWording();
                break;
            case 2:
                msg="请求添加你为好友";
                if(!TextUtils.isEmpty(getAddWording()))
                    msg = getAddWording();
                break;
            case 5:
                msg = "添加对方为好友";
                break;
            default:
                msg="";
                break;
        }
        return msg;
    }
}
