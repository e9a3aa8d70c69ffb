package com.ixnerix.yst.ui.view.news.generalize;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Promoting courses with a QR poster (job H4): list, course detail, and the course's QR poster; the list's own button gives the homepage poster. */
@RunWith(RobolectricTestRunner.class)
public class GeneralizeLessonActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static GeneralizeLessonActivity list() {
        GeneralizeLessonActivity list = Robolectric.buildActivity(GeneralizeLessonActivity.class).setup().get();
        ListView lessons = list.findViewById(R.id.lv_genlesson_lesson);
        Idle.until(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 2);
        return list;
    }

    private static QRCodeActivity poster(Intent open) {
        assertEquals(QRCodeActivity.class.getName(), open.getComponent().getClassName());
        QRCodeActivity poster = Robolectric.buildActivity(QRCodeActivity.class, open).setup().get();
        TextView name = poster.findViewById(R.id.tv_grcode_lesson);
        Idle.until(() -> name.getText().length() > 0);
        return poster;
    }

    @Test
    public void aCourseOpensItsDetailWhosePosterNamesTheCourse() throws Exception {
        SeedLogin.start("13800000002", "654321");
        GeneralizeLessonActivity list = list();
        shadowOf((ListView) list.findViewById(R.id.lv_genlesson_lesson)).performItemClick(1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(GenerLessonDetailActivity.class.getName(), open.getComponent().getClassName());

        GenerLessonDetailActivity detail = Robolectric.buildActivity(GenerLessonDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.tv_gldetail_title);
        Idle.until(() -> title.getText().length() > 0);
        assertEquals("常见感冒用药指导", title.getText().toString());
        detail.findViewById(R.id.tv_gldetail_qrcode).performClick();

        QRCodeActivity poster = poster(shadowOf(detail).getNextStartedActivity());
        assertEquals("常见感冒用药指导", ((TextView) poster.findViewById(R.id.tv_grcode_lesson)).getText().toString());
        assertEquals("王店员", ((TextView) poster.findViewById(R.id.tv_grcode_name)).getText().toString());
    }

    @Test
    public void theListsOwnButtonGivesTheHomepagePoster() throws Exception {
        SeedLogin.start("13800000002", "654321");
        GeneralizeLessonActivity list = list();
        list.findViewById(R.id.tv_genlesson_qrcode).performClick();
        QRCodeActivity poster = poster(shadowOf(list).getNextStartedActivity());
        assertEquals("推广二维码", ((TextView) poster.findViewById(R.id.tv_grcode_lesson)).getText().toString());
    }
}
