package com.ixnerix.yst.ui.view.company.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.company.teaching.TemplateParamEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Filling in an appraisal form (job E9): the coach's form for a phase, submitted once. */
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

    /** As the coaching detail opens it for the coach's appraisal of phase 1. */
    private static TemplateActivity open() {
        Intent intent = new Intent().putExtra(TemplateActivity.Companion.getTemplateKey(),
                new TemplateParamEntity(1, 1, "coach", "teaching"));
        TemplateActivity form = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
        // The state view starts as content, so the wait is on the form's items.
        Idle.until(() -> !form.getAdapter().getData().isEmpty());
        return form;
    }

    @Test
    public void theFormIsSubmittedAndThenNoLongerOffered() {
        TemplateActivity form = open();
        assertEquals(2, form.getAdapter().getData().size());
        form.findViewById(R.id.tv_vtb_textbtn).performClick();
        Idle.until(form::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_template_over), ShadowToast.getTextOfLatestToast());

        TemplateActivity again = open();
        assertEquals(0, again.getAdapter().getFooterLayoutCount());
        again.findViewById(R.id.tv_vtb_textbtn).performClick();
        assertFalse(again.isFinishing());
    }
}
