package com.ixnerix.yst.ui.view.message.conversation.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** Adding a friend (job G4): the request goes out by IM id or by mobile, and the screen reports it. */
@RunWith(RobolectricTestRunner.class)
public class SendFriendCheckMegActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        Idle.logIn(1);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private SendFriendCheckMegActivity open(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendFriendCheckMegActivity.class);
        intent.putExtra(key, value);
        intent.putExtra(SendFriendCheckMegActivity.Companion.getClickIndexKey(), 2);
        SendFriendCheckMegActivity activity = Robolectric.buildActivity(SendFriendCheckMegActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_vtb_textbtn).performClick();
        return activity;
    }

    private static void assertSentAndClosed(SendFriendCheckMegActivity activity) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("sendFriendCheckSucess", sent.get(sent.size() - 1).getAction());
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra(AddFriendFromAddressBookActivity.Companion.getClickIndexKey(), -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRequestByImIdWaitsForTheFriendsAnswer() {
        SendFriendCheckMegActivity activity = open(SendFriendCheckMegActivity.Companion.getFriendIdKey(), "im4");
        Idle.until(activity::isFinishing);
        assertEquals("发送成功，等待好友审核通过", ShadowToast.getTextOfLatestToast());
        assertSentAndClosed(activity);
    }

    @Test
    public void aRequestByMobileGoesThroughTheServer() {
        SendFriendCheckMegActivity activity = open(SendFriendCheckMegActivity.Companion.getFriendMobileKey(), "13800000004");
        Idle.until(activity::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertSentAndClosed(activity);
    }
}
