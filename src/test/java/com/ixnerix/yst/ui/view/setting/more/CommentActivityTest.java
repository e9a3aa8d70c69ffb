package com.ixnerix.yst.ui.view.setting.more;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.MemberEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Feedback (job A11): the text is sent and the screen thanks and closes. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        Idle.logIn(2);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void sentFeedbackIsThankedAndTheScreenCloses() throws Exception {
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_comment_content)).setText("视频加载有点慢");
        ((EditText) activity.findViewById(R.id.et_comment_contact)).setText("13800000002");
        activity.findViewById(R.id.btn_comment_submit).performClick();

        Idle.until(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
