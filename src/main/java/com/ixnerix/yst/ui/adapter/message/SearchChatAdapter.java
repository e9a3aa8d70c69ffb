/*
 * Binds contact or group search hits into MsgItemView rows, passing the current keyword so the
 * name can be highlighted. The keyword is shared by all rows and read at bind time, so setKeyword
 * must run before the list redraws.
 */
package com.ixnerix.yst.ui.adapter.message;

import android.content.Context;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.contacts.ContactsEntity;
import com.ixnerix.yst.weight.item.MsgItemView;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;

/**
 * 聊天搜索结果（联系人、群聊）：头像和名字，名字中的关键字高亮。
 */
public class SearchChatAdapter extends AdapterBase<ContactsEntity> {

    private String keyword = "";

    public SearchChatAdapter(Context context, List<ContactsEntity> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * 清空关键字和结果，开始新的搜索
     */
    public void setup() {
        keyword = "";
        clear();
    }

    public void setKeyword(String keyword) {
        // Null is stored as an empty string, so keyword is never null.
        this.keyword = keyword == null ? "" : keyword;
    }

    @Override
    public void convertView(ViewHolder holder, ContactsEntity item) {
        MsgItemView itemView = holder.getView(R.id.miv_asc_item);
        itemView.setTitleAndKeyWord(item.getName(), keyword);
        itemView.setIconUrl(item.getAvatar(), true);
    }
}
