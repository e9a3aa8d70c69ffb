/*
 * Tests the chat search screen. The keyword is typed into the field and submitted with the search
 * editor action. Colleagues come from the session SeedLogin opens, and groups are created through
 * TIMGroupManager after logging in as im1. One test creates four matching groups: the screen lists
 * three of them plus a link to a full list, and a group picked there opens a group chat. The other
 * test searches a colleague's name and follows the single contact to a one-to-one chat.
 */
package com.ixnerix.yst.ui.view.message.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.message.ChatInfoEntity;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Searching chats and contacts (nothing in this program opens it: the screen opened as its caller would): colleagues from the server, group chats from IM, and the full list. */
@RunWith(RobolectricTestRunner.class)
public class SearchChatActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
        // An IM login error throws at once, so a test never runs logged out.
        TIMManager.getInstance().login("im1", "", new TIMCallBack() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess() { }
        });
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /**
     * Sets the text and fires IME_ACTION_SEARCH on the field, as the keyboard's search key does.
     * It does not wait for results; callers poll the result lists themselves.
     */
    private static SearchChatActivity search(String keyword) {
        SearchChatActivity activity = Robolectric.buildActivity(SearchChatActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.et_searchat_search);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity;
    }

    @Test
    public void moreThanThreeGroupsOpenTheFullListAndAGroupChat() {
        // Creates four Public groups named 盘点小组1 to 盘点小组4, each with im2 as its member list. All
        // four match the keyword searched next.
        for (int i = 1; i <= 4; i++) {
            TIMGroupManager.getInstance().createGroup("Public", Collections.singletonList("im2"), "盘点小组" + i, new TIMValueCallBack<String>() {
                @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
                @Override public void onSuccess(String id) { }
            });
        }
        SearchChatActivity activity = search("盘点小组");
        ListView groups = activity.findViewById(R.id.lv_searchat_group);
        // Only three of the four groups are listed on the search screen.
        Idle.until(() -> groups.getAdapter().getCount() == 3);
        // The contacts section stays hidden because no colleague matches the keyword.
        assertEquals(View.GONE, activity.findViewById(R.id.llt_searchat_contacts).getVisibility());
        activity.findViewById(R.id.llt_searchat_group_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchChatMoreActivity.class.getName(), more.getComponent().getClassName());

        // The full list is built from the intent the more link started.
        SearchChatMoreActivity all = Robolectric.buildActivity(SearchChatMoreActivity.class, more).setup().get();
        ListView list = all.findViewById(R.id.lv_searchatmore_result);
        // header + 4 groups
        Idle.until(() -> list.getAdapter().getCount() == 5);
        // Position 1 is the first group after the header. Its chat info must be a group chat with
        // a non-empty id.
        shadowOf(list).performItemClick(1);
        ChatInfoEntity chat = (ChatInfoEntity) shadowOf(all).getNextStartedActivity().getSerializableExtra(ConversationChatActivity.getChatInfoKey());
        assertEquals(TIMConversationType.Group, chat.type);
        assertFalse(chat.identify.isEmpty());
    }

    @Test
    public void aColleagueFoundOnTheServerOpensAOneToOneChat() {
        SearchChatActivity activity = search("王店员");
        ListView contacts = activity.findViewById(R.id.lv_searchat_contacts);
        // The search matches exactly one colleague.
        Idle.until(() -> contacts.getAdapter().getCount() == 1);
        // Without a matching group the results still show.
        Idle.until(() -> activity.findViewById(R.id.msv_searchat_stateview) != null
                && ((com.ixnerix.yst.weight.MultiStateView) activity.findViewById(R.id.msv_searchat_stateview)).getViewState() == 0);
        // The single contact opens a C2C chat with im2.
        shadowOf(contacts).performItemClick(0);
        ChatInfoEntity chat = (ChatInfoEntity) shadowOf(activity).getNextStartedActivity().getSerializableExtra(ConversationChatActivity.getChatInfoKey());
        assertEquals("im2", chat.identify);
        assertEquals(TIMConversationType.C2C, chat.type);
    }
}
