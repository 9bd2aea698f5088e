/*
 * Shows a subscriber-only list of predicted matches and puts it behind an in-app subscription.
 * onCreate sets up the billing processor, the purchase dialog, pull-to-refresh and row clicks. It
 * then either starts a load or shows the subscribe prompt, depending on whether either product is
 * subscribed. Each load is a BettingList task: it shows the progress dialog, fetches JSON from
 * matchURL on a background thread, rebuilds the static parallel arrays, and then binds them to the
 * list or clears it. A row click copies that row's entries from the arrays into a Bundle for
 * Result, so the arrays must stay in step with the rows.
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
 * Acts as its own billing callback: the processor created in onCreate reports purchases, errors
 * and initialization back to the handler methods overridden below.
 */
public class Extreme extends AppCompatActivity implements BillingProcessor.IBillingHandler
{
    /**
     * Created and initialized in onCreate and released in onDestroy; every subscription check,
     * purchase launch and activity-result hand-off goes through it.
     */
    BillingProcessor bp;
    /**
     * Set to this activity in onCreate; packageExists reads the package manager through it, so
     * that method depends on onCreate having run.
     */
    Context cx;
    ListView list;
    /**
     * Shown in onPreExecute and dismissed in onPostExecute and onDestroy; it is made
     * non-cancelable so the user cannot close it while a load is running.
     */
    ProgressDialog progressDialog;
    String matchURL = "https://tips-service.example/betting/api.php?type=3";
    /**
     * Boxed and null until a load's doInBackground assigns it; onPostExecute reads it only after
     * that assignment, so the unboxing there always sees a value.
     */
    Boolean hasMatches;
    /**
     * Parallel arrays with one slot per match, all sized from the same response, so index i in
     * each refers to the same match. A load replaces them with new arrays rather than refilling
     * the old ones, and because they are static they outlive this activity instance.
     */
    public static String[]id,kgol2,kgol1,ligad, takim1,takim2,tahminkat,tarihsaat,ilkyariskor,macsonuskor,tahmindurum,evsahibi4mac,misafir4mac,ilk05iki,ilk05bir,ilk15iki,ilk15bir,ilk25iki,ilk25bir,mac15iki,mac15bir,mac25iki,mac25bir,mac35iki,mac35bir,kart95iki,kart95bir,kart105iki,kart105bir,kart115iki,kart115bir,kart15iki,kart15bir,kart25iki,kart25bir,kart35bir,kart35iki,kart45iki,kart45bir,kart55iki,kart55bir,evsahibiguc,misafirguc,birx3,birx2,birx1,tahminoran,tahminolasilik,tahminTr,tahminEn,korner75bir,korner75iki,korner85bir,korner85iki,korner95bir,korner95iki,korner105bir,korner105iki,korner115bir,korner115iki;
    PullRefreshLayout layout;
    /**
     * Assigned before show in SatinAlmaEkran, so both click listeners can close the dialog through
     * it.
     */
    AlertDialog alert;

