package com.ixnerix.yst.ui.view.lessons.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.lesson.CommentItem;
import com.ixnerix.yst.weight.MultiStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import yst.vodjk.library.weight.LimitScrollEditText;

/** Reading and writing course comments (job B6), against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentsActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        Idle.logIn(1);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static Intent forCourse(Class<?> screen, String courseId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("course_id", courseId);
    }

    private static CourseCommentsActivity comments(String courseId) {
        CourseCommentsActivity activity = Robolectric.buildActivity(CourseCommentsActivity.class, forCourse(CourseCommentsActivity.class, courseId)).setup().get();
        MultiStateView state = activity.findViewById(R.id.msv_video_state_view);
        Idle.until(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT || state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static List<CommentItem> listed(CourseCommentsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rcy_comments);
        return ((BaseQuickAdapter<CommentItem, ?>) list.getAdapter()).getData();
    }

    @Test
    public void aSubmittedCommentIsListedForItsCourse() {
        SubmitCommentActivity submit = Robolectric.buildActivity(SubmitCommentActivity.class, forCourse(SubmitCommentActivity.class, "2")).setup().get();
        ((LimitScrollEditText) submit.findViewById(R.id.input_comment_content)).setConent("案例很贴近门店");
        submit.findViewById(R.id.tv_comment_level).performClick();
        Idle.until(submit::isFinishing);

        CourseCommentsActivity list = comments("2");
        // the view may show its content state before the answer arrives
        Idle.until(() -> listed(list).size() == 2);
        List<CommentItem> items = listed(list);
        assertEquals(2, items.size());
        boolean found = false;
        for (CommentItem item : items) found |= "案例很贴近门店".equals(item.content);
        assertEquals(true, found);
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        SubmitCommentActivity submit = Robolectric.buildActivity(SubmitCommentActivity.class, forCourse(SubmitCommentActivity.class, "2")).setup().get();
        submit.findViewById(R.id.tv_comment_level).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(submit.isFinishing());
        assertEquals(submit.getString(R.string.txt_comment_empty), ShadowToast.getTextOfLatestToast());
        CourseCommentsActivity list = comments("2");
        // the view may show its content state before the answer arrives
        Idle.until(() -> !listed(list).isEmpty());
        assertEquals(1, listed(list).size());
    }

    @Test
    public void aCourseWithoutCommentsShowsTheErrorState() {
        CourseCommentsActivity activity = comments("5");
        assertEquals(MultiStateView.VIEW_STATE_ERROR, ((MultiStateView) activity.findViewById(R.id.msv_video_state_view)).getViewState());
        assertEquals(0, listed(activity).size());
    }
}
