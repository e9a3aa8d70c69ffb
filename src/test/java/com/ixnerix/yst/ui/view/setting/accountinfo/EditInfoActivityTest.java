package com.ixnerix.yst.ui.view.setting.accountinfo;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.utils.UserMannager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** Editing the profile (job A7): the sex picked is saved on the server and in the held member. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.initImages(RuntimeEnvironment.getApplication());
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        MemberEntity member = new MemberEntity();
        member.setMobile("13800000002");
        member.setUsertoken("seedtoken2");
        member.setUserid(2);
        member.setSex(1);
        UserMannager.getInstance().saveUser(member);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void pickingFemaleSavesIt() throws Exception {
        EditInfoActivity activity = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        activity.findViewById(R.id.msiv_einfo_sex).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.lv_dbc_content);
        list.performItemClick(null, 1, 1);

        long end = System.currentTimeMillis() + 10000;
        while (UserMannager.getInstance().loadMember().getSex() == 1 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(0, UserMannager.getInstance().loadMember().getSex());
    }
}
