/*
 * Builds the list summary for a group-tips message. Admin and group-info changes map straight to
 * fixed text, which is cached in strSummaryTips. For join, member-info, quit and kick tips,
 * getSummary collects user identifiers and returns an empty string at once. It then hands the
 * identifiers to getUsersProfile, which asks TIMFriendshipManager for their profiles off the
 * calling path. When the profiles arrive, the display names plus the fixed label are stored
 * through setStrSummaryTips, and TimMessageUtil.refreshMessages is called. The next getSummary
 * call then returns that cached text, so callers see an empty summary until the lookup succeeds.
 */
package com.vallevan.message.bus.kind;

import android.text.TextUtils;

import com.tencent.TIMElemType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.vallevan.message.bus.utils.TimMessageUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Im  群组Tip消息实体
 */
public class GroupTipMessage extends Message {
    private String summary_group_admin_change = "管理员变更";
    private String summary_group_info_change = "群资料变更";
    private String summary_group_mem_change = "群成员变更";
    private String summary_group_mem_add = "加入群";
    private String summary_group_mem_quit = "退出群";
    private String summary_group_mem_kick = "被踢出群";
    private String summary_group_mem_modify = "资料变更";
    /**
     * Cached summary; set either directly by getSummary for fixed-text tips or later by the
     * profile callback.
     */
    private String strSummaryTips;
    public GroupTipMessage(TIMMessage message){
        this.message = message;
    }
    @Override
    public String getSummary() {
        // TextUtils.isEmpty treats both null and "" as not cached, so clearing the field with
        // either value forces a rebuild on the next call.
        if (!TextUtils.isEmpty(strSummaryTips)){
            return strSummaryTips;
        }
        // The cast relies on element 0 being a group-tips element, which holds when MessageFactory
        // created this object, since it picks this class only for GroupTips.
        TIMGroupTipsElem elem = (TIMGroupTipsElem)message.getElement(0);
        StringBuilder sb = new StringBuilder();
        // The changed-member map is read only by the ModifyMemberInfo and Join branches; the other
        // branches take identifiers from getOpUser or getUserList instead.
        Iterator<Map.Entry<String, TIMGroupMemberInfo>> it = elem.getChangedGroupMemberInfo().entrySet().iterator();
        List<String> list = new ArrayList<>();
        switch (elem.getTipsType()){
            // Setting and cancelling an admin share one summary text.
            case SetAdmin:
            case CancelAdmin:
                strSummaryTips = summary_group_admin_change;
                return strSummaryTips;
            case ModifyGroupInfo:
                strSummaryTips = summary_group_info_change;
                return strSummaryTips;
            case ModifyMemberInfo:
                while (it.hasNext()){
                    Map.Entry<String, TIMGroupMemberInfo> entry = it.next();
                    sb.append(getName(entry.getValue()));
                    sb.append(" ");
                    list.add(getName(entry.getValue()));
                }
                // Returns "" now and does not cache it, so every call before the callback lands
                // starts another lookup.
                getUsersProfile(list,summary_group_mem_modify);
                return "";
            case Join:
                while (it.hasNext()){
                    Map.Entry<String, TIMGroupMemberInfo> entry = it.next();
                    sb.append(getName(entry.getValue()));
                    sb.append(" ");
                    list.add(getName(entry.getValue()));
                }
                getUsersProfile(list,summary_group_mem_add);
                return "";
            case Quit:
                // Quit yields exactly one identifier, taken from getOpUser rather than from the
                // changed-member map.
                list.add(elem.getOpUser());
                getUsersProfile(list,summary_group_mem_quit);
                return  "";
            case Kick:
                // Kick reads the identifiers from getUserList.
                for (String user : elem.getUserList()){
                    sb.append(user);
                    sb.append(" ");
                    list.add(user);
                }
                getUsersProfile(list,summary_group_mem_kick);
                return "";
        }
        // Tip types not listed above get "" and nothing is cached, so they are re-evaluated on
        // each call.
        return "";
    }


    /**
     * 获取多个用户资料
     */
    public void getUsersProfile(List<String> users, final String summary) {
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    /**
                     * Consume the given value.
                     *
                     * @param o the value
                     * @throws Exception on error
                     */
                    @Override
                    public void accept(@NonNull Boolean o) throws Exception {
                        fetchProfiles(o);

                    }

                    // The Boolean passed in is not used; only the profile request for the captured
                    // users list happens here.
                    public void fetchProfiles(@NonNull Boolean o) throws Exception {
                        TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
                            // When the request fails, the cache stays empty, so getSummary keeps
                            // returning "" and asking again.
                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                buildSummary(timUserProfiles);
                            }

                            public void buildSummary(List<TIMUserProfile> timUserProfileList) {
                                StringBuffer stringBuffer = new StringBuffer();
                                for (TIMUserProfile timUserProfile : timUserProfileList) {
                                    //备注
                                    String remark = timUserProfile.getRemark();
                                    // Each name is the remark if it is non-empty, else the
                                    // nickname if it is non-empty, else the identifier. For
                                    // example, remark "" and nickname "Ann" gives "Ann".
                                    stringBuffer.append(remark.equals("") ? (timUserProfile.getNickName().equals("") ?
                                            timUserProfile.getIdentifier() : timUserProfile.getNickName()) : timUserProfile.getRemark());
                                    stringBuffer.append(" ");
                                }
                                // Every name is followed by a space and the label is appended
                                // last, so users "Ann" and "u2" give "Ann u2 " plus the label.
                                setStrSummaryTips(stringBuffer.toString()+summary);
                                // The refresh comes after the cache is set, so the redraw that
                                // calls getSummary finds the finished text.
                                TimMessageUtil.refreshMessages();
                            }
                        });

                    }
                });
    }


    @Override
    public String getMsgId() {
        return message.getMsgId();
    }

    @Override
    public TIMElemType getType() {
        return message.getElement(0).getType();
    }


    /**
     * Returns the member's identifier, not a display name; the readable name comes later from the
     * profile lookup.
     */
    private String getName(TIMGroupMemberInfo user){
        return user.getUser();
    }

    public String getStrSummaryTips() {
        return strSummaryTips;
    }

    /**
     * Overwrites the cache; setting null or "" makes the next getSummary rebuild the summary.
     */
    public void setStrSummaryTips(String str) {
        this.strSummaryTips = str;
    }
}
