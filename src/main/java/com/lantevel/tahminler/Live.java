/*
 * Shows the activity_live layout with the same two-coloured app title as the main screen: the
 * first seven characters white and the rest in the highlight colour.
 */
package com.lantevel.tahminler;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class Live extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // The action bar is hidden at once, yet it is still given the custom title layout, so the
        // title text is filled in while the bar stays out of sight.
        getSupportActionBar().hide();
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbars);
        TextView mytext = findViewById(R.id.tvTitle);

        Spannable wordtoSpan = new SpannableString(getString(R.string.app_name));

        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#efc51d")), 7, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mytext.setText(wordtoSpan);
    }
}
