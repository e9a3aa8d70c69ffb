/*
 * Drives the 企业i说 speaking screens as the second seeded account, with record-audio permission
 * granted in setUp. openSpeaking goes from the company tab through the speaking list into the one
 * speaking and past its guide. record holds the speak button while it writes the recording file
 * and registers it with ShadowMediaPlayer, then waits for the score hint. The tests check the
 * score and its kept progress, a single completion broadcast after three recordings, and that a
 * tap without the permission changes nothing.
 */
package com.ixnerix.yst.ui.view.company.medicinespeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.company.CompanyTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** "I speak": apps 企业i说, a speaking opened, recorded by holding the button, uploaded, scored and kept; the last of the times needed completes it once; without the microphone, a tap sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class MedicineISpeakListActivityKtTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000002", "654321");
        // Granted here so recording works; the last test denies it again before opening the
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** The speaking 感冒药推荐话术, opened from apps 企业i说, past the first visit's guide. */
    private static MedicineISpeakActivityKt openSpeaking() {
        CompanyTab.app(CompanyTab.open(), "企业i说");
        MedicineISpeakListActivityKt list = Touch.follow(MedicineISpeakListActivityKt.class);
        ListView speakings = list.findViewById(R.id.lv_medicinei_speak_list);
        // The list holds exactly one speaking once loaded.
        Idle.until(() -> speakings.getAdapter().getCount() == 1);
        CompanyTab.tapRow(speakings, "感冒药推荐话术");

        MedicineISpeakActivityKt speak = Touch.follow(MedicineISpeakActivityKt.class);
        TextView script = speak.findViewById(R.id.tv_speak_content);
        // Waiting for the script text means the speaking's data has loaded before the guide is
        // handled.
        Idle.until(() -> script.getText().toString().equals("顾客您好，感冒药推荐话术……"));
        // the first visit's guide: three taps
        for (int i = 0; i < 3 && speak.findViewById(R.id.rlt_speak_tips).isShown(); i++) {
            // The guide is tapped at most three times and stops early once it hides.
            Touch.tap(speak.findViewById(R.id.rlt_speak_tips));
        }
        return speak;
    }

    /** Holding the button records a speaking, which is uploaded and scored. */
    private static void record(MedicineISpeakActivityKt speak) {
        // The callback runs within Touch.hold while the button is held for 2500 ms, the same
        // length registered for the file below.
        Touch.hold(speak.findViewById(R.id.iv_speak_speak), 2500, () -> {
            // the recorder's file, which the host can play
            File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice/local.amr");
            try (FileOutputStream out = new FileOutputStream(voice)) {
                // The file holds only the AMR header line, so a file exists at the recorder's
                // path.
                out.write("#!AMR\n".getBytes());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // ShadowMediaPlayer needs media info registered for a path before it can prepare it;
            // 2500 is the duration in ms and 0 the preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2500, 0));
        });
        TextView state = speak.findViewById(R.id.tv_speak_state_txt);
        // speak_score_hint5 showing marks upload and scoring as done, so callers can read the
        // scores right away.
        Idle.until(() -> state.getText().toString().equals(speak.getString(R.string.speak_score_hint5)));
    }

    @Test
    public void aRecordedSpeakingIsScored() {
        MedicineISpeakActivityKt speak = openSpeaking();
        record(speak);
        // One recording scores 80, which is both the current and the best score.
        assertEquals("80", ((TextView) speak.findViewById(R.id.tv_speak_score_current)).getText().toString());
        assertEquals("80", ((TextView) speak.findViewById(R.id.tv_speak_score_history)).getText().toString());
        // the speaking has no example voice: the user's own recording plays all the same
        Touch.tap(speak.findViewById(R.id.llt_speak_player));
        assertTrue(speak.isPlayingLocalVoice());

        // the recording is kept: reopened, the list and the speaking show it
        CompanyTab.app(CompanyTab.open(), "企业i说");
        ListView again = Touch.follow(MedicineISpeakListActivityKt.class).findViewById(R.id.lv_medicinei_speak_list);
        // The row text carries 1/3: one of the three recordings needed is done.
        CompanyTab.tapRow(again, "1/3 1 /3");
        MedicineISpeakActivityKt reopened = Touch.follow(MedicineISpeakActivityKt.class);
        TextView best = reopened.findViewById(R.id.tv_speak_score_history);
        Idle.until(() -> best.getText().toString().equals("80"));
        // The reopened speaking shows the same progress.
        assertEquals("1/3", ((TextView) reopened.findViewById(R.id.tv_speak_score_progress)).getText().toString());
    }

    @Test
    public void theLastOfTheTimesNeededCompletesTheSpeakingOnce() {
        MedicineISpeakActivityKt speak = openSpeaking();
        // Three recordings reach the times needed; only the third should complete the speaking.
        for (int i = 0; i < 3; i++) record(speak);
        int completed = 0;
        // Counts every speakRedpacketStateChange broadcast sent in the test, so a second
        // completion would push the count past 1.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("speakRedpacketStateChange".equals(sent.getAction())) completed++;
        }
        assertEquals(1, completed);
    }

    @Test
    public void withoutTheMicrophoneATapSendsNoRecording() {
        // The denial overrides the grant from setUp.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MedicineISpeakActivityKt speak = openSpeaking();
        TextView state = speak.findViewById(R.id.tv_speak_state_txt);
        String before = state.getText().toString();
        // A tap rather than a hold; with the permission denied, the state text must stay as it
        // was.
        Touch.tap(speak.findViewById(R.id.iv_speak_speak));
        assertEquals(before, state.getText().toString());
    }
}
