/*
 * Lets the user pick contacts and groups, then either forwards a held message, sends a group
 * invitation, opens or creates a chat, or just browses contacts. parseArguments turns the intent
 * extras and the static tranpondMessage into mode flags. initView then builds the selected-avatar
 * strip, the search handling and a pager that starts on a TranpondFragment. Child fragments push
 * pages through addFragment and change the selection through addReceiver and removeReceiver, while
 * back and navigation pop the search overlay or pager pages before finishing. The confirm button
 * sends through TIM conversations, and the success callback of the send flagged as last closes the
 * screen.
 */
package com.ixnerix.yst.ui.view.message.conversation.tranpond;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.TIMValueCallBack;
import com.ixnerix.yst.Lemon.Lemon;
import com.ixnerix.yst.Lemon.RequestCall;
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener;
import com.ixnerix.yst.R;
import com.ixnerix.yst.base.BaseViewStateActivity;
import com.ixnerix.yst.entity.ApiConfig;
import com.ixnerix.yst.entity.message.ChatInfoEntity;
import com.ixnerix.yst.entity.message.SelectedMsgReceiverEntity;
import com.ixnerix.yst.entity.setting.CompanyInfo;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.adapter.message.TranpondAvatarsAdapter;
import com.ixnerix.yst.ui.adapter.message.TranpondVpAdapter;
import com.ixnerix.yst.ui.bridge.message.conversation.TranpondToFriendView;
import com.ixnerix.yst.ui.presenter.message.conversation.TranpondToFriendPresenter;
import com.ixnerix.yst.ui.view.message.conversation.ConversationChatActivity;
import com.ixnerix.yst.ui.view.message.conversation.SearchChatActivity;
import com.ixnerix.yst.utils.UserMannager;
import com.ixnerix.yst.utils.message.CustomMsgUtil;
import com.ixnerix.yst.weight.ToolbarView;
import com.ixnerix.yst.weight.dialog.TranspondMsgDialogView;
import com.vallevan.message.bus.event.MessageEventListener;
import com.vallevan.message.bus.kind.Message;
import com.vallevan.message.bus.kind.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yst.vodjk.library.utils.ListUtils;
import yst.ixnerix.library.weight.CustomNotSmoothViewPager;

/**
 * 实现转发是好友,群功能
 * 首次为TranpondFragment
 */
