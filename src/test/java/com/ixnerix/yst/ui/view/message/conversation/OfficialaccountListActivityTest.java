/*
 * Opens the official account list directly as an activity, waits for its two accounts, and follows
 * the second one to its detail page and on to a chat. Each step reads the intent the previous
 * screen started with getNextStartedActivity and builds the next screen from that same intent. The
 * extras checked are therefore the ones the next screen receives.
 */
package com.ixnerix.yst.ui.view.message.conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.message.ChatInfoEntity;
import com.ixnerix.yst.ui.view.message.assistant.AssistantDetailActivity;
import com.tencent.TIMConversationType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Official accounts and assistants (nothing in this program opens them: the screen opened as its caller would): the list, an account's page, and its chat. */
@RunWith(RobolectricTestRunner.class)
public class OfficialaccountListActivityTest {

    /**
     * Only the session is stopped here; the test starts it itself.
     */
    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void anAccountsPageOpensItsChat() throws Exception {
        SeedLogin.start("13800000002", "654321");
        OfficialaccountListActivity list = Robolectric.buildActivity(OfficialaccountListActivity.class).setup().get();
        ListView accounts = list.findViewById(R.id.lv_official_content);
        // The list adapter is polled until it holds exactly two accounts, and only then is it
        // clicked.
        Idle.until(() -> accounts.getAdapter().getCount() == 2);
        // Position 1 is the second account, whose id oa2 the detail intent must carry.
        shadowOf(accounts).performItemClick(1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AssistantDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("oa2", open.getStringExtra(AssistantDetailActivity.Companion.getContactsIdKey()));

        AssistantDetailActivity detail = Robolectric.buildActivity(AssistantDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.tv_assistant_detail_name);
        // The page has loaded once the name is shown. This account has an introduction and no
        // email row.
        Idle.until(() -> "学习助手".contentEquals(name.getText()));
        assertEquals("课程与考试提醒", ((TextView) detail.findViewById(R.id.tv_assistant_detail_introduce)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_email).getVisibility());

        // The enter button opens a one-to-one chat. Its chat info carries the account's id, the
        // C2C type and the name shown on the page as the title.
        detail.findViewById(R.id.btn_into_subit).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        ChatInfoEntity info = (ChatInfoEntity) chat.getSerializableExtra(ConversationChatActivity.getChatInfoKey());
        assertEquals("oa2", info.identify);
        assertEquals(TIMConversationType.C2C, info.type);
        assertEquals("学习助手", info.title);
    }
}
