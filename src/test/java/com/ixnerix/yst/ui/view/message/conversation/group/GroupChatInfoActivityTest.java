/*
 * Tests group chat management against the IM SDK. setUp creates a public group of im1 with im2,
 * im3 and im4 and keeps its id in groupId, which every helper and test shares.
 * chatFromNotification delivers a message into that group while the app is in the background and
 * follows the notification into the chat. info opens the group info screen from that chat. detail,
 * detailError and memberIds read the group back from the IM so each UI action can be checked on
 * the IM side. The first test has the owner rename the group, remove a member and dissolve it; the
 * second has a plain member leave.
 */
package com.ixnerix.yst.ui.view.message.conversation.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.message.ChatTestSupport;
import com.ixnerix.yst.ui.view.message.conversation.ConversationChatActivity;
import com.ixnerix.yst.ui.view.message.conversation.EditChatInfoActivity;
import com.ixnerix.yst.utils.UserMannager;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Managing a group chat: a group message's notification opens the group chat, group info from it; a plain member only leaves. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatInfoActivityTest {
    /**
     * Id the IM returned for the group created in setUp; it is set again before each test.
     */
    private String groupId;

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
        ChatTestSupport.imLogin("im1");
        // The group as the contact picker creates it (TranpondToFriendPresenter.createGroupChat).
        List<String> got = new ArrayList<>();
        // The id is read from got right after this call, so the callback must run before
        // createGroup returns; a failure ends setUp with an AssertionError.
        TIMGroupManager.getInstance().createGroup("Public", Arrays.asList("im2", "im3", "im4"), "李店长创建的群聊", new TIMValueCallBack<String>() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess(String id) { got.add(id); }
        });
        groupId = got.get(0);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** The group chat, opened by a tap on the notification of a message that sender writes in it, the app in the background. */
    private ConversationChatActivity chatFromNotification(String sender) throws Exception {
        // Puts the app in the background first, so the delivered message is expected to surface as
        // a system notification rather than in an open chat.
        MainActivity shell = ChatTestSupport.inBackground();
        TIMTextElem text = new TIMTextElem();
        text.setText("今晚盘点");
        TIMMessage message = new TIMMessage();
        message.addElement(text);
        // deliver injects the message into the group conversation as if sender had written it.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).deliver(message, sender);
        List<Notification> shown = shadowOf((NotificationManager) shell.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must exist, so the send below can't open the wrong one.
        assertEquals(1, shown.size());
        // Sending the content intent stands in for the user's tap. It passes through MainActivity
        // before reaching the chat, which is why both activities are followed, in that order.
        shown.get(0).contentIntent.send();
        Touch.follow(MainActivity.class);
        return Touch.follow(ConversationChatActivity.class);
    }

    /** The group's info, from the chat's top-right button. */
    private static GroupChatInfoActivity info(ConversationChatActivity chat) {
        Touch.tap(chat.findViewById(R.id.iv_vtb_imgbtn2));
        GroupChatInfoActivity info = Touch.follow(GroupChatInfoActivity.class);
        TextView name = info.findViewById(R.id.tv_groupinfo_name);
        // Waiting for the group's name both lets the info screen finish loading and shows it
        // belongs to the group created in setUp.
        Idle.until(() -> "李店长创建的群聊".contentEquals(name.getText()));
        return info;
    }

    /**
     * Returns the single group's detail; onError fails the test.
     */
    private TIMGroupDetailInfo detail() {
        List<TIMGroupDetailInfo> got = new ArrayList<>();
        TIMGroupManager.getInstance().getGroupDetailInfo(Collections.singletonList(groupId), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess(List<TIMGroupDetailInfo> infos) { got.add(infos.get(0)); }
        });
        return got.get(0);
    }

    /**
     * Returns the IM's error description if the lookup fails and "found" if it succeeds, so a test
     * can assert that the group is gone by the error text.
     */
    private String detailError() {
        List<String> got = new ArrayList<>();
        TIMGroupManager.getInstance().getGroupDetailInfo(Collections.singletonList(groupId), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override public void onError(int code, String desc) { got.add(desc); }
            @Override public void onSuccess(List<TIMGroupDetailInfo> infos) { got.add("found"); }
        });
        return got.get(0);
    }

    /**
     * Collects member user ids in the order the IM returns them; the caller compares that order
     * exactly.
     */
    private List<String> memberIds() {
        List<String> ids = new ArrayList<>();
        TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess(List<TIMGroupMemberInfo> list) { for (TIMGroupMemberInfo m : list) ids.add(m.getUser()); }
        });
        return ids;
    }

    @Test
    public void aGroupMessagesNotificationOpensTheGroupWhoseOwnerRenamesItRemovesAMemberAndDissolvingClosesTheChat() throws Exception {
        // 王店员 writes in the group.
        ConversationChatActivity chat = chatFromNotification("im2");
        GroupChatInfoActivity info = info(chat);
        TextView name = info.findViewById(R.id.tv_groupinfo_name);

        Touch.tap(info.findViewById(R.id.llt_groupinfo_groupname));
        EditChatInfoActivity rename = Touch.follow(EditChatInfoActivity.class);
        ((EditText) rename.findViewById(R.id.et_name_name)).setText("周末值班群");
        Touch.tap(Touch.text(rename.getWindow().getDecorView(), "完成"));
        // Waits for the info screen's label to show the new name, then checks that the rename also
        // reached the IM.
        Idle.until(() -> "周末值班群".contentEquals(name.getText()));
        assertEquals("周末值班群", detail().getGroupName());

        // 4 members, then the add and the remove tiles.
        GridView avatars = info.findViewById(R.id.gv_groupinfo_avatars);
        // Four member avatars sit at positions 0 to 3, the add tile at 4 and the remove tile at 5,
        // which is the tile tapped next.
        Idle.until(() -> avatars.getChildCount() == 6);
        Touch.tap(avatars.getChildAt(5));
        AllGroupMembersActivity members = Touch.follow(AllGroupMembersActivity.class);
        ListView list = members.findViewById(R.id.lv_allmember_contacts);
        // The remove list holds three rows, one fewer than the four members.
        Idle.until(() -> list.getAdapter().getCount() == 3);
        // Finding this row is itself the check: the contact's name is shown although she is not a
        // login user.
        ChatTestSupport.rowOf(list, "陈药师"); // a contact, not a login user: the IM knows her name too
        Touch.tap(ChatTestSupport.rowOf(list, "赵试用"));
        // The confirm label carries the number of picked members, so after one pick it reads
        // 确定(1).
        Touch.tap(Touch.text(members.getWindow().getDecorView(), "确定(1)"));
        Idle.until(members::isFinishing);
        // im3 is gone and the others remain in the IM's order.
        assertEquals(Arrays.asList("im1", "im2", "im4"), memberIds());
        // Three members plus the two tiles make five children.
        Idle.until(() -> avatars.getChildCount() == 5);

        Touch.tap(Touch.text(info.getWindow().getDecorView(), "退出并解散"));
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Idle.until(info::isFinishing);
        // Dissolving the group closes the chat as well as the info screen.
        assertTrue(chat.isFinishing());
        assertEquals("group not found", detailError());
    }

    @Test
    public void aMemberOnlyLeavesTheGroupAndTheGroupStays() throws Exception {
        // 王店员 on the app, 李店长 writing in the group.
        UserMannager.getInstance().saveUser((MemberEntity) SeedLogin.login("13800000002", "654321"));
        // Here im1 is the sender, so the notification arrives for the member now using the app.
        GroupChatInfoActivity info = info(chatFromNotification("im1"));
        // A member's quit label reads 退出群聊 rather than the owner's 退出并解散.
        assertEquals("退出群聊", ((TextView) info.findViewById(R.id.tv_groupinfo_quit_chat)).getText().toString());
        // A plain member can't open the notice editor (the screens' permission requests on the way aside).
        shadowOf(info).clearNextStartedActivities();
        Touch.tap(info.findViewById(R.id.llt_groupinfo_notice));
        assertNull(shadowOf(info).getNextStartedActivity());
        // Nor change the group picture: tapping it shows it.
        Touch.tap(info.findViewById(R.id.rlt_groupinfo_groupavatar));
        // For a member, tapping the group picture opens the full-size viewer rather than a picture
        // editor.
        Intent picture = shadowOf(info).getNextStartedActivity();
        assertEquals(PictureOriginalActivity.class.getName(), picture.getComponent().getClassName());
        PictureOriginalActivity shown = Robolectric.buildActivity(PictureOriginalActivity.class, picture).setup().get();
        // The viewer is built from the started intent to check that it shows an image.
        assertNotNull(((ImageView) shown.findViewById(R.id.iv_picori_pic)).getDrawable());

        Touch.tap(info.findViewById(R.id.tv_groupinfo_quit_chat));
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Idle.until(info::isFinishing);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Leaving sends a clearGroupChatSucess broadcast, found as the most recent one.
        assertEquals("clearGroupChatSucess", sent.get(sent.size() - 1).getAction());
        // Logs back into IM as im1, the group's creator, before reading the members.
        ChatTestSupport.imLogin("im1");
        List<Integer> members = new ArrayList<>();
        TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess(List<TIMGroupMemberInfo> list) { members.add(list.size()); }
        });
        // Three members remain out of four, so leaving did not dissolve the group.
        assertEquals(Integer.valueOf(3), members.get(0));
    }
}
