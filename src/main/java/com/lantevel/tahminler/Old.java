/*
 * Lists past matches in a pull-to-refresh list and opens Result with the tapped match's fields.
 * Each BettingList run shows a blocking progress dialog and fetches JSON off the main thread. It
 * then reallocates dozens of public static String arrays to the number of keys in "maclist" and
 * fills them from keys "1".."n". Its onPostExecute then either binds a FreeAdapter over these
 * arrays, clears the list, or leaves it as it was. The static arrays are the only store of the
 * data, so rows and taps index the same shared positions, and a load whose response has a
 * "maclist" key replaces every array at once.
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

public class Old extends AppCompatActivity {

    /**
     * Parallel arrays: index i in each holds one field of match i, so all have the same length
     * after a load. BettingList reassigns them rather than clearing them. A new field has to be
     * kept in step in the allocation, the fill loop and the tap handler.
     */
    public static String[] id;
    public static String[] ligad;
    public static String[] takim1;
    public static String[] takim2;
    public static String[] tarihsaat;
    public static String[] ilkyariskor;
    public static String[] macsonuskor;
    public static String[] misafir4mac;
    public static String[] evsahibi4mac;
    /**
     * tahmindurum and tahminkat reach the rows through FreeAdapter but are not put into the extras
     * sent to Result.
     */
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
    public static String[] kart95iki;
    public static String[] kart95bir;
    public static String[] kart105iki;
    public static String[] kart105bir;
    public static String[] kart115iki;
    public static String[] kart115bir;
    public static String[] kart15iki;
    public static String[] kart15bir;
    public static String[] kart25iki;
    public static String[] kart25bir;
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
    PullRefreshLayout layout;
    /**
     * Shared by every BettingList run: shown in onPreExecute and dismissed in onPostExecute.
     * setCancelable(false) keeps the user from closing it while a load runs.
     */
    ProgressDialog progressDialog;
    ListView list;
    /**
     * Set by the last doInBackground and read by its onPostExecute on the main thread. AsyncTask
     * makes the background write visible there.
     */
    boolean var;
    /**
     * Endpoint for every load, both the first one and each pull-to-refresh.
     */
    String matchURL = "https://tips-api.example/betting/api.php?type=4";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold a PullRefreshLayout with id swipeRefreshLayout and a ListView with
        // id list, because both lookups below assume those types.
        setContentView(R.layout.activity_old);
        getSupportActionBar().hide();
        // Built before the first load starts, since BettingList.onPreExecute shows it straight
        // away.
        progressDialog = new ProgressDialog(Old.this);
        progressDialog.setMessage(getString(R.string.loadingprog));
        progressDialog.setCancelable(false);

        // The load starts before list is looked up. This works because onPostExecute is posted to
        // the main thread and cannot run until onCreate has returned, by which time list is set.
        new BettingList().execute();

        layout = findViewById(R.id.swipeRefreshLayout);

        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull starts a new task; execute queues it behind any load still running,
                // and each run ends in its own onPostExecute.
                new BettingList().execute();
                // The pull spinner is stopped at once, and the progress dialog shows the load
                // instead.
                layout.setRefreshing(false);
            }
        });

        // Looked up once; every later load binds to or clears this same ListView.
        list = findViewById(R.id.list);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Position indexes straight into the static arrays. They match what the adapter
                // shows: a load that replaces them either rebinds the list or clears it.
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // Copies the tapped match's fields into extras, mostly under the array names.
                    // takim1 and takim2 keep their own names although they are filled from
                    // evsahibitakim and misafirtakim, and tarihsaat goes under "tarih".
                    Bundle evrim = new Bundle();
                    evrim.putString("ligad", ligad[position]);
                    evrim.putString("takim1", takim1[position]);
                    evrim.putString("takim2", takim2[position]);
                    evrim.putString("tarih", tarihsaat[position]);
                    evrim.putString("misafir4mac", misafir4mac[position]);
                    evrim.putString("evsahibi4mac", evsahibi4mac[position]);
                    evrim.putString("ilkyariskor", ilkyariskor[position]);
                    evrim.putString("macsonuskor", macsonuskor[position]);
                    evrim.putString("ilk05iki", ilk05iki[position]);
                    evrim.putString("ilk05bir", ilk05bir[position]);
                    evrim.putString("ilk15iki", ilk15iki[position]);
                    evrim.putString("ilk15bir", ilk15bir[position]);
                    evrim.putString("ilk25iki", ilk25iki[position]);
                    evrim.putString("ilk25bir", ilk25bir[position]);
                    evrim.putString("kgol1", kgol1[position]);
                    evrim.putString("kgol2", kgol2[position]);
                    evrim.putString("mac15iki", mac15iki[position]);
                    evrim.putString("mac15bir", mac15bir[position]);
                    evrim.putString("mac25iki", mac25iki[position]);
                    evrim.putString("mac25bir", mac25bir[position]);
                    evrim.putString("mac35iki", mac35iki[position]);
                    evrim.putString("mac35bir", mac35bir[position]);
                    evrim.putString("korner75bir", korner75bir[position]);
                    evrim.putString("korner75iki", korner75iki[position]);
                    evrim.putString("korner85bir", korner85bir[position]);
                    evrim.putString("korner85iki", korner85iki[position]);
                    evrim.putString("korner95bir", korner95bir[position]);
                    evrim.putString("korner95iki", korner95iki[position]);
                    evrim.putString("korner105bir", korner105bir[position]);
                    evrim.putString("korner105iki", korner105iki[position]);
                    evrim.putString("korner115bir", korner115bir[position]);
                    evrim.putString("korner115iki", korner115iki[position]);
                    evrim.putString("kart15iki", kart15iki[position]);
                    evrim.putString("kart15bir", kart15bir[position]);
                    evrim.putString("kart25iki", kart25iki[position]);
                    evrim.putString("kart25bir", kart25bir[position]);
                    evrim.putString("kart35bir", kart35bir[position]);
                    evrim.putString("kart35iki", kart35iki[position]);
                    evrim.putString("kart45iki", kart45iki[position]);
                    evrim.putString("kart45bir", kart45bir[position]);
                    evrim.putString("kart55iki", kart55iki[position]);
                    evrim.putString("kart55bir", kart55bir[position]);
                    evrim.putString("evsahibiguc", evsahibiguc[position]);
                    evrim.putString("misafirguc", misafirguc[position]);
                    evrim.putString("tahminolasilik", tahminolasilik[position]);
                    evrim.putString("tahminTr", tahminTr[position]);
                    evrim.putString("tahminEn", tahminEn[position]);
                    evrim.putString("birx3", birx3[position]);
                    evrim.putString("birx2", birx2[position]);
                    evrim.putString("birx1", birx1[position]);
                    evrim.putString("tahminoran", tahminoran[position]);
                    // Unlike the other keys this one is a constant, not tahminkat[position], so
                    // Result always receives "OLD" from this screen.
                    evrim.putString("tahminkats", "OLD");

                    // The row position is passed as well, so the receiver can index the same
                    // static arrays directly.
                    evrim.putInt("index", position);


                    Intent evrime = new Intent(getApplicationContext(), Result.class);
                    evrime.putExtras(evrim);
                    startActivity(evrime);
                }
            });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running dismisses the dialog later, when the window is already gone.
        progressDialog.dismiss();
    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class BettingList extends AsyncTask<Void,Void,Void> {
        // the array the list's rows were drawn from when this load began
        String[] shown = ligad;
        /**
         * Runs on the calling thread during execute, so the dialog is up before the request
         * starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Runs on a worker thread and touches no views. It only writes the static arrays and var,
         * which onPostExecute then reads on the main thread.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Blocks this background thread until the call returns. The body is then scanned as
            // text before it is parsed.
            String jsonStr = sh.makeServiceCall(matchURL);
            JSONObject tahminler;
            // This flag decides whether the adapter is replaced. Any "[]" anywhere in the response
            // counts as empty, and the list then keeps its rows only if the arrays stay as they were.
            if (!jsonStr.contains("[]")){
                var = true;
            }
            else {
                var =false;
            }
            try {
                // A body that is not a JSON object throws here, before any array is replaced, so
                // var becomes false and the list keeps its current rows.
                JSONObject jsonObj = new JSONObject(jsonStr);

                // "maclist" is an object. length() counts its keys, which are expected to run
                // "1".."n". On days without matches it arrives as an empty array, read as no keys.
                Object maclist = jsonObj.get("maclist");
                // A missing "maclist" key throws in get above, so the arrays stay untouched. Any
                // value that is not an object, such as a string or JSON null, becomes an empty
                // object and so a zero-length load.
                tahminler = maclist instanceof JSONObject ? (JSONObject) maclist : new JSONObject();

                // Every array gets the same length, the key count of maclist. For three matches
                // keyed "1", "2" and "3", each is a new String[3] and the loop below fills indexes
                // 0 to 2.
                id = new String[tahminler.length()];
                ligad = new String[tahminler.length()];
                takim1 = new String[tahminler.length()];
                takim2 = new String[tahminler.length()];
                tarihsaat = new String[tahminler.length()];
                ilkyariskor = new String[tahminler.length()];
                macsonuskor = new String[tahminler.length()];
                misafir4mac = new String[tahminler.length()];
                evsahibi4mac = new String[tahminler.length()];
                tahmindurum = new String[tahminler.length()];
                ilk05iki = new String[tahminler.length()];
                ilk05bir = new String[tahminler.length()];
                ilk15iki = new String[tahminler.length()];
                ilk15bir = new String[tahminler.length()];
                ilk25iki = new String[tahminler.length()];
                ilk25bir = new String[tahminler.length()];
                mac15iki = new String[tahminler.length()];
                mac15bir = new String[tahminler.length()];
                mac25iki = new String[tahminler.length()];
                mac25bir = new String[tahminler.length()];
                mac35iki = new String[tahminler.length()];
                mac35bir = new String[tahminler.length()];
                kart95iki = new String[tahminler.length()];
                kart95bir = new String[tahminler.length()];
                kart105iki = new String[tahminler.length()];
                kart105bir = new String[tahminler.length()];
                kart115iki = new String[tahminler.length()];
                kart115bir = new String[tahminler.length()];
                kart15iki = new String[tahminler.length()];
                kart15bir = new String[tahminler.length()];
                kart25iki = new String[tahminler.length()];
                kart25bir = new String[tahminler.length()];
                kart35bir = new String[tahminler.length()];
                kart35iki = new String[tahminler.length()];
                kart45iki = new String[tahminler.length()];
                kart45bir = new String[tahminler.length()];
                kart55iki = new String[tahminler.length()];
                kart55bir = new String[tahminler.length()];
                kgol2 = new String[tahminler.length()];
                kgol1 = new String[tahminler.length()];
                evsahibiguc = new String[tahminler.length()];
                misafirguc = new String[tahminler.length()];
                birx3 = new String[tahminler.length()];
                birx2 = new String[tahminler.length()];
                birx1 = new String[tahminler.length()];
                tahminoran = new String[tahminler.length()];
                tahminolasilik = new String[tahminler.length()];
                tahminTr = new String[tahminler.length()];
                tahminEn = new String[tahminler.length()];
                tahminkat = new String[tahminler.length()];
                korner75bir = new String[tahminler.length()];
                korner75iki = new String[tahminler.length()];
                korner85bir = new String[tahminler.length()];
                korner85iki = new String[tahminler.length()];
                korner95bir = new String[tahminler.length()];
                korner95iki = new String[tahminler.length()];
                korner105bir = new String[tahminler.length()];
                korner105iki = new String[tahminler.length()];
                korner115bir = new String[tahminler.length()];
                korner115iki = new String[tahminler.length()];

                // Keys must run from "1" without gaps. With keys "1" and "3", length() is 2 and
                // reading "2" throws, leaving the arrays allocated but only index 0 filled.
                for (int i = 0; i < tahminler.length(); i++) {

                    // getString throws JSONException for any missing key, so one match that lacks
                    // a field stops the whole load.
                    JSONObject liste = tahminler.getJSONObject(Integer.toString(i + 1));
                    ligad[i] = liste.getString("ligad");
                    takim1[i] = liste.getString("evsahibitakim");
                    takim2[i] = liste.getString("misafirtakim");
                    tarihsaat[i] = liste.getString("tarihsaat");
                    ilkyariskor[i] = liste.getString("ilkyariskor");
                    macsonuskor[i] = liste.getString("macsonuskor");
                    misafir4mac[i] = liste.getString("misafir4mac");
                    evsahibi4mac[i] = liste.getString("evsahibi4mac");
                    tahmindurum[i] = liste.getString("tahmindurum");
                    ilk05iki[i] = liste.getString("ilk05iki");
                    ilk05bir[i] = liste.getString("ilk05bir");
                    ilk15iki[i] = liste.getString("ilk15iki");
                    ilk15bir[i] = liste.getString("ilk15bir");
                    ilk25iki[i] = liste.getString("ilk25iki");
                    ilk25bir[i] = liste.getString("ilk25bir");
                    mac15iki[i] = liste.getString("mac15iki");
                    mac15bir[i] = liste.getString("mac15bir");
                    mac25iki[i] = liste.getString("mac25iki");
                    mac25bir[i] = liste.getString("mac25bir");
                    mac35iki[i] = liste.getString("mac35iki");
                    mac35bir[i] = liste.getString("mac35bir");
                    kart95iki[i] = liste.getString("kart95iki");
                    kart95bir[i] = liste.getString("kart95bir");
                    kart105iki[i] = liste.getString("kart105iki");
                    kart105bir[i] = liste.getString("kart105bir");
                    kart115iki[i] = liste.getString("kart115iki");
                    kart15iki[i] = liste.getString("kart15iki");
                    kart15bir[i] = liste.getString("kart15bir");
                    kart25iki[i] = liste.getString("kart25iki");
                    kart25bir[i] = liste.getString("kart25bir");
                    kart35bir[i] = liste.getString("kart35bir");
                    kart35iki[i] = liste.getString("kart35iki");
                    kart45iki[i] = liste.getString("kart45iki");
                    kart45bir[i] = liste.getString("kart45bir");
                    kart55iki[i] = liste.getString("kart55iki");
                    kart55bir[i] = liste.getString("kart55bir");
                    kgol2[i] = liste.getString("kgol2");
                    kgol1[i] = liste.getString("kgol1");
                    evsahibiguc[i] = liste.getString("evsahibiguc");
                    misafirguc[i] = liste.getString("misafirguc");
                    // The response keys 1x3, 1x2 and 1x1 are stored in birx3, birx2 and birx1.
                    birx3[i] = liste.getString("1x3");
                    birx2[i] = liste.getString("1x2");
                    birx1[i] = liste.getString("1x1");
                    tahminoran[i] = liste.getString("tahminoran");
                    tahminolasilik[i] = liste.getString("tahminolasilik");
                    tahminTr[i] = liste.getString("tahminTr");
                    tahminEn[i] = liste.getString("tahminEn");
                    tahminkat[i] = liste.getString("tahminkat");
                    korner75bir[i] = liste.getString("korner75bir");
                    korner75iki[i] = liste.getString("korner75iki");
                    korner85bir[i] = liste.getString("korner85bir");
                    korner85iki[i] = liste.getString("korner85iki");
                    korner95bir[i] = liste.getString("korner95bir");
                    korner95iki[i] = liste.getString("korner95iki");
                    korner105bir[i] = liste.getString("korner105bir");
                    korner105iki[i] = liste.getString("korner105iki");
                    korner115bir[i] = liste.getString("korner115bir");
                    korner115iki[i] = liste.getString("korner115iki");

                }
            } catch (JSONException e) {
                // After a parse failure the arrays may be partly filled, so none of them is shown.
                e.printStackTrace();
                // Overrides the true set above when the text had no "[]" but still failed to
                // parse.
                var = false;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed first, so the dialog closes whichever branch follows, including when the
            // list is left unchanged.
            progressDialog.dismiss();
            // There are three outcomes. A parsed response without "[]" rebinds the list. Arrays
            // that were replaced but not bound clear it, as on a day when maclist is [] and every
            // array becomes length 0. A failure before the arrays were replaced leaves the old
            // rows and adapter in place.
            if (var) {
                // Passes the current array references. A later load assigns new arrays rather than
                // writing into these, so this adapter keeps reading this load's data.
                FreeAdapter adapter = new FreeAdapter(getBaseContext(), ligad, takim1, takim2, tarihsaat, ilkyariskor, macsonuskor, tahmindurum, tahminkat, null, null);
                list.setAdapter(adapter);
            } else if (ligad != shown) {
                // The arrays behind the rows were replaced, so no row is left to open a wrong match.
                list.setAdapter(null);
            }
        }

    }
}