public class TranpondToFriendActivity extends BaseViewStateActivity<TranpondToFriendView, TranpondToFriendPresenter> implements TranpondToFriendView {
    @BindView(R.id.lv_tranpond_avatars)
    public RecyclerView lvAvatars;
    @BindView(R.id.toolbar)
    public ToolbarView toolbar;
    @BindView(R.id.pgbar_tranpond_wait)
    public ProgressBar pgbarWait;
    @BindView(R.id.et_tranpond_search)
    public EditText etSearch;
    @BindView(R.id.cvp_tranpond_container)
    public CustomNotSmoothViewPager cvpContainer;
    @BindView(R.id.flt_tranpond_content)
    public FrameLayout fltContent;
    /**
     * Receivers passed in the "member" extra outside check-friend mode; exposed to fragments
     * through getMembers and cleared when a new intent arrives.
     */
    public ArrayList<SelectedMsgReceiverEntity> members;
    public CompanyInfo companyInfo;
    public UserMannager userManager;
    public String imUserId;
    public TranpondAvatarsAdapter avatarsAdapter;
    public TranpondVpAdapter pagerAdapter;
    /**
     * Kept in step with receiverIds by addReceiver and removeReceiver; the avatar adapter reads
     * this same list, so changes show after notifyDataSetChanged.
     */
    public List<SelectedMsgReceiverEntity> selectedReceivers;
    /**
     * Index of the visible pager page; addFragment raises it and popPage lowers it, because the
     * pager cannot be swiped.
     */
    public int currentPage;
    public List<String> receiverIds;
    public int selectedIndex;
    public boolean isGroupSelect = false;
    public boolean isCheckFriend = false;
    /**
     * Cleared while a send or group creation is running; the confirm click, sendTranspondToAll and
     * the dialog's cancel all return early while it is false.
     */
    public boolean canSubmit = true;
    public SearchContactsFragment searchFragment;
    public String groupName;
    public JumpToChatReceiver jumpReceiver;
    /**
     * Static, so it is shared by every instance of this activity; parseArguments derives
     * isForwarding from it, and leaving from the root page sets it back to null.
     */
    public static Message tranpondMessage;
    public boolean hasTranpondResource;
    public int tranpondResourceId;
    public boolean isTranpondNews;
    public boolean isGroupMode = true;
    public boolean isForwarding;
    /**
     * A non-empty value selects invite mode; a missing "groupId" extra gives null, which
     * TextUtils.isEmpty treats the same as empty.
     */
    public String groupId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_tranpond_to_friend;
    }

    @Override
    public void initView() {
        // The activity closes only from the root pager page with no search overlay over the
        // content; a child count above one means the search fragment's view sits in fltContent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (pagerAdapter.getCount() <= 1 && fltContent.getChildCount() <= 1) {
                    tranpondMessage = null;
                    finishActivity(TranpondToFriendActivity.this);
                } else {
                    popPage();
                }

            }
        });
        // initView runs again from onNewIntent, so registerJumpReceiver ignores the call when a
        // receiver already exists.
        registerJumpReceiver();
        userManager = UserMannager.getInstance();
        MemberEntity member = userManager.loadMember();
        companyInfo = member.getCompanyinfo();
        imUserId = member.getIm_userid();

        selectedReceivers = new ArrayList<>();
        receiverIds = new ArrayList<>();
        // Contact-browse mode shows no selection strip, so avatarsAdapter stays null in that mode.
        if (isCheckFriend) {
            lvAvatars.setVisibility(View.GONE);
        } else {
            initAvatarsList();
        }

        // Search is routed by depth: with the overlay shown it searches there; on a second page
        // holding friends or groups it filters that page in place; otherwise it opens the search
        // overlay. Returning false lets the default IME handling continue.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(search)) {
                        hideSoftKeyboard();
                        if (fltContent.getChildCount() == 2) {
                            searchFragment.search(search);
                        } else {
                            if (pagerAdapter.getCount() == 2) {
                                Fragment frag = pagerAdapter.getItem(1);
                                if (frag instanceof FriendsFragment) {
                                    FriendsFragment fragment = (FriendsFragment) frag;
                                    fragment.filterContacts(search);
                                } else if (frag instanceof GroupChatsFragment) {
                                    GroupChatsFragment fragment = (GroupChatsFragment) frag;
                                    fragment.filterContacts(search);
                                } else {
                                    showSearchContactsFragment();
                                }
                            } else {
                                showSearchContactsFragment();
                            }
                        }
                    }
                }
                return false;
            }
        });

        // A new adapter with a fresh root TranpondFragment is built on every initView, so a new
        // intent restarts the pager from its first page.
        initViewPager();
    }

    @Override
    public void readIntentExtras() {
        // Swipe-back is turned off so leaving the screen always passes through the back and
        // navigation handling, which pops pages first.
        setSwipeBackEnable(false);
        parseArguments(getIntent().getExtras());
    }

    /**
     * Pops one level. With the overlay shown, it removes the search fragment and refreshes the
     * page underneath: the root TranpondFragment reloads, and a third-level EmployeeFragment
     * resets its list. Without the overlay, it drops the last pager page. The search text is
     * cleared in both cases.
     */
    public final void popPage() {
        if (fltContent.getChildCount() > 1) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(searchFragment);
            ft.commit();
            int count = pagerAdapter.getCount();
            if (count == 1) {
                TranpondFragment fragment = (TranpondFragment) pagerAdapter.getItem(0);
                fragment.reloadContacts();
            } else if (count == 3) {
                EmployeeFragment fragment = (EmployeeFragment) pagerAdapter.getItem(2);
                fragment.resetContactsList();
            }

        } else {
            // Callers reach this branch only when the pager holds more than one page.
            pagerAdapter.removeLastFragment();
            currentPage--;
            cvpContainer.setCurrentItem(currentPage);
        }

        etSearch.setText("");
    }

    /**
     * Shows a preview of the message and the chosen receivers; both send buttons lead to
     * sendTranspondToAll, and cancel is ignored while a send is in progress.
     */
    public final void showTranspondDialog() {
        final TranspondMsgDialogView dialog = new TranspondMsgDialogView(this, tranpondMessage, selectedReceivers);
        dialog.setBtnClickListener(new TranspondMsgDialogView.BtnClickListener() {
            @Override
            public void onSendWithText(String text) {
                sendTranspondToAll(dialog, text);
            }

            @Override
            public void onSendWithoutText() {
                sendTranspondToAll(dialog, null);
            }

            @Override
            public void onCancel() {
                if (!canSubmit) {
                    return;
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public ArrayList<SelectedMsgReceiverEntity> getMembers() {
        return members;
    }

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    /**
     * Returns null instead of an empty string when the box holds only whitespace.
     */
    public String getSearchKeyword() {
        String search = etSearch.getText().toString().trim();
        return TextUtils.isEmpty(search) ? null : search;
    }

    public List<String> getReceiverIds() {
        return receiverIds;
    }

    public String getImUserId() {
        return imUserId;
    }

    public boolean isForwarding() {
        return isForwarding;
    }

    /**
     * Pops recursively until only the root page remains and no overlay is shown.
     */
    public final void popAllPages() {
        if (pagerAdapter.getCount() > 1 || fltContent.getChildCount() > 1) {
            popPage();
            // commit only schedules the removal, so without running it here the overlay view would
            // stay in fltContent, the child count would not drop, and the recursion could not end.
            getSupportFragmentManager().executePendingTransactions();
            popAllPages();
        }
    }

    public final void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    /**
     * Loading and submitting are mutually exclusive: showing the progress bar also blocks further
     * confirms.
     */
    public final void setLoading(boolean flag) {
        canSubmit = !flag;
        pgbarWait.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Horizontal strip of avatars backed by selectedReceivers itself, not a copy.
     */
    public final void initAvatarsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lvAvatars.setLayoutManager(layoutManager);
        avatarsAdapter = new TranpondAvatarsAdapter(this, selectedReceivers);
        lvAvatars.setAdapter(avatarsAdapter);
    }

    public final void initViewPager() {
        pagerAdapter = new TranpondVpAdapter(getSupportFragmentManager(), new TranpondFragment());
        cvpContainer.setAdapter(pagerAdapter);
        cvpContainer.setCanScroll(false);
    }

    public boolean isGroupSelect() {
        return isGroupSelect;
    }

    public boolean isCheckFriend() {
        return isCheckFriend;
    }

    public boolean isGroupMode() {
        return isGroupMode;
    }

    /**
     * Dispatches by mode. Check-friend mode hides the button. Without a groupId, a forward opens
     * the send dialog and anything else starts a chat through confirmSend. With a groupId, an
     * invitation is sent to every selected receiver.
     */
    @OnClick({R.id.tv_title_confirm})
    public void onClick(View view) {
        if (!canSubmit) return;
        switch (view.getId()) {
            case R.id.tv_title_confirm:
                if (isCheckFriend) {
                    toolbar.setTextBtnVisible(false);
                } else {
                    if (TextUtils.isEmpty(groupId)) {
                        if (isForwarding) {
                            // A forward with no held message (for example after the static field
                            // was reset) does nothing.
                            if (tranpondMessage == null) {
                                return;
                            }

                            if (ListUtils.isEmpty(selectedReceivers)) {
                                showToast("请选择消息接收者");
                                return;
                            }

                            showTranspondDialog();
                        } else {
                            if (ListUtils.isEmpty(selectedReceivers)) {
                                showToast("至少选择一个人");
                                return;
                            }

                            confirmSend();
                        }
                    } else {
                        if (ListUtils.isEmpty(selectedReceivers)) {
                            return;
                        }
                        sendCustomMessage();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; jumpReceiver is non-null once initView has run.
        unregisterReceiver(jumpReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the toolbar navigation: on a deeper page, back pops one level and returns false
        // so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pagerAdapter.getCount() <= 1 && fltContent.getChildCount() <= 1) {
                tranpondMessage = null;
                return super.onKeyDown(keyCode, event);
            } else {
                popPage();
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Returns to the root page and clears the old selection before the new extras are parsed,
        // so no stale receivers carry over.
        popAllPages();

        selectedReceivers.clear();
        receiverIds.clear();
        // members came from the previous intent's extras and is null in check-friend mode, hence
        // the emptiness check.
        if (!ListUtils.isEmpty(members)) {
            members.clear();
        }
        if (avatarsAdapter != null) {
            avatarsAdapter.notifyDataSetChanged();
        }
        parseArguments(intent.getExtras());
        initView();
    }

    @Override
    public void showForwardMessage(int action, String msg) {
        setLoading(false);
        showToast(msg);
    }

    @Override
    public void showForwardError(int code, String msg) {
        showToast(msg);
    }

    @Override
    public void showForwardResults(List<? extends TIMGroupMemberResult> list) {
    }

    /**
     * Builds a single invitation for groupId and groupName and sends that same message object to
     * each receiver; only the final receiver's send is flagged as last. Nothing is sent when the
     * builder returns null.
     */
    public final void sendCustomMessage() {
        TIMMessage message = CustomMsgUtil.createGroupInviteMessage(10, 1, groupId, groupName);
        if (message == null) {
            return;
        }

        for (int i = 0; i < selectedReceivers.size(); i++) {
            sendToReceiver(selectedReceivers.get(i), i == selectedReceivers.size() - 1, message, null, null);
        }
    }

    /**
     * Creates a new search fragment each time and stores it in searchFragment, which popPage later
     * removes.
     */
    public final void showSearchContactsFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        searchFragment = new SearchContactsFragment();
        ft.replace(R.id.flt_tranpond_content, searchFragment);
        ft.commit();

    }

    /**
     * Closes this screen when an "openChatActivity" broadcast arrives; any other action is
     * ignored.
     */
    public class JumpToChatReceiver extends BroadcastReceiver {
        private JumpToChatReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            switch (action) {
                case "openChatActivity":
                    finish();
                    break;
            }
        }
    }

    public final void registerJumpReceiver() {
        if (jumpReceiver != null) {
            return;
        }
        jumpReceiver = new JumpToChatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("openChatActivity");
        registerReceiver(jumpReceiver, intentFilter);
    }

    /**
     * Picks the chat to open. One receiver opens a one-to-one chat, or only closes the screen when
     * that receiver is the current user. Two receivers drop the current user if present; for
     * example [self, A] becomes [A] and opens a chat with A. Otherwise a group is created from
     * receiverIds, and the presenter answers through showForwardTarget.
     */
    public final void confirmSend() {
        // 如果单聊,直接打开会话界面,群聊创建群
        String imUserId = UserMannager.getInstance().loadMember().getIm_userid();
        if (selectedReceivers.size() == 1) {
            SelectedMsgReceiverEntity receiver = selectedReceivers.get(0);
            String target = receiver.getId();
            finishActivity(this);
            if (!TextUtils.equals(imUserId, target)) {
                openChat(target, true, receiver.getName(), receiver.getAvatar());
            }
        } else if (selectedReceivers.size() == 2) {
            for (int i = 0; i < selectedReceivers.size(); i++) {
                SelectedMsgReceiverEntity receiver = selectedReceivers.get(i);
                if (TextUtils.equals(imUserId, receiver.getId())) {
                    selectedReceivers.remove(i);
                    break;
                }
            }

            if (selectedReceivers.size() == 1) {
                SelectedMsgReceiverEntity receiver = selectedReceivers.get(0);
                finishActivity(this);
                String target = receiver.getId();
                openChat(target, true, receiver.getName(), receiver.getAvatar());
            } else {
                setLoading(true);
                presenter.createGroupChat(receiverIds);
            }
        } else {
            setLoading(true);
            presenter.createGroupChat(receiverIds);
        }
    }

    /**
     * Turns the search box into a button that opens SearchChatActivity instead of accepting text.
     */
    public final void setSearchAsEntry() {
        etSearch.setClickable(false);
        etSearch.setFocusable(false);
        etSearch.setFocusableInTouchMode(false);
        etSearch.setLongClickable(false);
        etSearch.setCursorVisible(false);
        etSearch.clearFocus();
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SearchChatActivity.class);
            }
        });
    }

    /**
     * Only invite mode uses the counted label; for example three selected receivers show "确定(3)",
     * and an empty selection disables the button.
     */
    public final void updateConfirmButton() {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        if (ListUtils.isEmpty(selectedReceivers)) {
            toolbar.setTextBtnText("确定");
            toolbar.setTxtBtnClickable(false);
        } else {
            toolbar.setTxtBtnClickable(true);
            toolbar.setTextBtnText("确定" + "(" + selectedReceivers.size() + ")");
        }
    }

    @NonNull
    @Override
    public TranpondToFriendPresenter createPresenter() {
        return new TranpondToFriendPresenter();
    }

    /**
     * 选择了一个消息接收者
     */
    public void addReceiver(SelectedMsgReceiverEntity receiver) {
        // Both lists receive the entry, keeping the objects and their ids aligned for
        // removeReceiver and for group creation.
        selectedReceivers.add(receiver);
        receiverIds.add(receiver.getId());

        updateConfirmButton();
        avatarsAdapter.notifyDataSetChanged();

        int count = avatarsAdapter.getItemCount();

        // From seven avatars on, the strip is fixed at 700 pixels and scrolled to the newest
        // entry, so the last added avatar stays visible.
        if (count >= 7) {
            // The cast assumes the strip's parent is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lvAvatars.getLayoutParams();

            layoutParams.width = 700;
            lvAvatars.setLayoutParams(layoutParams);

            lvAvatars.scrollToPosition(count - 1);
        }
    }

    /**
     * Removes only the first entry whose id matches, from both lists; an unknown id changes
     * nothing but still refreshes the views.
     */
    public void removeReceiver(String target) {
        for (int i = 0; i < selectedReceivers.size(); i++) {
            SelectedMsgReceiverEntity entity = selectedReceivers.get(i);
            String id = entity.getId();
            if (TextUtils.equals(id, target)) {
                selectedReceivers.remove(entity);
                receiverIds.remove(entity.getId());
                break;
            }
        }

        updateConfirmButton();
        avatarsAdapter.notifyDataSetChanged();

        int count = avatarsAdapter.getItemCount();
        // Dropping below seven, for example from 7 to 6, returns the strip to wrap-content width.
        if (count < 7) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lvAvatars.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            lvAvatars.setLayoutParams(layoutParams);
        }
    }

    /**
     * Pushes a page and shows it; with scrolling disabled, this is how forward navigation happens.
     */
    public void addFragment(Fragment fragment) {
        pagerAdapter.addFragment(fragment);
        currentPage++;
        cvpContainer.setCurrentItem(currentPage);
    }

    /**
     * The avatar is stored only for one-to-one chats; group chats carry just the id and title.
     */
    public void openChat(String userId, boolean c2c, final String title, String avatar) {
        Bundle bundle = new Bundle();
        ChatInfoEntity chatInfoEntity = new ChatInfoEntity(userId);
        chatInfoEntity.title = title;

        if (c2c) {
            chatInfoEntity.type = TIMConversationType.C2C;
            chatInfoEntity.faceUrl = avatar;

        } else {
            chatInfoEntity.type = TIMConversationType.Group;
        }
        bundle.putSerializable(ConversationChatActivity.getChatInfoKey(), chatInfoEntity);
        openActivity(bundle, ConversationChatActivity.class);
    }

    /**
     * Callback after a group chat has been created: it stops loading, closes this screen and opens
     * the new group with an empty avatar.
     */
    @Override
    public void showForwardTarget(String target, String targetName) {
        setLoading(false);
        finishActivity(this);
        openChat(target, false, targetName, "");
    }

    /**
     * Sends to every receiver in order. Each one gets its own copy of the held message with the
     * dialog's push description, plus the optional text as a second message without one. Only the
     * final send is flagged as last: with three receivers and text, six messages go out and only
     * the sixth carries the flag.
     */
    public final void sendTranspondToAll(final TranspondMsgDialogView dialog, String extraText) {
        if (!canSubmit) return;

        setLoading(true);

        for (int i = 0; i < selectedReceivers.size(); i++) {
            SelectedMsgReceiverEntity receiver = selectedReceivers.get(i);
            boolean finalMessage = i == selectedReceivers.size() - 1;

            TIMMessage transpondMessage = new TIMMessage();
            transpondMessage.copyFrom(TranpondToFriendActivity.tranpondMessage.getMessage());
            sendToReceiver(receiver, finalMessage && extraText == null, transpondMessage, dialog, dialog.getPushDescription());

            if (extraText != null) {
                sendToReceiver(receiver, finalMessage, new TextMessage(extraText).getMessage(), dialog, null);
            }
        }
    }

    /**
     * Gets the conversation from the receiver's type and id and enables offline push. The push
     * extension holds the group id for groups or the conversation's peer identifier for one-to-one
     * chats, encoded in the platform default charset.
     */
    public final void sendToReceiver(SelectedMsgReceiverEntity receiver, final boolean isLast, TIMMessage transpondMessage,
                                     final TranspondMsgDialogView dialog, String comments) {
        final TIMConversation conversation = TIMManager.getInstance().getConversation(receiver.getType(), receiver.getId());
        TIMMessageOfflinePushSettings pushSettings = new TIMMessageOfflinePushSettings();
        pushSettings.setEnabled(true);
        // The push description is set only when non-empty, so extra-text messages, which pass
        // null, use the default.
        if (!TextUtils.isEmpty(comments)) {
            pushSettings.setDescr(comments);
        }

        switch (receiver.getType()) {
            case Group:
                pushSettings.setExt(receiver.getId().getBytes());
                break;
            case C2C:
                pushSettings.setExt(conversation.getIdentifer().getBytes());
                break;
        }

        transpondMessage.setOfflinePushSettings(pushSettings);
        conversation.sendMessage(transpondMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                setLoading(false);
                desc = TextUtils.isEmpty(desc) ? "" : desc;
                showToast("发送失败:" + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {

                // The send flagged as last closes the dialog and the screen, and reports the share
                // when a resource id was given.
                if (isLast) {
                    if (dialog != null)
                        dialog.dismiss();

                    setLoading(false);

                    finishActivity(TranpondToFriendActivity.this);
                    showToast("发送成功");

                    if (hasTranpondResource) {
                        reportShareAnalytics();
                    }
                }

                // While forwarding, each successfully sent message, not just the last, is
                // dispatched to the in-app message bus.
                if (isForwarding) {
                    //分发转发的消息
                    MessageEventListener.getInstance().dispatchMessage(msg);
                }
            }
        });

    }

    /**
     * isForwarding starts from whether a held message exists, but any extras override it with
     * whether "tranpondResourceId" is present (-1 means absent). For example, extras without that
     * id clear isForwarding even when a message is held.
     */
    public final void parseArguments(Bundle extras) {
        isForwarding = tranpondMessage != null;
        if (extras != null) {

            tranpondResourceId = extras.getInt("tranpondResourceId", -1);
            isTranpondNews = extras.getBoolean("isTranpondNews", false);

            if (tranpondResourceId == -1) {
                isForwarding = false;
                hasTranpondResource = false;
            } else {
                hasTranpondResource = true;
                isForwarding = true;
            }

            // Check-friend mode is contacts browsing: it retitles the screen, hides confirm and
            // makes search open a separate screen.
            isCheckFriend = extras.getBoolean("isCheckFriend", false);
            if (isCheckFriend) {
                toolbar.setTitleText("联系人", false);
                toolbar.setTextBtnVisible(false);
                setSearchAsEntry();
                isGroupMode = false;
            } else {
                groupId = extras.getString("groupId");
                groupName = extras.getString("groupName", "");
                members = (ArrayList<SelectedMsgReceiverEntity>) extras.getSerializable("member");
                String title = "选择联系人";
                toolbar.setTitleText(title, false);
                isGroupSelect = true;
                isGroupMode = true;
            }

            // A shared resource always forces one-by-one selection, overriding the group flags set
            // just above.
            if (hasTranpondResource) {
                isGroupSelect = false;
                isGroupMode = false;
            }
        } else {
            // With no extras, the title and mode depend only on whether a message is held.
            if (isForwarding) {
                toolbar.setTitleText("发送给朋友", false);
                isGroupMode = false;
            } else {
                toolbar.setTitleText("发起群聊", false);
                isGroupMode = true;
            }
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * The user id is read on the calling thread, and the post runs on a new thread; the action is
     * chosen by isTranpondNews, the object id is the shared resource, and both success and failure
     * are ignored.
     */
    public final void reportShareAnalytics() {
        final String userId = userManager.getUserId();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("modules", "useraction:1");
                params.put("action_userid", userId);

                if (isTranpondNews) {
                    params.put("action", "share_article");
                } else {
                    params.put("action", "share_testing");
                }
                params.put("objectid", tranpondResourceId);

                RequestCall call = Lemon.newPost();
                call.url(ApiConfig.INSTANCE.getApi_Analytics());
                call.params(params);
                call.build().execute(new OnRequestNullListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        }).start();

    }
}
