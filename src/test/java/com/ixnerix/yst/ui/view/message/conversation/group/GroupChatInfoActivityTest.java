package com.ixnerix.yst.ui.view.message.conversation.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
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

/** Managing a group chat (job G5): its info screen, the group notice, and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatInfoActivityTest {
    private String groupId;

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
        imLogin("im1");
        // The group as the contact picker creates it (TranpondToFriendPresenter.createGroupChat).
        List<String> got = new ArrayList<>();
        TIMGroupManager.getInstance().createGroup("Public", Arrays.asList("im2", "im4"), "李店长创建的群聊", new TIMValueCallBack<String>() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess(String id) { got.add(id); }
        });
        groupId = got.get(0);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static void imLogin(String id) {
        TIMManager.getInstance().login(id, "", new TIMCallBack() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess() { }
        });
    }

    private GroupChatInfoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatInfoActivity.class)
                .putExtra(GroupChatInfoActivity.Companion.getGroupIdKey(), groupId);
        GroupChatInfoActivity activity = Robolectric.buildActivity(GroupChatInfoActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_groupinfo_name);
        Idle.until(() -> "李店长创建的群聊".contentEquals(name.getText()));
        return activity;
    }

    private static String notice(String groupId) {
        List<String> got = new ArrayList<>();
        TIMGroupManager.getInstance().getGroupDetailInfo(Collections.singletonList(groupId), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override public void onError(int code, String desc) { got.add(desc); }
            @Override public void onSuccess(List<TIMGroupDetailInfo> infos) { got.add(infos.get(0).getGroupNotification()); }
        });
        return got.get(0);
    }

    @Test
    public void theOwnerSetsTheGroupNoticeFromTheInfoScreen() {
        GroupChatInfoActivity info = open();
        assertEquals("退出并解散", ((TextView) info.findViewById(R.id.tv_groupinfo_quit_chat)).getText().toString());

        info.findViewById(R.id.llt_groupinfo_notice).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(GroupChatNotifactionActivity.class.getName(), edit.getComponent().getClassName());
        GroupChatNotifactionActivity notice = Robolectric.buildActivity(GroupChatNotifactionActivity.class, edit).setup().get();
        ((EditText) notice.findViewById(R.id.et_gnotifaction_txt)).setText("  明早九点开会 ");
        notice.findViewById(R.id.tv_vtb_textbtn).performClick();

        Idle.until(notice::isFinishing);
        assertEquals("明早九点开会", notice(groupId));
        TextView shown = info.findViewById(R.id.tv_groupinfo_notice);
        Idle.until(() -> "明早九点开会".contentEquals(shown.getText()));
    }

    @Test
    public void aMemberOnlyLeavesTheGroupAndTheGroupStays() {
        imLogin("im2");
        GroupChatInfoActivity info = open();
        assertEquals("退出群聊", ((TextView) info.findViewById(R.id.tv_groupinfo_quit_chat)).getText().toString());
        // A plain member can't open the notice editor.
        info.findViewById(R.id.llt_groupinfo_notice).performClick();
        assertNull(shadowOf(info).getNextStartedActivity());
        // Nor change the group picture: tapping it shows it.
        info.findViewById(R.id.rlt_groupinfo_groupavatar).performClick();
        Intent picture = shadowOf(info).getNextStartedActivity();
        assertEquals(PictureOriginalActivity.class.getName(), picture.getComponent().getClassName());
        PictureOriginalActivity shown = Robolectric.buildActivity(PictureOriginalActivity.class, picture).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.iv_picori_pic)).getDrawable());

        info.findViewById(R.id.tv_groupinfo_quit_chat).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(info::isFinishing);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("clearGroupChatSucess", sent.get(sent.size() - 1).getAction());
        imLogin("im1");
        List<Integer> members = new ArrayList<>();
        TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess(List<TIMGroupMemberInfo> list) { members.add(list.size()); }
        });
        assertEquals(Integer.valueOf(2), members.get(0));
    }
}
