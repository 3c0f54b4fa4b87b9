/*
 * Checks MainActivity's first-run dialogs, the SharedPreferences flags they store, and its startup
 * log, button and progress bar under each network state. Every test starts with Wi-Fi connected
 * and reads the "prefs" file directly. agreeTo checks the latest dialog's title and positive
 * button, taps it, and idles the main looper so the next dialog or write lands before the asserts.
 * Log waits go through Phone.idleUntil, because the lines arrive from background ticks.
 */
package com.garteto.gamehackprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Phone.setNetworks(true, false);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunShowsWarningThenTermsAndStoresBothAgreements() {
        Robolectric.buildActivity(MainActivity.class).setup();

        agreeTo("Warning", "I understand and agree.");
        // The default of true lets each assert tell a stored false from a missing key: firstStart
        // must be stored false, while terms must still be absent or true until the second dialog.
        assertFalse(prefs.getBoolean("firstStart", true));
        assertTrue(prefs.getBoolean("terms", true));

        agreeTo("Terms & Conditions", "I agree.");
        assertFalse(prefs.getBoolean("terms", true));
    }

    @Test
    public void laterLaunchShowsTermsWhileOwedAndNoDialogOnceAgreed() {
        // commit writes synchronously, so the activity built next already reads firstStart as
        // false.
        prefs.edit().putBoolean("firstStart", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // 1 means only the Terms dialog opened, not the Warning.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        agreeTo("Terms & Conditions", "I agree.");

        Robolectric.buildActivity(MainActivity.class).setup();
        // The shown-dialog count is cumulative, so still 1 after the second launch means no new
        // dialog once terms is stored false.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void onlineLogEndsReadyAndTurnsButtonToHack() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button button = activity.findViewById(R.id.btGO);
        ProgressBar progressBar = activity.findViewById(R.id.progressBar);
        assertEquals("WAIT A MOMENT...", button.getText().toString());

        // All three must hold at once (button text, 15 progress steps, 15 lines), so a partly
        // applied update keeps the wait going until the last tick lands.
        Phone.idleUntil(() -> "HACK!".contentEquals(button.getText()) && progressBar.getProgress() == 15
                && Phone.log(activity, R.id.cmdList).size() == 15, 40000);

        assertEquals(Arrays.asList(">Checking db_...", "...", "Checked", ">Analyzing user_coins (wait)",
                ">Trying connect to the server", "...", "...", "...", "...", "...", "Connected sucessfully!",
                ">Sending request to the server", "...", "...", "Ready to hack!"), Phone.log(activity, R.id.cmdList));
        // The bar's maximum is expected to equal the line count, one step per line.
        assertEquals(15, progressBar.getMax());
    }

    @Test
    public void buttonTurnsToHackWhenTheMainThreadRunsTheLinesLate() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All 15 ticks fire while the main thread is busy, so each line runs after its tick.
        Thread.sleep(27000);

        // Only the line count is waited for; the asserts after it check that lines run late still
        // end in the HACK! state.
        Phone.idleUntil(() -> Phone.log(activity, R.id.cmdList).size() == 15, 5000);

        assertEquals("HACK!", ((Button) activity.findViewById(R.id.btGO)).getText().toString());
        assertEquals(15, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void offlineAtStartEndsTheLogAndKeepsWaiting() throws Exception {
        Phone.setNetworks(false, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Waits for the first line only; the exact-list assert then requires it to be the only
        // one.
        Phone.idleUntil(() -> !Phone.log(activity, R.id.cmdList).isEmpty(), 5000);

        assertEquals(Arrays.asList("[X] Smartphone without internet!"), Phone.log(activity, R.id.cmdList));
        assertEquals("WAIT A MOMENT...", ((Button) activity.findViewById(R.id.btGO)).getText().toString());
    }

    @Test
    public void connectionLostAtTheConnectionLinePrintsBothOfflineLines() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 11 lines means "Connected sucessfully!" at index 10 has just been printed; the network
        // is cut right there.
        Phone.idleUntil(() -> Phone.log(activity, R.id.cmdList).size() == 11, 30000);

        Phone.setNetworks(false, false);
        // Exactly two more lines are expected after the cut, and the button must not turn to
        // HACK!.
        Phone.idleUntil(() -> Phone.log(activity, R.id.cmdList).size() == 13, 10000);

        List<String> log = Phone.log(activity, R.id.cmdList);
        assertEquals("Connected sucessfully!", log.get(10));
        assertEquals(Arrays.asList("[X] Smartphone internet connection!", "[X] Smartphone without internet!"),
                log.subList(11, 13));
        assertEquals("WAIT A MOMENT...", ((Button) activity.findViewById(R.id.btGO)).getText().toString());
    }

    @Test
    public void hackOpensHackingActivityOnlyOnceTheLogHasEnded() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button button = activity.findViewById(R.id.btGO);

        // A tap while the log is still running must start nothing, so no intent is recorded.
        button.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        Phone.idleUntil(() -> "HACK!".contentEquals(button.getText()), 40000);
        button.performClick();
        assertEquals(HackingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Only the most recent dialog is checked, so callers must agree in the order the dialogs
     * appear; the idle runs whatever the click posted.
     */
    private static void agreeTo(String title, String buttonText) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        Button agree = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(buttonText, agree.getText().toString());
        agree.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
