/*
 * Checks Home's live list, navigation and lifecycle against the feed server's data. Each test
 * first calls startHome, which waits for Livescore's load and then builds Home through setup. Rows
 * are read with row(), which asks the list's adapter for a fresh view at a position. The poll test
 * changes server.data in place and advances the main looper's clock so that Home's timed reload
 * runs, then waits on Livescore.sontamamlandi again. Other tests drive the bottom navigation, the
 * tab host whose activities TabHostShadows start, the drawer and the options menu, and read
 * started intents from the shadow application.
 */
package com.lantevel.tahminler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J2 live scores and J3 Home's navigation. */
public class HomeTest extends AppTestBase {

    /**
     * Reads the notifications badge inside the bottom navigation; here it counts live matches, not
     * rows.
     */
    private static String badge(Home home) {
        return text(home.findViewById(R.id.tabsRootBottomNavigation), R.id.notificationsBadgeTextView);
    }

    @Test
    public void liveListShowsLeagueHeadersBeforeTheirMatchesAndSkipsDivis() throws Exception {
        // Five rows for three matches: each league's header row comes before its matches, so
        // Premier League (header, Liverpool, Tottenham) is followed by Süper Lig (header,
        // Beşiktaş). The feed's live array holds at least four entries, since game(3) is read
        // below, so at least one entry is left out of both the list and the badge.
        Home home = startHome();
        ListView list = home.list;
        assertEquals(5, list.getCount());
        assertEquals("Premier League", text(row(list, 0), R.id.ligname));
        View liverpool = row(list, 1);
        assertEquals("Liverpool", text(liverpool, R.id.tvilktakim));
        assertEquals("Everton", text(liverpool, R.id.tvsonrakitakimadi));
        assertEquals("1 - 0", text(liverpool, R.id.skor));
        assertEquals("34'", text(liverpool, R.id.dakika));
        assertEquals("Tottenham", text(row(list, 2), R.id.tvilktakim));
        assertEquals("Süper Lig", text(row(list, 3), R.id.ligname));
        assertEquals("Beşiktaş", text(row(list, 4), R.id.tvilktakim));
        // 5 rows minus 2 headers gives 3 matches.
        assertEquals("3", badge(home));
        // the fields LiveAdapter and LiveResult read by index
        String[] fields = LiveAdapter.mData.get(1).split(":");
        // Each match row in mData is one colon-joined string: index 12 is the match id that
        // LiveResult polls by (mid=9001 in LiveResultTest), and 13 and 14 are the two team logo
        // paths.
        assertEquals("rowmark", fields[5]);
        assertEquals("9001", fields[12]);
        assertEquals("teams/liverpool.png", fields[13]);
        assertEquals("teams/everton.png", fields[14]);
        // A header row has only two fields, league name and flag path.
        assertEquals("Premier League:flags/gb.png", LiveAdapter.mData.get(0));
        // A second startHome must rebuild the list rather than append to it, so the count stays 5,
        // not 10.
        assertEquals("Home opened again", 5, startHome().list.getCount());
    }

    @Test
    public void pollReloadsAndRedrawReplacesTheRows() throws Exception {
        Home home = startHome();
        // game() returns the server's own JSON object, so changing it changes what the next feed
        // request answers.
        JSONObject liverpool = game(0);
        liverpool.getJSONObject("properties").getJSONObject("score").put("host", "2");
        // Adds a copy of game(3) with a new id and its tournament renamed La Liga. After the
        // reload there are four matches under three headers, 4 + 3 = 7 rows, and the badge reads
        // 4.
        server.data.getJSONArray("live").put(new JSONObject(game(3).toString()).put("id", "9005")
                .put("tournament", new JSONObject(game(3).getJSONObject("tournament").toString()).put("name", "La Liga")));
        // Twelve seconds of looper time let Home's timed poll fire. until() then waits for the
        // network answer, and a further three seconds let the redraw that follows run.
        idleFor(12000);
        until(() -> Livescore.sontamamlandi);
        idleFor(3000);
        assertSame("the redraw notifies the adapter the list holds", home.mAdapter, home.list.getAdapter());
        assertEquals(7, home.list.getCount());
        assertEquals("2 - 0", text(row(home.list, 1), R.id.skor));
        assertEquals("La Liga", text(row(home.list, 5), R.id.ligname));
        assertEquals("4", badge(home));
        // numericID holds one entry per match, 4 rather than 3 + 4, so a reload replaces the old
        // ids instead of adding to them.
        assertEquals(4, Livescore.numericID.size());

        // Index 4 is removed before 3 so that index 3 still names the entry it did. Two matches
        // under one header remain, 3 rows, so the list and badge shrink on reload as well as grow.
        server.data.getJSONArray("live").remove(4);
        server.data.getJSONArray("live").remove(3);
        idleFor(12000);
        until(() -> Livescore.sontamamlandi);
        idleFor(3000);
        assertEquals(3, home.list.getCount());
        assertEquals("2", badge(home));
    }

