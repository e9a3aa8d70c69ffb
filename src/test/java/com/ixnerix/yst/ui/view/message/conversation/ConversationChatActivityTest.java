package com.ixnerix.yst.ui.view.message.conversation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.message.ChatInfoEntity;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** Chatting (job G2) over the in-process IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConversationChatActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        AppTestSupport.initImages(RuntimeEnvironment.getApplication());
        // Seed user 1, logged into IM with the member's IM id as the main shell does after login.
        Idle.logIn(1);
        TIMManager.getInstance().login("im1", "", new TIMCallBack() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess() { }
        });
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private ActivityController<ConversationChatActivity> open(String peer, TIMConversationType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationChatActivity.class);
        intent.putExtra(ConversationChatActivity.getChatInfoKey(), new ChatInfoEntity(peer, type, peer));
        return Robolectric.buildActivity(ConversationChatActivity.class, intent).setup();
    }

    private static void send(ConversationChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_chat_input)).setText(text);
        activity.findViewById(R.id.tv_chat_send).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aSentTextShowsInTheChatAndInItsHistory() {
        ActivityController<ConversationChatActivity> first = open("im2", TIMConversationType.C2C);
        send(first.get(), "你好");
        ListView list = first.get().findViewById(R.id.lv_chat_content);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("", ((EditText) first.get().findViewById(R.id.et_chat_input)).getText().toString());
        List<TIMMessage> stored = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "im2").getLastMsgs(1);
        assertEquals("你好", ((TIMTextElem) stored.get(0).getElement(0)).getText());
        first.pause().stop().destroy();

        ConversationChatActivity again = open("im2", TIMConversationType.C2C).get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ListView) again.findViewById(R.id.lv_chat_content)).getAdapter().getCount());
    }

    @Test
    public void aGroupTheUserIsNotInRefusesTheMessage() {
        ConversationChatActivity activity = open("nogroup", TIMConversationType.Group).get();
        send(activity, "hello");
        assertEquals("group not found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.Group, "nogroup").getLastMsgs(1).size());
    }
}
