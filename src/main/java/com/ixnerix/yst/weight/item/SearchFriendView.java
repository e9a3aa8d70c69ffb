/*
 * A search-result row for one contact, showing an avatar, a name, and either an add button or an
 * "already friends" label. setEntity records the contact's IM id in imId and decides which of the
 * two controls is visible. Clicking add, wired through the ButterKnife binding, opens
 * SendFriendCheckMegActivity with that imId. The only constructor casts its context to Activity.
 */
package com.ixnerix.yst.weight.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.contacts.ContactsEntity;
import com.ixnerix.yst.ui.view.message.conversation.friend.SendFriendCheckMegActivity;
import com.ixnerix.yst.utils.UserMannager;

import yst.vodjk.library.utils.fresco.ImageLoader;

/**
 * 搜索好友结果item
 */

public class SearchFriendView extends LinearLayout {

    @BindView(R.id.riv_vsf_avatar)
    public SimpleDraweeView rivAvatar;//头像
    @BindView(R.id.tv_vsf_name)
    public TextView tvName;//名字
    @BindView(R.id.iv_vsf_add)
    public ImageView ivAdd;//添加
    @BindView(R.id.tv_vsf_had)
    public TextView tvHad;//已是好友

    public Activity activity;
    /**
     * IM id of the contact currently shown. It stays null until setEntity receives a non-null
     * item, and onClick would then send null.
     */
    public String imId;//IMid

    public SearchFriendView(Context context) {
        super(context);
        activity = (Activity) context;
        initViews();
    }

    public final void initViews() {

        // attachToRoot true makes inflate return this view, so the bindings are looked up within
        // it.
        ButterKnife.bind(this, LayoutInflater.from(activity).inflate(R.layout.view_search_friend, this, true));

    }

    @OnClick(R.id.iv_vsf_add)
    public void onClick() {
        // The friend id goes in the extras under the key SendFriendCheckMegActivity defines.
        Intent intent = new Intent(activity, SendFriendCheckMegActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SendFriendCheckMegActivity.Companion.getFriendIdKey(), imId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void setEntity(ContactsEntity item) {

        // A null item leaves the previous contact, and its imId, in place.
        if (item == null) return;

        imId = item.getImId();
        //设置名字
        tvName.setText(item.getName());
        //设置图片
        ImageLoader.loadImage(rivAvatar, item.getAvatar());

        // 是否是好友
        if (item.isMyFriend()) {
            //隐藏加号,显示已是好友
            ivAdd.setVisibility(GONE);
            tvHad.setVisibility(VISIBLE);
        } else {
            //和自己做对比,如果是自己,加好友和已是好友都隐藏,否则加好友显示
            if (TextUtils.equals(UserMannager.getInstance().loadMember().getIm_userid(), imId)) {
                ivAdd.setVisibility(GONE);
                tvHad.setVisibility(GONE);
            } else {
                ivAdd.setVisibility(VISIBLE);
                tvHad.setVisibility(GONE);
            }
        }
    }

}