    /**
     * Builds a single-choice dialog with no item preselected (-1). Choosing index 0 starts the
     * "haftalikpaket1" subscription flow, and any other index starts "aylikpaket1"; the dialog is
     * then cancelled at once, while OK only dismisses it. For example, picking the second entry
     * gives item 1 and so "aylikpaket1".
     */
    void SatinAlmaEkran(final String title, final CharSequence[] items)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(Extreme.this);
        builder.setTitle("Subscription");
        builder.setSingleChoiceItems(items, -1,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if(item==0) bp.subscribe(Extreme.this, "haftalikpaket1");
                else bp.subscribe(Extreme.this, "aylikpaket1");
                alert.cancel();
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alert.dismiss();
            }
        });
        alert = builder.create();
        alert.show();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extreme);
        getSupportActionBar().hide();
        // The processor reports back to this activity's handler methods; it is initialized here
        // before the isSubscribed check further down relies on it.
        bp=BillingProcessor.newBillingProcessor(this,getString(R.string.ky),this);
        bp.initialize();
        cx=this;

        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loadingprog));
        progressDialog.setCancelable(false);
        // The two entries built here must keep their order to match the index test in
        // SatinAlmaEkran: the first maps to "haftalikpaket1" and the second to "aylikpaket1".
        findViewById(R.id.abonol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CharSequence[] items = {getString(R.string.c6),getString(R.string.c7)};
                SatinAlmaEkran("",items);
            }
        });
        layout = findViewById(R.id.swipeRefreshLayout);
        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts a fresh load and stops the pull spinner right away; the task's progress
                // dialog serves as the busy indicator instead.
                new BettingList().execute();
                layout.setRefreshing(false);
            }
        });
        list=findViewById(R.id.list);
        // Row position i indexes straight into the static arrays, so they must be the ones the
        // current adapter was built from; onPostExecute clears the adapter when they are replaced
        // without a usable result.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle extras = new Bundle();
                extras.putString("ligad",ligad[i]);
                extras.putString("takim1",takim1[i]);
                extras.putString("takim2",takim2[i]);
                extras.putString("tarih",tarihsaat[i]);
                extras.putString("misafir4mac",misafir4mac[i]);
                extras.putString("evsahibi4mac",evsahibi4mac[i]);
                extras.putString("ilkyariskor",ilkyariskor[i]);
                extras.putString("macsonuskor",macsonuskor[i]);
                extras.putString("ilk05iki",ilk05iki[i]);
                extras.putString("ilk05bir",ilk05bir[i]);
                extras.putString("ilk15iki",ilk15iki[i]);
                extras.putString("ilk15bir",ilk15bir[i]);
                extras.putString("ilk25iki",ilk25iki[i]);
                extras.putString("ilk25bir",ilk25bir[i]);
                extras.putString("kgol1",kgol1[i]);
                extras.putString("kgol2",kgol2[i]);
                extras.putString("mac15iki",mac15iki[i]);
                extras.putString("mac15bir",mac15bir[i]);
                extras.putString("mac25iki",mac25iki[i]);
                extras.putString("mac25bir",mac25bir[i]);
                extras.putString("mac35iki",mac35iki[i]);
                extras.putString("mac35bir",mac35bir[i]);
                extras.putString("korner75bir",korner75bir[i]);
                extras.putString("korner75iki",korner75iki[i]);
                extras.putString("korner85bir",korner85bir[i]);
                extras.putString("korner85iki",korner85iki[i]);
                extras.putString("korner95bir",korner95bir[i]);
                extras.putString("korner95iki",korner95iki[i]);
                extras.putString("korner105bir",korner105bir[i]);
                extras.putString("korner105iki",korner105iki[i]);
                extras.putString("korner115bir",korner115bir[i]);
                extras.putString("korner115iki",korner115iki[i]);
                extras.putString("kart15iki",kart15iki[i]);
                extras.putString("kart15bir",kart15bir[i]);
                extras.putString("kart25iki",kart25iki[i]);
                extras.putString("kart25bir",kart25bir[i]);
                extras.putString("kart35bir",kart35bir[i]);
                extras.putString("kart35iki",kart35iki[i]);
                extras.putString("kart45iki",kart45iki[i]);
                extras.putString("kart45bir",kart45bir[i]);
                extras.putString("kart55iki",kart55iki[i]);
                extras.putString("kart55bir",kart55bir[i]);
                extras.putString("evsahibiguc",evsahibiguc[i]);
                extras.putString("misafirguc",misafirguc[i]);
                extras.putString("tahminolasilik",tahminolasilik[i]);
                extras.putString("tahminTr",tahminTr[i]);
                extras.putString("tahminEn",tahminEn[i]);
                extras.putString("birx3",birx3[i]);
                extras.putString("birx2",birx2[i]);
                extras.putString("birx1",birx1[i]);
                extras.putString("tahminoran",tahminoran[i]);
                // The category label is fixed for this screen and travels with the row index and
                // the match fields.
                extras.putString("tahminkats","EXTREME");
                extras.putInt("index",i);
                Intent i2 = new Intent(getApplicationContext(), Result.class);
                i2.putExtras(extras);
                startActivity(i2);
            }
        });
        // Either product unlocks the list. When subscribed, the first load starts here; otherwise
        // the list stays hidden and the prompt and subscribe button show until onProductPurchased
        // reveals the list.
        if(bp.isSubscribed("haftalikpaket1") || bp.isSubscribed("aylikpaket1"))
        {
            list.setVisibility(View.VISIBLE);
            findViewById(R.id.txt1).setVisibility(View.GONE);
            findViewById(R.id.abonol).setVisibility(View.GONE);
            new BettingList().execute();

        }else{
            list.setVisibility(View.GONE);
            findViewById(R.id.txt1).setVisibility(View.VISIBLE);
            findViewById(R.id.abonol).setVisibility(View.VISIBLE);
            Log.d("sub","sub yok!");
        }
    }

    /**
     * Scans every installed application and returns true at the first one whose package name
     * contains "madkite.freedom", and false when none match.
     */
    private boolean isHackerAppInstalled() {

        List<ApplicationInfo> list = getApplication().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for(ApplicationInfo ai:list){
            String name = ai.packageName;
            if ((name.contains("cc.madkite.freedom"))||(name.contains("madkite.freedom"))) {  return true;  }
        }

        return false;
    }
    /**
     * Probes three fixed package names in order through packageExists; it returns true on the
     * first one installed and false if none are.
     */
    public boolean checkLuckyPatcher() {

        if (packageExists("com.dimonvideo.luckypatcher")) {
            return true;
        }

        if (packageExists("com.chelpus.lackypatch")) {
            return true;
        }

        if (packageExists("com.android.vending.billing.InAppBillingService.LACK")) {
            return true;
        }

        return false;
    }
    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed; any
     * exception is read as absent, so the method returns false instead of passing the exception
     * on.
     */
    public boolean packageExists(String targetPackage) {
        PackageManager pm = cx.getPackageManager();
        ApplicationInfo info;

        try {
            info = pm.getApplicationInfo(targetPackage, 0);
        } catch (Exception e) {
            return false;
        }

        return (info != null);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a load still running dismisses the dialog later, when the window is already gone
        progressDialog.dismiss();
        // Releases the billing processor created and initialized in onCreate.
        bp.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchase-flow results go to the billing processor first; only results it does not handle
        // reach the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

        // The process is killed only when both checks hold: one of the three probed packages
        // exists and a package name containing "madkite.freedom" is installed. If either check is
        // false, the purchase unlocks the list the same way a subscribed start does in onCreate.
        if (checkLuckyPatcher() && isHackerAppInstalled()) {
            // close app process
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }else{
            new BettingList().execute();
            list.setVisibility(View.VISIBLE);
            findViewById(R.id.txt1).setVisibility(View.GONE);
            findViewById(R.id.abonol).setVisibility(View.GONE);
            Log.d("productPurchased","GELDII");

        }
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        // Only error code 1 raises the cancellation toast; any other code passes without feedback.
        if(errorCode==1){Toast.makeText(getBaseContext(),"IN-APP Canceled..",Toast.LENGTH_LONG).show();}
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }
    /**
     * One load cycle. onPreExecute shows the dialog on the main thread, doInBackground fetches and
     * parses off it, and onPostExecute binds or clears the list back on the main thread. An
     * AsyncTask instance can execute only once, so each caller creates a new one.
     */
    private class BettingList extends AsyncTask<Void, Void, Void>
    {
        /**
         * Loop index held as a field; only the parsing loop in doInBackground uses it.
         */
        int i;
        // the array the list's rows were drawn from when this load began
        String[] shown = ligad;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            HttpHandler bh = new HttpHandler();

            // Runs on the background thread, so the blocking fetch does not stall the UI.
            String jsonStr = bh.makeServiceCall(matchURL);

            // an empty list in the response means there is nothing to show
            if(jsonStr.contains("[]"))
            {
                // The test is on the raw text, so a "[]" anywhere in the response, not only in
                // "maclist", also sets hasMatches to false.
                hasMatches=false;
            }else{hasMatches=true;}
            try
            {
                // Malformed text throws JSONException here, before any array is replaced, so ligad
                // still equals shown and onPostExecute keeps the current rows.
                JSONObject jsonObject = new JSONObject(jsonStr);

                // on days without matches "maclist" arrives as an empty array, which holds no entries
                Object maclist = jsonObject.get("maclist");
                JSONObject blist = maclist instanceof JSONObject ? (JSONObject) maclist : new JSONObject();

                // Every array is sized from the same count. For example, three entries give each
                // array length 3, filled at indexes 0 to 2. Once these assignments run, ligad no
                // longer equals the task's shown reference, even when the count is 0.
                id = new String[blist.length()];
                ligad = new String[blist.length()];
                takim1 = new String[blist.length()];
                takim2 = new String[blist.length()];
                tarihsaat = new String[blist.length()];
                ilkyariskor = new String[blist.length()];
                macsonuskor = new String[blist.length()];
                misafir4mac= new String[blist.length()];
                evsahibi4mac = new String[blist.length()];
                tahmindurum= new String[blist.length()];
                ilk05iki = new String[blist.length()];
                ilk05bir = new String[blist.length()];
                ilk15iki = new String[blist.length()];
                ilk15bir = new String[blist.length()];
                ilk25iki = new String[blist.length()];
                ilk25bir = new String[blist.length()];
                mac15iki = new String[blist.length()];
                mac15bir = new String[blist.length()];
                mac25iki = new String[blist.length()];
                mac25bir = new String[blist.length()];
                mac35iki = new String[blist.length()];
                mac35bir = new String[blist.length()];
                kart95iki = new String[blist.length()];
                kart95bir = new String[blist.length()];
                kart105iki = new String[blist.length()];
                kart105bir = new String[blist.length()];
                kart115iki = new String[blist.length()];
                kart115bir = new String[blist.length()];
                kart15iki = new String[blist.length()];
                kart15bir = new String[blist.length()];
                kart25iki = new String[blist.length()];
                kart25bir = new String[blist.length()];
                kart35bir = new String[blist.length()];
                kart35iki = new String[blist.length()];
                kart45iki = new String[blist.length()];
                kart45bir = new String[blist.length()];
                kart55iki = new String[blist.length()];
                kart55bir = new String[blist.length()];
                kgol2 = new String[blist.length()];
                kgol1 = new String[blist.length()];
                evsahibiguc = new String[blist.length()];
                misafirguc = new String[blist.length()];
                birx3= new String[blist.length()];
                birx2= new String[blist.length()];
                birx1= new String[blist.length()];
                tahminoran= new String[blist.length()];
                tahminolasilik= new String[blist.length()];
                tahminTr= new String[blist.length()];
                tahminEn= new String[blist.length()];
                tahminkat = new String[blist.length()];
                korner75bir= new String[blist.length()];
                korner75iki= new String[blist.length()];
                korner85bir= new String[blist.length()];
                korner85iki= new String[blist.length()];
                korner95bir= new String[blist.length()];
                korner95iki= new String[blist.length()];
                korner105bir= new String[blist.length()];
                korner105iki= new String[blist.length()];
                korner115bir= new String[blist.length()];
                korner115iki= new String[blist.length()];
                for(i = 0; i < blist.length(); i++)
                {
                    // matches are keyed "1", "2", ... in the response
                    JSONObject c = blist.getJSONObject(Integer.toString(i+1));
                    // getString throws JSONException when a key is missing, which ends the loop
                    // and leaves that slot and all later slots null.
                    ligad[i] = c.getString("ligad");
                    takim1[i] = c.getString("evsahibitakim");
                    takim2[i] = c.getString("misafirtakim");
                    tarihsaat[i] = c.getString("tarihsaat");
                    ilkyariskor[i] = c.getString("ilkyariskor");
                    macsonuskor[i] = c.getString("macsonuskor");
                    misafir4mac[i] = c.getString("misafir4mac");
                    evsahibi4mac[i] = c.getString("evsahibi4mac");
                    tahmindurum[i] = c.getString("tahmindurum");
                    ilk05iki[i] = c.getString("ilk05iki");
                    ilk05bir[i] = c.getString("ilk05bir");
                    ilk15iki[i] = c.getString("ilk15iki");
                    ilk15bir[i] = c.getString("ilk15bir");
                    ilk25iki[i] = c.getString("ilk25iki");
                    ilk25bir[i] = c.getString("ilk25bir");
                    mac15iki[i] = c.getString("mac15iki");
                    mac15bir[i] = c.getString("mac15bir");
                    mac25iki[i] = c.getString("mac25iki");
                    mac25bir[i] = c.getString("mac25bir");
                    mac35iki[i] = c.getString("mac35iki");
                    mac35bir[i] = c.getString("mac35bir");
                    kart95iki[i] = c.getString("kart95iki");
                    kart95bir[i] = c.getString("kart95bir");
                    kart105iki[i] = c.getString("kart105iki");
                    kart105bir[i] = c.getString("kart105bir");
                    kart115iki[i] = c.getString("kart115iki");
                    kart15iki[i] = c.getString("kart15iki");
                    kart15bir[i] = c.getString("kart15bir");
                    kart25iki[i] = c.getString("kart25iki");
                    kart25bir[i] = c.getString("kart25bir");
                    kart35bir[i] = c.getString("kart35bir");
                    kart35iki[i] = c.getString("kart35iki");
                    kart45iki[i] = c.getString("kart45iki");
                    kart45bir[i] = c.getString("kart45bir");
                    kart55iki[i] = c.getString("kart55iki");
                    kart55bir[i] = c.getString("kart55bir");
                    kgol2[i] = c.getString("kgol2");
                    kgol1[i] = c.getString("kgol1");
                    evsahibiguc[i] = c.getString("evsahibiguc");
                    misafirguc[i] = c.getString("misafirguc");
                    birx3[i] = c.getString("1x3");
                    birx2[i] = c.getString("1x2");
                    birx1[i] = c.getString("1x1");
                    tahminoran[i] = c.getString("tahminoran");
                    tahminolasilik[i] = c.getString("tahminolasilik");
                    tahminTr[i] = c.getString("tahminTr");
                    tahminEn[i] = c.getString("tahminEn");
                    tahminkat[i] = c.getString("tahminkat");
                    korner75bir[i] = c.getString("korner75bir");
                    korner75iki[i] = c.getString("korner75iki");
                    korner85bir[i] = c.getString("korner85bir");
                    korner85iki[i] = c.getString("korner85iki");
                    korner95bir[i] = c.getString("korner95bir");
                    korner95iki[i] = c.getString("korner95iki");
                    korner105bir[i] = c.getString("korner105bir");
                    korner105iki[i] = c.getString("korner105iki");
                    korner115bir[i] = c.getString("korner115bir");
                    korner115iki[i] = c.getString("korner115iki");
                }
            }
            catch(JSONException ex)
            {
                ex.printStackTrace();
                // the arrays may be partly filled, so none of them is shown
                hasMatches=false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before either branch so the dialog closes whatever the result.
            progressDialog.dismiss();

            // A full response gives hasMatches true, and the new arrays are bound. An empty
            // "maclist", or a failure after the arrays were replaced, makes ligad differ from
            // shown, so the list is cleared. A failure before replacement leaves ligad equal to
            // shown, so the old rows stay, still matching the old arrays.
            if (hasMatches) {

                // The adapter gets the same array references the click handler reads, so rows and
                // clicks agree until the next load replaces them; the last two arguments are
                // passed as null.
                FreeAdapter fadapter = new FreeAdapter(getBaseContext(), ligad, takim1, takim2, tarihsaat, ilkyariskor, macsonuskor, tahmindurum,tahminkat,null,null);
                list.setAdapter(fadapter);
            } else if (ligad != shown) {
                // the arrays behind the rows were replaced, so no row is left to open a wrong match
                list.setAdapter(null);
            }
        }
    }
}
