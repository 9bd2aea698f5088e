/*
 * Opens LiveResult from Home's live list and checks its score polling and alert toggle against the
 * feed server. openFirstMatch clicks a header row, which must start nothing, and then the first
 * match row, which must store that row's mData string under def2/data and start LiveResult; the
 * test then builds LiveResult from that intent. server.requests records the path and query of each
 * request the server receives, and the tests inspect it.
 */
package com.lantevel.tahminler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J4: a live row opens LiveResult, which polls its score and toggles the match alert. */
public class LiveResultTest extends AppTestBase {

    private ActivityController<LiveResult> openFirstMatch() throws Exception {
        Home home = startHome();
        home.list.performItemClick(row(home.list, 0), 0, 0);
        assertNull("a league header opens nothing", nextStarted());
        home.list.performItemClick(row(home.list, 1), 1, 1);
        // The detail's data is the clicked row's whole colon-joined string, saved under def2/data.
        assertEquals(LiveAdapter.mData.get(1), app.getSharedPreferences("def2", 0).getString("data", null));
        Intent detail = nextStarted();
        assertEquals(LiveResult.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(LiveResult.class, detail).setup();
    }

    @Test
    public void detailShowsTheMatchAndPollsItsScore() throws Exception {
        ActivityController<LiveResult> screen = openFirstMatch();
        LiveResult detail = screen.get();
        assertEquals("Liverpool", text(detail.getWindow().getDecorView(), R.id.tvilktakim));
        assertEquals("Everton", text(detail.getWindow().getDecorView(), R.id.tvsonrakitakimadi));
        assertEquals("1 - 0", text(detail.getWindow().getDecorView(), R.id.skor));
        assertEquals("34'", text(detail.getWindow().getDecorView(), R.id.dakika));
        // Changes the served match in place, to minute 71 and a score of 3 - 1.
        JSONObject liverpool = game(0).put("minute", "71");
        liverpool.getJSONObject("properties").getJSONObject("score").put("host", "3").put("guest", "1");
        // Ten seconds of looper time let the screen's poll run. Its request carries mid=9001, the
        // id at field 12 of the row.
        idleFor(10000);
        assertTrue(server.requests.contains("/webapi/api.php?type=2&mid=9001"));
        assertEquals("3 - 1", text(detail.getWindow().getDecorView(), R.id.skor));
        assertEquals("71'", text(detail.getWindow().getDecorView(), R.id.dakika));
        // Once the screen is destroyed, r2 must no longer be queued on handler2.
        screen.pause().stop().destroy();
        assertFalse("polling ends with the screen", detail.handler2.hasCallbacks(detail.r2));
    }

    @Test
    public void alertTurnsOnThenOffAgainstThePushServer() throws Exception {
        // The alert requests send the player id stored under push/playerID; player-7 keys the
        // server's favourites map.
        app.getSharedPreferences("push", 0).edit().putString("playerID", "player-7").commit();
        LiveResult detail = openFirstMatch().get();
        MenuItem alert = ((Toolbar) detail.findViewById(R.id.action_bar)).getMenu().findItem(R.id.alert);
        assertEquals(R.drawable.ic_alert_a, shadowOf(alert.getIcon()).getCreatedFromResId());

        // Turning the alert on swaps the icon to ic_alert_b, stores 1 under favs/9001fav and sends
        // action=1 with aktif=1 and the current score, its spaces quoted as %20.
        assertTrue(detail.onOptionsItemSelected(alert));
        assertEquals(R.drawable.ic_alert_b, shadowOf(alert.getIcon()).getCreatedFromResId());
        assertEquals(1, app.getSharedPreferences("favs", 0).getInt("9001fav", -1));
        assertEquals("1 - 0", server.favourites.get("player-7").get("9001"));
        assertTrue(lastRequest().contains("action=1&id=9001&playerid=player-7&platform2=Android&platform=1&aktif=1&curSkor=1%20-%200"));

        // The second selection undoes it: the icon returns to ic_alert_a, 0 is stored, action=2 is
        // sent with aktif=0, and the server drops the favourite.
        assertTrue(detail.onOptionsItemSelected(alert));
        assertEquals(R.drawable.ic_alert_a, shadowOf(alert.getIcon()).getCreatedFromResId());
        assertEquals(0, app.getSharedPreferences("favs", 0).getInt("9001fav", -1));
        assertTrue(server.favourites.get("player-7").isEmpty());
        assertTrue(lastRequest().contains("action=2&id=9001&playerid=player-7&platform2=Android&platform=1&aktif=0"));
    }

    private String lastRequest() {
        // The newest recorded request, taken from the end of server.requests.
        return server.requests.get(server.requests.size() - 1);
    }
}
