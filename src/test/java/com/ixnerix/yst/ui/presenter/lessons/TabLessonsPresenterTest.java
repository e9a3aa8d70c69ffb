/*
 * Checks that the lessons home tab presenter reports an error through its view when refreshed
 * after the stored user has been logged out. The anonymous view records each callback into got.
 * The test waits for the first entry and expects it to be the token error code.
 */
package com.ixnerix.yst.ui.presenter.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.entity.lesson.LessonNewsEntity;
import com.ixnerix.yst.ui.bridge.lesson.TabLessonView;
import com.ixnerix.yst.utils.UserMannager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


/** The learning home tab's sections need a login. */
@RunWith(RobolectricTestRunner.class)
public class TabLessonsPresenterTest {
    private final List<Object> got = new ArrayList<>();
    private final TabLessonsPresenter presenter = new TabLessonsPresenter();
    /** Held here as the fragment holds itself; the presenter keeps it weakly. */
    private final TabLessonView<LessonNewsEntity> view = new TabLessonView<LessonNewsEntity>() {
        // A null menu is recorded as a placeholder string, so even a null result counts as an
        // arrived callback.
        @Override public void showMenu(List<? extends MenuItemEntity> menu) { got.add(menu == null ? "no menu" : menu); }
        @Override public void showData(LessonNewsEntity data) { got.add(data); }
        // Only the code is recorded. 10000 is the code these tests expect whenever no valid token
        // is sent.
        @Override public void showError(String message, int code) { got.add(code); }
    };

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        Idle.logIn(1);
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void withoutALoginTheSectionsReportTheTokenError() {
        // setUp logged in, so logging out here leaves the presenter attached but its requests
        // carry no user.
        UserMannager.getInstance().logout();
        presenter.refresh();
        Idle.until(() -> !got.isEmpty());
        assertEquals(10000, got.get(0));
    }
}
