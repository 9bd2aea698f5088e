/*
 * Shows a list of match predictions to users subscribed to either of two in-app products, and
 * otherwise offers a dialog to subscribe. onCreate sets up billing, the subscribe button,
 * pull-to-refresh and row clicks. If a subscription is active, BettingList fetches JSON from
 * matchURL off the UI thread and fills the public static parallel arrays, one per field, indexed
 * by match. onPostExecute binds a FreeAdapter over some of those arrays. A row click copies that
 * position's values from every array into extras for Result, so the arrays must stay in step with
 * the rows the list shows. A purchase callback runs the same reveal-and-load path, unless both
 * package checks match, in which case the process is ended.
 */
package com.lantevel.tahminler;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.baoyz.widget.PullRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The activity is also the billing handler: the BillingProcessor created in onCreate reports
 * purchases, restores, errors and initialization back to the four callbacks at the end of this
 * class.
 */
public class Premium extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    /**
     * Parallel arrays, all reallocated to one common length on each load, so index i in every
     * array describes the same match. Being static, they outlive any single activity instance and
     * are replaced wholesale by the next load.
     */
    public static String[] id, takim1, takim2, tarihsaat, kgol1, kgol2, evsahibiguc, misafirguc, ilkyariskor, macsonuskor, ilk05iki, ilk05bir, ilk15iki, ilk15bir, ilk25iki, ilk25bir, mac15iki,
            mac15bir, mac25iki, mac25bir, mac35iki, mac35bir, kart95iki, kart95bir, kart105iki, kart105bir, kart115iki, kart115bir, kart15iki, kart15bir, kart25iki, kart25bir, kart35iki,
            kart35bir, kart45iki, kart45bir, kart55iki, kart55bir, tahminolasilik, birx1, birx2, birx3, misafir4mac, evsahibi4mac, tahminoran, tahminTr, tahminEn, ligad, tahmindurum, tahminkat,
            korner75bir, korner75iki, korner85bir, korner85iki, korner95iki, korner95bir, korner105iki, korner105bir, korner115bir, korner115iki;
    ListView list;
    PullRefreshLayout layout;
    BillingProcessor bp;
    /**
     * Written in doInBackground and read in onPostExecute. True means the freshly filled arrays
     * may be bound to the list; false means they are not shown.
     */
    Boolean var;
    /**
     * Holds the open subscription dialog so its own listeners can close it. It is assigned before
     * show, so it is set by the time any click arrives.
     */
    AlertDialog alert;
    ProgressDialog progressDialog;
    /**
     * Queried by every BettingList run; the response is parsed as a JSON object whose "maclist"
     * member holds the matches.
     */
    String matchURL = "https://tips.example/betting/api.php?type=2";
    /**
     * Set to this activity in onCreate and read by packageExists, so the package checks depend on
     * onCreate having run.
     */
    Context cx;

    /**
     * Shows a single-choice dialog over the given items. Tapping index 0 starts the haftalikpaket1
     * subscription flow, and any other index starts aylikpaket1; the dialog is then cancelled. The
     * outcome arrives later through onActivityResult and the billing callbacks.
     */
    void SatinAlmaEkran(String title, CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Premium.this);
        builder.setTitle("Subscription");
        // With -1 no item starts checked, so a purchase begins only when the user actually taps a
        // choice.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0)
                    bp.subscribe(Premium.this, "haftalikpaket1");
                else
                    bp.subscribe(Premium.this, "aylikpaket1");
                alert.cancel();
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK only closes the dialog; without a tap on an item no subscription flow is
                // started.
                alert.dismiss();
            }
        });
        alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        getSupportActionBar().hide();
        // This activity serves as both the context and the handler, with the library key read from
        // the ky string resource. initialize runs before the isSubscribed checks further down in
        // onCreate.
        bp = BillingProcessor.newBillingProcessor(Premium.this, getString(R.string.ky), (BillingProcessor.IBillingHandler) Premium.this);
        bp.initialize();
        cx = this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loadingprog));
        // Not cancelable, so the dialog stays up until onPostExecute or onDestroy dismisses it.
        progressDialog.setCancelable(false);

        findViewById(R.id.abonol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly two entries, so SatinAlmaEkran only ever sees index 0 or 1.
                final CharSequence[] items = {getString(R.string.c6), getString(R.string.c7)};
                SatinAlmaEkran("", items);
            }
        });

        layout = findViewById(R.id.swipeRefreshLayout);
        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull starts a fresh load. The pull spinner is stopped at once, and the
                // blocking progress dialog from onPreExecute covers the wait instead.
                new BettingList().execute();
                layout.setRefreshing(false);
            }
        });

        list = findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes the static arrays directly, which is right only while the
                // adapter was built from those same arrays. For example, the row at position 2
                // sends ligad[2], takim1[2] and so on, all describing the third match.
                Bundle extras = new Bundle();
                extras.putString("ligad", ligad[i]);
                extras.putString("takim1", takim1[i]);
                extras.putString("takim2", takim2[i]);
                extras.putString("tarih", tarihsaat[i]);
                extras.putString("misafir4mac", misafir4mac[i]);
                extras.putString("evsahibi4mac", evsahibi4mac[i]);
                extras.putString("ilkyariskor", ilkyariskor[i]);
                extras.putString("macsonuskor", macsonuskor[i]);
                extras.putString("ilk05iki", ilk05iki[i]);
                extras.putString("ilk05bir", ilk05bir[i]);
                extras.putString("ilk15iki", ilk15iki[i]);
                extras.putString("ilk15bir", ilk15bir[i]);
                extras.putString("ilk25iki", ilk25iki[i]);
                extras.putString("ilk25bir", ilk25bir[i]);
                extras.putString("kgol1", kgol1[i]);
                extras.putString("kgol2", kgol2[i]);
                extras.putString("mac15iki", mac15iki[i]);
                extras.putString("mac15bir", mac15bir[i]);
                extras.putString("mac25iki", mac25iki[i]);
                extras.putString("mac25bir", mac25bir[i]);
                extras.putString("mac35iki", mac35iki[i]);
                extras.putString("mac35bir", mac35bir[i]);
                extras.putString("korner75bir", korner75bir[i]);
                extras.putString("korner75iki", korner75iki[i]);
                extras.putString("korner85bir", korner85bir[i]);
                extras.putString("korner85iki", korner85iki[i]);

                extras.putString("korner95bir", korner95bir[i]);
                extras.putString("korner95iki", korner95iki[i]);
                extras.putString("korner105bir", korner105bir[i]);
                extras.putString("korner105iki", korner105iki[i]);
                extras.putString("korner115bir", korner115bir[i]);
                extras.putString("korner115iki", korner115iki[i]);
                extras.putString("kart15iki", kart15iki[i]);
                extras.putString("kart15bir", kart15bir[i]);
                extras.putString("kart25iki", kart25iki[i]);
                extras.putString("kart25bir", kart25bir[i]);
                extras.putString("kart35bir", kart35bir[i]);
                extras.putString("kart35iki", kart35iki[i]);
                extras.putString("kart45iki", kart45iki[i]);
                extras.putString("kart45bir", kart45bir[i]);
                extras.putString("kart55iki", kart55iki[i]);
                extras.putString("kart55bir", kart55bir[i]);

                extras.putString("evsahibiguc", evsahibiguc[i]);
                extras.putString("misafirguc", misafirguc[i]);

                extras.putString("tahminolasilik", tahminolasilik[i]);
                extras.putString("tahminTr", tahminTr[i]);
                extras.putString("tahminEn", tahminEn[i]);
                extras.putString("birx3", birx3[i]);
                extras.putString("birx2", birx2[i]);
                extras.putString("birx1", birx1[i]);
                extras.putString("tahminoran", tahminoran[i]);
                // Every row opened from this screen carries the fixed tahminkats value PREMIUM,
                // and its list position under index.
                extras.putString("tahminkats", "PREMIUM");
                extras.putInt("index", i);

                // Each field travels as a separate string extra, keyed by the names used above.
                Intent i2 = new Intent(getApplicationContext(), Result.class);
                i2.putExtras(extras);
                startActivity(i2);
            }
        });

        //Abone Kontolu
        if (bp.isSubscribed("haftalikpaket1") || bp.isSubscribed("aylikpaket1")) {
            // Reached when either product id reports an active subscription. The list replaces the
            // text and subscribe button, and a load starts at once.
            list.setVisibility(View.VISIBLE);
            findViewById(R.id.txt1).setVisibility(View.GONE);
            findViewById(R.id.abonol).setVisibility(View.GONE);
            BettingList bb = new BettingList();
            bb.execute();
        } else {
            // Without a subscription nothing is fetched. The list stays hidden until
            // onProductPurchased reveals it.
            list.setVisibility(View.GONE);
            findViewById(R.id.txt1).setVisibility(View.VISIBLE);
            findViewById(R.id.abonol).setVisibility(View.VISIBLE);
            Log.d("sub", "sub yok!");
        }
    }

    /**
     * Runs a load in three steps. onPreExecute shows the blocking dialog on the UI thread,
     * doInBackground fetches and parses into the static arrays, and onPostExecute binds or clears
     * the adapter back on the UI thread. An AsyncTask instance runs only once, so every load
     * creates a new one.
     */
    private class BettingList extends AsyncTask<Void, Void, Void> {

        // the array the list's rows were drawn from when this load began
        String[] shown = ligad;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpHandler sh = new HttpHandler();

            String matchjson = sh.makeServiceCall(matchURL);

            // var is true only when the raw body contains the two characters [] nowhere. For
            // example, a body of {"maclist":[]} gives false, so a day without matches binds
            // nothing.
            if (!matchjson.contains("[]"))
                var = true;
            else
                var = false;


            try {
                // From here on, any JSONException, including one missing key in any match, lands
                // in the catch below.
                JSONObject jsonObject = new JSONObject(matchjson);
                // on days without matches "maclist" arrives as an empty array, which holds no entries
                Object matchlist = jsonObject.get("maclist");
                // Any non-object value, such as the empty array, is replaced by an empty
                // JSONObject. Every array below then gets length 0 and the loop does not run.
                JSONObject fixtures = matchlist instanceof JSONObject ? (JSONObject) matchlist : new JSONObject();

                // All arrays are reallocated before any are filled. This drops the previous
                // arrays, which is exactly what the shown comparison in onPostExecute detects.
                id = new String[fixtures.length()];
                ligad = new String[fixtures.length()];
                takim1 = new String[fixtures.length()];
                takim2 = new String[fixtures.length()];
                tarihsaat = new String[fixtures.length()];
                ilkyariskor = new String[fixtures.length()];
                macsonuskor = new String[fixtures.length()];
                misafir4mac = new String[fixtures.length()];
                evsahibi4mac = new String[fixtures.length()];

                tahmindurum = new String[fixtures.length()];
                ilk05iki = new String[fixtures.length()];
                ilk05bir = new String[fixtures.length()];
                ilk15iki = new String[fixtures.length()];
                ilk15bir = new String[fixtures.length()];
                ilk25iki = new String[fixtures.length()];
                ilk25bir = new String[fixtures.length()];
                mac15iki = new String[fixtures.length()];
                mac15bir = new String[fixtures.length()];
                mac25iki = new String[fixtures.length()];
                mac25bir = new String[fixtures.length()];
                mac35iki = new String[fixtures.length()];
                mac35bir = new String[fixtures.length()];
                kart95iki = new String[fixtures.length()];
                kart95bir = new String[fixtures.length()];
                kart105iki = new String[fixtures.length()];
                kart105bir = new String[fixtures.length()];
                kart115iki = new String[fixtures.length()];
                kart115bir = new String[fixtures.length()];
                kart15iki = new String[fixtures.length()];
                kart15bir = new String[fixtures.length()];
                kart25iki = new String[fixtures.length()];
                kart25bir = new String[fixtures.length()];
                kart35bir = new String[fixtures.length()];
                kart35iki = new String[fixtures.length()];
                kart45iki = new String[fixtures.length()];
                kart45bir = new String[fixtures.length()];
                kart55iki = new String[fixtures.length()];
                kart55bir = new String[fixtures.length()];
                kgol2 = new String[fixtures.length()];
                kgol1 = new String[fixtures.length()];
                evsahibiguc = new String[fixtures.length()];
                misafirguc = new String[fixtures.length()];
                birx3 = new String[fixtures.length()];
                birx2 = new String[fixtures.length()];
                birx1 = new String[fixtures.length()];
                tahminoran = new String[fixtures.length()];
                tahminolasilik = new String[fixtures.length()];
                tahminTr = new String[fixtures.length()];
                tahminEn = new String[fixtures.length()];
                tahminkat = new String[fixtures.length()];

                korner75bir = new String[fixtures.length()];
                korner75iki = new String[fixtures.length()];
                korner85bir = new String[fixtures.length()];
                korner85iki = new String[fixtures.length()];
                korner95bir = new String[fixtures.length()];
                korner95iki = new String[fixtures.length()];
                korner105bir = new String[fixtures.length()];
                korner105iki = new String[fixtures.length()];
                korner115bir = new String[fixtures.length()];
                korner115iki = new String[fixtures.length()];


                // For example, with members "1", "2" and "3", length is 3, and i runs from 0 to 2,
                // filling slots 0 to 2 from keys "1" to "3". If the keys are not exactly 1 to n,
                // say "1" and "3", the lookup of "2" throws and the whole load counts as failed.
                for (int i = 0; i < fixtures.length(); i++) {

                    // match entries are keyed "1", "2", ... in the response
                    JSONObject mac = fixtures.getJSONObject(Integer.toString(i + 1));

                    // getString throws when a key is absent, so one missing field abandons the
                    // load. Non-string JSON values come back as their string form.
                    ligad[i] = mac.getString("ligad");
                    takim1[i] = mac.getString("evsahibitakim");
                    takim2[i] = mac.getString("misafirtakim");
                    tarihsaat[i] = mac.getString("tarihsaat");

                    ilkyariskor[i] = mac.getString("ilkyariskor");
                    macsonuskor[i] = mac.getString("macsonuskor");

                    misafir4mac[i] = mac.getString("misafir4mac");
                    evsahibi4mac[i] = mac.getString("evsahibi4mac");

                    tahmindurum[i] = mac.getString("tahmindurum");
                    ilk05iki[i] = mac.getString("ilk05iki");
                    ilk05bir[i] = mac.getString("ilk05bir");
                    ilk15iki[i] = mac.getString("ilk15iki");
                    ilk15bir[i] = mac.getString("ilk15bir");
                    ilk25iki[i] = mac.getString("ilk25iki");
                    ilk25bir[i] = mac.getString("ilk25bir");
                    mac15iki[i] = mac.getString("mac15iki");
                    mac15bir[i] = mac.getString("mac15bir");
                    mac25iki[i] = mac.getString("mac25iki");
                    mac25bir[i] = mac.getString("mac25bir");
                    mac35iki[i] = mac.getString("mac35iki");
                    mac35bir[i] = mac.getString("mac35bir");
                    kart95iki[i] = mac.getString("kart95iki");
                    kart95bir[i] = mac.getString("kart95bir");
                    kart105iki[i] = mac.getString("kart105iki");
                    kart105bir[i] = mac.getString("kart105bir");
                    kart115iki[i] = mac.getString("kart115iki");
                    kart15iki[i] = mac.getString("kart15iki");
                    kart15bir[i] = mac.getString("kart15bir");
                    kart25iki[i] = mac.getString("kart25iki");
                    kart25bir[i] = mac.getString("kart25bir");
                    kart35bir[i] = mac.getString("kart35bir");
                    kart35iki[i] = mac.getString("kart35iki");
                    kart45iki[i] = mac.getString("kart45iki");
                    kart45bir[i] = mac.getString("kart45bir");
                    kart55iki[i] = mac.getString("kart55iki");
                    kart55bir[i] = mac.getString("kart55bir");
                    kgol2[i] = mac.getString("kgol2");
                    kgol1[i] = mac.getString("kgol1");

                    evsahibiguc[i] = mac.getString("evsahibiguc");
                    misafirguc[i] = mac.getString("misafirguc");

                    // The JSON keys 1x3, 1x2 and 1x1 fill birx3, birx2 and birx1 respectively.
                    birx3[i] = mac.getString("1x3");
                    birx2[i] = mac.getString("1x2");
                    birx1[i] = mac.getString("1x1");

                    tahminoran[i] = mac.getString("tahminoran");
                    tahminolasilik[i] = mac.getString("tahminolasilik");
                    tahminTr[i] = mac.getString("tahminTr");
                    tahminEn[i] = mac.getString("tahminEn");
                    tahminkat[i] = mac.getString("tahminkat");

                    korner75bir[i] = mac.getString("korner75bir");
                    korner75iki[i] = mac.getString("korner75iki");
                    korner85bir[i] = mac.getString("korner85bir");
                    korner85iki[i] = mac.getString("korner85iki");
                    korner95bir[i] = mac.getString("korner95bir");
                    korner95iki[i] = mac.getString("korner95iki");
                    korner105bir[i] = mac.getString("korner105bir");
                    korner105iki[i] = mac.getString("korner105iki");
                    korner115bir[i] = mac.getString("korner115bir");
                    korner115iki[i] = mac.getString("korner115iki");
                }

            } catch (final JSONException e) {
                e.printStackTrace();
                // the arrays may be partly filled, so none of them is shown
                var = false;
            }
            // No value is returned; results reach onPostExecute only through the static arrays and
            // var.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog is dismissed before any adapter change, on both the success and the
            // failure path.
            progressDialog.dismiss();

            if (var) {
                // On success the adapter receives the league, teams, time, both scores, prediction
                // state and category arrays; its last two arguments are null.
                list.setAdapter(new FreeAdapter(getBaseContext(), ligad, takim1, takim2, tarihsaat, ilkyariskor, macsonuskor, tahmindurum, tahminkat, null, null));
            } else if (ligad != shown) {
                // the arrays behind the rows were replaced, so no row is left to open a wrong match
                list.setAdapter(null);
            }
        }
    }

    /**
     * Walks every installed application and returns true at the first package whose name contains
     * either listed substring. It returns false only after the whole list has been checked.
     */
    private boolean isHackerAppInstalled() {
        List<ApplicationInfo> packages = getApplication().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            String paket = packageInfo.packageName;
            if (paket.contains("cc.madkite.freedom") || paket.contains("madkite.freedom"))
                return true;
        }
        return false;
    }

    /**
     * Returns true as soon as any of three exact package names is found installed, checked in
     * order through packageExists.
     */
    public boolean checkLuckyPatcher() {
        if (packageExists("com.dimonvideo.luckypatcher"))
            return true;
        if (packageExists("com.chelpus.lackypatch"))
            return true;
        if (packageExists("com.android.vending.billing.InAppBillingService.LACK"))
            return true;
        return false;
    }

    /**
     * getApplicationInfo throws when the package is not installed, and the catch turns that into
     * false. The final return covers a null result.
     */
    public boolean packageExists(String targetPackage) {
        try {
            if (cx.getPackageManager().getApplicationInfo(targetPackage, 0) != null)
                return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a load still running dismisses the dialog later, when the window is already gone
        progressDialog.dismiss();
        // After release the processor must not be used again; this activity holds no other billing
        // reference.
        bp.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library sees every result first. Only results it does not claim are passed
        // on to the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // The process is ended only when both checks match. For example, if one of the three exact
        // names is installed but no package contains either substring, the purchase proceeds to
        // the normal reveal-and-load.
        if (checkLuckyPatcher() && isHackerAppInstalled()) {
            // killProcess is called first and System.exit follows, so nothing after this branch
            // runs in the activity.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } else {
            // The load starts before the views are revealed; the non-cancelable progress dialog
            // hides the list until parsing ends.
            BettingList bb = new BettingList();
            bb.execute();
            list.setVisibility(View.VISIBLE);
            findViewById(R.id.txt1).setVisibility(View.GONE);
            findViewById(R.id.abonol).setVisibility(View.GONE);
            Log.d("productPurchased", "GELDII");
        }
    }

    /**
     * A restore changes nothing on screen; subscription state is checked only in onCreate and on a
     * purchase callback.
     */
    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        // Only error code 1 produces a toast; every other code is ignored.
        if (errorCode == 1) Toast.makeText(getBaseContext(), "IN-APP Canceled..", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBillingInitialized() {

    }
}
