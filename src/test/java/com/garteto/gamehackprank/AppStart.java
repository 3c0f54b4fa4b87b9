/*
 * Drives MainActivity from launch to HackingActivity's last line and prints each step to standard
 * output. setup() creates, starts and resumes the launched activity. The dialog loop then taps
 * each positive button, and Phone.idleUntil lets the background ticks reach the UI while
 * printNewLines echoes lines not yet printed. The intent recorded by the HACK! tap is built into
 * the second activity by hand. linesShown is shared by both log phases and is reset between them.
 */
package com.garteto.gamehackprank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The app's start in its host, Robolectric: not a test, it asserts nothing, and surefire's default
 * run skips it. It does the phone's and the user's part: a connected Wi-Fi network, the launcher's
 * intent, a tap on each dialog's button and on HACK!, and prints what the screens show.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Count of log lines already printed, so each idle pass prints only the new ones; reset to 0
     * before the second screen, whose list starts empty.
     */
    private int linesShown;
    /**
     * Last button text printed, so each change is printed once, not on every pass.
     */
    private String buttonShown;

    @Test
    public void start() throws Exception {
        Phone.setNetworks(true, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        AlertDialog dialog;
        // getLatestDialog still returns a dismissed dialog, so isShowing is what ends the loop;
        // idling after each tap lets a dialog opened by that tap appear before the next check.
        while ((dialog = (AlertDialog) ShadowDialog.getLatestDialog()) != null && dialog.isShowing()) {
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            Button agree = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            System.out.println("[dialog] " + title.getText() + " -> tap \"" + agree.getText() + "\"");
            agree.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        Button button = main.findViewById(R.id.btGO);
        buttonShown = button.getText().toString();
        System.out.println("[button] " + buttonShown);
        Phone.idleUntil(() -> {
            printNewLines(main, R.id.cmdList);
            if (!button.getText().toString().equals(buttonShown)) {
                buttonShown = button.getText().toString();
                System.out.println("[button] " + buttonShown);
            }
            // Ends the wait at the HACK! text; after 60000 ms idleUntil throws AssertionError
            // instead.
            return buttonShown.equals("HACK!");
        }, 60000);

        System.out.println("[tap] HACK!");
        button.performClick();
        // The tap only records the intent, so the second activity is built from it here.
        Intent next = shadowOf(main).getNextStartedActivity();
        HackingActivity hacking = Robolectric.buildActivity(HackingActivity.class, next).setup().get();
        linesShown = 0;
        // printNewLines returns the running count, so the wait ends once the 61st line is printed,
        // the count HackingActivityTest expects online.
        Phone.idleUntil(() -> printNewLines(hacking, R.id.cmdListHack) == 61, 120000);
    }

    /**
     * Phone.log rebuilds the whole list on each call; only indexes from linesShown upward are
     * printed, and the new total is returned.
     */
    private int printNewLines(Activity activity, int listId) {
        List<String> log = Phone.log(activity, listId);
        for (; linesShown < log.size(); linesShown++) {
            System.out.println(log.get(linesShown));
        }
        return linesShown;
    }
}
