/*
 * Downloads a JSON list of matches on a background task, copies each match's fields into parallel
 * static String arrays indexed by list position, and shows a few of those arrays as rows through
 * FreeAdapter. A load starts in onCreate and again on every pull-to-refresh, and each load
 * replaces all the arrays together. The progress dialog has to exist before the first load,
 * because the task shows it before any network work begins. Tapping a row copies every array's
 * entry at that position into a Bundle and opens Result, so the arrays read by the click handler
 * must be the ones the visible rows were drawn from.
 */
package com.lantevel.tahminler;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baoyz.widget.PullRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeActivity extends AppCompatActivity {
    /**
     * Built in onCreate, shown when a load starts, and dismissed when the load ends and again in
     * onDestroy.
     */
    ProgressDialog progressDialog;
    /**
     * Parallel arrays, where entry i of each one belongs to the response entry keyed i+1; being
     * static, they are shared by every instance of this activity and are reassigned as a group by
     * each load.
     */
    public static String[] ligad;
    public static String[] takim1;
    public static String[] takim2;
    public static String[] tarihsaat;
    public static String[] id;
    public static String[] ilkyariskor;
    public static String[] macsonuskor;
    public static String[] misafir4mac;
    public static String[] evsahibi4mac;
    public static String[] tahmindurum;
    public static String[] ilk05iki;
    public static String[] ilk05bir;
    public static String[] ilk15iki;
    public static String[] ilk15bir;
    public static String[] ilk25iki;
    public static String[] ilk25bir;
    public static String[] mac15iki;
    public static String[] mac15bir;
    public static String[] mac25iki;
    public static String[] mac25bir;
    public static String[] mac35iki;
    public static String[] mac35bir;
    public static String[] kart15bir;
    public static String[] kart15iki;
    public static String[] kart25bir;
    public static String[] kart25iki;
    public static String[] kart35bir;
    public static String[] kart35iki;
    public static String[] kart45iki;
    public static String[] kart45bir;
    public static String[] kart55iki;
    public static String[] kart55bir;
    public static String[] kgol2;
    public static String[] kgol1;
    public static String[] evsahibiguc;
    public static String[] misafirguc;
    public static String[] birx3;
    public static String[] birx2;
    public static String[] birx1;
    public static String[] tahminoran;
    public static String[] tahminolasilik;
    public static String[] tahminTr;
    public static String[] tahminEn;
    public static String[] tahminkat;
    public static String[] kart95bir;
    public static String[] kart95iki;
    public static String[] kart105bir;
    public static String[] kart105iki;
    public static String[] kart115bir;
    public static String[] kart115iki;
    public static String[] korner75bir;
    public static String[] korner75iki;
    public static String[] korner85bir;
    public static String[] korner85iki;
    public static String[] korner95bir;
    public static String[] korner95iki;
    public static String[] korner105bir;
    public static String[] korner105iki;
    public static String[] korner115bir;
    public static String[] korner115iki;

    /**
     * Fetched through HttpHandler by every run of BettingList; the same address is used for the
     * first load and for each refresh.
     */
    String matchURL = "https://tips-feed.example/betting/api.php?type=1";


    /**
     * Assigned in onCreate after the first load starts; onPostExecute runs on the main thread only
     * after onCreate has returned, so the list is set by the time an adapter is attached.
     */
    ListView list;
    /**
     * Boxed, so it stays null until the first load decides; doInBackground sets it to true or
     * false on each run.
     */
    Boolean matchFound;

    /**
     * One load: show the dialog, fetch and parse on a worker thread, then dismiss the dialog and
     * refresh the list on the main thread.
     */
    private class BettingList extends AsyncTask<Void, Void, Void> {
        // the array the list's rows were drawn from when this load began
        String[] shown = ligad;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Runs on the calling thread inside execute(), which is why onCreate creates the
            // dialog before starting the task; the dialog was made non-cancelable there.
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0){
            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall(matchURL);


            try {
                // A response that is not valid JSON throws JSONException here and falls to the
                // catch below, which sets matchFound to false.
                JSONObject jObj = new JSONObject(jsonStr);
                // "maclist" is an object keyed by position. On days without matches it arrives as
                // an empty array, which holds no entries.
                Object maclist = jObj.get("maclist");
                JSONObject maclisttry = maclist instanceof JSONObject ? (JSONObject) maclist : new JSONObject();

                // The two tests are on the raw response text, not on the parsed structure.
                boolean contains = jsonStr.contains("no match");
                boolean contains2 = jsonStr.contains("[]");

                // Reports no matches only when both markers appear; for example a response holding
                // "no match" beside a filled maclist with no "[]" anywhere still counts as found.
                if (contains && contains2){
                    matchFound = false;
                } else {
                    matchFound = true;
                }

                // Every array is reallocated to the entry count even when matchFound is false, so
                // an empty maclist leaves all arrays at length zero.
                id = new String[maclisttry.length()];
                ligad = new String[maclisttry.length()];
                takim1 = new String[maclisttry.length()];
                takim2 = new String[maclisttry.length()];
                tarihsaat = new String[maclisttry.length()];
                ilkyariskor = new String[maclisttry.length()];
                macsonuskor = new String[maclisttry.length()];
                misafir4mac = new String[maclisttry.length()];
                evsahibi4mac = new String[maclisttry.length()];
                tahmindurum = new String[maclisttry.length()];
                ilk05iki = new String[maclisttry.length()];
                ilk05bir = new String[maclisttry.length()];
                ilk15iki = new String[maclisttry.length()];
                ilk15bir = new String[maclisttry.length()];
                ilk25iki = new String[maclisttry.length()];
                ilk25bir = new String[maclisttry.length()];
                mac15iki = new String[maclisttry.length()];
                mac15bir = new String[maclisttry.length()];
                mac25iki = new String[maclisttry.length()];
                mac25bir = new String[maclisttry.length()];
                mac35iki = new String[maclisttry.length()];
                mac35bir = new String[maclisttry.length()];
                kart95iki = new String[maclisttry.length()];
                kart95bir = new String[maclisttry.length()];
                kart105iki = new String[maclisttry.length()];
                kart105bir = new String[maclisttry.length()];
                kart115iki = new String[maclisttry.length()];
                kart115bir = new String[maclisttry.length()];
                kart15iki = new String[maclisttry.length()];
                kart15bir = new String[maclisttry.length()];
                kart25iki = new String[maclisttry.length()];
                kart25bir = new String[maclisttry.length()];
                kart35bir = new String[maclisttry.length()];
                kart35iki = new String[maclisttry.length()];
                kart45iki = new String[maclisttry.length()];
                kart45bir = new String[maclisttry.length()];
                kart55iki = new String[maclisttry.length()];
                kart55bir = new String[maclisttry.length()];
                kgol2 = new String[maclisttry.length()];
                kgol1 = new String[maclisttry.length()];
                evsahibiguc = new String[maclisttry.length()];
                misafirguc = new String[maclisttry.length()];
                birx3 = new String[maclisttry.length()];
                birx2 = new String[maclisttry.length()];
                birx1 = new String[maclisttry.length()];
                tahminoran = new String[maclisttry.length()];
                tahminolasilik = new String[maclisttry.length()];
                tahminTr = new String[maclisttry.length()];
                tahminEn = new String[maclisttry.length()];
                tahminkat = new String[maclisttry.length()];
                korner75bir = new String[maclisttry.length()];
                korner75iki = new String[maclisttry.length()];
                korner85bir = new String[maclisttry.length()];
                korner85iki = new String[maclisttry.length()];
                korner95bir = new String[maclisttry.length()];
                korner95iki = new String[maclisttry.length()];
                korner105bir = new String[maclisttry.length()];
                korner105iki = new String[maclisttry.length()];
                korner115bir = new String[maclisttry.length()];
                korner115iki = new String[maclisttry.length()];


                // match entries are keyed "1", "2", ... in the response
                for(int i = 0; i < maclisttry.length(); i++){

                    // Keys are looked up as "1" to "n" for n entries; if the keys skip a number,
                    // for example "1" and "3" with n = 2, key "2" is missing and getJSONObject
                    // throws JSONException.
                    JSONObject mac = maclisttry.getJSONObject(Integer.toString(i+1));

                    // getString throws JSONException when a field is absent, which ends the loop
                    // and leaves later entries and later fields of this entry null.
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
                    // The response keys "1x3", "1x2" and "1x1" start with a digit, so they are
                    // stored in the birx arrays.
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
            } catch (JSONException e) {
                // On a parse error the arrays may be partly filled, so none of them is shown.
                e.printStackTrace();
                matchFound = false;
            }

            // The result travels through the shared static arrays and matchFound, not through the
            // return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void response){
            super.onPostExecute(response);

            // Dismissed before the list changes, whatever the outcome of the load.
            progressDialog.dismiss();


            // matchFound is a boxed Boolean, so the null check keeps the unboxing from throwing.
            if (matchFound != null && matchFound){
                // Only the arrays a row displays are handed over, and the adapter keeps references
                // to these exact arrays, so a later load that reassigns the statics does not
                // change this adapter's rows.
                FreeAdapter adapter = new FreeAdapter(getBaseContext(),ligad,takim1,takim2,tarihsaat,ilkyariskor,macsonuskor,tahmindurum,tahminkat,null,null);
                // Replaces any earlier adapter, so the list shows only this load's matches.
                list.setAdapter(adapter);
            } else if (ligad != shown) {
                // The arrays behind the rows were replaced, so no row is left to open a wrong match.
                list.setAdapter(null);
            }
        }
    }


    PullRefreshLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free);

        getSupportActionBar().hide();

        // Created before the first execute() below, because onPreExecute calls show()
        // synchronously inside execute().
        progressDialog = new ProgressDialog(FreeActivity.this);
        progressDialog.setMessage(getString(R.string.loadingprog));
        progressDialog.setCancelable(false);

        // Starts the first load as soon as the activity is created; the list is filled when the
        // task finishes.
        new BettingList().execute();

        // Pull-to-refresh container that wraps the list.
        layout = findViewById(R.id.swipeRefreshLayout);

        // listen refresh event
        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every pull starts a fresh BettingList, which reloads everything and shows the
                // progress dialog.
                new BettingList().execute();
                // The pull spinner is stopped at once, since the progress dialog stands for the
                // load from here on.
                layout.setRefreshing(false);

            }
        });


        // Rows come from FreeAdapter, whose row count equals ligad's length, so a tapped position
        // is always a valid index into arrays from the same load.
        list = findViewById(R.id.list);



        // Binding Click event to ListView
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long row) {

                // A tap is ignored when the clicked view's id is one of the two banner ids that
                // FreeAdapter shows in the first two rows.
                if (v.getId() != R.id.reklam1 && v.getId() != R.id.reklam2) {

                    Bundle data = new Bundle();//create bundle instance
                    // Each value is read from the static array at the tapped position; the keys
                    // written here are the names Result reads, and a few differ from the field
                    // names, such as "tarih" for tarihsaat.
                    data.putString("ligad", ligad[pos]);
                    data.putString("takim1", takim1[pos]);
                    data.putString("takim2", takim2[pos]);
                    data.putString("tarih", tarihsaat[pos]);
                    data.putString("misafir4mac", misafir4mac[pos]);
                    data.putString("evsahibi4mac", evsahibi4mac[pos]);
                    data.putString("ilkyariskor", ilkyariskor[pos]);
                    data.putString("macsonuskor", macsonuskor[pos]);
                    data.putString("ilk05iki", ilk05iki[pos]);
                    data.putString("ilk05bir", ilk05bir[pos]);
                    data.putString("ilk15iki", ilk15iki[pos]);
                    data.putString("ilk15bir", ilk15bir[pos]);
                    data.putString("ilk25iki", ilk25iki[pos]);
                    data.putString("ilk25bir", ilk25bir[pos]);
                    data.putString("kgol1", kgol1[pos]);
                    data.putString("kgol2", kgol2[pos]);
                    data.putString("mac15iki", mac15iki[pos]);
                    data.putString("mac15bir", mac15bir[pos]);
                    data.putString("mac25iki", mac25iki[pos]);
                    data.putString("mac25bir", mac25bir[pos]);
                    data.putString("mac35iki", mac35iki[pos]);
                    data.putString("mac35bir", mac35bir[pos]);
                    data.putString("korner75bir", korner75bir[pos]);
                    data.putString("korner75iki", korner75iki[pos]);
                    data.putString("korner85bir", korner85bir[pos]);
                    data.putString("korner85iki", korner85iki[pos]);
                    data.putString("korner95bir", korner95bir[pos]);
                    data.putString("korner95iki", korner95iki[pos]);
                    data.putString("korner105bir", korner105bir[pos]);
                    data.putString("korner105iki", korner105iki[pos]);
                    data.putString("korner115bir", korner115bir[pos]);
                    data.putString("korner115iki", korner115iki[pos]);
                    data.putString("kart15iki", kart15iki[pos]);
                    data.putString("kart15bir", kart15bir[pos]);
                    data.putString("kart25iki", kart25iki[pos]);
                    data.putString("kart25bir", kart25bir[pos]);
                    data.putString("kart35bir", kart35bir[pos]);
                    data.putString("kart35iki", kart35iki[pos]);
                    data.putString("kart45iki", kart45iki[pos]);
                    data.putString("kart45bir", kart45bir[pos]);
                    data.putString("kart55iki", kart55iki[pos]);
                    data.putString("kart55bir", kart55bir[pos]);
                    data.putString("evsahibiguc", evsahibiguc[pos]);
                    data.putString("misafirguc", misafirguc[pos]);
                    data.putString("tahminolasilik", tahminolasilik[pos]);
                    data.putString("tahminTr",tahminTr[pos]);
                    data.putString("tahminEn",tahminEn[pos]);
                    data.putString("birx3",birx3[pos]);
                    data.putString("birx2",birx2[pos]);
                    data.putString("birx1",birx1[pos]);
                    data.putString("tahminoran",tahminoran[pos]);
                    // Fixed text rather than the entry's tahminkat value, so every match opened
                    // from this screen is marked with the same category.
                    data.putString("tahminkats","FREE");
                    // Position of the tapped row, passed along with the match data.
                    data.putInt("index",pos);

                    // The Bundle built above becomes the extras of the Intent that opens Result.
                    Intent i = new Intent(getApplicationContext(), Result.class);
                    i.putExtras(data);
                    startActivity(i);
                }
            }



        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running dismisses the dialog later, when the window is already gone.
        progressDialog.dismiss();
    }
}
