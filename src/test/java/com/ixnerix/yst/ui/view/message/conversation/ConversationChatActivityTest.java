/*
 * Chats from a colleague's contact page through TIMManager. SeedLogin starts a session and imLogin
 * logs in as im1 before each test. The main test sends two texts, a picture and a place through
 * the ChatTestSupport helpers, then checks the list and the last four messages stored in the
 * one-to-one conversation with im4. It then deletes one text and recalls another through the
 * long-press menu. List counts are taken relative to the number loaded before sending, because the
 * conversation may already hold messages.
 */
package com.ixnerix.yst.ui.view.message.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.message.ChatInfoEntity;
import com.ixnerix.yst.entity.message.LocationEntity;
import com.ixnerix.yst.ui.view.company.contacts.ContactsDetailActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMLocationElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.vallevan.message.bus.kind.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ixnerix.yst.ui.view.message.ChatTestSupport.*;

/** Chatting over the in-process IM stand-in, from a colleague's details in the company contacts. */
@RunWith(RobolectricTestRunner.class)
public class ConversationChatActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
        // The IM login comes after the session has started, so each test chats as im1.
        imLogin("im1");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void textsAPictureAndAPlaceGoToTheColleagueAndADeletedOrRecalledOneLeavesTheChat() throws Exception {
        // As the contacts list opens a colleague: only the contact's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsDetailActivity.class)
                .putExtra(ContactsDetailActivity.Companion.getContactsIdKey(), 3);
        // The contact page is opened with only contact id 3. Its name, 陈药师, is awaited before the
        // send button is tapped, and the chat it opens must target im4.
        ContactsDetailActivity detail = Robolectric.buildActivity(ContactsDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.tv_contacts_detail_name1);
        Idle.until(() -> "陈药师".contentEquals(name.getText()));
        Touch.tap(Touch.text(root(detail), "发消息"));
        ConversationChatActivity chat = Touch.follow(ConversationChatActivity.class);
        assertEquals("im4", ((ChatInfoEntity) chat.getIntent().getSerializableExtra(ConversationChatActivity.getChatInfoKey())).identify);

        // before is the number of messages loaded so far. New messages take positions before,
        // before + 1, before + 2 and before + 3.
        int before = count(chat);
        sendText(chat, "今天的货到了吗");
        sendText(chat, "下午三点前送到");
        // After each send the input field is cleared.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_chat_input)).getText().toString());
        sendPicture(chat, picture("shelf.png"));
        sendLocation(chat, new LocationEntity("示例连锁药房", "中山路1号", 30.25, 120.16, false));
        // The place is the fourth message sent, so its name is looked up in the row at before + 3.
        Touch.text(row(chat, before + 3), "示例连锁药房");

        // getLastMsgs(4) lists the newest message first, as the checks show: index 0 is the place,
        // 1 the picture, 2 the second text and 3 the first text.
        List<TIMMessage> stored = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "im4").getLastMsgs(4);
        assertEquals(TIMElemType.Location, stored.get(0).getElement(0).getType());
        // A delta of 0 requires the stored longitude to equal the one sent exactly.
        assertEquals(120.16, ((TIMLocationElem) stored.get(0).getElement(0)).getLongitude(), 0);
        assertEquals(TIMElemType.Image, stored.get(1).getElement(0).getType());
        // The picture is sent as a message with exactly one element.
        assertEquals(1, stored.get(1).getElementCount());
        assertEquals("下午三点前送到", ((TIMTextElem) stored.get(2).getElement(0)).getText());
        assertEquals("今天的货到了吗", ((TIMTextElem) stored.get(3).getElement(0)).getText());

        // Long-press the second text: 删除.
        Touch.longPress(row(chat, before + 1));
        // The long-press menu is the latest dialog, and its 删除 item is tapped by text.
        Dialog menu = ShadowDialog.getLatestDialog();
        Touch.tap(Touch.text(menu.getWindow().getDecorView(), "删除"));
        // Four sent minus one deleted leaves before + 3 listed.
        assertEquals(before + 3, ((ListView) chat.findViewById(R.id.lv_chat_content)).getAdapter().getCount());
        // The message object fetched before the delete now reports HasDeleted. The deletion is
        // therefore applied to the stored message, not only removed from the list.
        assertEquals(TIMMessageStatus.HasDeleted, stored.get(2).status());

        // Long-press the first text: 撤回; it stays away when the chat is opened again.
        Touch.longPress(row(chat, before));
        Touch.tap(Touch.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "撤回"));
        // Recalling another message leaves before + 2 listed.
        assertEquals(before + 2, ((ListView) chat.findViewById(R.id.lv_chat_content)).getAdapter().getCount());
        // Back returns to the same contact page, and 发消息 then opens a fresh chat screen. That
        // screen's history must not hold the recalled text.
        chat.onBackPressed();
        Touch.tap(Touch.text(root(detail), "发消息"));
        ConversationChatActivity again = Touch.follow(ConversationChatActivity.class);
        ListView list = again.findViewById(R.id.lv_chat_content);
        // Every listed item is checked by its summary, so the recalled text must be absent at
        // every position.
        for (int i = 0; i < count(again); i++) {
            assertNotEquals("今天的货到了吗", ((Message) list.getAdapter().getItem(i)).getSummary());
        }
    }

    @Test
    public void aGroupTheUserIsNotInRefusesTheMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationChatActivity.class);
        // The chat is a group conversation that, according to the test name, the user has not
        // joined.
        intent.putExtra(ConversationChatActivity.getChatInfoKey(), new ChatInfoEntity("nogroup", TIMConversationType.Group, "nogroup"));
        ConversationChatActivity activity = Robolectric.buildActivity(ConversationChatActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_chat_input)).setText("hello");
        Touch.tap(activity.findViewById(R.id.tv_chat_send));
        // The failure reaches the user as a toast, and the final check confirms the conversation
        // stores no message.
        assertEquals("group not found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.Group, "nogroup").getLastMsgs(1).size());
    }
}
