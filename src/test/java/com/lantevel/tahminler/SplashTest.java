/*
 * Launches MainActivity with the package's launcher intent and follows it to Home. launch() first
 * clears the six static ad strings, so any value seen afterwards comes from this run's ad request.
 * The tests check the splash's full-screen window and push registration, the live load signalled
 * by Livescore.sontamamlandi, the timed move to Home after 2.5 seconds of looper time, and what
 * happens when the server is stopped before launch.
 */
package com.lantevel.tahminler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.view.WindowManager;
import android.widget.TabHost;

import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J1, and the start command: the app as its launcher starts it, through the splash to Home. */
public class SplashTest extends AppTestBase {

    private ActivityController<MainActivity> launch() {
        MainActivity.reklam1_a = MainActivity.reklam1_b = MainActivity.reklam1_c = null;
        MainActivity.reklam2_a = MainActivity.reklam2_b = MainActivity.reklam2_c = null;
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    @Test
    public void splashLoadsAdsAndLiveScoresThenOpensHome() throws Exception {
        Livescore.sontamamlandi = false;
        ActivityController<MainActivity> splash = launch();
        // A non-zero AND with FLAG_FULLSCREEN shows the splash window is full screen.
        assertNotEquals(0, splash.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(splash.get().getSupportActionBar().isShowing());
        // The OneSignal subscription's user id must be saved under push/playerID, the key that
        // LiveResultTest's alert requests read.
        String playerId = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        assertNotNull(playerId);
        assertEquals(playerId, app.getSharedPreferences("push", 0).getString("playerID", null));

        until(() -> Livescore.sontamamlandi);
        // hometeam lists the host of each shown match in list order.
        assertEquals("[Liverpool, Tottenham, Beşiktaş]", Livescore.hometeam.toString());
        String[] ads = {MainActivity.reklam1_a, MainActivity.reklam1_b, MainActivity.reklam1_c,
                MainActivity.reklam2_a, MainActivity.reklam2_b, MainActivity.reklam2_c};
        // The splash keeps the ad answer's six values as strings; TipsTest shows them in the FREE
        // list's first two rows.
        assertArrayEquals(new String[]{"47", "28", "25", "Over 2.5 goals", "68", "1.90"}, ads);

        // At 2400 ms nothing has started; by 2500 ms Home has, and the splash is finishing.
        idleFor(2400);
        assertNull(shadowOf(app).peekNextStartedActivity());
        idleFor(100);
        Intent home = nextStarted();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        Home screen = Robolectric.buildActivity(Home.class, home).setup().get();
        // Home built from that intent has four tabs, four drawer items, two bottom items and the
        // five live rows already loaded.
        assertEquals(4, ((TabHost) screen.findViewById(R.id.tabhost)).getTabWidget().getTabCount());
        assertEquals(4, ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().size());
        assertEquals(2, ((BottomNavigationView) screen.findViewById(R.id.tabsRootBottomNavigation)).getMenu().size());
        assertEquals(5, screen.list.getCount());
    }

    @Test
    public void splashOpenedAgainCountsItsLiveLoadUnfinishedUntilItsAnswer() throws Exception {
        Livescore.sontamamlandi = false;
        launch();
        until(() -> Livescore.sontamamlandi);
        // A second splash's create starts a new load and clears sontamamlandi until that answer
        // arrives. hometeam still has 3 entries afterwards, not 6, so the new load replaces the
        // earlier list.
        Robolectric.buildActivity(MainActivity.class).create();
        assertFalse(Livescore.sontamamlandi);
        until(() -> Livescore.sontamamlandi);
        assertEquals(3, Livescore.hometeam.size());
    }

    @Test
    public void failedAdRequestLeavesAdStringsNullAndHomeStillOpens() {
        // With the server stopped, the ad request fails. The ad strings stay null, and Home still
        // opens after the same 2.5 seconds.
        server.stop();
        ActivityController<MainActivity> splash = launch();
        idleFor(2500);
        assertNull(MainActivity.reklam1_a);
        assertNull(MainActivity.reklam2_c);
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
