package com.ixnerix.yst.ui.view.lessons.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.weight.MultiStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Searching learning content (job B4): hot words, results, a result opening, the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchAllActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        Idle.logIn(1);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** As the home search bar opens it. */
    private static SearchAllActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAllActivity.class)
                .putExtra(BaseSearchActivity.Companion.getKeywordKey(), "")
                .putExtra(SearchActivity.Companion.getShowSearchTagKey(), true);
        return Robolectric.buildActivity(SearchAllActivity.class, intent).setup().get();
    }

    private static MultiStateView state(SearchAllActivity activity) {
        return activity.findViewById(R.id.msv_search_state_view);
    }

    @Test
    public void aHotWordFindsCoursesAndAResultOpensTheCourse() {
        SearchAllActivity activity = open();
        ViewGroup tags = activity.findViewById(R.id.tlv_vsh_tags);
        Idle.until(() -> tags.getChildCount() == 3);
        View tag = null;
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("处方".contentEquals(((TextView) tags.getChildAt(i)).getText())) tag = tags.getChildAt(i);
        }
        tag.performClick();
        Idle.until(() -> state(activity).getViewState() == MultiStateView.VIEW_STATE_CONTENT);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llt_searchall_lesson).getVisibility());
        ListView lessons = activity.findViewById(R.id.lv_searchall_lesson);
        CourseEntity first = (CourseEntity) lessons.getAdapter().getItem(0);
        assertEquals("处方审核基础", first.getName());

        lessons.performItemClick(lessons.getAdapter().getView(0, null, lessons), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailTwoLessonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(first.getId()), next.getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
    }

    @Test
    public void aWordWithNoMatchShowsTheEmptyState() {
        SearchAllActivity activity = open();
        activity.search("无此内容");
        Idle.until(() -> state(activity).getViewState() == MultiStateView.VIEW_STATE_EMPTY);
    }

    @Test
    public void blankInputSearchesNothing() {
        SearchAllActivity activity = open();
        activity.performSearch("   ");
        assertEquals("", activity.getKeyword());
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, state(activity).getViewState());
    }

    @Test
    public void aSearchedWordIsOfferedNextTime() {
        SearchAllActivity first = open();
        first.search("感冒");
        Idle.until(() -> state(first).getViewState() == MultiStateView.VIEW_STATE_CONTENT);

        SearchAllActivity again = open();
        ListView history = again.findViewById(R.id.lv_history_search);
        assertEquals("感冒", history.getAdapter().getItem(history.getHeaderViewsCount()));
    }
}
