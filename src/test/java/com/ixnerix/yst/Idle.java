package com.ixnerix.yst;

import com.ixnerix.yst.Lemon.Lemon;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.utils.UserMannager;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Waiting for the stand-in backend's answers, and the seed users as the app keeps them. */
public class Idle {
    /**
     * Runs the main looper until the condition holds (the request layer answers on the main thread), letting
     * 10 ms of looper time pass per round, as delayed posts need; then runs what the answer posted.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer in time");
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until no request is on its way and what their answers posted has run. */
    public static void answered() {
        okhttp3.Dispatcher requests = Lemon.newPost().getClient().dispatcher();
        until(() -> requests.runningCallsCount() == 0);
    }

    /** Keeps a seed user as logged in (seed user n: mobile 1380000000n, token seedtoken n, id n). */
    public static MemberEntity logIn(int n) {
        MemberEntity member = new MemberEntity();
        member.setMobile("1380000000" + n);
        member.setUsertoken("seedtoken" + n);
        member.setUserid(n);
        member.setIm_userid("im" + n);
        UserMannager.getInstance().saveUser(member);
        return member;
    }
}
