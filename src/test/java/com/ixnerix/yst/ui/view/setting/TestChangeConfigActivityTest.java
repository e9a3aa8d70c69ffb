package com.ixnerix.yst.ui.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixnerix.yst.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yst.ixnerix.library.utils.DataStoreUtil;

/** The developer switches (job A12): the API address is saved under JIEKOU, a malformed one is not. */
@RunWith(RobolectricTestRunner.class)
public class TestChangeConfigActivityTest {

    private TestChangeConfigActivity saveApiUrl(String url) {
        TestChangeConfigActivity activity = Robolectric.buildActivity(TestChangeConfigActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_config_url)).setText(url);
        activity.findViewById(R.id.btn_config_config).performClick();
        return activity;
    }

    @Test
    public void aTypedApiAddressIsSavedAndTheScreenCloses() {
        TestChangeConfigActivity activity = saveApiUrl("https://api.test.example/v1/");
        assertEquals("https://api.test.example/v1/", DataStoreUtil.getInstance(activity).getKeyStringValue("JIEKOU", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMalformedAddressIsNotSaved() {
        String before = DataStoreUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getKeyStringValue("JIEKOU", "");
        TestChangeConfigActivity activity = saveApiUrl("not an address");
        assertEquals(before, DataStoreUtil.getInstance(activity).getKeyStringValue("JIEKOU", ""));
        assertFalse(activity.isFinishing());
    }
}