    @Test
    public void bottomItemsSwitchListAndTabHostWhoseTitlesRecolour() throws Exception {
        Home home = startHome();
        TabHost tabs = home.findViewById(R.id.tabhost);
        BottomNavigationView bottom = home.findViewById(R.id.tabsRootBottomNavigation);
        // Selecting tab2 hides the live list and shows the tab host. The current tab's title is
        // #efc51d and the others are #778da6; switching tabs moves the highlight.
        bottom.setSelectedItemId(R.id.tab2);
        assertEquals(View.GONE, home.list.getVisibility());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(Color.parseColor("#efc51d"), title(tabs, 0).getCurrentTextColor());
        tabs.setCurrentTab(2);
        assertEquals(Color.parseColor("#efc51d"), title(tabs, 2).getCurrentTextColor());
        assertEquals(Color.parseColor("#778da6"), title(tabs, 0).getCurrentTextColor());
        assertEquals("EXTREME", title(tabs, 2).getText().toString());
        // Selecting tab1 brings the live list back and hides the tab host.
        bottom.setSelectedItemId(R.id.tab1);
        assertEquals(View.VISIBLE, home.list.getVisibility());
        assertEquals(View.GONE, tabs.getVisibility());
    }

    @Test
    public void tabScreensFollowHomeAndItsPollsEndWithIt() throws Exception {
        Home home = startHome();
        // mlam is the tab host's LocalActivityManager, which TabHostShadows.TabActivities
        // replaces; "fre" is the id the first tab's activity was started under.
        Lifecycle free = ((AppCompatActivity) home.mlam.getActivity("fre")).getLifecycle();
        assertEquals(Lifecycle.State.RESUMED, free.getCurrentState());
        // Home's pause, resume and destroy reach the tab activity through the shadow's dispatch
        // methods, so its state follows Home's.
        homeController.pause();
        assertEquals(Lifecycle.State.STARTED, free.getCurrentState());
        homeController.resume();
        assertEquals(Lifecycle.State.RESUMED, free.getCurrentState());
        homeController.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, free.getCurrentState());
        // After destroy, neither of Home's repeating runnables may still be queued on its handler.
        assertFalse(home.handler2.hasCallbacks(home.r2));
        assertFalse(home.handler3.hasCallbacks(home.r3));
    }

    private static TextView title(TabHost tabs, int index) {
        // Each tab indicator's title view, found by the platform id android.R.id.title.
        return tabs.getTabWidget().getChildTabViewAt(index).findViewById(android.R.id.title);
    }

    @Test
    public void drawerItemsStartMailBrowserShareAndStore() throws Exception {
        Home home = startHome();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        home.onNavigationItemSelected(drawer.findItem(R.id.bizeulasin));
        // The mail and share items start a chooser, so the real intent is read from its
        // EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        home.onNavigationItemSelected(drawer.findItem(R.id.hakkinda));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        home.onNavigationItemSelected(drawer.findItem(R.id.paylas));
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.lantevel.tahminler"));
        // With checkActivities(true), starting an intent that no activity resolves fails, so the
        // store item takes its not-found path and shows the toast.
        shadowOf(app).checkActivities(true);
        home.onNavigationItemSelected(drawer.findItem(R.id.star));
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() throws Exception {
        Home home = startHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation so that it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // The first back only closes the open drawer and leaves Home running; the second, with the
        // drawer closed, finishes it.
        home.onBackPressed();
        idleFor(1000);
        drawer.computeScroll(); // the slide ends on a frame, which Robolectric does not draw
        idleFor(100);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void optionsMenuHoldsSettings() throws Exception {
        Home home = startHome();
        // The menu is read from the Toolbar itself, and selecting settings must report the item as
        // handled.
        Menu menu = ((android.support.v7.widget.Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        assertTrue(home.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
