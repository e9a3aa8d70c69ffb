/*
 * Lists company contacts for the host TranpondToFriendActivity and serves three uses: forwarding,
 * group member selection and viewing friends. initParams reads host state first: company info,
 * department, own IM id, selected receiver ids and the mode flags. initView then builds the header
 * entries and, when a company exists, routes contact add and remove events to the host's receiver
 * list. loadData wires retry, refresh and load-more, and it requests the first department page
 * only when a company exists. appendContacts replaces the list with a first page and
 * showContactsItems appends later pages; both can drop the user's own entry, and hasMore gates
 * load-more.
 */
package com.ixnerix.yst.ui.view.message.conversation.tranpond;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnerix.yst.Lemon.FlowDataEntity;
import com.ixnerix.yst.R;
import com.ixnerix.yst.base.BaseViewStateFragment;
import com.ixnerix.yst.entity.company.contacts.ContactsEntity;
import com.ixnerix.yst.entity.message.SelectedMsgReceiverEntity;
import com.ixnerix.yst.entity.setting.CompanyInfo;
import com.ixnerix.yst.ui.bridge.company.contacts.ContactsView;
import com.ixnerix.yst.ui.presenter.company.contacts.ContactsPresenter;
import com.ixnerix.yst.ui.view.message.conversation.OfficialaccountListActivity;
import com.ixnerix.yst.ui.view.message.conversation.notice.NoticeListActivity;
import com.ixnerix.yst.weight.MultiStateView;
import com.ixnerix.yst.weight.RoundImageView;
import com.ixnerix.yst.weight.item.MsgItemView;
import com.ixnerix.yst.weight.listview.ContactsEditListView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import yst.vodjk.library.utils.ListUtils;
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout;
import yst.vodjk.library.weight.refresh.MaterialRefreshListener;

/**
 * 转发消息联系人列表
 */
public class TranpondFragment extends BaseViewStateFragment<ContactsView, ContactsPresenter> implements ContactsView {

    @BindView(R.id.lv_tranpond_contacts)
    public ContactsEditListView lvContacts;

    @BindView(R.id.mrl_tranpond_refresh)
    public MaterialRefreshLayout mrlRefresh;

    @BindView(R.id.msv_tranpond_statview)
    public MultiStateView msvStateView;

    /**
     * Taken from companyInfo in initParams and passed to the presenter before the first request;
     * it stays 0 when there is no company, and then no request is made.
     */
    public int departmentId;

    //公司信息
    public CompanyInfo companyInfo;

    //外层嵌套的activity
    public TranpondToFriendActivity activity;

    public boolean hasMore;

    /**
     * These three header views are assigned only when a company exists; updateCompanyHeader fills
     * them.
     */
    public TextView tvDepartmentName;

    public TextView tvCompanyName;

    public RoundImageView companyLogo;

    public String departmentName;

    //未登录公司的标记位
    public boolean noCompany = false;

    //需要排除的IM id
    public String selfImId;

    //是否需要排除自己
    public boolean excludeSelf;

    // 标记是否是转发来的联系人选择 || 标记是否是查看好友
    public boolean isTranpond, isCheckFriend;

