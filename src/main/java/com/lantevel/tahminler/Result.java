/*
 * Shows one match's details screen built entirely from string extras on the launching Intent.
 * onCreate copies each extra into a TextView. It also colors and labels eight single-letter slots
 * from two four-character strings. It picks Turkish or English text by reading the device's
 * display language once into dil. The up arrow enabled in onCreate is routed to back navigation by
 * onOptionsItemSelected.
 */
package com.lantevel.tahminler;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public class Result extends AppCompatActivity {
    /**
     * r1 to r4 show the four characters of evsahibi4mac in order, and r5 to r8 show those of
     * misafir4mac; only onCreate uses them.
     */
    TextView r1, r2, r3, r4, r5, r6, r7, r8;
    /**
     * Display name of the default locale's language, read once in onCreate and tested for "Türk"
     * in two places. It chooses between the raw letters plus tahminTr on one side and the W/D/L
     * letters plus tahminEn on the other.
     */
    String dil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Every value below comes from this Bundle, which is used without a check, so the activity
        // expects to be started with extras. getString returns null for an absent key, which the
        // concatenations below render as "null %".
        Bundle extras = getIntent().getExtras();


        // getDisplayLanguage names the language in that same language, so a Turkish default locale
        // gives a name containing "Türk", while an English one gives "English".
        dil = Locale.getDefault().getDisplayLanguage();
        Log.d("dildetect",dil);

        getSupportActionBar().setTitle(extras.getString("ligad"));
        // Shows the up arrow; its clicks arrive as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.tv_ulke_text)).setText(extras.getString("ligad"));
        ((TextView) findViewById(R.id.tvilktakim)).setText(extras.getString("takim1"));
        ((TextView) findViewById(R.id.tvsonrakitakimadi)).setText(extras.getString("takim2"));
        ((TextView) findViewById(R.id.tvtarih)).setText(extras.getString("tarih"));
        ((TextView) findViewById(R.id.tv_skor)).setText(extras.getString("macsonuskor"));

        TextView ht2 = findViewById(R.id.ht2);
        // A one-character value hides the HT line entirely, while any longer value is shown with
        // an "HT " prefix; for example "1-0" becomes "HT 1-0".
        if (extras.getString("ilkyariskor").length() == 1) {
            ht2.setVisibility(View.GONE);
        } else {
            ht2.setVisibility(View.VISIBLE);
            ht2.setText("HT "+extras.getString("ilkyariskor"));
        }

        r1 = findViewById(R.id.r1);
        r2 = findViewById(R.id.r2);
        r3 = findViewById(R.id.r3);
        r4 = findViewById(R.id.r4);

        r5 = findViewById(R.id.r5);
        r6 = findViewById(R.id.r6);
        r7 = findViewById(R.id.r7);
        r8 = findViewById(R.id.r8);

        // Both strings need at least four characters, since positions 0 through 3 are read with
        // substring; a shorter string throws StringIndexOutOfBoundsException. Each character
        // position drives exactly one view.
        String evSahibi4Mac = extras.getString("evsahibi4mac");
        String misafir4Mac = extras.getString("misafir4mac");

        //Ev Sahibi
        if (evSahibi4Mac.substring(0, 1).contains("G")) {
            // Color pass: each character picks yesil for G, turuncu for B and kirmizi for M, and
            // any other character leaves the layout's color. The checks are independent ifs, but a
            // one-character substring can match only one of them.
            r1.setTextColor(getResources().getColor(R.color.yesil));
        }
        if (evSahibi4Mac.substring(0, 1).contains("B")) {
            r1.setTextColor(getResources().getColor(R.color.turuncu));
        }
        if (evSahibi4Mac.substring(0, 1).contains("M")) {
            r1.setTextColor(getResources().getColor(R.color.kirmizi));
        }

        if (evSahibi4Mac.substring(1, 2).contains("G")) {
            r2.setTextColor(getResources().getColor(R.color.yesil));
        }
        if (evSahibi4Mac.substring(1, 2).contains("B")) {
            r2.setTextColor(getResources().getColor(R.color.turuncu));
        }
        if (evSahibi4Mac.substring(1, 2).contains("M")) {
            r2.setTextColor(getResources().getColor(R.color.kirmizi));
        }

        if (evSahibi4Mac.substring(2, 3).contains("G")) {
            r3.setTextColor(getResources().getColor(R.color.yesil));
        }
        if (evSahibi4Mac.substring(2, 3).contains("B")) {
            r3.setTextColor(getResources().getColor(R.color.turuncu));
        }
        if (evSahibi4Mac.substring(2, 3).contains("M")) {
            r3.setTextColor(getResources().getColor(R.color.kirmizi));
        }

        if (evSahibi4Mac.substring(3, 4).contains("G")) {
            r4.setTextColor(getResources().getColor(R.color.yesil));
        }
        if (evSahibi4Mac.substring(3, 4).contains("B")) {
            r4.setTextColor(getResources().getColor(R.color.turuncu));
        }
        if (evSahibi4Mac.substring(3, 4).contains("M")) {
            r4.setTextColor(getResources().getColor(R.color.kirmizi));
        }

        //Misafir
        if (misafir4Mac.substring(0, 1).contains("G")) {
            // Same color rule for the second string, with positions 0 to 3 going to r5 to r8; for
            // example "GMBG" gives r5 yesil, r6 kirmizi, r7 turuncu and r8 yesil.
            r5.setTextColor(getResources().getColor(R.color.yesil));
        }
        if (misafir4Mac.substring(0, 1).contains("B")) {
            r5.setTextColor(getResources().getColor(R.color.turuncu));
        }
        if (misafir4Mac.substring(0, 1).contains("M")) {
            r5.setTextColor(getResources().getColor(R.color.kirmizi));
        }

        if (misafir4Mac.substring(1, 2).contains("G")) {
            r6.setTextColor(getResources().getColor(R.color.yesil));
        }
        if (misafir4Mac.substring(1, 2).contains("B")) {
            r6.setTextColor(getResources().getColor(R.color.turuncu));
        }
        if (misafir4Mac.substring(1, 2).contains("M")) {
            r6.setTextColor(getResources().getColor(R.color.kirmizi));
        }

        if (misafir4Mac.substring(2, 3).contains("G")) {
            r7.setTextColor(getResources().getColor(R.color.yesil));
        }
        if (misafir4Mac.substring(2, 3).contains("B")) {
            r7.setTextColor(getResources().getColor(R.color.turuncu));
        }
        if (misafir4Mac.substring(2, 3).contains("M")) {
            r7.setTextColor(getResources().getColor(R.color.kirmizi));
        }

        if (misafir4Mac.substring(3, 4).contains("G")) {
            r8.setTextColor(getResources().getColor(R.color.yesil));
        }
        if (misafir4Mac.substring(3, 4).contains("B")) {
            r8.setTextColor(getResources().getColor(R.color.turuncu));
        }
        if (misafir4Mac.substring(3, 4).contains("M")) {
            r8.setTextColor(getResources().getColor(R.color.kirmizi));
        }

        // The text pass runs after coloring, so the colors apply in both languages. In a Turkish
        // locale each view simply shows its source character unchanged.
        if(dil.contains("Türk")){
            r1.setText(evSahibi4Mac.substring(0, 1));
            r2.setText(evSahibi4Mac.substring(1, 2));
            r3.setText(evSahibi4Mac.substring(2, 3));
            r4.setText(evSahibi4Mac.substring(3, 4));

            r5.setText(misafir4Mac.substring(0, 1));
            r6.setText(misafir4Mac.substring(1, 2));
            r7.setText(misafir4Mac.substring(2, 3));
            r8.setText(misafir4Mac.substring(3, 4));
        }else{
            //Ev Sahibi
            if (evSahibi4Mac.substring(0, 1).contains("G")) {
                // Otherwise G is shown as W, B as D and M as L; for example evsahibi4mac "GBMM"
                // gives r1 to r4 the texts W, D, L, L. Any other character leaves the layout's own
                // text in that view.
                r1.setText("W");
            }
            if (evSahibi4Mac.substring(0, 1).contains("B")) {
                r1.setText("D");
            }
            if (evSahibi4Mac.substring(0, 1).contains("M")) {
                r1.setText("L");
            }

            if (evSahibi4Mac.substring(1, 2).contains("G")) {
                r2.setText("W");
            }
            if (evSahibi4Mac.substring(1, 2).contains("B")) {
                r2.setText("D");
            }
            if (evSahibi4Mac.substring(1, 2).contains("M")) {
                r2.setText("L");
            }

            if (evSahibi4Mac.substring(2, 3).contains("G")) {
                r3.setText("W");
            }
            if (evSahibi4Mac.substring(2, 3).contains("B")) {
                r3.setText("D");
            }
            if (evSahibi4Mac.substring(2, 3).contains("M")) {
                r3.setText("L");
            }

            if (evSahibi4Mac.substring(3, 4).contains("G")) {
                r4.setText("W");
            }
            if (evSahibi4Mac.substring(3, 4).contains("B")) {
                r4.setText("D");
            }
            if (evSahibi4Mac.substring(3, 4).contains("M")) {
                r4.setText("L");
            }

            //Misafir
            if (misafir4Mac.substring(0, 1).contains("G")) {
                r5.setText("W");
            }
            if (misafir4Mac.substring(0, 1).contains("B")) {
                r5.setText("D");
            }
            if (misafir4Mac.substring(0, 1).contains("M")) {
                r5.setText("L");
            }

            if (misafir4Mac.substring(1, 2).contains("G")) {
                r6.setText("W");
            }
            if (misafir4Mac.substring(1, 2).contains("B")) {
                r6.setText("D");
            }
            if (misafir4Mac.substring(1, 2).contains("M")) {
                r6.setText("L");
            }

            if (misafir4Mac.substring(2, 3).contains("G")) {
                r7.setText("W");
            }
            if (misafir4Mac.substring(2, 3).contains("B")) {
                r7.setText("D");
            }
            if (misafir4Mac.substring(2, 3).contains("M")) {
                r7.setText("L");
            }

            if (misafir4Mac.substring(3, 4).contains("G")) {
                r8.setText("W");
            }
            if (misafir4Mac.substring(3, 4).contains("B")) {
                r8.setText("D");
            }
            if (misafir4Mac.substring(3, 4).contains("M")) {
                r8.setText("L");
            }
        }

        TextView f1 = findViewById(R.id.f1);
        TextView f2 = findViewById(R.id.f2);
        TextView f3 = findViewById(R.id.f3);
        TextView f4 = findViewById(R.id.f4);
        TextView f5 = findViewById(R.id.f5);
        TextView f6 = findViewById(R.id.f6);

        // Keys ending in bir fill f1 to f3 and keys ending in iki fill f4 to f6, so f1 pairs with
        // f4, f2 with f5 and f3 with f6; each value gets a " %" suffix.
        f1.setText(extras.getString("ilk05bir") + " %");
        f4.setText(extras.getString("ilk05iki") + " %");
        f2.setText(extras.getString("ilk15bir") + " %");
        f5.setText(extras.getString("ilk15iki") + " %");
        f3.setText(extras.getString("ilk25bir") + " %");
        f6.setText(extras.getString("ilk25iki") + " %");

        TextView kgol1 = findViewById(R.id.kgol1);
        TextView kgol2 = findViewById(R.id.kgol2);
        kgol1.setText(extras.getString("kgol1"));
        kgol2.setText(extras.getString("kgol2"));

        TextView m1 = findViewById(R.id.m1);
        TextView m2 = findViewById(R.id.m2);
        TextView m3 = findViewById(R.id.m3);
        TextView m4 = findViewById(R.id.m4);
        TextView m5 = findViewById(R.id.m5);
        TextView m6 = findViewById(R.id.m6);

        // Same pairing as the f views: m1 to m3 take the bir keys and m4 to m6 the iki keys, in
        // the order 15, 25, 35.
        m1.setText(extras.getString("mac15bir") + " %");
        m4.setText(extras.getString("mac15iki") + " %");
        m2.setText(extras.getString("mac25bir") + " %");
        m5.setText(extras.getString("mac25iki") + " %");
        m3.setText(extras.getString("mac35bir") + " %");
        m6.setText(extras.getString("mac35iki") + " %");

        TextView kk1 = findViewById(R.id.kk1);
        TextView kk2 = findViewById(R.id.kk2);
        TextView kk3 = findViewById(R.id.kk3);
        TextView kk4 = findViewById(R.id.kk4);
        TextView kk5 = findViewById(R.id.kk5);
        TextView kk6 = findViewById(R.id.kk6);
        TextView kk7 = findViewById(R.id.kk7);
        TextView kk8 = findViewById(R.id.kk8);
        TextView kk9 = findViewById(R.id.kk9);
        TextView kk10 = findViewById(R.id.kk10);

        // Five values per side: kk1 to kk5 take korner75bir through korner115bir and kk6 to kk10
        // the matching iki keys. So kk(n) pairs with kk(n+5), for example kk3 with korner95bir and
        // kk8 with korner95iki.
        kk1.setText(extras.getString("korner75bir") + " %");
        kk6.setText(extras.getString("korner75iki") + " %");
        kk2.setText(extras.getString("korner85bir") + " %");
        kk7.setText(extras.getString("korner85iki") + " %");
        kk3.setText(extras.getString("korner95bir") + " %");
        kk8.setText(extras.getString("korner95iki") + " %");
        kk4.setText(extras.getString("korner105bir") + " %");
        kk9.setText(extras.getString("korner105iki") + " %");
        kk5.setText(extras.getString("korner115bir") + " %");
        kk10.setText(extras.getString("korner115iki") + " %");

        TextView k1 = findViewById(R.id.k1);
        TextView k2 = findViewById(R.id.k2);
        TextView k3 = findViewById(R.id.k3);
        TextView k4 = findViewById(R.id.k4);
        TextView k5 = findViewById(R.id.k5);
        TextView k6 = findViewById(R.id.k6);
        TextView k7 = findViewById(R.id.k7);
        TextView k8 = findViewById(R.id.k8);
        TextView k9 = findViewById(R.id.k9);
        TextView k10 = findViewById(R.id.k10);

        // Same five-by-two pairing for the k views: k(n) holds a kartXXbir value and k(n+5) the
        // matching kartXXiki value, for example k4 with kart45bir and k9 with kart45iki.
        k1.setText(extras.getString("kart15bir") + " %");
        k6.setText(extras.getString("kart15iki") + " %");
        k2.setText(extras.getString("kart25bir") + " %");
        k7.setText(extras.getString("kart25iki") + " %");
        k3.setText(extras.getString("kart35bir") + " %");
        k8.setText(extras.getString("kart35iki") + " %");
        k4.setText(extras.getString("kart45bir") + " %");
        k9.setText(extras.getString("kart45iki") + " %");
        k5.setText(extras.getString("kart55bir") + " %");
        k10.setText(extras.getString("kart55iki") + " %");

        ((TextView) findViewById(R.id.evsahibi)).setText(extras.getString("evsahibiguc"));
        ((TextView) findViewById(R.id.misafir)).setText(extras.getString("misafirguc"));
        ((TextView) findViewById(R.id.olasilik)).setText(extras.getString("tahminolasilik"));

        Log.d("tahminText", extras.getString("tahminEn"));
        TextView tahmin = findViewById(R.id.tahmin);

        // Only one of tahminTr and tahminEn is shown, chosen by the same dil test used for the
        // form letters.
        if(dil.contains("Türk")){
            tahmin.setText(extras.getString("tahminTr"));
        }else{
            tahmin.setText(extras.getString("tahminEn"));
        }

        ((TextView) findViewById(R.id.birx1)).setText(extras.get("birx1") + " %");
        ((TextView) findViewById(R.id.birx2)).setText(extras.get("birx2") + " %");
        ((TextView) findViewById(R.id.birx3)).setText(extras.get("birx3") + " %");

        ((TextView) findViewById(R.id.odd)).setText(extras.getString("tahminoran"));
        // The birx1 to birx3 views above read their extras with get rather than getString, so any
        // stored type is turned into text by the concatenation.
        Log.d("tahminKATTTT", extras.getString("tahminkats"));

        // Set last and unconditionally, so the views with ids cards and corner stay hidden on
        // every launch, whatever the extras hold.
        findViewById(R.id.cards).setVisibility(View.GONE);
        findViewById(R.id.corner).setVisibility(View.GONE);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handles the up arrow enabled in onCreate by acting like the back button and returns true
        // to mark the event consumed; every other item goes to the superclass.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
