/*
 * Checks that the grade screen announces a level gained since the last visit. A presenter with a
 * recording view loads the logged-in member's extended info, and the test caches it under "1lv" as
 * the Me tab does. It then overwrites that key with the plain int 2 as the level seen before.
 * Opening MineGradeActivity must show a dialog and leave 3 under the same key. SeedLogin is
 * started inside the test and stopped after it.
 */
package com.ixnerix.yst.ui.view.setting.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.ixnerix.yst.Idle;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.setting.UserExtendInfoEntity;
import com.ixnerix.yst.ui.bridge.setting.MineView;
import com.ixnerix.yst.ui.presenter.setting.MinePresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import yst.ixnerix.library.utils.DataStoreUtil;

/** My level: a level gained since the last visit is announced. */
@RunWith(RobolectricTestRunner.class)
public class MineGradeActivityTest {
    /**
     * Filled by showUserInfo when the presenter answers; meTabCachesTheLevel reads only the first
     * entry.
     */
    private final List<UserExtendInfoEntity> got = new ArrayList<>();
    private final MineView meTab = new MineView() {
        @Override public void showUserInfo(UserExtendInfoEntity data) { got.add(data); }
        @Override public void showUserInfoFailure(int code, String msg) { }
    };

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** The Me tab loads the member's property and caches it under "<uid>lv" (TabSetFragment.showUserInfo). */
    private void meTabCachesTheLevel(int userId) {
        MinePresenter presenter = new MinePresenter();
        presenter.attachView(meTab);
        presenter.loadUserExtendInfo();
        // The load is asynchronous, so got.get(0) is read only after the callback has added an
        // entry.
        Idle.until(() -> !got.isEmpty());
        DataStoreUtil.getInstance(RuntimeEnvironment.getApplication()).saveDataToLocate(userId + "lv", got.get(0));
    }

    @Test
    public void aLevelGainedSinceTheLastVisitIsAnnounced() throws Exception {
        SeedLogin.start("13800000001", "123456");
        meTabCachesTheLevel(1);
        // Replaces the cached entity with the int 2 as the last seen level; after the screen runs,
        // the same key must read 3.
        DataStoreUtil.getInstance(RuntimeEnvironment.getApplication()).saveKey("1lv", 2);
        MineGradeActivity grade = Robolectric.buildActivity(MineGradeActivity.class).setup().get();
        // The dialog appears only after an asynchronous load, so it is polled for rather than
        // asserted right after setup.
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, DataStoreUtil.getInstance(grade).getKeyIntValue("1lv", 0));
    }
}