    //当前选中的好友id
    public List<String> selectedContactIds = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_tranpond;
    }

    @Override
    public void initView(View view) {
        // Relies on activity having been assigned in initParams before this runs.
        if(activity.isGroupSelect()){
            // In group selection the host's current members are handed to the list.
            lvContacts.setIsAddMember(true,activity.getMembers());
        }
        if (isCheckFriend) {
            // Check-friend mode turns editing off and forces isTranpond to false, so the list
            // never receives both modes as true.
            lvContacts.setEdited(false);
            isTranpond = false;
        }
        lvContacts.setIsTranpondOrCheckFriend(isTranpond, isCheckFriend);
        lvContacts.setSelectedContactId(selectedContactIds);
        View headerView = LayoutInflater.from(activity).inflate(R.layout.view_header_tranpond, null);
        MsgItemView mivSelectFriend = headerView.findViewById(R.id.miv_tranpond_select_friend);
        // The friends entry is wired in every mode and opens FriendsFragment inside the host.
        mivSelectFriend.setOnClickListener(v -> activity.addFragment(new FriendsFragment()));
        //转发或查看好友时 显示群聊入口
        if (isTranpond || isCheckFriend) {
            MsgItemView mivSelectGroup = headerView.findViewById(R.id.miv_tranpond_select_group);
            mivSelectGroup.setVisibility(View.VISIBLE);
            mivSelectGroup.setOnClickListener(v -> activity.addFragment(new GroupChatsFragment()));

            //如果是查看好友调用的通讯录 需要加入服务组和公告组
            if (isCheckFriend) {
                LinearLayout linearLayout = headerView.findViewById(R.id.llt_tranpond_server);
                linearLayout.setVisibility(View.VISIBLE);
                MsgItemView mivService = headerView.findViewById(R.id.miv_tranpond_service);
                MsgItemView mivNotice = headerView.findViewById(R.id.miv_tranpond_notice);
                mivService.setOnClickListener(v -> openActivity(OfficialaccountListActivity.class));
                mivNotice.setOnClickListener(v -> openActivity(NoticeListActivity.class));
            }
        }

        // Without a company there is no contacts header, and no item listener is registered on the
        // list here.
        if (noCompany) {
            LinearLayout spaceView = headerView.findViewById(R.id.llt_tranpond_space);
            spaceView.setVisibility(View.GONE);
            lvContacts.addHeaders(headerView, null);
        } else {
            View contactsHeader = LayoutInflater.from(activity).inflate(R.layout.view_header_contacts, null);
            LinearLayout llDepartment = contactsHeader.findViewById(R.id.ll_contactsheader_department);
            companyLogo = contactsHeader.findViewById(R.id.riv_contactsheader_companylogo);
            tvCompanyName = contactsHeader.findViewById(R.id.tv_contactsheader_companyname);
            tvDepartmentName = contactsHeader.findViewById(R.id.tv_contactsheader_departmentname);
            llDepartment.setOnClickListener(v -> activity.addFragment(new DepartentsFragment()));
            lvContacts.addHeaders(headerView, contactsHeader);
            lvContacts.setOnContactsItemListener(new ContactsEditListView.OnContactsItemListener() {
                @Override
                public void onApproverSelected() {
                }

                @Override
                public void onContactRemoved(String id, int position) {
                    // Receivers are held by the host; this fragment re-reads their ids in
                    // onResume.
                    activity.removeReceiver(id);
                }

                @Override
                public void onContactAdded(ContactsEntity contact, int position) {
                    // Each added contact becomes a one-to-one receiver.
                    SelectedMsgReceiverEntity receiverEntity = new SelectedMsgReceiverEntity(contact);
                    receiverEntity.setTypeC2c();
                    activity.addReceiver(receiverEntity);
                }
            });
        }
    }

    @Override
    public void showContactsWarning(@NotNull String msg, int code) {

    }

    public void loadData() {
        // Listeners and the first request are set up only when a company exists; otherwise the
        // view goes straight to content and shows only the header.
        if (!noCompany) {
            msvStateView.setRetryOnClick(new MultiStateView.OnRetryClick() {
                @Override
                public void onRetry() {
                    msvStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                    presenter.reloadFirstPage();
                }
            });
            mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    // Refresh re-enables load-more, which a load-more with no further pages turns
                    // off.
                    mrlRefresh.setLoadMore(true);
                    presenter.refresh();
                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    super.onRefreshLoadMore(materialRefreshLayout);
                    if (hasMore) {
                        presenter.loadMore();
                    } else {
                        showToastResId(R.string.no_more);
                        mrlRefresh.isOver();
                        mrlRefresh.setLoadMore(false);
                    }
                }
            });
            // The department must be set before the first page is requested.
            presenter.setDepartmentId(departmentId);
            presenter.reloadFirstPage();
        } else {
            msvStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    /**
     * 更新头部公司信息
     */
    public final void updateCompanyHeader() {
        // Returns early when there is no company info. The logo is changed only for a non-empty
        // URL, with icon_company_default passed alongside it.
        if (companyInfo == null) {
            return;
        }
        tvCompanyName.setText(companyInfo.getCompany_name());
        if (!TextUtils.isEmpty(companyInfo.getCompany_logo())) {
            companyLogo.setImageUrl(companyInfo.getCompany_logo(), R.mipmap.icon_company_default);
        }
        tvDepartmentName.setText(departmentName);
    }

    /**
     * 刷新当前通讯录
     */
    public void reloadContacts() {
        lvContacts.refreshAdapter();
    }

    @Override
    public void removeContact(int position) {
    }

    @Override
    public void appendContacts(FlowDataEntity<ContactsEntity> data) {
        mrlRefresh.isOver();
        if (ListUtils.isEmpty(data.getItems())) {
            // An empty first page shows the empty state and leaves hasMore at its previous value.
            msvStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            updateCompanyHeader();
            ArrayList<ContactsEntity> tmpList = data.getItems();
            if (excludeSelf) {
                for (int i = 0; i < tmpList.size(); i++) {
                    // Only the first contact whose IM id equals selfImId is removed, in place; for
                    // example [a, self, b] becomes [a, b]. TextUtils.equals also matches when both
                    // ids are null.
                    if (TextUtils.equals(tmpList.get(i).getImId(), selfImId)) {
                        tmpList.remove(i);
                        break;
                    }
                }
            }
            // setContactsList replaces the shown contacts, while showContactsItems appends later
            // pages through the list's appendContacts.
            lvContacts.setContactsList(tmpList);
            hasMore = data.hasMore();
            msvStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }

    }

    @Override
    public void showContactsNotice(String msg, int code) {
        msvStateView.setErrorState(code, msg);
        mrlRefresh.isOver();
    }

    @Override
    public void showContactsAlert(String msg, int code) {
        mrlRefresh.isOver();
        // Only the token-invalid code replaces the view with an error state; other codes show a
        // toast and leave the current list in place.
        if (code == MultiStateView.CODE_TOKEN_INVALID) {
            msvStateView.setErrorState(code, msg);
        } else {
            showToast(msg);
        }
    }

    @Override
    public ContactsPresenter createPresenter() {
        return new ContactsPresenter();
    }

    @Override
    public void showContactsItems(FlowDataEntity<ContactsEntity> data) {
        mrlRefresh.isOver();
        // hasMore follows this page even when the page is empty, and an empty page changes nothing
        // else.
        hasMore = data.hasMore();
        ArrayList<ContactsEntity> tmpList = data.getItems();
        if (ListUtils.isEmpty(tmpList)) {
            return;
        }
        if (excludeSelf) {
            for (int i = 0; i < tmpList.size(); i++) {
                if (TextUtils.equals(tmpList.get(i).getImId(), selfImId)) {
                    tmpList.remove(i);
                    break;
                }
            }
        }
        lvContacts.appendContacts(tmpList);

    }

    @Override
    public void initParams() {
        // The host must be a TranpondToFriendActivity; later methods and listeners reach it
        // through this field.
        this.activity = (TranpondToFriendActivity) getActivity();
        this.companyInfo = this.activity.getCompanyInfo();
        //是否排除自己
        excludeSelf = this.activity.isGroupMode();
        //自己的IM id
        selfImId = this.activity.getImUserId();
        // Without company info, noCompany is set and selectedContactIds stays empty until onResume
        // reads the host's ids.
        if (this.companyInfo != null) {

            departmentId = this.companyInfo.getDepartment_id();
            departmentName = this.companyInfo.getDepartment_name();
            // 获取当前选中的好友id
            selectedContactIds = this.activity.getReceiverIds();
        } else {
            noCompany = true;
        }
        // isTranpond may still be forced to false in initView when isCheckFriend is set.
        this.isTranpond = this.activity.isForwarding();
        this.isCheckFriend = this.activity.isCheckFriend();
    }

    @Override
    public void initData() {
        loadData();
    }

    /**
     * 回到页面时同步当前选中的好友id
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-reads the host's receiver ids in every mode, so the list's selection
        // follows the host.
        selectedContactIds = this.activity.getReceiverIds();
        lvContacts.setSelectedContactId(selectedContactIds);
    }
}
