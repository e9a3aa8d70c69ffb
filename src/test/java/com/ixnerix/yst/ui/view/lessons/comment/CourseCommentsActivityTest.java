/*
 * Writes a comment on a course through its detail screen and the comment form, and checks the
 * comments screen of a course that has none. The detail activity is kept in the controller field
 * so tearDown can destroy it. The form is followed from the detail and finishes after a send. Only
 * then is the new comment looked for in the detail's list, with its stars.
 */
package com.ixnerix.yst.ui.view.lessons.comment;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.described;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.row;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.weight.MultiStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import yst.vodjk.library.weight.star.ProperRatingBar;

/** Course comments: from a course, write one with stars; it shows under the course. */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentsActivityTest {
    /**
     * Set only by course(). It stays null in the test that opens the comments screen directly,
     * which is why tearDown checks it.
     */
    private ActivityController<DetailTwoLessonActivity> controller;

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        Idle.logIn(1);
    }

    @After
    public void tearDown() {
        // Destroys the detail screen while its seeded backend is still running.
        if (controller != null) controller.destroy();
        SeedLogin.stop();
    }

    private DetailTwoLessonActivity course(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailTwoLessonActivity.class)
                .putExtra(DetailTwoLessonActivity.Companion.getCourseKey(), courseId);
        controller = Robolectric.buildActivity(DetailTwoLessonActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        // Waiting for the text 收获很大 makes sure the course's loaded content is on screen before the
        // form is opened from it.
        Idle.until(() -> texts(root).contains("收获很大"));
        return controller.get();
    }

    /** Taps "write a comment" under the course and opens the form. */
    private static SubmitCommentActivity write(DetailTwoLessonActivity detail) {
        // described throws unless a shown view carries that content description, so a hidden
        // button fails here rather than at the tap.
        Touch.tap(described(detail, "写评论"));
        return Touch.follow(SubmitCommentActivity.class);
    }

    @Test
    public void aCommentWithItsStarsShowsUnderTheCourse() {
        DetailTwoLessonActivity detail = course("2");
        SubmitCommentActivity form = write(detail);
        // Child 3 of the star bar is its fourth star, which the last assertion reads back as
        // rating 4.
        Touch.tap(((ViewGroup) form.findViewById(R.id.submit_comment_star)).getChildAt(3));
        ((EditText) form.findViewById(R.id.content)).setText("案例很贴近门店");
        Touch.tap(form.findViewById(R.id.tv_comment_level));
        // Waiting for the form to finish marks the send as done; the detail is read only after
        // that.
        Idle.until(form::isFinishing);

        // row waits until the new text shows on the detail screen, then climbs to its list row,
        // whose star bar must hold the 4 chosen.
        View comment = row(detail.getWindow().getDecorView(), "案例很贴近门店");
        assertEquals(4, ((ProperRatingBar) comment.findViewById(R.id.rating_star_view_bar)).getRating());
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        SubmitCommentActivity form = write(course("2"));
        // With no text entered, the press is checked at once, with no wait: the form stays open
        // and the empty-comment toast is the latest one shown.
        Touch.tap(form.findViewById(R.id.tv_comment_level));
        assertFalse(form.isFinishing());
        assertEquals(form.getString(R.string.txt_comment_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCourseWithoutCommentsShowsTheEmptyState() {
        // Opened directly, with course 5 under the plain key course_id. The test passes once the
        // state view turns empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseCommentsActivity.class).putExtra("course_id", "5");
        CourseCommentsActivity activity = Robolectric.buildActivity(CourseCommentsActivity.class, intent).setup().get();
        MultiStateView state = activity.findViewById(R.id.msv_video_state_view);
        Idle.until(() -> state.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
    }
}
