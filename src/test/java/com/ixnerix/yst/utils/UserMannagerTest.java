package com.ixnerix.yst.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.ixnerix.yst.entity.setting.MemberEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** The saved member: kept in Realm at login, restored on a cold start, gone after logout. */
@RunWith(RobolectricTestRunner.class)
public class UserMannagerTest {

    @Before
    public void setUp() {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(14).build());
        UserMannager.instance = null;
        UserMannager.getInstance().logout();
        UserMannager.instance = null;
    }

    /** What the Application does at start: a new instance, given the app context. */
    private UserMannager coldStart() {
        UserMannager.instance = null;
        return UserMannager.getInstance().initContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedMemberIsRestoredOnColdStartAndLogoutForgetsIt() {
        MemberEntity member = new MemberEntity();
        member.setUserid(7);
        member.setUsertoken("tok7");
        member.setMobile("13800000001");
        coldStart().saveUser(member);

        UserMannager restored = coldStart(); // a new process: only Realm still holds the member
        assertTrue(restored.isLoggedIn());
        assertEquals("tok7", restored.getUserToken());
        assertEquals("7", restored.getUserId());

        restored.logout();
        assertFalse(coldStart().isLoggedIn());
    }
}
