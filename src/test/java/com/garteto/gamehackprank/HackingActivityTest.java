/*
 * Checks HackingActivity's log list in both network states. With Wi-Fi connected it must reach 61
 * lines, spot-checked at the first, the thirtieth and the last. With no network it must show one
 * line and nothing more. setUp gives each test a connected Wi-Fi, and the offline test overrides
 * that before the activity is built.
 */
package com.garteto.gamehackprank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HackingActivityTest {

    @Before
    public void setUp() {
        Phone.setNetworks(true, false);
    }

    @Test
    public void onlineAppendsAllItsLines() throws Exception {
        HackingActivity activity = Robolectric.buildActivity(HackingActivity.class).setup().get();

        Phone.idleUntil(() -> Phone.log(activity, R.id.cmdListHack).size() == 61, 90000);

        List<String> log = Phone.log(activity, R.id.cmdListHack);
        assertEquals(">Searching for the account...", log.get(0));
        assertEquals(">nikto -h ", log.get(29));
        assertEquals(", 1 host(s) tested, fail [x]", log.get(60));
    }

    @Test
    public void offlinePrintsItsLineAndStops() throws Exception {
        Phone.setNetworks(false, false);
        HackingActivity activity = Robolectric.buildActivity(HackingActivity.class).setup().get();

        Phone.idleUntil(() -> !Phone.log(activity, R.id.cmdListHack).isEmpty(), 5000);
        // The half-second sleep and the last idle give any further tick time to post, so a second
        // line would fail the equality below.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("[X] Smartphone without internet connection! \n Try again restarting the app!"),
                Phone.log(activity, R.id.cmdListHack));
    }
}
