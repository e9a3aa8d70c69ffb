/*
 * Shows a conversation whose peer is neither a friend nor a known group: the name shows at once,
 * and the peer's profile (a user's, or a group's public info) is fetched, kept on the
 * conversation, and the list redrawn. The conversation then counts as set up (isOverSetting).
 */
package com.vallevan.message.bus.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.vallevan.message.bus.conversations.Conversation;
import com.vallevan.message.bus.friend.FriendProfile;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

public class NormalChatInfo {

    /**
     * The name is set at once from the conversation's name, or its identify when the name is
     * empty, and the tag is hidden. The profile request is asynchronous; only its success path
     * updates the conversation and calls show.
     */
    public static void bindChatInfo(final TextView name, final SimpleDraweeView head, final Conversation conversation,
                                    ImageView tag, final BaseAdapter adapter) {
        String shown = conversation.getName();
        name.setText(TextUtils.isEmpty(shown) ? conversation.getIdentify() : shown);
        tag.setVisibility(View.GONE);
        // The SDK calls take a list, so the single peer id is wrapped in a one-element list.
        List<String> ids = Collections.singletonList(conversation.getIdentify());
        if (conversation.getType() == TIMConversationType.Group) {
            TIMGroupManager.getInstance().getGroupPublicInfo(ids, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                // Errors are ignored, so the conversation keeps the name shown above and is not
                // marked as set up.
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMGroupDetailInfo> infos) {
                    // An empty result leaves the conversation unchanged.
                    if (infos.isEmpty()) return;
                    TIMGroupDetailInfo info = infos.get(0);
                    // A group with an empty name shows its group id instead.
                    conversation.setName(TextUtils.isEmpty(info.getGroupName()) ? info.getGroupId() : info.getGroupName());
                    conversation.setAvatarUrl(info.getFaceUrl());
                    // The "CustomLevel" entry of the group's custom data is read as UTF-8 text
                    // into levelWaterMark. When the key is absent, the earlier value is kept.
                    byte[] level = info.getCustom().get("CustomLevel");
                    if (level != null) {
                        try {
                            conversation.levelWaterMark = new String(level, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {
                        }
                    }
                    show(conversation, head, adapter);
                }
            });
        } else {
            TIMFriendshipManager.getInstance().getUsersProfile(ids, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMUserProfile> profiles) {
                    if (profiles.isEmpty()) return;
                    // The SDK profile is wrapped in FriendProfile, which supplies the display
                    // name, role, uid and comid stored below.
                    FriendProfile profile = new FriendProfile(profiles.get(0));
                    conversation.setName(profile.getDisplayName());
                    conversation.setAvatarUrl(profile.getFaceUrl());
                    conversation.setCustomRole(profile.getRole());
                    conversation.setCustomUID(profile.getUid());
                    conversation.setComid(profile.getComid());
                    show(conversation, head, adapter);
                }
            });
        }
    }

    /**
     * Marks the conversation as set up. The avatar is only replaced when a URL is present, so an
     * earlier image stays otherwise. The whole list is then redrawn through the adapter.
     */
    private static void show(Conversation conversation, SimpleDraweeView head, BaseAdapter adapter) {
        conversation.setOverSetting(true);
        if (!TextUtils.isEmpty(conversation.getAvatarUrl())) {
            head.setImageURI(conversation.getAvatarUrl());
        }
        adapter.notifyDataSetChanged();
    }
}
