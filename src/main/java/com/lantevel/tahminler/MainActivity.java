/*
 * Shows a full-screen splash screen while the app starts up. onCreate sets up Firebase and
 * OneSignal, saves this device's OneSignal user ID under playerID in the "push" preferences and
 * calls loadv2main on a new Livescore. A ReklamList task meanwhile fetches six reklam strings into
 * public static fields. When it ends, whether or not they parsed, Home is opened 2.5 seconds later
 * and this screen is finished.
 */
package com.lantevel.tahminler;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Written by ReklamList on its background thread from the "1" entry of the response. They are
     * static, so they outlive this screen, and each stays null until a fetch sets it.
     */
    public static String reklam1_a;
    public static String reklam1_b;
    public static String reklam1_c;
    public static String reklam2_a;
    public static String reklam2_b;
    public static String reklam2_c;
    RequestQueue mReq;
    SharedPreferences pref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);

        FirebaseApp.initializeApp(this);

        // The subscription state is read right after init, so the stored playerID is whatever
        // OneSignal reports at that moment.
        OneSignal.startInit(this).init();
        FirebaseAnalytics.getInstance(this);
        final Livescore score = new Livescore(this);
        score.loadv2main();
        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        SharedPreferences.Editor edi = getSharedPreferences("push", MODE_PRIVATE).edit();
        edi.putString("playerID", status.getSubscriptionStatus().getUserId());
        // commit writes synchronously on the main thread, so the value is stored before the fetch
        // task is started.
        edi.commit();
        new ReklamList().execute();


    }

    private class ReklamList extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
                HttpHandler sh = new HttpHandler();

                String jsonStr = sh.makeServiceCall("http://tips-api.example/betting/reklam.php");
                JSONObject reklamlist;
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    reklamlist = (JSONObject) jsonObj.get("reklamlist");

                    // Only the entry keyed "1" is read; any other entries inside reklamlist are
                    // ignored.
                    JSONObject liste = reklamlist.getJSONObject("1");
                    reklam1_a = liste.getString("reklam1_a");
                    reklam1_b = liste.getString("reklam1_b");
                    reklam1_c = liste.getString("reklam1_c");
                    reklam2_a = liste.getString("reklam2_a");
                    reklam2_b = liste.getString("reklam2_b");
                    reklam2_c = liste.getString("reklam2_c");

                } catch (JSONException e) {
                    // On a parse error the splash still moves on to Home, and the fields keep
                    // whatever values they held before.
                    e.printStackTrace();
                }
                return null;
            }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Created in onPostExecute, which runs on the main thread, so the runnable also runs
            // there and may call startActivity and finish.
            Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    startActivity(new Intent(MainActivity.this, Home.class));
                    finish();
                }
            };

            handler.postDelayed(r, 2500);
        }
    }



}
