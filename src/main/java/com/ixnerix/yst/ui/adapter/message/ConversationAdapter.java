/*
 * Renders conversation list rows. For each Conversation it picks an avatar, using the item's URL
 * with a fallback drawable chosen by conversation kind and custom UID. It fills the title and tag
 * icon differently for one-to-one chats, groups and other kinds, then shows the formatted
 * last-message time, the summary and an unread badge. Group conversations set to ReceiveNotNotify
 * show a fixed icon instead of a count. addConversation keeps the backing list in the natural
 * order of Conversation.
 */
package com.ixnerix.yst.ui.adapter.message;

import android.content.Context;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.ixnerix.yst.R;
import com.vallevan.message.bus.conversations.Conversation;
import com.vallevan.message.bus.conversations.NomalConversation;
import com.vallevan.message.bus.friend.FriendshipInfo;
import com.vallevan.message.bus.group.GroupInfo;
import com.vallevan.message.bus.listener.ConversationType;
import com.vallevan.message.bus.utils.NormalChatInfo;
import com.vallevan.message.bus.utils.TimeUtil;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.Collections;
import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ListUtils;
import yst.vodjk.library.utils.ViewHolder;

public class ConversationAdapter extends AdapterBase<Conversation> {


    /**
     * When true, every row gets the sticky selector background. It is set only through the
     * four-argument constructor and is otherwise false.
     */
    private boolean sticky;

    /**
     * Replaces the item's own avatar URL only for notify rows with custom UID 2; null or empty
     * falls back to the item URL.
     */
    private String customAvatar;

    public ConversationAdapter(Context context, List<Conversation> data, int layoutId, boolean sticky) {
        this(context, data, layoutId);
        this.sticky = sticky;
    }

