/*
 * Shows a group event as one line of text instead of a bubble. The text is cached on the
 * GroupTipMessage. Admin changes and group-info changes get a fixed label at once. Joins, kicks,
 * member-info changes and quits instead collect user identifiers, show an empty line and ask the
 * friendship manager for profiles. When that lookup succeeds, the display names plus a suffix
 * label are cached and written to the notice view if the row still shows the same message, and
 * later binds reuse the cache.
 */
package com.vallevan.message.bus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.vallevan.message.bus.kind.GroupTipMessage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupTipsMessageView extends RootMessageView {

    /**
     * Labels appear either alone or after the list of member names.
     */
    public String adminChangeText = "管理员变更";
    public String groupProfileChangeText = "群资料变更";
    public String memberJoinText = "加入群";
    public String memberQuitText = "退出群";
    public String memberKickText = "被踢出群";
    public String memberProfileChangeText = "资料变更";

    public GroupTipsMessageView(Context context) {
        super(context);
    }

    public GroupTipsMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void fillContent() {
        // May be empty while a profile lookup is pending; the callback fills the text in later.
        String summary = getSummary();
        setCustomInfo(summary);
    }

    @Override
    public View getChildView() {
        return null;
    }

    @Override
    public void addMessageViews() {

    }

    private String getSummary() {
        GroupTipMessage groupTipMessage = (GroupTipMessage) message;
        // A cached summary skips the element parsing and the profile lookup on rebinds.
        if (!TextUtils.isEmpty(groupTipMessage.getStrSummaryTips())) {
            return groupTipMessage.getStrSummaryTips();
        }
        // Assumes the first element is a group tips element.
        TIMGroupTipsElem elem = (TIMGroupTipsElem) timMessage.getElement(0);
        List<String> memberlist = new ArrayList<>();
        StringBuilder nameBuilder = new StringBuilder();
        // Entries of the changed member info feed the Join and member-info cases; the map keys are
        // not used.
        Iterator<Map.Entry<String, TIMGroupMemberInfo>> iterator = elem.getChangedGroupMemberInfo().entrySet().iterator();
        switch (elem.getTipsType()) {
            case CancelAdmin:
            case SetAdmin:
                // Fixed labels are cached immediately because they need no lookup.
                groupTipMessage.setStrSummaryTips(adminChangeText);
                return adminChangeText;
            case Join:
                while (iterator.hasNext()) {
                    Map.Entry<String, TIMGroupMemberInfo> item = iterator.next();
                    // Each entry contributes its user identifier; display names are resolved later
                    // in showMemberNames.
                    nameBuilder.append(getMemberName(item.getValue())).append(" ");
                    memberlist.add(getMemberName(item.getValue()));
                }
                showMemberNames(memberlist, memberJoinText);
                // Empty for now; nothing is cached until the lookup succeeds, so a failed lookup
                // is tried again on the next bind.
                return "";
            case Kick:
                // Kicked members come from the user list, not from the changed member map.
                for (String user : elem.getUserList()) {
                    nameBuilder.append(user).append(" ");
                    memberlist.add(user);
                }
                showMemberNames(memberlist, memberKickText);
                return "";
            case ModifyMemberInfo:
                while (iterator.hasNext()) {
                    Map.Entry<String, TIMGroupMemberInfo> item = iterator.next();
                    nameBuilder.append(getMemberName(item.getValue())).append(" ");
                    memberlist.add(getMemberName(item.getValue()));
                }
                showMemberNames(memberlist, memberProfileChangeText);
                return "";
            case Quit:
                // Only the operating user is named for a quit.
                memberlist.add(elem.getOpUser());
                showMemberNames(memberlist, memberQuitText);
                return "";
            case ModifyGroupInfo:
                groupTipMessage.setStrSummaryTips(groupProfileChangeText);
                return groupProfileChangeText;
        }
        // Tip types not handled above produce an empty line and are not cached.
        return "";
    }

    /**
     * Returns the raw user identifier, not a display name.
     */
    public final String getMemberName(TIMGroupMemberInfo info) {
        return info.getUser();
    }

    public void showMemberNames(final List<String> names, final String suffix) {
        // Captured so the callback can tell whether the row has been rebound to another message in
        // the meantime.
        final GroupTipMessage target = (GroupTipMessage) message;
        // The single-item stream only moves the work: it is subscribed on an IO thread and
        // observed on the main thread, so the profile request is issued from the main thread.
        Observable.just(true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                TIMFriendshipManager.getInstance().getUsersProfile(names, new TIMValueCallBack<List<TIMUserProfile>>() {
                    // On failure nothing is cached or shown, so the line stays empty until a later
                    // bind tries again.
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        StringBuffer buf = new StringBuffer();
                        for (TIMUserProfile profile : timUserProfiles) {
                            // Each profile gives its remark, else its nickname, else its
                            // identifier, then a space; two profiles with nicknames n1 and n2, no
                            // remarks and suffix 退出群 yield n1 n2 退出群.
                            buf.append(!profile.getRemark().equals("") ? profile.getRemark() : (!profile.getNickName().equals("") ? profile.getNickName() : profile.getIdentifier())).append(" ");
                        }
                        // Cached on the target even if the row has moved on, so the next bind of
                        // that message reuses it.
                        target.setStrSummaryTips(buf.toString() + suffix);
                        // A reference check against the row's current message keeps another
                        // message's text out of a reused row.
                        if (message == target) {
                            revokeNotice.setText(buf.toString() + suffix);
                        }
                    }
                });
            }
        });
    }
}
