package com.ixnerix.yst.ui.view.company.studymap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ixnerix.yst.Idle;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.company.studymap.UserStudyMapIdEntity;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.view.company.exam.CompanyExamInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yst.ixnerix.library.utils.DataStoreUtil;

/** Learning maps (job C5): the list remembers the chosen map, its phases open courses and the phase exam. */
@RunWith(RobolectricTestRunner.class)
public class StudyMapListActivityTest {
    private MemberEntity member;

    @Before
    public void setUp() throws Exception {
        member = SeedLogin.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static StudyMapDetailActivity detail(Intent open) throws Exception {
        StudyMapDetailActivity detail = Robolectric.buildActivity(StudyMapDetailActivity.class, open).setup().get();
        ExpandableListView phases = detail.findViewById(R.id.lv_studymap_detail_content);
        Idle.until(() -> phases.getExpandableListAdapter().getGroupCount() > 0 && phases.isGroupExpanded(0));
        return detail;
    }

    @Test
    public void chosenMapIsRememberedAndItsPhaseExamOpens() throws Exception {
        StudyMapListActivity list = Robolectric.buildActivity(StudyMapListActivity.class).setup().get();
        ListView maps = list.findViewById(R.id.lv_studymap_content);
        Idle.until(() -> maps.getAdapter().getCount() == 2);
        shadowOf(maps).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(StudyMapDetailActivity.class.getName(), open.getComponent().getClassName());
        UserStudyMapIdEntity saved = (UserStudyMapIdEntity) DataStoreUtil.getInstance(list).getloadDataFromLocate(member.getId() + "studymap");
        assertEquals(1, saved.getStudyMapId());

        StudyMapDetailActivity detail = detail(open);
        ExpandableListView phases = detail.findViewById(R.id.lv_studymap_detail_content);
        ExpandableListAdapter adapter = phases.getExpandableListAdapter();
        // required heading, two courses, then the phase exam
        assertEquals(4, adapter.getChildrenCount(0));
        adapter.getChildView(0, 3, true, null, new FrameLayout(detail)).findViewById(R.id.tv_asmse_exam).performClick();
        Intent exam = shadowOf(detail).getNextStartedActivity();
        assertEquals(CompanyExamInfoActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(1, exam.getIntExtra(CompanyExamInfoActivity.Companion.getStateKey(), -1));
    }

    @Test
    public void mapWithoutPhasesShowsEmpty() throws Exception {
        Intent open = new Intent().putExtra(StudyMapDetailActivity.Companion.getExtraStudyMapId(), 2);
        StudyMapDetailActivity detail = Robolectric.buildActivity(StudyMapDetailActivity.class, open).setup().get();
        com.ixnerix.yst.weight.MultiStateView state = detail.findViewById(R.id.msv_studymap_detail_state);
        Idle.until(() -> state.getViewState() == com.ixnerix.yst.weight.MultiStateView.VIEW_STATE_EMPTY);
    }
}
