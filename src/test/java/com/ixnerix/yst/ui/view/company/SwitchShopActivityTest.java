package com.ixnerix.yst.ui.view.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.company.contacts.ShopEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Switching my current shop (job E2): the shop list, the switch request and its broadcast. */
@RunWith(RobolectricTestRunner.class)
public class SwitchShopActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static SwitchShopActivity open() {
        ArrayList<ShopEntity> shops = new ArrayList<>();
        shops.add(new ShopEntity("一号门店", 11, 1));
        shops.add(new ShopEntity("二号门店", 12, 0));
        Intent intent = new Intent().putExtra(SwitchShopActivity.Companion.getShopListKey(), shops);
        return Robolectric.buildActivity(SwitchShopActivity.class, intent).setup().get();
    }

    private static List<Intent> switched() {
        List<Intent> found = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("switchShopSucess".equals(i.getAction())) found.add(i);
        }
        return found;
    }

    @Test
    public void choosingAnotherShopSwitchesAndBroadcastsIt() {
        SwitchShopActivity screen = open();
        ListView shops = screen.findViewById(R.id.lv_switch_shop_list);
        assertEquals(2, shops.getAdapter().getCount());
        shadowOf(shops).performItemClick(1);
        Idle.until(screen::isFinishing);
        Intent done = switched().get(0);
        assertEquals(12, ((ShopEntity) done.getSerializableExtra(TabCompanyFragment.getShopKey())).id);
        assertEquals(1, done.getIntExtra(TabCompanyFragment.getPositionKey(), -1));
    }

    @Test
    public void theActiveShopClosesWithoutARequest() {
        SwitchShopActivity screen = open();
        shadowOf((ListView) screen.findViewById(R.id.lv_switch_shop_list)).performItemClick(0);
        assertTrue(screen.isFinishing());
        assertTrue(switched().isEmpty());
    }
}
