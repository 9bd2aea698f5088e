/*
 * Shows one live match, read as a colon-separated record from the "def2" preferences, and
 * refreshes its score and minute every ten seconds. onCreate fills the views from the record, then
 * posts a Handler runnable that starts a LiveCheck and re-posts itself until onDestroy removes it.
 * The alert menu item toggles a per-match flag in the "favs" preferences, keyed by field 12 plus
 * "fav", and reports the new state to a push endpoint through AddFav. The record layout matches
 * the match rows in LiveAdapter: 0 home, 1 away, 2 score, 3 minute, 12 match id, 13 and 14 images.
 */
package com.lantevel.tahminler;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveResult extends AppCompatActivity {
    /**
     * Parsed once in onCreate and read afterwards by the menu, addPush and LiveCheck, so none of
     * those may run before onCreate.
     */
    String[] fields;
    private Menu menu;
    SharedPreferences pref;
    /**
     * Parameters for the next AddFav request, set by addPush just before that request starts.
     */
    String playerid, gameid, currentScore, platform, platform2, aktif, aksiyon;
    Handler handler2;
    Runnable r2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // back
        String footer = getString(R.string.app_name);
        Spannable spannableStr = new SpannableString(footer);
        // Characters 0 to 6 of the app name are white and the rest are gold. The name needs at
        // least seven characters, or setSpan throws.
        spannableStr.setSpan(new ForegroundColorSpan(
                        Color.parseColor("#ffffff")), 0, 7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new ForegroundColorSpan(
                        Color.parseColor("#efc51d")), 7,
                spannableStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(spannableStr);
        getSupportActionBar().setSubtitle("Live Results");
        // This store holds each match's alert flag: 1 for on, absent or 0 for off.
        pref = getSharedPreferences("favs", MODE_PRIVATE);
        SharedPreferences dev = getBaseContext().getSharedPreferences("def2", MODE_PRIVATE);
        String data = dev.getString("data", "");
        // The record must hold at least 15 fields (indices 0 to 14). With nothing stored, the
        // split yields one element and fields[2] throws.
        fields = data.split(":");
        TextView score = findViewById(R.id.skor);
        score.setText(fields[2]);
        TextView takim = findViewById(R.id.tvilktakim);
        takim.setText(fields[0]);
        TextView takim2 = findViewById(R.id.tvsonrakitakimadi);
        takim2.setText(fields[1]);
        TextView dakika = findViewById(R.id.dakika);
        // Field 3 containing "null" means no minute is known yet, so the text "LIVE" is shown
        // instead.
        if (fields[3].contains("null")) {
            dakika.setText("LIVE");
        } else {
            dakika.setText(fields[3]);
        }
        ImageView homelogo = findViewById(R.id.takim1logo);
        ImageView awaylogo = findViewById(R.id.takim2logo);
        if (fields[13].contains("null")) {
            Glide.with(this).load("https://livescores.example/ic_no_img_team.png").into(homelogo);
        } else {
            Glide.with(this).load("https://images.slg.space/" + fields[13]).into(homelogo);
        }
        if (fields[14].contains("null")) {
            Glide.with(this).load("https://livescores.example/ic_no_img_team.png").into(awaylogo);
        } else {
            Glide.with(this).load("https://images.slg.space/" + fields[14]).into(awaylogo);
        }
        handler2 = new Handler();
        r2 = new Runnable() {

            @Override
            public void run() {
                try {
                    // Each tick starts a fresh LiveCheck, since an AsyncTask can only be executed
                    // once. Exceptions from starting it are swallowed so the re-post below still
                    // happens.
                    new LiveCheck().execute();

                } catch (Exception e) {

                }
                // Re-posting from inside run keeps the poll going every ten seconds. The first run
                // comes ten seconds after onCreate.
                handler2.postDelayed(this, 10000);
            }
        };
        handler2.postDelayed(r2, 10000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The poll re-posts itself, so it ends here with the screen.
        handler2.removeCallbacks(r2);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.livemenu, menu);
        // Picks the icon from the stored flag: ic_alert_b when the alert is on, ic_alert_a
        // otherwise.
        if (pref.getInt(fields[12] + "fav", 0) == 1) {
            menu.findItem(R.id.alert).setIcon(R.drawable.ic_alert_b);
        } else {
            menu.findItem(R.id.alert).setIcon(R.drawable.ic_alert_a);
        }
        return true;
    }

    /**
     * Stores the alert flag for the current match. commit writes synchronously, so the next getInt
     * in onOptionsItemSelected sees the new value.
     */
    void prefyaz(int x) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(fields[12] + "fav", x); // kaydedilecek veri int ise; diğerleri putString,putInt veya boolean olabilir.
        editor.commit();
    }

    /**
     * Copies the request values into fields because AddFav's doInBackground reads them rather than
     * taking arguments. playerID is "NULL" when none has been stored.
     */
    void addPush(String aktif, String aksiyon) {
        SharedPreferences rest = getBaseContext().getSharedPreferences("push", MODE_PRIVATE);
        playerid = rest.getString("playerID", "NULL");
        gameid = fields[12];
        currentScore = fields[2];
        platform = "1";
        platform2 = "Android";
        this.aktif = aktif;
        this.aksiyon = aksiyon;
        new AddFav().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            case R.id.alert:

                // If the alert is on it is turned off, sending aktif "0" and action "2". If it is
                // off it is turned on, sending aktif "1" and action "1".
                if (pref.getInt(fields[12] + "fav", 0) == 1) {
                    item.setIcon(R.drawable.ic_alert_a);
                    prefyaz(0);
                    addPush("0", "2");
                } else {
                    item.setIcon(R.drawable.ic_alert_b);
                    prefyaz(1);
                    addPush("1", "1");
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches the current score and minute for match fields[12]. The views are updated through
     * runOnUiThread because doInBackground runs off the main thread. A JSON error leaves the
     * screen unchanged until the next poll.
     */
    private class LiveCheck extends AsyncTask<Void, Void, Void> {
        /**
         * These start empty and are only shown after the whole JSON parse succeeds.
         */
        String hostScore="", awayScore="", minute="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Requests the single match whose id is field 12.
            String url = "https://livescores.example/webapi/api.php?type=2&mid=" + fields[12];
            String jsonStr = sh.makeServiceCall(url);
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                hostScore=jsonObj.getJSONObject("properties").getJSONObject("score").getString("host");
                awayScore=jsonObj.getJSONObject("properties").getJSONObject("score").getString("guest");
                // An apostrophe is appended to the minute, so 67 is shown as "67'".
                minute=jsonObj.getString("minute")+"'";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView score = findViewById(R.id.skor);
                        TextView dakika = findViewById(R.id.dakika);
                        score.setText(hostScore+" - "+awayScore);
                        dakika.setText(minute);
                    }
                });
            } catch (final JSONException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    private class AddFav extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Sends the action, match id, player id, platform values, active flag and current
            // score as query parameters. The response is not read.
            String url = "http://push-api.example/betting/addfav.php?action=" + aksiyon + "&id=" + gameid + "&playerid=" + playerid + "&platform2=" + platform2 + "&platform=" + platform + "&aktif=" + aktif + "&curSkor=" + currentScore;
            sh.makeServiceCall(url);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

}
