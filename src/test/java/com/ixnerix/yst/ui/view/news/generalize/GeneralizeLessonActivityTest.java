package com.ixnerix.yst.ui.view.news.generalize;

import static com.ixnerix.yst.ui.view.news.Taps.discoverTab;
import static com.ixnerix.yst.ui.view.news.Taps.row;
import static com.ixnerix.yst.Touch.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Promoting courses with a QR poster: a course's detail gives the course's poster, the list's own button the homepage poster, each with its QR code picture. */
@RunWith(RobolectricTestRunner.class)
public class GeneralizeLessonActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** The poster, once its name shows, and its QR code picture. */
    private static String posterName() throws Exception {
        QRCodeActivity poster = Touch.follow(QRCodeActivity.class);
        TextView name = poster.findViewById(R.id.tv_grcode_lesson);
        Idle.until(() -> name.getText().length() > 0);
        // the QR code picture: what the image view asks for (decoding it is the host's part) is a PNG the stand-in serves
        Matcher picture = Pattern.compile("uri=([^,}]+)").matcher(String.valueOf(((SimpleDraweeView) poster.findViewById(R.id.sdv_grcode_qrcode)).getController()));
        assertTrue(picture.find());
        try (InputStream in = new URL(picture.group(1)).openStream()) {
            assertEquals(0x89504e47, new DataInputStream(in).readInt());
        }
        assertEquals("王店员", ((TextView) poster.findViewById(R.id.tv_grcode_name)).getText().toString());
        return name.getText().toString();
    }

    @Test
    public void aCoursesPosterNamesTheCourseAndTheListGivesTheHomepagePoster() throws Exception {
        SeedLogin.start("13800000002", "654321");
        Touch.tap(row(discoverTab(), "推广课程"));
        GeneralizeLessonActivity list = Touch.follow(GeneralizeLessonActivity.class);
        Idle.until(() -> shows(list.getWindow().getDecorView(), "常见感冒用药指导(2课时)"));
        Touch.tap(row(list.getWindow().getDecorView(), "常见感冒用药指导(2课时)"));

        GenerLessonDetailActivity detail = Touch.follow(GenerLessonDetailActivity.class);
        TextView title = detail.findViewById(R.id.tv_gldetail_title);
        Idle.until(() -> title.getText().length() > 0);
        assertEquals("常见感冒用药指导", title.getText().toString());
        Touch.tap(detail.findViewById(R.id.tv_gldetail_qrcode));
        assertEquals("常见感冒用药指导", posterName());

        Touch.tap(list.findViewById(R.id.tv_genlesson_qrcode));
        assertEquals("推广二维码", posterName());
    }
}
