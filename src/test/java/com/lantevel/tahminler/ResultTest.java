/*
 * Checks the Result screen, which shows one tip in full. open() builds FreeActivity, clicks the
 * given row of its list and builds Result from the intent that click started, so every field
 * reaches Result only through that intent's extras. The first test reads the English screen; the
 * second sets the Turkish locale first. AppTestBase restores the default locale after each test.
 */
package com.lantevel.tahminler;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Locale;

/** J9: a tip's detail, opened from the FREE list. */
public class ResultTest extends AppTestBase {

    private Result open(int tip) {
        Activity free = Robolectric.buildActivity(FreeActivity.class).setup().get();
        ListView list = free.findViewById(R.id.list);
        list.performItemClick(row(list, tip), tip, tip);
        Intent result = nextStarted();
        return Robolectric.buildActivity(Result.class, result).setup().get();
    }

    /**
     * Joins the text of several one-letter views, so that four form results read as one string
     * such as WWDL.
     */
    private static String form(Result result, int... ids) {
        StringBuilder letters = new StringBuilder();
        for (int id : ids) {
            letters.append(((TextView) result.findViewById(id)).getText());
        }
        return letters.toString();
    }

    private int colour(Result result, int id) {
        return ((TextView) result.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void showsTheTipWithItsFormAsWinDrawLoss() {
        Result result = open(0);
        View screen = result.getWindow().getDecorView();
        assertEquals("Premier League", result.getSupportActionBar().getTitle());
        assertEquals("Arsenal", text(screen, R.id.tvilktakim));
        assertEquals("14.12.2026 20:00", text(screen, R.id.tvtarih));
        assertEquals("2-1", text(screen, R.id.tv_skor));
        assertEquals("HT 1-0", text(screen, R.id.ht2));
        // Each team's last four results, r1 to r4 for the host and r5 to r8 for the guest. In
        // English they read W, D and L, coloured yesil for W, turuncu for D and kirmizi for L.
        assertEquals("WWDL", form(result, R.id.r1, R.id.r2, R.id.r3, R.id.r4));
        assertEquals("LDWW", form(result, R.id.r5, R.id.r6, R.id.r7, R.id.r8));
        assertEquals(app.getColor(R.color.yesil), colour(result, R.id.r1));
        assertEquals(app.getColor(R.color.turuncu), colour(result, R.id.r3));
        assertEquals(app.getColor(R.color.kirmizi), colour(result, R.id.r4));
        // The percentages, counts, tip and odds are shown as the tip's extras give them, with " %"
        // added after the percentages.
        assertEquals("12 %", text(screen, R.id.f1));
        assertEquals("77 %", text(screen, R.id.f6));
        assertEquals("41", text(screen, R.id.kgol1));
        assertEquals("90 %", text(screen, R.id.m1));
        assertEquals("16 %", text(screen, R.id.kk1));
        assertEquals("15 %", text(screen, R.id.k10));
        assertEquals("71", text(screen, R.id.evsahibi));
        assertEquals("54", text(screen, R.id.misafir));
        assertEquals("64", text(screen, R.id.olasilik));
        assertEquals("Over 2.5 goals", text(screen, R.id.tahmin));
        assertEquals("46 %", text(screen, R.id.birx1));
        assertEquals("1.85", text(screen, R.id.odd));
        // The cards and corner sections stay hidden for this tip.
        assertEquals(View.GONE, result.findViewById(R.id.cards).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.corner).getVisibility());

        // The up item, android.R.id.home, finishes the screen and reports the item as handled.
        assertTrue(result.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(result.isFinishing());
    }

    @Test
    public void turkishShowsTheRawLettersAndTheTurkishTip() {
        // Under tr_TR the form shows the feed's letters unchanged, GBGG and GGMB, instead of W, D
        // and L. r7, an M, takes kirmizi, the colour L has in English.
        Locale.setDefault(new Locale("tr", "TR"));
        Result result = open(1);
        assertEquals("GBGG", form(result, R.id.r1, R.id.r2, R.id.r3, R.id.r4));
        assertEquals("GGMB", form(result, R.id.r5, R.id.r6, R.id.r7, R.id.r8));
        assertEquals(app.getColor(R.color.kirmizi), colour(result, R.id.r7));
        // The tip text also switches to its Turkish form.
        assertEquals("Karşılıklı gol var", text(result.getWindow().getDecorView(), R.id.tahmin));
        assertEquals("a one-character half time hides", View.GONE, result.findViewById(R.id.ht2).getVisibility());
    }
}
