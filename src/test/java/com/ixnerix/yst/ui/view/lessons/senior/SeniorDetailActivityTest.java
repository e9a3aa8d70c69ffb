package com.ixnerix.yst.ui.view.lessons.senior;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity;
import com.ixnerix.yst.ui.view.StartActivity;
import com.ixnerix.yst.ui.view.lessons.LessonTestSupport;
import com.ixnerix.yst.ui.view.setting.orderpay.BuyLessonActivity;
import com.ixnerix.yst.utils.UserMannager;
import com.ixnerix.yst.weight.MultiStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;


/** Senior-pharmacist packages (job B11): the list, a package's detail and ordering it, and the app link. */
@RunWith(RobolectricTestRunner.class)
public class SeniorDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        Idle.logIn(1);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static SeniorDetailActivity open(Intent intent) {
        SeniorDetailActivity activity = Robolectric.buildActivity(SeniorDetailActivity.class, intent).setup().get();
        MultiStateView state = activity.findViewById(R.id.msv_detail_senior);
        Idle.until(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
        return activity;
    }

    @Test
    public void aPackageFromTheListIsOrderedUnpaid() {
        SeniorsActivity list = Robolectric.buildActivity(SeniorsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycle_refresh);
        Idle.until(() -> rows.getAdapter().getItemCount() == 2);
        layOut(rows);
        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SeniorDetailActivity.class.getName(), detail.getComponent().getClassName());

        SeniorDetailActivity activity = open(detail);
        View buy = activity.findViewById(R.id.bt_view_senior_buy);
        Idle.until(() -> buy.getVisibility() == View.VISIBLE);
        buy.performClick(); // opens the panel with every unbought course selected
        buy.performClick(); // orders the selection
        final Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(BuyLessonActivity.class.getName(), next[0].getComponent().getClassName());
        BuyGoodsEntity order = (BuyGoodsEntity) next[0].getSerializableExtra(BuyLessonActivity.Companion.getGoodsKey());
        assertEquals(0, order.getStatus());
    }

    @Test
    public void theAppLinkOpensTheDiscountDetail() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yst://com.ixnerix.yst/goods/view?id=3&type=activity"));
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        assertEquals(SeniorDetailActivity.class.getName(), found.get(0).activityInfo.name);

        SeniorDetailActivity activity = open(link);
        Idle.until(() -> activity.findViewById(R.id.bt_view_senior_buy).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withoutALoginTheLinkGoesToTheStartScreen() {
        UserMannager.getInstance().logout();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yst://com.ixnerix.yst/goods/view?id=3&type=activity"));
        SeniorDetailActivity activity = Robolectric.buildActivity(SeniorDetailActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
