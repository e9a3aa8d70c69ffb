package com.ixnerix.yst.ui.view.message.conversation.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.company.contacts.ContactsEntity;
import com.ixnerix.yst.ui.view.lessons.LessonTestSupport;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Removing members from a group chat (job G5), from the group info screen's remove tile. */
@RunWith(RobolectricTestRunner.class)
public class AllGroupMembersActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theOwnerRemovesAMemberButNotThemself() throws Exception {
        SeedLogin.start("13800000001", "123456");
        TIMManager.getInstance().login("im1", "", new TIMCallBack() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess() { }
        });
        List<String> ids = new ArrayList<>();
        TIMGroupManager.getInstance().createGroup("Public", Arrays.asList("im2", "im4"), "李店长创建的群聊", new TIMValueCallBack<String>() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess(String id) { ids.add(id); }
        });
        // The members' names in the group (IM nicknames are kept by the IM server, none here).
        String[][] cards = {{"im1", "李店长"}, {"im2", "王店员"}, {"im4", "陈药师"}};
        for (String[] card : cards) {
            TIMGroupManager.getInstance().modifyGroupMemberInfoSetNameCard(ids.get(0), card[0], card[1], new TIMCallBack() {
                @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
                @Override public void onSuccess() { }
            });
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatInfoActivity.class)
                .putExtra(GroupChatInfoActivity.Companion.getGroupIdKey(), ids.get(0));
        GroupChatInfoActivity info = Robolectric.buildActivity(GroupChatInfoActivity.class, intent).setup().get();
        GridView avatars = info.findViewById(R.id.gv_groupinfo_avatars);
        // 3 members, the add tile and the remove tile
        Idle.until(() -> avatars.getAdapter().getCount() == 5);
        avatars.performItemClick(avatars.getAdapter().getView(4, null, avatars), 4, 4);
        Intent remove = shadowOf(info).getNextStartedActivity();
        assertEquals(AllGroupMembersActivity.class.getName(), remove.getComponent().getClassName());

        AllGroupMembersActivity members = Robolectric.buildActivity(AllGroupMembersActivity.class, remove).setup().get();
        ListView list = members.findViewById(R.id.lv_allmember_contacts);
        Idle.until(() -> list.getAdapter().getCount() == 2);
        LessonTestSupport.layOut(list);
        int chen = "im4".equals(((ContactsEntity) list.getAdapter().getItem(0)).getImId()) ? 0 : 1;
        shadowOf(list).performItemClick(chen);
        members.findViewById(R.id.tv_vtb_textbtn).performClick();

        Idle.until(members::isFinishing);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("deleteMemberSucess", sent.get(sent.size() - 1).getAction());
        List<String> left = new ArrayList<>();
        TIMGroupManager.getInstance().getGroupMembers(ids.get(0), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess(List<TIMGroupMemberInfo> list) { for (TIMGroupMemberInfo m : list) left.add(m.getUser()); }
        });
        assertEquals(Arrays.asList("im1", "im2"), left);
    }
}
