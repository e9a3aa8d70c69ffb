package com.ixnerix.yst.ui.view.company.teaching;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.company.teaching.TemplateParamEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Approving an appraisal (nothing in the app starts this screen: it is opened with the extras its form reads): the admin's certification form, submitted, then shown as decided. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticateActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static AuthenticateActivity open() {
        Intent intent = new Intent().putExtra(AuthenticateActivity.Companion.keyName(),
                new TemplateParamEntity(4, 1, "certify", "teaching"));
        AuthenticateActivity form = Robolectric.buildActivity(AuthenticateActivity.class, intent).setup().get();
        // The state view starts as content, so the wait is on the form's items.
        android.view.ViewGroup items = form.findViewById(R.id.recy_assessmnt);
        Idle.until(() -> items.getChildCount() > 0);
        return form;
    }

    @Test
    public void theCertificationIsSubmittedAndThenShownAsDecided() {
        AuthenticateActivity form = open();
        View submit = form.findViewById(R.id.recy_assessmnt_commit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        Touch.tap(submit);
        Idle.until(form::isFinishing);

        AuthenticateActivity again = open();
        assertEquals(View.GONE, again.findViewById(R.id.recy_assessmnt_commit).getVisibility());
        assertEquals(again.getString(R.string.txt_isnot_pass), ((TextView) again.findViewById(R.id.tv_authentica_sate)).getText().toString());
    }
}
