/*
 * Tests the contact picker, TranpondToFriendActivity, in three uses chosen by its intent extras:
 * the contacts book (isCheckFriend), forwarding a long-pressed chat message, and sharing a course
 * card passed through the static tranpondMessage. setUp logs into the app and into IM as im1.
 * tearDown clears the static message so a card from one test can't leak into the next. sendTo
 * drives the picker's confirm and send dialog for both the forward and the share tests, and chat
 * opens a one-to-one conversation to read what arrived.
 */
package com.ixnerix.yst.ui.view.message.conversation.tranpond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.message.ChatTestSupport;
import com.ixnerix.yst.entity.company.contacts.ContactsEntity;
import com.ixnerix.yst.entity.message.ChatInfoEntity;
import com.ixnerix.yst.ui.view.company.contacts.ContactsDetailActivity;
import com.ixnerix.yst.ui.view.company.link.LinkDetailActivity;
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
import com.vallevan.message.bus.kind.CustomMessage;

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

/** The contact picker: forwarding a message and sharing a course to a colleague; the IM contacts book mode as it is. */
@RunWith(RobolectricTestRunner.class)
public class TranpondToFriendActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
        // Logs into IM directly; any failure aborts setUp.
        TIMManager.getInstance().login("im1", "", new TIMCallBack() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess() { }
        });
    }

    @After
    public void tearDown() {
        // tranpondMessage is static and outlives the activity, so it is reset after every test.
        TranpondToFriendActivity.tranpondMessage = null;
        SeedLogin.stop();
    }

    /** The colleagues of the user's store, under the two header rows, laid out as on screen. */
    private static ListView contacts(TranpondToFriendActivity activity, int count) {
        ListView list = activity.findViewById(R.id.lv_tranpond_contacts);
        // The adapter holds two header rows ahead of the colleagues, so with count 2 the test
        // waits for 4 rows. layOut then gives the rows real views, so taps and text lookups can
        // find them.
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

        // Position 3 is past the two header rows at 0 and 1, which makes it the second colleague,
        // expected to be im4.
        shadowOf(list).performItemClick(3);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("im4", detail.getStringExtra(ContactsDetailActivity.Companion.getFriendImIdKey()));

        // Tapping the search field opens the search screen instead of editing text in place.
        activity.etSearch.performClick();
        assertEquals(SearchChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theContactsBookListsTheUsersGroupChatsAndOpensOne() {
        List<String> ids = new ArrayList<>();
        // Creates a group with im4 so the user's group list has a known row to find.
        TIMGroupManager.getInstance().createGroup("Public", Collections.singletonList("im4"), "门店值班群", new TIMValueCallBack<String>() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess(String id) { ids.add(id); }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranpondToFriendActivity.class).putExtra("isCheckFriend", true);
        TranpondToFriendActivity activity = Robolectric.buildActivity(TranpondToFriendActivity.class, intent).setup().get();
        contacts(activity, 2);
        activity.findViewById(R.id.miv_tranpond_select_group).performClick();
        // Runs the main looper's pending work so the group list screen is in place before it is
        // looked up.
        ShadowLooper.idleMainLooper();

        ListView groups = activity.findViewById(R.id.lv_fchatlist_chats);
        Idle.until(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        // The created group's row is found by its IM id rather than by assuming a position.
        int row = -1;
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            if (ids.get(0).equals(((ContactsEntity) groups.getAdapter().getItem(i)).getImId())) row = i;
        }
        shadowOf(groups).performItemClick(row);
        // The tapped row opens a chat with a ChatInfoEntity extra of type Group, and the picker
        // then finishes itself.
        ChatInfoEntity chat = (ChatInfoEntity) shadowOf(activity).getNextStartedActivity().getSerializableExtra(ConversationChatActivity.getChatInfoKey());
        assertEquals(ids.get(0), chat.identify);
        assertEquals(TIMConversationType.Group, chat.type);
        assertTrue(activity.isFinishing());
    }

    /** Picks the colleague in the picker and sends (the picker's confirm, then the send dialog's 发送). */
    private static void sendTo(TranpondToFriendActivity picker, String colleague) {
        ListView list = picker.findViewById(R.id.lv_tranpond_contacts);
        // Four rows: the two headers plus the two colleagues, as in contacts with a count of 2.
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        Touch.tap(ChatTestSupport.rowOf(list, colleague));
        Touch.tap(Touch.text(picker.getWindow().getDecorView(), "确定"));
        // The send confirmation is a dialog, found as the latest one shown.
        Touch.tap(Touch.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送"));
        Idle.until(picker::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    private static ConversationChatActivity chat(String peer, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationChatActivity.class)
                .putExtra(ConversationChatActivity.getChatInfoKey(), new ChatInfoEntity(peer, TIMConversationType.C2C, name));
        // Opens a one-to-one chat the way other screens do, with a ChatInfoEntity holding the
        // peer's id, the C2C type and the display name.
        return Robolectric.buildActivity(ConversationChatActivity.class, intent).setup().get();
    }

    @Test
    public void aMessageLongPressedInAChatIsForwardedToAColleague() {
        ConversationChatActivity chat = chat("im2", "王店员");
        // The row count before sending is the index the new message lands at.
        int before = ChatTestSupport.count(chat);
        ChatTestSupport.sendText(chat, "周会改到周五");
        Touch.longPress(ChatTestSupport.row(chat, before));
        // The long press opens a menu dialog, and its 转发 entry starts the picker.
        Touch.tap(Touch.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转发"));
        sendTo(Touch.follow(TranpondToFriendActivity.class), "陈药师");

        // The forwarded text must be the last message in the C2C conversation with im4.
        List<TIMMessage> got = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "im4").getLastMsgs(1);
        assertEquals("周会改到周五", ((TIMTextElem) got.get(0).getElement(0)).getText());
    }

    @Test
    public void aCourseSharedToAColleagueShowsAsACardInTheirChatThatOpensItsPage() {
        // As the course's share menu (ShareContentView, entry 药师通) opens the picker.
        TranpondToFriendActivity.tranpondMessage = new CustomMessage(13, "", "门店陈列技巧",
                "http://api.lessons.example/share/video?courseid=1&userid=1", "药品陈列的五个要点");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranpondToFriendActivity.class)
                .putExtra("tranpondResourceId", 0).putExtra("isTranpondNews", true);
        sendTo(Robolectric.buildActivity(TranpondToFriendActivity.class, intent).setup().get(), "陈药师");

        ConversationChatActivity chat = chat("im4", "陈药师");
        // The shared card is the last row in the chat with im4.
        View card = ChatTestSupport.row(chat, ChatTestSupport.count(chat) - 1);
        Touch.text(card, "门店陈列技巧");
        Touch.text(card, "药品陈列的五个要点");
        Touch.tap(card.findViewById(R.id.rightMessage));
        LinkDetailActivity page = Touch.follow(LinkDetailActivity.class);
        // Tapping the card opens LinkDetailActivity, whose WebView loads the link the card was
        // built with.
        assertEquals("http://api.lessons.example/share/video?courseid=1&userid=1", shadowOf((WebView) page.findViewById(R.id.wv_link_detail)).getLastLoadedUrl());
    }
}
