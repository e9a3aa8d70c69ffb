package com.ixnerix.yst.ui.view.company.simulate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Question banks (job D3): the list of my company's banks opens the chosen bank. */
@RunWith(RobolectricTestRunner.class)
public class PracticesActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void bankFromTheListOpensItsDetail() throws Exception {
        SeedLogin.start("13800000002", "654321");
        PracticesActivity banks = Robolectric.buildActivity(PracticesActivity.class).setup().get();
        RecyclerView list = banks.findViewById(R.id.recycle_simulates);
        SeedLogin.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2
                && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(banks).getNextStartedActivity();
        assertEquals(PracticeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("practice_id", -1));
    }
}
