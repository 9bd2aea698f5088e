/*
 * Checks the four tip screens, FREE, PREMIUM, EXTREME and OLD, against the tips array of the feed
 * server, whose entries carry a type from 1 to 4 in that order. pull() fires the
 * SwipeRefreshLayout's listener as a swipe would, and tap() clicks a row and expects a started
 * Result intent. PREMIUM and EXTREME stay locked until their IBillingHandler callbacks report a
 * purchase, while FREE and OLD load at once. Row rendering is also checked on a FreeAdapter built
 * from plain arrays, with no server involved.
 */
package com.lantevel.tahminler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

/** J5 to J8: the FREE, PREMIUM, EXTREME and OLD tip lists, their rows and their empty answers. */
public class TipsTest extends AppTestBase {

    private static ListView list(View screen) {
        return screen.findViewById(R.id.list);
    }

    private static void pull(View screen) {
        SwipeRefreshLayout layout = screen.findViewById(R.id.swipeRefreshLayout);
        // The listener is read by reflection because the layout has no getter for it; the short
        // idle lets the posted reload work run.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        idleFor(10);
    }

    private Intent tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        Intent result = nextStarted();
        // Every tip row must open Result; the intent is returned so its extras can be checked.
        assertEquals(Result.class.getName(), result.getComponent().getClassName());
        return result;
    }

    private void removeTips(String type) throws Exception {
        JSONArray tips = server.data.getJSONArray("tips");
        // The loop walks from the end so that removing entry i leaves the indexes still to visit
        // unchanged.
        for (int i = tips.length() - 1; i >= 0; i--) {
            if (tips.getJSONObject(i).getString("type").equals(type)) {
                tips.remove(i);
            }
        }
    }

    @Test
    public void freeTabListsTipsWithBannersAndRefreshes() throws Exception {
        Livescore.sontamamlandi = false;
        Robolectric.buildActivity(MainActivity.class).setup(); // the splash fetches the ad slots
        until(() -> Livescore.sontamamlandi);
        // 2.5 seconds let the splash start Home, and that intent builds the Home checked here.
        idleFor(2500);
        Home home = Robolectric.buildActivity(Home.class, nextStarted()).setup().get();
        // The first tab is FREE, so the tab host's current view is the FREE screen's content.
        View free = ((TabHost) home.findViewById(R.id.tabhost)).getCurrentView();
        // The latest dialog is the FREE screen's progress dialog, which must be hidden once its
        // load has finished.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        ListView list = list(free);
        assertEquals(3, list.getCount());
        View first = row(list, 0);
        // Row 0 carries the first ad slot, with the splash's percentages, and hides the second.
        // Row 1 does the reverse, and row 2 shows neither.
        assertEquals("47 %", text(first, R.id.reklam1_a));
        assertEquals("25 %", text(first, R.id.reklam1_c));
        assertEquals(View.GONE, first.findViewById(R.id.reklam2).getVisibility());
        assertEquals("Premier League", text(first, R.id.tv_ulke_text));
        assertEquals("Arsenal", text(first, R.id.tvilktakim));
        assertEquals("Chelsea", text(first, R.id.tvsonrakitakimadi));
        assertEquals("14.12.2026 20:00", text(first, R.id.tvtarih));
        assertEquals("2-1", text(first, R.id.tv_skor));
        assertEquals("HT 1-0", text(first, R.id.ht2));
        assertEquals("Won", text(first, R.id.tvsonuctext));
        assertEquals("Details", text(first, R.id.tvtahmin));
        assertEquals("Free", text(first, R.id.tvoran));
        View second = row(list, 1);
        assertEquals(View.GONE, second.findViewById(R.id.reklam1).getVisibility());
        assertEquals("Over 2.5 goals", text(second, R.id.reklam2_a));
        assertEquals("68 %", text(second, R.id.reklam2_b));
        assertEquals("1.90", text(second, R.id.reklam2_c));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.reklam1).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.reklam2).getVisibility());

        Intent result = tap(list, 1);
        assertEquals("Galatasaray", result.getStringExtra("takim1"));
        assertEquals("GBGG", result.getStringExtra("evsahibi4mac"));
        assertEquals("Both teams to score", result.getStringExtra("tahminEn"));
        assertEquals("FREE", result.getStringExtra("tahminkats"));
        // None of the Result intent's extras may be null.
        for (String key : result.getExtras().keySet()) {
            assertNotNull(key, result.getExtras().get(key));
        }

        // Changing the served score and pulling must redraw the row, with 3-1 replacing 2-1.
        server.data.getJSONArray("tips").getJSONObject(0).put("macsonuskor", "3-1");
        pull(free);
        assertEquals("3-1", text(row(list(free), 0), R.id.tv_skor));
    }

    private void unlocksOnPurchase(Activity screen, String type, String firstHome, String kind) throws Exception {
        // Used by both the PREMIUM and EXTREME tests: the list stays hidden behind txt1 and the
        // abonol button until a purchase.
        ListView list = list(screen.getWindow().getDecorView());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt1).getVisibility());
        screen.findViewById(R.id.abonol).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Weekly subscription", shadowOf(choice).getItems()[0].toString());
        assertEquals("Monthly subscription", shadowOf(choice).getItems()[1].toString());
        // Choosing weekly with no store app leaves the screen locked and, as the request check
        // shows, sends no tip request for that type.
        shadowOf(choice).clickOnItem(0);
        idleFor(10);
        assertEquals("no store app: still locked", View.GONE, list.getVisibility());
        assertFalse(server.requests.contains("/betting/api.php?type=" + type));

        IBillingHandler billing = (IBillingHandler) screen;
        // The billing callbacks are called directly. An error only shows a toast, while
        // onProductPurchased with the weekly product id shows the list, hides the button and loads
        // this type's tips.
        billing.onBillingError(1, null);
        assertEquals("IN-APP Canceled..", ShadowToast.getTextOfLatestToast());
        billing.onProductPurchased("haftalikpaket1", null);
        idleFor(10);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.abonol).getVisibility());
        assertEquals(firstHome, text(row(list, 0), R.id.tvilktakim));
        // The first row's Result intent names the list's kind, PREMIUM or EXTREME.
        assertEquals(kind, tap(list, 0).getStringExtra("tahminkats"));
    }

    @Test
    public void premiumUnlocksOnPurchase() throws Exception {
        unlocksOnPurchase(Robolectric.buildActivity(Premium.class).setup().get(), "2", "Dortmund", "PREMIUM");
    }

    @Test
    public void extremeUnlocksOnPurchase() throws Exception {
        unlocksOnPurchase(Robolectric.buildActivity(Extreme.class).setup().get(), "3", "Inter", "EXTREME");
    }

    @Test
    public void oldTabListsPastTips() throws Exception {
        TabHost tabs = startHome().findViewById(R.id.tabhost);
        // Tab 3 is OLD; the short idle lets its activity's load finish.
        tabs.setCurrentTab(3);
        idleFor(10);
        ListView list = list(tabs.getCurrentView());
        assertEquals(2, list.getCount());
        // Row 1 is a lost tip, and its Result intent is marked OLD.
        assertEquals("Lost", text(row(list, 1), R.id.tvsonuctext));
        Intent result = tap(list, 1);
        assertEquals("Ajax", result.getStringExtra("takim1"));
        assertEquals("OLD", result.getStringExtra("tahminkats"));
    }

    @Test
    public void rowsFollowStatusHalfTimeAndLocaleRules() {
        String[] five = {"a", "b", "c", "d", "e"};
        String[] status = {"bekleniyor", "kaybetti", "kazandi", "bilinmiyor", "kazandi"};
        String[] halfTime = {"-", "0-0", "1-1", "2-0", "-"};
        String[] kind = {"free", "premium", "free", "free", "free"};
        // Five tips built from arrays. The statuses pending, lost and won map to the English texts
        // and icons checked below, and the fourth, whose status matches none of these, leaves the
        // result icon empty.
        FreeAdapter adapter = new FreeAdapter(app, five, five, five, five, halfTime, five, status, kind, null, null);
        ListView parent = new ListView(app);
        String[] english = {"Pending", "Lost", "Won"};
        int[] icons = {R.drawable.later, R.drawable.ic_cancel_black_24dp, R.drawable.ic_check_black_24dp};
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, parent);
            assertEquals(english[i], text(row, R.id.tvsonuctext));
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.ivsonuc)).getDrawable()).getCreatedFromResId());
        }
        // A half-time of "-" hides ht2; any other value is shown as "HT" followed by the score.
        assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(R.id.ht2).getVisibility());
        assertEquals("HT 0-0", text(adapter.getView(1, null, parent), R.id.ht2));
        // tvoran follows the kind, so premium reads Premium and free reads Free.
        assertEquals("Premium", text(adapter.getView(1, null, parent), R.id.tvoran));
        assertEquals("Free", text(adapter.getView(2, null, parent), R.id.tvoran));
        assertNull(((ImageView) adapter.getView(3, null, parent).findViewById(R.id.ivsonuc)).getDrawable());

        // Under tr_TR the status texts and Free turn Turkish, while Premium keeps its spelling.
        Locale.setDefault(new Locale("tr", "TR"));
        String[] turkish = {"Bekleniyor", "Kaybetti", "Kazandı"};
        for (int i = 0; i < 3; i++) {
            assertEquals(turkish[i], text(adapter.getView(i, null, parent), R.id.tvsonuctext));
        }
        assertEquals("Ücretsiz", text(adapter.getView(2, null, parent), R.id.tvoran));
        assertEquals("Premium", text(adapter.getView(1, null, parent), R.id.tvoran));
    }

    @Test
    public void closingTheFreeTabWhileItLoadsPutsAwayItsDialog() {
        // create() alone: the load has started and its progress dialog is showing.
        ActivityController<FreeActivity> free = Robolectric.buildActivity(FreeActivity.class).create();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Destroying the screen before its load finishes must dismiss the dialog.
        free.destroy();
        assertFalse(progress.isShowing());
        idleFor(10); // the load ends after its screen
    }

    @Test
    public void brokenOrEmptyAnswerLeavesNoStaleRowsInAnyTipList() throws Exception {
        Class<?>[] types = {FreeActivity.class, Premium.class, Extreme.class, Old.class};
        for (int t = 0; t < types.length; t++) {
            // Each screen is set up in turn, and the two paid ones are first unlocked with the
            // monthly product id.
            Activity screen = Robolectric.buildActivity(types[t].asSubclass(Activity.class)).setup().get();
            if (screen instanceof IBillingHandler) {
                ((IBillingHandler) screen).onProductPurchased("aylikpaket1", null);
                idleFor(10);
            }
            View view = screen.getWindow().getDecorView();
            assertNotNull(list(view).getAdapter());
            // Type t + 1 is this screen's tip type, 1 for FREE up to 4 for OLD, matching the order
            // of types.
            String type = Integer.toString(t + 1), name = screen.getClass().getSimpleName();
            JSONObject last = null;
            JSONArray tips = server.data.getJSONArray("tips");
            for (int i = 0; i < tips.length(); i++) {
                if (tips.getJSONObject(i).getString("type").equals(type)) {
                    last = tips.getJSONObject(i);
                }
            }
            // Removing tahminkat from the last tip of this type makes the answer unreadable. The
            // screen must then drop its adapter rather than keep the old rows, and hide its
            // dialog.
            Object kind = last.remove("tahminkat");
            pull(view);
            assertNull(name + ": a tip lacking a field", list(view).getAdapter());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Restoring the field brings the list back, and removing every tip of this type must
            // leave the list without an adapter again.
            last.put("tahminkat", kind);
            pull(view);
            assertNotNull(name, list(view).getAdapter());
            removeTips(type);
            pull(view);
            assertNull(name + ": no match", list(view).getAdapter());
        }
    }
}
