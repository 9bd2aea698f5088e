/*
 * Runs the main screen: a drawer menu, a bottom navigation bar, a banner ad, a list of live match
 * rows, and a hidden TabHost whose four tabs run other activities through a LocalActivityManager.
 * onCreate builds the list once from the Livescore object's parallel lists. Two self-posting
 * handler loops then share the static Livescore.sontamamlandi flag. Every 12 s r2 calls
 * score.loadv2main() while the flag is false, and every 3 s r3 rebuilds the list and badge while
 * it is true. updateList sets the flag back to false after each rebuild.
 */
package com.lantevel.tahminler;

import android.app.LocalActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Home extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Paints the title of the tab at position in the selected colour. clearTabText below paints it
     * in the unselected colour that the styling loop in onCreate also uses, so the two together
     * move the highlight between tabs.
     */
    void preTabText(TabHost tabHost,int position){
        ((TextView) tabHost.getTabWidget().getChildAt(position).findViewById(android.R.id.title)).setTextColor(Color.parseColor("#efc51d"));
    }
    void clearTabText(TabHost tabHost,int position){
        ((TextView) tabHost.getTabWidget().getChildAt(position).findViewById(android.R.id.title)).setTextColor(Color.parseColor("#778da6"));
    }
    /**
     * Holds the source data, read by index i. In onCreate every list must hold at least
     * awayteam.size() entries. updateList instead skips any row whose lookup throws.
     */
    Livescore score;
    /**
     * Inflates a new badge with the given text and puts it on the first bottom navigation item in
     * place of the one shown before, so redraws do not stack stale counts. This relies on the
     * support library's internal layout, where child 0 is the menu view and its children are the
     * item views.
     */
    public void badgeCount(String count) {
        BottomNavigationView bottomNavigationView = findViewById(R.id.tabsRootBottomNavigation);

        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(0);

        View badge = LayoutInflater.from(this).inflate(R.layout.badgecount, menuView, false);
        TextView noActTextView = badge.findViewById(R.id.notificationsBadgeTextView);

        noActTextView.setText(count);

        itemView.removeView(itemView.findViewById(R.id.notificationsBadgeTextView));
        itemView.addView(badge);

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbars);
        TextView mytext = findViewById(R.id.tvTitle);

        Spannable wordtoSpan = new SpannableString(getString(R.string.app_name));

        // The title takes two colours: characters 0 to 6 white, and index 7 to the end in the
        // highlight colour. setSpan throws if the app name is shorter than seven characters.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#efc51d")), 7, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mytext.setText(wordtoSpan);


        // The Mobile Ads SDK is initialised before the banner's first request is loaded.
        MobileAds.initialize(this, getString(R.string.publisherIDAdmob));
        AdRequest adRequest =  new AdRequest.Builder().build();
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

        // The manager must receive dispatchCreate before tabs.setup(mlam), because tabs whose
        // content is an Intent start their activities through it. The lifecycle overrides below
        // forward the later calls.
        mlam = new LocalActivityManager(this, false);
        mlam.dispatchCreate(savedInstanceState);

        final TabHost tabs = findViewById(R.id.tabhost);

        tabs.setup(mlam);
        TabHost.TabSpec spec;

        // Each spec first gets a layout id and then an Intent. The later setContent replaces the
        // earlier one, so the tab shows the started activity.
        spec = tabs.newTabSpec("fre");
        spec.setContent(R.id.tab1);// tab content (ID from the layout)
        spec.setContent(new Intent(this, FreeActivity.class));
        spec.setIndicator(getString(R.string.free));
        tabs.addTab(spec);

        TabHost.TabSpec tab1 = tabs.newTabSpec("pre");
        tab1.setContent(R.id.tab2);// tab content (ID from the layout)
        tab1.setContent(new Intent(this, Premium.class));
        tab1.setIndicator("PREMIUM");
        tabs.addTab(tab1);

        TabHost.TabSpec tab2 = tabs.newTabSpec("ex");
        tab2.setContent(R.id.tab3);// tab content (ID from the layout)
        tab2.setContent(new Intent(this, Extreme.class));
        tab2.setIndicator("EXTREME");
        tabs.addTab(tab2);

        TabHost.TabSpec tab3 = tabs.newTabSpec("suc");
        tab3.setContent(R.id.tab4);// tab content (ID from the layout)
        tab3.setContent(new Intent(this, Old.class));
        tab3.setIndicator("OLD");
        tabs.addTab(tab3);

        // Styling runs after all four addTab calls, because the tab widget only has a child for
        // each tab already added. Every title starts in the unselected colour at 12 sp, and then
        // tab 0 is highlighted as the initially current tab.
        for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++)
        {
            TextView textview = (TextView) tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            textview.setTextColor(Color.parseColor("#778da6"));
            textview.setTextSize(12);

            tabs.getTabWidget().getChildAt(i).setBackgroundColor(getColor(R.color.colorAccent));


        }
        ((TextView) tabs.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).setTextColor(Color.parseColor("#efc51d"));
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {




                // Tab ids are matched with contains, in this order. For example, switching to "ex"
                // fails the first two tests, highlights index 2 and clears 0, 1 and 3.
                if (tabId.contains("fre")) {
                    preTabText(tabs,0);
                    clearTabText(tabs,1);// premium
                    clearTabText(tabs,2);// extreme
                    clearTabText(tabs,3);// old
                } else if (tabId.contains("pre")) {
                    preTabText(tabs,1);
                    clearTabText(tabs,0);// free
                    clearTabText(tabs,2);// extreme
                    clearTabText(tabs,3);// old
                }
                else if (tabId.contains("ex")) {
                    preTabText(tabs,2);
                    clearTabText(tabs,1);// premium
                    clearTabText(tabs,0);// free
                    clearTabText(tabs,3);// old
                }
                else if (tabId.contains("suc")) {
                    preTabText(tabs,3);
                    clearTabText(tabs,0);// free
                    clearTabText(tabs,1);// premium
                    clearTabText(tabs,2);// extreme
                }
            }



        });
        // The tab host stays hidden until the second bottom navigation item is chosen, so the
        // match list is the visible start screen.
        tabs.setVisibility(View.GONE);



        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState after adding the listener makes the toolbar's drawer icon match the drawer's
        // current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        final BottomNavigationView bottomnav = findViewById(R.id.tabsRootBottomNavigation);
        // Passing null keeps the menu icons' own colours instead of tinting them.
        bottomnav.setItemIconTintList(null);
        bottomnav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                Log.d("menuselect", "menuselect");
                // Two items swap which of the list and the tabs is visible. Any other item changes
                // nothing but is still reported as selected by the return of true.
                if (item.getItemId() == R.id.tab1) {
                    findViewById(R.id.list2).setVisibility(View.VISIBLE);
                    tabs.setVisibility(View.GONE);

                }
                if (item.getItemId() == R.id.tab2) {
                    findViewById(R.id.list2).setVisibility(View.GONE);
                    tabs.setVisibility(View.VISIBLE);
                }

                return true;
            }


        });
        score=new Livescore(Home.this);
        list = findViewById(R.id.list2);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> list, View v, int position, long id) {

                try {
                        // Reads the static row list at the clicked position. A position with no
                        // entry throws, and the catch below turns the tap into a no-op.
                        String posx = mAdapter.mData.get(position);
                        Log.d("posx", posx);
                        // only match rows carry the marker; separators are skipped
                        if (posx.contains("rowmark")) {
                            // commit writes synchronously, so the stored "data" is in place before
                            // LiveResult starts. The same string also travels as the "teams"
                            // extra.
                            SharedPreferences shared = getSharedPreferences("def2", MODE_PRIVATE);
                            shared.edit().putString("data", posx).commit();
                            Intent i = new Intent(Home.this, LiveResult.class);
                            i.putExtra("teams", posx);
                            startActivity(i);
                        }


                } catch (Exception ex) {

                }

            }


        });
        mAdapter = new LiveAdapter(this);
        // The rows are static: a Home started again in the same process starts from none.
        LiveAdapter.mData.clear();
        LiveAdapter.mSeparatorsSet.clear();

        // When ligVisible is true for a match, its league separator "ligName:countryCode" is added
        // first, then the match row. The list therefore interleaves headers and rows in the score
        // lists' order.
        for (int i = 0; i < score.awayteam.size(); i++) {

            if (score.ligVisible.get(i)) {
                try {
                    mAdapter.addSeparatorItem(score.ligName.get(i) + ":" + score.countryCode.get(i));
                } catch (Exception ex) {
                }
            }

            // Each row is one colon-joined string of fourteen values and the rowmark marker,
            // fifteen fields in all. Colons in matchDate become dashes, so a time such as 20:45
            // stays one field as 20-45.
            String data = score.hometeam.get(i) + ":" + score.awayteam.get(i) + ":" + score.scores.get(i) + ":" + score.MacTimeClear.get(i) + ":" +
                    score.matchDate.get(i).replace(":", "-") + ":rowmark:" + score.xZone.get(i) + ":" + score.livezoneID.get(i) + ":" +
                    score.htTime.get(i) + ":" + score.htscore.get(i) + ":" + score.ligName.get(i) + ":" + score.countryCode.get(i) + ":" +
                    score.numericID.get(i) + ":" + score.homeflag.get(i) + ":" + score.awayflag.get(i);
            Log.d("pp", data);

            mAdapter.addItem(data, i + 1);


        }

        list.setAdapter(mAdapter);
        // Clearing the flag lets r2's first pass call loadv2main. The badge starts at the current
        // match count, awayteam.size().
        Livescore.sontamamlandi = false;
        badgeCount(Integer.toString(score.awayteam.size()));
        handler2 = new Handler();
        r2 = new Runnable() {

            public void run() {
                try {
                    if (!Livescore.sontamamlandi)
                        score.loadv2main();

                } catch (Exception e) {

                }

                // Re-posting inside run keeps the 12 s cycle going even after loadv2main throws.
                handler2.postDelayed(this, 12000);

            }

        };


        handler2.postDelayed(r2, 12000);


        handler3 = new Handler();
        r3 = new Runnable() {

            public void run() {
                // Only a true flag triggers a rebuild, so the 3 s ticks between loads do no work.
                // The badge is redrawn with the new match count after each rebuild.
                if (Livescore.sontamamlandi) {
                    updateList();
                    badgeCount(Integer.toString(score.awayteam.size()));


                }
                handler3.postDelayed(this, 3000);
            }


        };

        handler3.postDelayed(r3, 3000);
    }

    LocalActivityManager mlam;
    Runnable r2,r3;
    Handler handler2;
    Handler handler3;



    ListView list;

    LiveAdapter mAdapter;

    /**
     * Rebuilds the adapter's static rows from score in the same order and format as onCreate, then
     * clears Livescore.sontamamlandi so the next rebuild waits for the flag to turn true again. It
     * does nothing while the flag is false and swallows any exception.
     */
    public void updateList() {
        try {

            if (Livescore.sontamamlandi) {
                if (mAdapter.mData.size() > 0) {
                    // Rows and separator positions are cleared together, so old separators are not
                    // kept against the new indexes.
                    mAdapter.mData.clear();
                    mAdapter.mSeparatorsSet.clear();
                }
                for (int i = 0; i < score.awayteam.size(); i++) {

                    if (score.ligVisible.get(i)) {
                        try {
                            mAdapter.addSeparatorItem(score.ligName.get(i) + ":" + score.countryCode.get(i));
                        } catch (Exception ex) {
                        }
                    }
                    // Each row has its own catch, so a list shorter than awayteam at index i drops
                    // only that row and the rest still build.
                    try {
                        String data = score.hometeam.get(i) + ":" + score.awayteam.get(i) + ":" + score.scores.get(i) + ":" + score.MacTimeClear.get(i) + ":" +
                                score.matchDate.get(i).replace(":", "-") + ":rowmark:" + score.xZone.get(i) + ":" + score.livezoneID.get(i) + ":" +
                                score.htTime.get(i) + ":" + score.htscore.get(i) + ":" + score.ligName.get(i) + ":" + score.countryCode.get(i) + ":" +
                                score.numericID.get(i) + ":" + score.homeflag.get(i) + ":" + score.awayflag.get(i);
                        mAdapter.addItem(data, i + 1);
                    } catch (Exception ex) {
                    }
                }

                // Both notify calls, plus invalidateViews, make the ListView redraw from the
                // replaced data.
                mAdapter.notifyDataSetChanged();
                mAdapter.notifyDataSetInvalidated();

                list.invalidateViews();
                Livescore.sontamamlandi = false;
                Log.d("updatelist", "update");
            }
        } catch (Exception ex) {
        }

    }

    // The tab screens are the activity manager's, so they follow this screen's resume, pause and
    // destroy as an ActivityGroup's would. The polls re-post themselves and end with this screen.
    @Override
    protected void onResume() {
        super.onResume();
        mlam.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the local manager whether its child activities are pausing for good.
        mlam.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler2.removeCallbacks(r2);
        handler3.removeCallbacks(r3);
        mlam.dispatchDestroy(isFinishing());
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only otherwise leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            super.onBackPressed();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();


        // Each drawer id is tested separately. Whether an id matched or not, the method ends by
        // closing the drawer and returning true.
        if (id == R.id.bizeulasin) {
            // The mailto URI has an empty address, so the mail app opens with only the subject and
            // body filled.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Betting Buy");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Betting Buy");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        }
        if (id == R.id.hakkinda) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://appmaker.example"));
            startActivity(browserIntent);
        }
        if (id == R.id.paylas) {
            shareFriend();
        }
        if (id == R.id.star) {

            launchMarket();

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }




    public void shareFriend() {
        // The store link is built from this app's own package name, so it always points at the
        // installed application id.
        String url = "http://play.google.com/store/apps/details?id=" + getPackageName();
        String text = "Get Betting Buy  " + url;
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(txtIntent, "Share friend"));
    }


    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // If no app handles market URIs, startActivity throws ActivityNotFoundException, which
            // is shown as a toast instead.
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
