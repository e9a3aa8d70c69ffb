package com.ixnerix.yst.ui.view.company.medicinespeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.weight.MultiStateView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "I speak medicine" (job E11): the company's speaking list, and a speaking opened with its script. */
@RunWith(RobolectricTestRunner.class)
public class MedicineISpeakListActivityKtTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theCompanysSpeakingOpensWithItsScript() throws Exception {
        SeedLogin.start("13800000002", "654321");
        // as the company menu item "speakingstore" opens it
        Intent menu = new Intent().putExtra("speakType", "company").putExtra("title", "企业药我说");
        MedicineISpeakListActivityKt list = Robolectric.buildActivity(MedicineISpeakListActivityKt.class, menu).setup().get();
        ListView speakings = list.findViewById(R.id.lv_medicinei_speak_list);
        Idle.until(() -> speakings.getAdapter().getCount() == 1);
        shadowOf(speakings).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MedicineISpeakActivityKt.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("speakId", -1));

        MedicineISpeakActivityKt speak = Robolectric.buildActivity(MedicineISpeakActivityKt.class, open).setup().get();
        MultiStateView state = speak.findViewById(R.id.msv_speak_state_view);
        Idle.until(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
        assertTrue(((TextView) speak.findViewById(R.id.tv_speak_content)).getText().toString().contains("感冒药推荐话术"));
    }
}
