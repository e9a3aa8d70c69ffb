package com.ixnerix.yst.ui.view.setting;

import android.app.Activity;
import android.content.Intent;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import yst.ixnerix.library.utils.DataStoreUtil;

/** The main shell as it opens after a login, once it has kept the start data ("xml_yst_start"), on the Me tab (我的) by a tap. */
public class MeTab {
    public static MainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.Companion.getFromLoginKey(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Idle.until(() -> DataStoreUtil.getInstance(main).getloadDataFromLocate("xml_yst_start") != null);
        Touch.tap(((SmartTabLayout) main.findViewById(R.id.stl_main)).getTabAt(4));
        return main;
    }

    /** The screen that a row of the Me tab opens, by a tap on that row. */
    public static <T extends Activity> T row(int row, Class<T> screen) {
        Touch.tap(open().findViewById(row));
        return Touch.follow(screen);
    }
}