    public ConversationAdapter(Context context, List<Conversation> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void convertView(ViewHolder holder, Conversation item) {
        // The background is only ever set, never reset, so a non-sticky adapter keeps the layout's
        // own background.
        if (sticky) {
            LinearLayout linearLayout = holder.getView(R.id.linear_root_messages);
            linearLayout.setBackgroundResource(R.drawable.selector_stick_item);
        }
        ImageView TagVIew = holder.getView(R.id.iv_msg_tag);
        TextView unread = holder.getView(R.id.unread_num);
        TextView name = holder.getView(R.id.name);
        SimpleDraweeView headDiv = holder.getView(R.id.avatar);
        EmojiconTextView lastmsg = holder.getView(R.id.last_message);
        // For this case the fallback drawable is iv_role_notify on both branches, since
        // getAvatarResId also returns it for Notity with UID 2.
        if (item.getConversationType() == ConversationType.Notity && item.getCustomUID() == 2) {
            if (!TextUtils.isEmpty(customAvatar)) {
                holder.setImageUrl(R.id.avatar, customAvatar, getAvatarResId(item.getConversationType(), item.getCustomUID()));
            } else {
                holder.setImageUrl(R.id.avatar, item.getAvatarUrl(), R.mipmap.iv_role_notify);
            }
        } else {
            holder.setImageUrl(R.id.avatar, item.getAvatarUrl(), getAvatarResId(item.getConversationType(), item.getCustomUID()));
        }
        // Known friends, and strangers whose conversation reports isOverSetting, get their name
        // and tag from setupServiceName. Other strangers go through NormalChatInfo.bindChatInfo,
        // which also receives the avatar view and this adapter.
        if (item.getType() == TIMConversationType.C2C) {
            if (!FriendshipInfo.getInstance().containsFriend(item.getIdentify())) {
                if (item.isOverSetting()) {
                    setupServiceName(name, item, TagVIew);
                } else {
                    setupChatInfo(name, headDiv, item, TagVIew);
                }

            } else {
                setupServiceName(name, item, TagVIew);
            }
        } else if (item.getType() == TIMConversationType.Group) {
            setupGroupName(name, item, TagVIew, headDiv);
        } else {
            name.setText(item.getName());
        }
        holder.setText(R.id.message_time, TimeUtil.formatTime(item.getLastMessageTime()));
        lastmsg.setText(item.getLastMessageSummary());
        // Group items are cast to NomalConversation to read the receive option. With
        // ReceiveNotNotify the badge is made visible with empty text over a fixed icon, whatever
        // the unread count.
        if (item.getType() == TIMConversationType.Group) {
            NomalConversation groupConversationBean = (NomalConversation) item;
            if (groupConversationBean.getGroupMessageOpt() != null && groupConversationBean.getGroupMessageOpt() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
                unread.setText("");
                unread.setVisibility(View.VISIBLE);
                unread.setBackground(mContext.getResources().getDrawable(R.mipmap.iv_group_notnotify));
            } else {
                setUnreadBadge(item, unread);
            }
        } else {
            setUnreadBadge(item, unread);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setUnreadBadge(Conversation item, TextView unread) {
        // Zero or less hides the badge while keeping its space. 1 to 9 use a circle, and 10 and
        // above an oval, with anything over 99 shown as "99+". For example, 7 gives "7" on a
        // circle, 42 gives "42" on an oval, and 150 gives "99+" on an oval.
        long number = item.getUnreadNum();
        if (number <= 0) {
            unread.setVisibility(View.INVISIBLE);
        } else {
            unread.setVisibility(View.VISIBLE);
            String tex = String.valueOf(number);
            if (number < 10) {
                unread.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.point_circle_bg));
            } else {
                unread.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.point_oval));
                if (number > 99) {
                    tex = "99+";
                }
            }
            unread.setText(tex);
        }
    }

    /**
     * An empty list goes through AdapterBase.appendToItem. Otherwise the item is appended, the whole
     * list is re-sorted with Collections.sort and the view refreshed. Duplicates are not checked.
     */
    public void addConversation(Conversation conversation) {
        if (ListUtils.isEmpty(mList)) {
            appendToItem(conversation);
        } else {
            mList.add(conversation);
            Collections.sort(mList);
            notifyDataSetChanged();
        }
    }

    private void setupChatInfo(TextView name, SimpleDraweeView HeadDiv, Conversation conversation, ImageView TagVIew) {
        NormalChatInfo.bindChatInfo(name, HeadDiv, conversation, TagVIew, this);

    }

    /**
     * Notity UIDs other than 2 to 5, C2C and any unlisted kind all keep head_other. For example,
     * Notity with UID 4 gives iv_role_award, and Notity with UID 9 gives head_other.
     */
    private int getAvatarResId(ConversationType type, int UID) {
        int resId = R.mipmap.head_other;
        if (type == ConversationType.C2C) {
            // one-to-one chats keep the default avatar
        } else if (type == ConversationType.Group) {
            resId = R.mipmap.head_group;
        } else if (type == ConversationType.Notity) {
            if (UID == 2) {
                resId = R.mipmap.iv_role_notify;
            } else if (UID == 3) {
                resId = R.mipmap.iv_moneychange_notify;
            } else if (UID == 4) {
                resId = R.mipmap.iv_role_award;
            } else if (UID == 5) {
                resId = R.mipmap.iv_role_entershop;
            }
        } else if (type == ConversationType.Service) {
            resId = R.mipmap.iv_role_service;
        } else if (type == ConversationType.GroupUpadte) {
            resId = R.mipmap.iv_role_group_update;
        } else if (type == ConversationType.FriendUpdate) {
            resId = R.mipmap.iv_role_friendupdate;
        }
        return resId;
    }

    /**
     * Groups known to GroupInfo show their name and show the store tag only when the custom level
     * is "system". Unknown groups fall back to the same service-or-chat-info choice used for
     * strangers in one-to-one chats.
     */
    private void setupGroupName(TextView name, Conversation item, ImageView TagVIew, SimpleDraweeView headDiv) {
        if (GroupInfo.getInstance().containsGroup(item.getIdentify())) {
            name.setText(item.getName());
            if (!TextUtils.isEmpty(item.getCustomLevel())) {
                if ("system".equals(item.getCustomLevel())) {
                    TagVIew.setVisibility(View.VISIBLE);
                    TagVIew.setImageResource(R.mipmap.iv_group_store);
                } else {
                    TagVIew.setVisibility(View.GONE);
                }
            } else {
                TagVIew.setVisibility(View.GONE);
            }
        } else {
            if (item.isOverSetting()) {
                setupServiceName(name, item, TagVIew);
            } else {
                setupChatInfo(name, headDiv, item, TagVIew);
            }
        }
    }

    /**
     * The tag shows only for custom role "service" with a custom UID below 20: UID 12 shows the
     * formal icon and UID 25 hides it. Every other path hides it, so a recycled row never keeps an
     * old tag.
     */
    private void setupServiceName(TextView name, Conversation item, ImageView TagVIew) {
        name.setText(item.getName());
        if ("service".equals(item.getCustomRole())) {
            if (item.getCustomUID() < 20) {
                TagVIew.setVisibility(View.VISIBLE);
                TagVIew.setImageResource(R.mipmap.iv_group_formal);
            } else {
                TagVIew.setVisibility(View.GONE);
            }
        } else {
            TagVIew.setVisibility(View.GONE);
        }
    }

    public void setCustomAvatar(String customAvatar) {
        this.customAvatar = customAvatar;
    }
}
