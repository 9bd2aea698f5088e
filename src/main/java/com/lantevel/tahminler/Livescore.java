/*
 * Downloads the live match feed with Volley and spreads each match across many static lists, one
 * entry per kept match at the same index in each list it fills. loadv2main sets sontamamlandi
 * false, clears the lists and queues a GET request. The response listener then adds every match
 * whose tournament name lacks "Divis", marks the first match of each league in ligVisible and sets
 * the flag true. Other code can check sontamamlandi to tell when the lists hold a complete result.
 * The statistics lists are cleared on each load but are not filled by this method.
 */
package com.lantevel.tahminler;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Livescore {

    /**
     * The lists are static, so every reader in the app sees the same data, and each new load
     * replaces it for all of them.
     */
    public static ArrayList<String> homeflag = new ArrayList<>();
    public static ArrayList<String> awayflag = new ArrayList<>();
    public static ArrayList<String> hometeam = new ArrayList<>();
    public static ArrayList<String> awayteam = new ArrayList<>();
    public static ArrayList<String> numericID = new ArrayList<>();
    public static ArrayList<String> xZone = new ArrayList<>();
    public static ArrayList<String> matchDate = new ArrayList<>();
    public static ArrayList<String> ligName = new ArrayList<>();
    public static ArrayList<String> ligNameSon = new ArrayList<>();
    public static ArrayList<String> countryCode = new ArrayList<>();
    public static ArrayList<String> livezoneID = new ArrayList<>();
    public static ArrayList<String> liveTimes = new ArrayList<>();
    public static ArrayList<String> scores = new ArrayList<>();
    public static ArrayList<String> flags = new ArrayList<>();
    public static ArrayList<Integer> ligCount = new ArrayList<>();
    public static ArrayList<Boolean> ligVisible = new ArrayList<>();
    public static ArrayList<String> macSaat = new ArrayList<>();
    public static ArrayList<Long> timeStamp = new ArrayList<>();
    public static ArrayList<String> currentperiod = new ArrayList<>();
    public static ArrayList<String> mdTime = new ArrayList<>();
    public static ArrayList<String> MacTimeClear = new ArrayList<>();
    public static ArrayList<String> htscore = new ArrayList<>();
    public static ArrayList<String> ballpossessionhome = new ArrayList<>();
    public static ArrayList<String> ballpossessionaway = new ArrayList<>();
    public static ArrayList<String> attackhome = new ArrayList<>();
    public static ArrayList<String> attackaway = new ArrayList<>();
    public static ArrayList<String> freekickhome = new ArrayList<>();
    public static ArrayList<String> freekickaway = new ArrayList<>();
    public static ArrayList<String> shonghome = new ArrayList<>();
    public static ArrayList<String> shongaway = new ArrayList<>();
    public static ArrayList<String> shoffhome = new ArrayList<>();
    public static ArrayList<String> shoffaway = new ArrayList<>();
    public static ArrayList<String> penaltyhome = new ArrayList<>();
    public static ArrayList<String> penaltyaway = new ArrayList<>();
    public static ArrayList<String> cornerhome = new ArrayList<>();
    public static ArrayList<String> corneraway = new ArrayList<>();
    public static ArrayList<String> yellowhome = new ArrayList<>();
    public static ArrayList<String> yellowaway = new ArrayList<>();
    public static ArrayList<String> redhome = new ArrayList<>();
    public static ArrayList<String> redaway = new ArrayList<>();
    public static ArrayList<String> danattackhome = new ArrayList<>();
    public static ArrayList<String> danattackaway = new ArrayList<>();
    public static ArrayList<String> subhome = new ArrayList<>();
    public static ArrayList<String> subaway = new ArrayList<>();
    public static ArrayList<String> cardInfo = new ArrayList<>();
    public static ArrayList<String> htTime = new ArrayList<>();
    ArrayList<String> isLive = new ArrayList<>();
    ArrayList<String> redCardsHome = new ArrayList<>();
    ArrayList<String> redCardsAway = new ArrayList<>();
    ArrayList<String> slugs = new ArrayList<>();
    ArrayList<String> liveSlug = new ArrayList<>();

    /**
     * False from the start of a load until a response has been fully parsed. It stays false if the
     * request or the parse fails.
     */
    public static boolean sontamamlandi;
    RequestQueue mRequest;

    public Livescore(Context context) {

        // Volley.newRequestQueue creates and starts a request queue tied to this instance.
        mRequest = Volley.newRequestQueue(context);
    }

    public void loadv2main() {
        // Everything is cleared before the request is queued, and the load counts as unfinished
        // until its response is parsed, so readers do not take the emptied lists for a result.
        sontamamlandi = false;
        // A non-empty hometeam is taken as the sign that an earlier load filled the lists, so they
        // are cleared only then.
        if (hometeam.size() > 0) {
            homeflag.clear();
            awayflag.clear();
            hometeam.clear();
            awayteam.clear();
            isLive.clear();
            xZone.clear();
            matchDate.clear();
            ligName.clear();
            countryCode.clear();
            slugs.clear();
            liveTimes.clear();
            scores.clear();
            livezoneID.clear();
            flags.clear();
            ligCount.clear();
            ligNameSon.clear();
            ligVisible.clear();
            numericID.clear();
            timeStamp.clear();
            mdTime.clear();
            MacTimeClear.clear();
            cardInfo.clear();
            htTime.clear();
            htscore.clear();
            ballpossessionhome.clear();
            ballpossessionaway.clear();
            attackhome.clear();
            attackaway.clear();
            freekickhome.clear();
            freekickaway.clear();
            shonghome.clear();
            shongaway.clear();
            shoffhome.clear();
            shoffaway.clear();
            penaltyhome.clear();
            penaltyaway.clear();
            cornerhome.clear();
            corneraway.clear();
            yellowhome.clear();
            yellowaway.clear();
            redhome.clear();
            redaway.clear();
            danattackhome.clear();
            danattackaway.clear();
            subhome.clear();
            subaway.clear();
        }


        // The feed address passes through HttpHandler.feedUrl before being used. The request body
        // is null because this is a GET.
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, HttpHandler.feedUrl("https://livescores.example/webapi/api.php?type=1"), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray jsonarray;
                        try {
                            // "Livegame" must be an array. A missing key or any JSON error jumps
                            // to the catch, leaving the matches added so far and sontamamlandi
                            // false.
                            jsonarray = (JSONArray) response.get("Livegame");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                String ligIsmi = jsonarray.getJSONObject(i).getJSONObject("tournament").getString("name");
                                // The esport value is read and discarded. If the key is absent,
                                // getString throws and the remaining matches are not added.
                                jsonarray.getJSONObject(i).getJSONObject("tournament").getString("esport");
                                // Matches whose tournament name contains "Divis" are skipped
                                // entirely, so no list gets an entry for them.
                                if (!ligIsmi.contains("Divis")) {
                                    hometeam.add(jsonarray.getJSONObject(i).getJSONObject("properties").getJSONObject("host").getString("name"));
                                    awayteam.add(jsonarray.getJSONObject(i).getJSONObject("properties").getJSONObject("guest").getString("name"));
                                    ligName.add(jsonarray.getJSONObject(i).getJSONObject("tournament").getString("name"));
                                    // The score is built as host and guest goals joined by " - ",
                                    // for example "2 - 1".
                                    scores.add(jsonarray.getJSONObject(i).getJSONObject("properties").getJSONObject("score").getString("host") + " - " + jsonarray.getJSONObject(i).getJSONObject("properties").getJSONObject("score").getString("guest"));
                                    countryCode.add(jsonarray.getJSONObject(i).getJSONObject("tournament").getJSONObject("category").getString("image"));
                                    // The minute gets an apostrophe, so 45 is stored as "45'".
                                    // matchDate receives the same value.
                                    MacTimeClear.add(jsonarray.getJSONObject(i).getString("minute") + "'");
                                    matchDate.add(jsonarray.getJSONObject(i).getString("minute") + "'");
                                    homeflag.add(jsonarray.getJSONObject(i).getJSONObject("properties").getJSONObject("host").getString("image"));
                                    awayflag.add(jsonarray.getJSONObject(i).getJSONObject("properties").getJSONObject("guest").getString("image"));
                                    // Fixed values are added so these lists stay the same length
                                    // as hometeam and each index still refers to the same match.
                                    livezoneID.add("3123123");
                                    numericID.add(jsonarray.getJSONObject(i).getString("id"));
                                    htTime.add("0");
                                    htscore.add("0-0");
                                    xZone.add("123");
                                }


                            }
                            ligVisible.clear();
                            // An entry is true only where indexOf finds the league name first at
                            // this index, which marks the first match of each league. For example,
                            // leagues A, A, B, A give true, false, true, false.
                            for (int i = 0; i < ligName.size(); i++) {
                                if (ligName.indexOf(ligName.get(i)) == i) {

                                    ligVisible.add(true);
                                } else {

                                    ligVisible.add(false);
                                }
                            }
                            int ligFark = ligName.size() - ligVisible.size();
                            for (int i = 0; i < ligFark; i++) {
                                ligVisible.add(false);
                            }
                            Log.d("startapp", "bitti2");
                            // Set only after all lists are filled, so a reader that sees true also
                            // sees every kept match.
                            sontamamlandi = true;
                        } catch (
                                JSONException e) {

                        }
                    }

                }, new Response.ErrorListener() {
            // Network errors are ignored, so the lists stay cleared and the flag stays false.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // This Content-Type header is sent with every GET this request makes.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }


        };
        // loadv2main returns immediately. The lists fill later, when Volley delivers the response
        // on the main thread.
        mRequest.add(jsonObjReq);

    }
}
