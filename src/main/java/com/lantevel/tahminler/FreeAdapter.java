/*
 * Builds one ListView row per match from parallel arrays handed in by FreeActivity, where the row
 * count comes from the ligad array given to ArrayAdapter. Each row shows league, teams, date,
 * full-time score, an optional half-time score, a status icon with text, and a category label. The
 * first and second rows also reveal a banner block filled from MainActivity's static fields.
 * Status text and the category label switch to Turkish when the device's default language name
 * contains "Türk".
 */
package com.lantevel.tahminler;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

/**
 * Holds references to the caller's arrays; every array must be at least as long as ligad, since
 * getView indexes them all by the same position.
 */
public class FreeAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] ligad;
    private final String[] takim1;
    private final String[] takim2;
    private final String[] tarihsaat;
    private final String[] ilkyariskor;
    private final String[] macsonuskor;
    private final String[] tahmindurum;
    private final String[] tahminkat;

    public FreeAdapter(Context context, String[] ligad, String[] takim1, String[] takim2, String[] tarihsaat, String[] ilkyariskor, String[] macsonuskor, String[] tahmindurum, String[] tahminkat, String[] tahminkat2, String[] tahminkat3) {
        // Passing ligad makes the inherited getCount return ligad.length, which fixes how many
        // rows the list asks for.
        super(context, R.layout.mainlayout, ligad);
        this.context = context;
        this.ligad = ligad;
        this.takim1 = takim1;
        this.takim2 = takim2;
        this.tarihsaat = tarihsaat;
        this.ilkyariskor = ilkyariskor;
        this.macsonuskor = macsonuskor;
        this.tahmindurum =tahmindurum;
        this.tahminkat = tahminkat;


    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call and convertView is not used, so every visibility and
        // text setting below starts from the layout's defaults.
        View rowView = inflater.inflate(R.layout.mainlayout, parent, false);



        // Only position 0 reveals the first banner and only position 1 the second; every other row
        // hides both, so no banner shows below the second row.
        if (pos == 0){
            rowView.findViewById(R.id.reklam1).setVisibility(View.VISIBLE);
            TextView reklam1_a = rowView.findViewById(R.id.reklam1_a);
            TextView reklam1_b = rowView.findViewById(R.id.reklam1_b);
            TextView reklam1_c = rowView.findViewById(R.id.reklam1_c);
            // Each of the three values in the first banner gets a percent sign after it.
            reklam1_a.setText(MainActivity.reklam1_a +" %");
            reklam1_b.setText(MainActivity.reklam1_b +" %");
            reklam1_c.setText(MainActivity.reklam1_c +" %");
        } else {
            rowView.findViewById(R.id.reklam1).setVisibility(View.GONE);
        }

        if (pos == 1){
            rowView.findViewById(R.id.reklam2).setVisibility(View.VISIBLE);
            TextView reklam2_a = rowView.findViewById(R.id.reklam2_a);
            TextView reklam2_b = rowView.findViewById(R.id.reklam2_b);
            TextView reklam2_c = rowView.findViewById(R.id.reklam2_c);
            // In the second banner only the middle value gets a percent sign.
            reklam2_a.setText(MainActivity.reklam2_a);
            reklam2_b.setText(MainActivity.reklam2_b + " %");
            reklam2_c.setText(MainActivity.reklam2_c);
        } else {
            rowView.findViewById(R.id.reklam2).setVisibility(View.GONE);

        }
        Log.d("pos", Integer.toString(pos));
        TextView tvlig = rowView.findViewById(R.id.tv_ulke_text);
        tvlig.setText(ligad[pos]);


        TextView tvilktakimadi = rowView.findViewById(R.id.tvilktakim);
        tvilktakimadi.setText(takim1[pos]);

        TextView tvsonrakitakim = rowView.findViewById(R.id.tvsonrakitakimadi);
        tvsonrakitakim.setText(takim2[pos]);

        TextView tvtarih = rowView.findViewById(R.id.tvtarih);
        tvtarih.setText(tarihsaat[pos]);


        TextView tvscore = rowView.findViewById(R.id.tv_skor);
        tvscore.setText(macsonuskor[pos]);

        TextView firsthalf = rowView.findViewById(R.id.ht2);

        // A one-character half-time value hides the HT label; for example "3-1" is three
        // characters and shows as "HT 3-1", while any single character hides it.
        int mhalf = ilkyariskor[pos].length();
        if (mhalf == 1){
            firsthalf.setVisibility(View.GONE);
        } else {
            firsthalf.setVisibility(View.VISIBLE);
            firsthalf.setText("HT " + ilkyariskor[pos]);
        }

        TextView matchResult = rowView.findViewById(R.id.tvsonuctext);
        ImageView ivResult = rowView.findViewById(R.id.ivsonuc);
        // The language name comes out in the default locale's own language, so a Turkish locale
        // gives "Türkçe", which contains "Türk"; English gives "English", which does not.
        String language = Locale.getDefault().getDisplayLanguage();
        String tur = "Türk";
        if (language.contains(tur)){
            // The checks run in this order, so a status holding both "bekleniyor" and "kazan"
            // shows as pending; a status matching none of the three leaves the text and icon as
            // inflated.
            if (tahmindurum[pos].contains("bekleniyor")){
                matchResult.setText("Bekleniyor");
                ivResult.setImageResource(R.drawable.later);
            } else if (tahmindurum[pos].contains("kaybetti")){
                ivResult.setImageResource(R.drawable.ic_cancel_black_24dp);
                matchResult.setText("Kaybetti");
            } else if (tahmindurum[pos].contains("kazan")){
                matchResult.setText("Kazandı");
                ivResult.setImageResource(R.drawable.ic_check_black_24dp);
            }
        } else {
            // Same three checks and the same icons as the Turkish branch, with English text.
            if (tahmindurum[pos].contains("bekleniyor")){
                matchResult.setText("Pending");
                ivResult.setImageResource(R.drawable.later);
            } else if (tahmindurum[pos].contains("kaybetti")){
                ivResult.setImageResource(R.drawable.ic_cancel_black_24dp);
                matchResult.setText("Lost");
            } else if (tahmindurum[pos].contains("kazan")){
                matchResult.setText("Won");
                ivResult.setImageResource(R.drawable.ic_check_black_24dp);
            }
        }



        TextView tvtahmin = rowView.findViewById(R.id.tvtahmin);
        String mytahmin = context.getString(R.string.details);
        // Upper-cases the first character and lower-cases the rest, for example "DETAILS" becomes
        // "Details"; this takes a non-empty string resource.
        mytahmin = mytahmin.substring(0, 1).toUpperCase() + mytahmin.substring(1).toLowerCase();
        tvtahmin.setText(mytahmin);


        TextView tvoran = rowView.findViewById(R.id.tvoran);

        // The Turkish label replaces the value only when it contains "free" and the language test
        // passes; every other case goes to the capitalization branch.
        if (tahminkat[pos].contains("free") && (language.contains(tur))){
            tvoran.setText("Ücretsiz");
        } else {
            String myoran = tahminkat[pos];
            // Only the first character is upper-cased and the rest is kept, for example "free"
            // becomes "Free" and "vIP" becomes "VIP"; this takes a non-empty value.
            myoran = myoran.substring(0, 1).toUpperCase() + myoran.substring(1);
            tvoran.setText(myoran);
        }




        return rowView;
    }
}
