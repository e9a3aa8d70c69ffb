/*
 * Renders one contact row in one of two layouts and turns a tap on its add button into an activity
 * launch. setEntity copies name and mobile into fields and toggles views by whether the row comes
 * from the new-contact screen, by the add state and by the manager and system flags. setClickParam
 * stores the mode and index that onClick later reads. onClick therefore relies on setEntity and
 * setClickParam having run for the current entity; before that, name and mobile are null and
 * position is -1.
 */
package com.ixnerix.yst.weight.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.contacts.ContactsEntity;
import com.ixnerix.yst.ui.view.company.contacts.DirectAddContactsActivity;
import com.ixnerix.yst.ui.view.message.conversation.friend.SendFriendCheckMegActivity;

import yst.vodjk.library.utils.fresco.ImageLoader;

public class ContactsItemView extends LinearLayout {

    @BindView(R.id.riv_vcc_avatar)
    public SimpleDraweeView rivAvatar;

    @BindView(R.id.tv_vcc_name)
    public TextView tvName;

    @BindView(R.id.iv_vcc_manager_icon)
    public ImageView ivManagerIcon;

    @BindView(R.id.tv_vcc_name1)
    public TextView tvName1;

    @BindView(R.id.tv_vcc_phone)
    public TextView tvPhone;

    @BindView(R.id.llt_vcc_detail)
    public LinearLayout lltDetail;

    @BindView(R.id.tv_vcc_add)
    public TextView tvAdd;

    @BindView(R.id.iv_vcc_enter)
    public ImageView ivEnter;

    @BindView(R.id.tv_vcc_had)
    public TextView tvVccHad;

    @BindView(R.id.iv_vcc_system_icon)
    public ImageView ivSystemIcon;

    /**
     * Copied from the entity in setEntity and read by onClick; a null entity returns early, so
     * these keep the values from the last non-null bind.
     */
    public String name;

    public String mobile;
    public Context context;
    /**
     * Chooses the onClick target; the default false sends taps to the direct-add screen. position
     * stays -1 until setClickParam runs and is forwarded only in friend-check mode.
     */
    public boolean friendCheck = false;
    public int position = -1;

    public ContactsItemView(Context context) {
        super(context);
        this.context = context;
        bindViews();
    }

    public ContactsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindViews();
    }

    public final void bindViews() {
        // Attaching to this view makes the layout's children this LinearLayout's own children, and
        // inflate then returns this view, so ButterKnife binds against the row itself. Both
        // constructors call it, so the bound fields are set once construction finishes.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.view_contacts_item, this, true);
        ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.tv_vcc_add)
    public void onClick() {
        // Friend-check mode forwards mobile and the list index; direct-add mode forwards name and
        // mobile instead, with no index.
        if (friendCheck) {
            Intent intent = new Intent(context, SendFriendCheckMegActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(SendFriendCheckMegActivity.Companion.getFriendMobileKey(), mobile);
            bundle.putInt(SendFriendCheckMegActivity.Companion.getClickIndexKey(), position);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, DirectAddContactsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(DirectAddContactsActivity.Companion.getNameKey(), name);
            bundle.putString(DirectAddContactsActivity.Companion.getPhoneKey(), mobile);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    public void setClickParam(boolean friendCheck, int position) {
        this.friendCheck = friendCheck;
        this.position = position;
    }

    public void setEntity(final ContactsEntity entity, boolean isFromNewContactActivity,
                          boolean isShowAdd) {
        if (entity == null) {
            return;
        }
        name = entity.getName();
        mobile = entity.getMobile();
        int addState = entity.getAddState();
        // New-contact layout: shows the detail block with name and phone and hides the avatar.
        // With isShowAdd, addState 1 shows the already-had label, 2 switches to the sent state
        // through setHasAdd, and any other value, such as 0, shows the add button.
        if (isFromNewContactActivity) {
            lltDetail.setVisibility(View.VISIBLE);
            rivAvatar.setVisibility(View.GONE);
            tvName1.setText(name);
            tvPhone.setText(mobile);
            if (isShowAdd) {
                if (addState == 1) {
                    tvAdd.setVisibility(View.GONE);
                    tvVccHad.setVisibility(View.VISIBLE);
                } else if (addState == 2) {
                    setHasAdd();
                } else {
                    tvAdd.setVisibility(View.VISIBLE);
                    tvVccHad.setVisibility(View.GONE);
                }
            } else {
                // Only the add button is hidden here; tvVccHad keeps whatever visibility an
                // earlier bind gave it.
                tvAdd.setVisibility(View.GONE);
            }
        } else {
            // A C2C chat loads the avatar URL even when it is empty; other entries with no avatar
            // get the group placeholder image.
            if (entity.isChatC2c() || !TextUtils.isEmpty(entity.getAvatar())) {
                ImageLoader.loadImage(rivAvatar, entity.getAvatar());
            } else {
                rivAvatar.setImageResource(R.mipmap.head_group);
            }
            tvName.setText(name);
            tvName.setVisibility(View.VISIBLE);
            //经理
            if (entity.isCurrentShopManager()) {
                // A shop manager's row hides the add button; for other rows tvAdd keeps its
                // current visibility.
                ivManagerIcon.setVisibility(VISIBLE);
                tvAdd.setVisibility(View.GONE);
            } else {
                ivManagerIcon.setVisibility(GONE);
            }
            // In this layout isShowAdd controls the enter arrow, not the add button.
            if (isShowAdd) {
                ivEnter.setVisibility(View.VISIBLE);
            } else {
                ivEnter.setVisibility(View.GONE);
            }
            if (entity.isSystemChat) {
                ivSystemIcon.setVisibility(View.VISIBLE);
            } else {
                ivSystemIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callable directly to switch the row to the sent state without binding a new entity;
     * setEntity reuses it for addState 2.
     */
    public void setHasAdd() {
        tvAdd.setVisibility(View.GONE);
        tvVccHad.setVisibility(View.VISIBLE);
        tvVccHad.setText("已发送");
    }
}
