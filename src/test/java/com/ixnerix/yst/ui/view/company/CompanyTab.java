package com.ixnerix.yst.ui.view.company;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.utils.UserMannager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import backend.BackendServer;

/** The company tab as a user reaches it, and the stand-in's stored state as the logged-in user. */
public class CompanyTab {
    /** The main tabs after login, with the company tab (企业) tapped and its apps loaded. */
    public static MainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.Companion.getFromLoginKey(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Touch.tap(Touch.text(main.findViewById(R.id.stl_main), "企业"));
        RecyclerView apps = main.findViewById(R.id.rv_tab_company_apps);
        Idle.until(() -> apps.getAdapter().getItemCount() > 0);
        return main;
    }

    /** Taps the company app cell with that title. */
    public static void app(Activity main, String title) {
        View apps = main.findViewById(R.id.rv_tab_company_apps);
        Idle.answered(); // a reload on its way redraws the cells
        Idle.until(() -> Touch.shows(apps, title));
        Touch.tap(Touch.text(apps, title));
    }

    /** The row (direct child) of a list or grid that shows the text. */
    public static View row(View list, String text) {
        View row = Touch.text(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** Taps the row of a list that shows the text, once it shows, and lets its click run. */
    public static void tapRow(View list, String text) {
        Idle.until(() -> Touch.shows(list, text));
        Touch.tap(row(list, text));
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Taps a choice of the dialog that shows now (a list row or a button), and lets its click run. */
    public static void choose(String text) {
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Idle.until(() -> Touch.shows(dialog, text));
        Touch.tap(Touch.text(dialog, text));
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Types into a shown field, as the keyboard does. */
    public static void type(View field, String text) {
        assertTrue("field not shown", field.isShown());
        ((EditText) field).setText(text);
    }

    /** The answer (data) of a module of the stand-in, asked as the logged-in user. */
    public static JsonObject ask(String endpoint, String modules, String... params) throws Exception {
        StringBuilder query = new StringBuilder("modules=" + modules)
                .append("&userid=").append(UserMannager.getInstance().getUserId())
                .append("&usertoken=").append(URLEncoder.encode(UserMannager.getInstance().loadMember().getUsertoken(), "UTF-8"));
        for (int i = 0; i + 1 < params.length; i += 2) {
            query.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.port() + "/" + endpoint + "?" + query).openConnection();
        try (InputStream in = http.getInputStream(); Scanner all = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return JsonParser.parseString(all.next()).getAsJsonObject();
        }
    }

    /** The date that many days ago, as the VIP lists show it (the stand-in's dates are days ago). */
    public static String date(int ago) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - ago * 86400000L));
    }

    /** That date as the VIP charts label it. */
    public static String day(int ago) {
        return date(ago).substring(5);
    }
}
