package com.ixnerix.yst.ui.view.message.conversation.tranpond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.company.contacts.ContactsEntity;
import com.ixnerix.yst.entity.message.ChatInfoEntity;
import com.ixnerix.yst.ui.view.company.contacts.ContactsDetailActivity;
import com.ixnerix.yst.ui.view.lessons.LessonTestSupport;
import com.ixnerix.yst.ui.view.message.conversation.ConversationChatActivity;
import com.ixnerix.yst.ui.view.message.conversation.SearchChatActivity;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.vallevan.message.bus.kind.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The IM contacts book (job G3), starting a chat from it, and forwarding a message to colleagues (job G6). */
@RunWith(RobolectricTestRunner.class)
public class TranpondToFriendActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
        TIMManager.getInstance().login("im1", "", new TIMCallBack() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess() { }
        });
    }

    @After
    public void tearDown() {
        TranpondToFriendActivity.tranpondMessage = null;
        SeedLogin.stop();
    }

    /** The colleagues of the user's store, under the two header rows, laid out as on screen. */
    private static ListView contacts(TranpondToFriendActivity activity, int count) {
        ListView list = activity.findViewById(R.id.lv_tranpond_contacts);
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + count);
        LessonTestSupport.layOut(list);
        return list;
    }

    @Test
    public void theContactsBookOpensAColleaguesDetailsAndTheSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranpondToFriendActivity.class).putExtra("isCheckFriend", true);
        TranpondToFriendActivity activity = Robolectric.buildActivity(TranpondToFriendActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.lvAvatars.getVisibility());
        ListView list = contacts(activity, 2);

        shadowOf(list).performItemClick(3);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("im4", detail.getStringExtra(ContactsDetailActivity.Companion.getFriendImIdKey()));

        activity.etSearch.performClick();
        assertEquals(SearchChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theContactsBookListsTheUsersGroupChatsAndOpensOne() {
        List<String> ids = new ArrayList<>();
        TIMGroupManager.getInstance().createGroup("Public", Collections.singletonList("im4"), "门店值班群", new TIMValueCallBack<String>() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess(String id) { ids.add(id); }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranpondToFriendActivity.class).putExtra("isCheckFriend", true);
        TranpondToFriendActivity activity = Robolectric.buildActivity(TranpondToFriendActivity.class, intent).setup().get();
        contacts(activity, 2);
        activity.findViewById(R.id.miv_tranpond_select_group).performClick();
        ShadowLooper.idleMainLooper();

        ListView groups = activity.findViewById(R.id.lv_fchatlist_chats);
        Idle.until(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        int row = -1;
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            if (ids.get(0).equals(((ContactsEntity) groups.getAdapter().getItem(i)).getImId())) row = i;
        }
        shadowOf(groups).performItemClick(row);
        ChatInfoEntity chat = (ChatInfoEntity) shadowOf(activity).getNextStartedActivity().getSerializableExtra(ConversationChatActivity.getChatInfoKey());
        assertEquals(ids.get(0), chat.identify);
        assertEquals(TIMConversationType.Group, chat.type);
        assertTrue(activity.isFinishing());
    }

    /** The confirm button takes one tap per frame (its click listener debounces), so the frame is let pass. */
    private static void confirm(TranpondToFriendActivity activity) {
        activity.findViewById(R.id.tv_title_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<Button> buttons(View v, List<Button> out) {
        if (v instanceof Button) out.add((Button) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void aForwardedMessageReachesTheChosenColleague() {
        TranpondToFriendActivity.tranpondMessage = new TextMessage("周会改到周五");
        TranpondToFriendActivity activity = Robolectric.buildActivity(TranpondToFriendActivity.class).setup().get();
        ListView list = contacts(activity, 2);
        confirm(activity);
        assertEquals("请选择消息接收者", ShadowToast.getTextOfLatestToast());

        shadowOf(list).performItemClick(3);
        confirm(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<Button> send = buttons(dialog.getWindow().getDecorView(), new ArrayList<>());
        send.get(send.size() - 1).performClick();

        Idle.until(activity::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        List<TIMMessage> got = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "im4").getLastMsgs(1);
        assertEquals("周会改到周五", ((TIMTextElem) got.get(0).getElement(0)).getText());
    }

    @Test
    public void choosingOneColleagueOpensTheChatWithThem() {
        TranpondToFriendActivity activity = Robolectric.buildActivity(TranpondToFriendActivity.class).setup().get();
        // Starting a chat leaves the user out of the list.
        ListView list = contacts(activity, 1);
        shadowOf(list).performItemClick(2);
        confirm(activity);

        assertTrue(activity.isFinishing());
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfoEntity info = (ChatInfoEntity) chat.getSerializableExtra(ConversationChatActivity.getChatInfoKey());
        assertEquals("im4", info.identify);
        assertEquals(TIMConversationType.C2C, info.type);
    }
}
