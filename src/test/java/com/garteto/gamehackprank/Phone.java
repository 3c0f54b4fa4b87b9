/*
 * Static helpers shared by the tests and AppStart. setNetworks replaces the Wi-Fi and mobile
 * entries of the ConnectivityManager shadow, idleUntil polls a condition between main-looper
 * idles, and log copies a list view's adapter items. All of them act on the current Robolectric
 * application. setNetworks must run before the activity is built, and it can be called again
 * mid-run to cut the connection.
 */
package com.garteto.gamehackprank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the phone's part for the tests and AppStart: the networks it has, the main thread's
 * idle time, in which the activities' Timer ticks reach the UI, and what the log lists show.
 */
final class Phone {

    private Phone() {
    }

    /** Gives the phone a Wi-Fi and a mobile network, named by type as a phone names them. */
    static void setNetworks(boolean wifiConnected, boolean mobileConnected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both types are set on every call, so a later call replaces the whole state:
        // setNetworks(false, false) after (true, false) leaves neither connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, "WIFI", wifiConnected));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, "MOBILE", mobileConnected));
    }

    private static NetworkInfo network(int type, String typeName, boolean connected) {
        // Arguments are the state, the type, subtype 0, available true and the connected flag;
        // mTypeName is then written by reflection so getTypeName() gives "WIFI" or "MOBILE".
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    /** Lets the main thread run what the Timer threads post, until condition holds. */
    static void idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // idle() runs only what is already queued, so the loop repeats while the Timer threads
            // keep posting between passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after a failed condition, so a result that lands in the
            // last pass still counts.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in " + timeoutMillis + " ms");
            }
            // The 20 ms sleep lets the background threads run and post before the next idle.
            Thread.sleep(20);
        }
    }

    /** The lines that a screen's log list shows. */
    static List<String> log(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        List<String> lines = new ArrayList<>();
        // Reads the adapter rather than child views, so lines scrolled off screen are included;
        // each item is cast to String, so an item of another type throws ClassCastException.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            lines.add((String) list.getAdapter().getItem(i));
        }
        return lines;
    }
}
