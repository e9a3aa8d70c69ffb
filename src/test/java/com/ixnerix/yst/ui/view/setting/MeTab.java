package com.ixnerix.yst.ui.view.setting;

import android.content.Intent;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.ui.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import yst.ixnerix.library.utils.DataStoreUtil;

/** The main shell as it opens after a login, once it has kept the start data ("xml_yst_start"). */
public class MeTab {
    public static MainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.Companion.getFromLoginKey(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Idle.until(() -> DataStoreUtil.getInstance(main).getloadDataFromLocate("xml_yst_start") != null);
        return main;
    }
}
