package com.ixnerix.yst.ui.view.company.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.company.CompanyTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An appraisal form: each phase of a coaching programme with its own tasks and progress; the coach's form of a done phase filled in and submitted, then shown as saved. */
@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theCoachAppraisesTheStudentAndTheFormComesBackAsSaved() throws Exception {
        CompanyTab.app(CompanyTab.open(), "带教");
        TeachingRolesActivity roles = Touch.follow(TeachingRolesActivity.class);
        RecyclerView rows = roles.findViewById(R.id.recycle_refresh);
        Idle.until(() -> rows.getChildCount() == 2);
        // a programme still waiting for its coach: its first phase's own tasks, none done
        Touch.tap(rows.getChildAt(1));
        TeachingDetailActivity waiting = Touch.follow(TeachingDetailActivity.class);
        Idle.until(() -> Touch.shows(waiting.findViewById(R.id.blv_vtdc_requird), "常见感冒用药指导"));
        Idle.until(() -> Touch.shows(waiting.findViewById(R.id.tv_vtdc_study_requird_state), "已完成0/2"));

        Touch.tap(rows.getChildAt(0));
        TeachingDetailActivity detail = Touch.follow(TeachingDetailActivity.class);
        ListView tasks = detail.findViewById(R.id.blv_vtdc_requird);
        View state = detail.findViewById(R.id.tv_vtdc_study_requird_state);
        // it opens at its current phase, the second (named by its place), with that phase's own tasks and progress
        Idle.until(() -> Touch.shows(detail.findViewById(R.id.tv_vtdc_current_num), "第二阶段") && Touch.shows(tasks, "药品陈列规范"));
        Idle.until(() -> Touch.shows(state, "已完成1/2"));
        // the first phase, done, is the one to appraise
        Touch.tap(Touch.text(detail.findViewById(R.id.tvp_teaching_detail_phases), "1"));
        Idle.until(() -> Touch.shows(detail.findViewById(R.id.tv_vtdc_current_num), "第一阶段") && Touch.shows(state, "已完成2/2"));
        Touch.tap(Touch.text(detail.findViewById(R.id.llt_vtdc_phase), "评定学员"));

        TemplateActivity form = Touch.follow(TemplateActivity.class);
        Idle.until(() -> form.getAdapter().getData().size() == 2);
        Touch.tap((View) Touch.text(form.findViewById(R.id.recycle_template), "合格").getParent());
        CompanyTab.type(form.findViewById(R.id.content), "讲解清楚，态度热情");
        Touch.tap(Touch.text(form.findViewById(R.id.vg_focus_bar), "确定"));
        Idle.until(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // stored for this programme's own first phase
        JsonObject stored = CompanyTab.ask("teaching", "appraisals:1").getAsJsonObject("data").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("coach", stored.get("template_key").getAsString());
        assertEquals("1", stored.get("object_id").getAsString());
        String items = stored.get("items").toString();
        assertTrue(items, items.contains("\"checked\":1"));

        Touch.tap(Touch.text(detail.findViewById(R.id.llt_vtdc_phase), "评定学员"));
        TemplateActivity saved = Touch.follow(TemplateActivity.class);
        Idle.until(() -> Touch.shows(saved.findViewById(R.id.recycle_template), "讲解清楚，态度热情"));
    }
}
