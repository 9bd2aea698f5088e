/*
 * Runs three small checks. The Live activity's custom title sits in a hidden action bar, with its
 * first seven characters white and the rest #efc51d. The Tab1 fragment, added into Live's content
 * view, has a colorPrimary background. LiveAdapter.saatAyarla shifts an hour string.
 */
package com.lantevel.tahminler;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J10 the Live screen, J11 the Tab1 fragment and J12 LiveAdapter.saatAyarla. */
public class ScreensTest extends AppTestBase {

    @Test
    public void liveShowsTheSplitColourTitleInAHiddenActionBar() {
        Live live = Robolectric.buildActivity(Live.class).setup().get();
        assertFalse(live.getSupportActionBar().isShowing());
        Spanned title = (Spanned) ((TextView) live.getSupportActionBar().getCustomView()).getText();
        assertEquals("Betting Tips", title.toString());
        // 7 is the length of "Betting", so the spans are read separately for each part of the
        // title.
        ForegroundColorSpan[] first = title.getSpans(0, 7, ForegroundColorSpan.class);
        ForegroundColorSpan[] rest = title.getSpans(7, title.length(), ForegroundColorSpan.class);
        assertEquals(Color.WHITE, first[0].getForegroundColor());
        assertEquals(Color.parseColor("#efc51d"), rest[rest.length - 1].getForegroundColor());
    }

    @Test
    public void tab1ShowsContentHome() {
        Live host = Robolectric.buildActivity(Live.class).setup().get();
        Tab1 tab = new Tab1();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertEquals(app.getColor(R.color.colorPrimary), ((ColorDrawable) tab.getView().getBackground()).getColor());
    }

    @Test
    public void saatAyarlaAddsThreeHoursWrappingTheDay() {
        // 22 plus three hours is 25, which wraps past midnight to 1 and is padded to two digits as
        // "01".
        assertEquals("01", LiveAdapter.saatAyarla("22"));
    }
}
