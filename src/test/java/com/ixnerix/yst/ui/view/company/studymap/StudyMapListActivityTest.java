/*
 * Signs in a staff member, opens the learning-map list and follows two maps in turn. For the first
 * map, it checks the choice stored locally under the member id plus "studymap". It then taps a
 * course row and the phase exam in the expanded phase and reads the intents they start. For the
 * second map, it checks that a course row under the expanded first phase starts a different
 * course.
 */
package com.ixnerix.yst.ui.view.company.studymap;

import static org.junit.Assert.assertEquals;

import com.ixnerix.yst.Idle;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.company.studymap.UserStudyMapIdEntity;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity;
import com.ixnerix.yst.ui.view.lessons.taskcenter.TaskScreens;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yst.ixnerix.library.utils.DataStoreUtil;

/** Learning maps: the list remembers the chosen map, whose phase opens a course and the phase exam; the second map's stages. */
@RunWith(RobolectricTestRunner.class)
public class StudyMapListActivityTest {
    /**
     * Kept from setUp because the stored map choice is keyed by this member's id.
     */
    private MemberEntity member;

    @Before
    public void setUp() throws Exception {
        member = SeedLogin.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void chosenMapIsRememberedAndItsPhaseOpensACourseAndTheExam() throws Exception {
        StudyMapListActivity list = TaskScreens.menu("学习地图", StudyMapListActivity.class);
        ListView maps = list.findViewById(R.id.lv_studymap_content);
        // The adapter must hold both maps before row 0 is tapped.
        Idle.until(() -> maps.getAdapter().getCount() == 2);
        TaskScreens.tap(TaskScreens.row(maps, 0));
        // Tapping a map stores it; row 0 is map 1.
        UserStudyMapIdEntity saved = (UserStudyMapIdEntity) DataStoreUtil.getInstance(list).getloadDataFromLocate(member.getId() + "studymap");
        assertEquals(1, saved.getStudyMapId());

        StudyMapDetailActivity detail = Touch.follow(StudyMapDetailActivity.class);
        ExpandableListView phases = detail.findViewById(R.id.lv_studymap_detail_content);
        // header, the phase, its required heading, two courses, then the phase exam
        Idle.until(() -> phases.isGroupExpanded(0) && phases.getCount() == 6);
        Idle.answered();
        // Counting from the header at 0, the phase at 1 and its required heading at 2, row 3 is
        // the first course, whose id is "1".
        TaskScreens.tap(TaskScreens.row(phases, 3));
        assertEquals("1", Touch.started(DetailTwoLessonActivity.class).getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
        // Row 5 is the phase exam. Its exam button, not the row itself, starts the exam info
        // screen, which is expected to carry state 1.
        TaskScreens.tap(TaskScreens.row(phases, 5).findViewById(R.id.tv_asmse_exam));
        Intent exam = Touch.started(CompanyExamInfoActivity.class);
        assertEquals(1, exam.getIntExtra(CompanyExamInfoActivity.Companion.getStateKey(), -1));

        // the second map: header, three phases, and the first one's required heading, two courses, elective heading and i-speak item
        detail.finish();
        // The first detail is finished before the second map is tapped, so the list starts a new
        // detail.
        TaskScreens.tap(TaskScreens.row(maps, 1));
        ExpandableListView stages = Touch.follow(StudyMapDetailActivity.class).findViewById(R.id.lv_studymap_detail_content);
        Idle.until(() -> stages.isGroupExpanded(0) && stages.getCount() == 9);
        Idle.answered();
        // A group's children follow it directly, so the rows run header 0, first phase 1, required
        // heading 2, courses 3 and 4. Row 4 is therefore the second course, id "5".
        TaskScreens.tap(TaskScreens.row(stages, 4));
        assertEquals("5", Touch.started(DetailTwoLessonActivity.class).getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
    }
}
