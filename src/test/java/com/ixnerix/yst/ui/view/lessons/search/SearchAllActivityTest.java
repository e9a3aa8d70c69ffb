/*
 * Exercises the combined search screen. It covers hot-word tags, typed searches that list courses,
 * tasks and i-speak items, the more links that open full result lists, and the history of past
 * words. It also covers the no-match and blank-input cases. Each tapped result is checked by the
 * id extra that the started screen receives. setUp starts the seed and logs a user in, and
 * tearDown stops it.
 */
package com.ixnerix.yst.ui.view.lessons.search;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.lessonsTab;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.row;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.tapRow;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.company.lessontask.LessonTaskActivity;
import com.ixnerix.yst.ui.view.company.medicinespeak.MedicineISpeakActivityKt;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.weight.MultiStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Searching learning content and tasks: hot words, typed words, the results, "more", the history. */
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
        // An empty keyword plus the show-tag flag set to true is what this helper treats as the
        // search bar's launch, so no search has run when the screen first shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAllActivity.class)
                .putExtra(BaseSearchActivity.Companion.getKeywordKey(), "")
                .putExtra(SearchActivity.Companion.getShowSearchTagKey(), true);
        return Robolectric.buildActivity(SearchAllActivity.class, intent).setup().get();
    }

    /** Types the word and presses the keyboard's search key. */
    private static void type(EditText field, String word) {
        // onEditorAction with IME_ACTION_SEARCH fires the field's editor listener as the
        // keyboard's search key would, so no key event or soft keyboard is needed.
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void hotWordsTypedWordsMoreAndTheHistory() {
        MainActivity main = lessonsTab();
        Touch.tap(main.findViewById(R.id.tab_lesson_search));
        SearchAllActivity search = Touch.follow(SearchAllActivity.class);
        View root = search.getWindow().getDecorView();
        // Waits for the hot words to load, using the 处方 entry as the sign, before tapping the 感冒
        // tag.
        Idle.until(() -> texts(root).contains("处方"));
        Touch.tap(Touch.text(root, "感冒"));
        tapRow(search, "感冒药推荐话术");
        // The i-speak screen takes its id under the plain "speakId" key, so the test reads that
        // same literal.
        assertEquals(1, Touch.started(MedicineISpeakActivityKt.class).getIntExtra("speakId", 0));

        // the tasks searched are the task list's (秋季药品盘点 is its task 3)
        type(search.findViewById(R.id.et_search), "秋季");
        tapRow(search, "秋季药品盘点");
        assertEquals(3, Touch.started(LessonTaskActivity.class).getIntExtra(LessonTaskActivity.Companion.getContentIdKey(), 0));

        // A one-character word matches in every section, so the results hold the more links used
        // below.
        type(search.findViewById(R.id.et_search), "药");
        Idle.until(() -> texts(root).contains("冬季用药专项"));
        // The more link's text sits in a child view, and its parent takes the click.
        Touch.tap((View) Touch.text(root, "查看更多课程").getParent());
        SearchLessonActivity more = Touch.follow(SearchLessonActivity.class);
        tapRow(more, "常见感冒用药指导");
        assertEquals("2", Touch.started(DetailTwoLessonActivity.class).getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
        // more than three tasks and i-speak items hold the word: their full lists open each one
        Touch.tap((View) Touch.text(root, "查看更多课程任务").getParent());
        // Each full list opens a screen of its own, while root still belongs to the search screen,
        // so the next more link is found there.
        tapRow(Touch.follow(SearchLessonTaskOrSpeakActivity.class), "处方药审核专项");
        assertEquals(6, Touch.started(LessonTaskActivity.class).getIntExtra(LessonTaskActivity.Companion.getContentIdKey(), 0));
        Touch.tap((View) Touch.text(root, "查看更多药我说").getParent());
        tapRow(Touch.follow(SearchLessonTaskOrSpeakActivity.class), "中药养生推荐话术");
        assertEquals(5, Touch.started(MedicineISpeakActivityKt.class).getIntExtra("speakId", 0));

        // A fresh search screen lists earlier words as history, and tapping the 药 row runs that
        // search again and brings its results back.
        SearchAllActivity again = open();
        Touch.tap(row(again.getWindow().getDecorView(), "药"));
        Idle.until(() -> texts(again.getWindow().getDecorView()).contains("冬季用药专项"));
    }

    @Test
    public void aWordWithNoMatchShowsTheEmptyState() {
        SearchAllActivity activity = open();
        // The state view only switches to empty once the answer arrives, so the wait polls until
        // then.
        type(activity.findViewById(R.id.et_search), "无此内容");
        MultiStateView state = activity.findViewById(R.id.msv_search_state_view);
        Idle.until(() -> state.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
    }

    @Test
    public void blankInputSearchesNothing() {
        SearchAllActivity activity = open();
        // Spaces alone leave an empty keyword, and the state view stays on content, so neither a
        // search nor the empty state follows.
        type(activity.findViewById(R.id.et_search), "   ");
        assertEquals("", activity.getKeyword());
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, ((MultiStateView) activity.findViewById(R.id.msv_search_state_view)).getViewState());
    }
}
