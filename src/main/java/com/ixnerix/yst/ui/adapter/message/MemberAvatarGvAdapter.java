/*
 * Renders each grid cell from a receiver entity, treating two sentinel ids as action cells instead
 * of members. Permissions come from setPermissions and are read only at bind time, so call it
 * before the grid draws or refresh the grid afterwards. In showAll mode the sentinel ids get no
 * special handling. updateNickName patches a visible cell's TextView without touching the entity.
 */
package com.ixnerix.yst.ui.adapter.message;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.message.SelectedMsgReceiverEntity;
import com.ixnerix.yst.weight.RoundImageView;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;

/**
 * 群成员头像网格：头像和群名片。id 为 add000000001 / delete000000002 的两格是“添加”“删除”按钮，
 * 按权限显示（管理员可添加、删除，允许邀请的成员只可添加）。
 */
public class MemberAvatarGvAdapter extends AdapterBase<SelectedMsgReceiverEntity> {

    private static final String ID_ADD = "add000000001";
    private static final String ID_DELETE = "delete000000002";

    /**
     * 是否为全部成员页（显示所有成员，不带操作格）
     */
    private final boolean showAll;
    private boolean isAdmin;
    private boolean allowInvite;

    public MemberAvatarGvAdapter(Context context, List<SelectedMsgReceiverEntity> list, int layoutId, boolean showAll) {
        super(context, list, layoutId);
        this.showAll = showAll;
    }

    public void setPermissions(boolean isAdmin, boolean allowInvite) {
        this.isAdmin = isAdmin;
        this.allowInvite = allowInvite;
    }

    @Override
    public void convertView(ViewHolder holder, SelectedMsgReceiverEntity item) {
        RoundImageView avatar = holder.getView(R.id.riv_am_avatar);
        String id = item.getId();
        // Action cells hide with INVISIBLE rather than GONE, so they keep their grid slot. The add
        // cell shows for admins or when invites are allowed; the delete cell shows for admins
        // only.
        if (!showAll && ID_ADD.equals(id)) {
            avatar.setImageResource(R.mipmap.btn_add_contacts);
            holder.setText(R.id.tv_am_name, "");
            holder.getConvertView().setVisibility(isAdmin || allowInvite ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        if (!showAll && ID_DELETE.equals(id)) {
            avatar.setImageResource(R.mipmap.icon_deleter);
            holder.setText(R.id.tv_am_name, "");
            holder.getConvertView().setVisibility(isAdmin ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        // Member cells reset visibility, because a recycled view may have been a hidden action
        // cell.
        holder.getConvertView().setVisibility(View.VISIBLE);
        avatar.loadImage(item.getAvatar(), R.mipmap.icon_user_defult_avatar);
        holder.setText(R.id.tv_am_name, item.getName());
    }

    /**
     * 修改群名片后刷新对应格子的名字
     */
    public void updateNickName(GridView gridView, int index, String nameCard) {
        // Grid children exist only for visible cells, so the index is shifted by the first visible
        // position. E.g. index 10 with first visible 8 reads child 2. An off-screen index gives
        // null and is skipped. Since the entity is unchanged, a later rebind shows item.getName()
        // again.
        View child = gridView.getChildAt(index - gridView.getFirstVisiblePosition());
        if (child != null) {
            TextView nameView = child.findViewById(R.id.tv_am_name);
            if (nameView != null) {
                nameView.setText(nameCard);
            }
        }
    }
}
