/*
 * Feeds a list view of live football matches from one static list of colon-separated strings,
 * where some rows are league headers and the rest are match rows. addSeparatorItem records a
 * header's index in a shared sorted set, and getItemViewType checks that set so getView inflates
 * and fills either the header layout or the match layout. Because mData and mSeparatorsSet are
 * static, every instance of the adapter shows the same rows. Rows must be appended in display
 * order, since a header's position is taken from the list size when it is added. Each row is split
 * on ':' and read by fixed field index, and images load through Glide.
 */
package com.lantevel.tahminler;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeSet;

public class LiveAdapter extends BaseAdapter {
    ArrayList<String> home = new ArrayList<>();
    ArrayList<String> away = new ArrayList<>();
    ArrayList<String> ligName = new ArrayList<>();
    ArrayList<String> liveTime = new ArrayList<>();
    ArrayList<String> scores = new ArrayList<>();
    ArrayList<String> liveZone = new ArrayList<>();
    ArrayList<String> flags = new ArrayList<>();
    ArrayList<Integer> ligCount = new ArrayList<>();
    ArrayList<Boolean> ligVisible = new ArrayList<>();
    ArrayList<Integer> maclistesi = new ArrayList<>();
    ArrayList<Integer> ligListesi = new ArrayList<>();
    /**
     * One entry per displayed row. A match row needs at least 15 colon-separated fields and a
     * header row needs at least 2.
     */
    public static ArrayList<String> mData = new ArrayList<String>();
    /**
     * Indices into mData that are header rows. They stay correct only while rows are appended at
     * the end, because inserting or removing rows would shift the positions without updating this
     * set.
     */
    public static TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
    private LayoutInflater mInflater;
    private final Context context;
    private int size = 0;
    SharedPreferences pref;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    /**
     * getViewTypeCount must be larger than the largest type value, so types 0 and 1 give 2. The
     * list view recycles a view only for a row of the same type.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    /**
     * Appends a match row. Its index is not added to mSeparatorsSet, so getItemViewType reports it
     * as TYPE_ITEM.
     */
    public void addItem(final String item, int count) {

        mData.add(item);
    }

    /**
     * The index stored is the size after the append minus one. For example, the third row added
     * gets index 2.
     */
    public void addSeparatorItem(final String item) {
        mData.add(item);
        // save separator position
        mSeparatorsSet.add(mData.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * The inflater is fetched once here, and the context is kept for the Glide loads in getView.
     */
    public LiveAdapter(Context context) {

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        pref = context.getSharedPreferences("score", Context.MODE_PRIVATE);

    }

    @Override
    public int getCount() {
        if (LiveAdapter.mData.size() > 0) {

            return LiveAdapter.mData.size();
        }
        return 0;
    }

    @Override
    public String getItem(int position) {

        return LiveAdapter.mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes whenever the rows are rebuilt in a
        // different order.
        return position;
    }
    int pos;

    public static class ViewHolder {
        TextView homeTeam, awayTeam, leagueName, live, score, hour, minute, htscore;
        ImageView flag;
        ImageView right;
        ImageView star;
        ImageView livezone;
        ImageView takim1, takim2;

    }

    /**
     * Parses a two-digit hour, adds three hours and formats only the hour, so the result wraps
     * past midnight. For example, "22" gives "01". Minutes are not kept.
     */
    public static String saatAyarla(String saat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "HH");
        Date date = null;
        try {
            date = dateFormat.parse(saat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR, 3);
        return dateFormat.format(cal.getTime());

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        int type = getItemViewType(position);
        if (convertView == null) {
            pos = position;
            holder = new ViewHolder();


            switch (type) {
                case TYPE_ITEM:
                    convertView = this.mInflater.inflate(R.layout.livelayout, null);
                    holder.homeTeam = convertView.findViewById(R.id.tvilktakim);
                    holder.awayTeam = convertView.findViewById(R.id.tvsonrakitakimadi);
                    holder.minute = convertView.findViewById(R.id.dakika);
                    holder.score = convertView.findViewById(R.id.skor);
                    holder.hour = convertView.findViewById(R.id.saat);
                    holder.takim1 = convertView.findViewById(R.id.takim1logo);
                    holder.takim2 = convertView.findViewById(R.id.takim2logo);
                    break;
                case TYPE_SEPARATOR:
                    convertView = this.mInflater.inflate(R.layout.may, null);
                    holder.leagueName = convertView.findViewById(R.id.ligname);
                    holder.flag = convertView.findViewById(R.id.flags);
                    break;
                default:
                    break;
            }

            // The tag carries the holder to the reuse branch below, so the findViewById lookups
            // run once per inflated view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch (type) {
            case TYPE_ITEM:
                try {
                    // Match row layout: 0 is the home team, 1 the away team, 2 the score, 3 the
                    // minute or text containing "null", 4 is joined to 3 for the hour, and 13 and
                    // 14 are the home and away image paths.
                    String[] fields = mData.get(position).split(":");
                    holder.homeTeam.setText(fields[0]);
                    holder.awayTeam.setText(fields[1]);
                    holder.score.setText(fields[2]);
                    if (fields[3].contains("null")) {
                        holder.minute.setText("LIVE");
                    } else {
                        holder.minute.setText(fields[3]);
                    }
                    holder.hour.setText(fields[3] + ":" + fields[4]);

                    // An image field that contains "null" gets the default team image. Any other
                    // value is appended to the image host as a path.
                    if (fields[13].contains("null")) {
                        Glide.with(context).load("https://livescores.example/ic_no_img_team.png").into(holder.takim1);
                    } else {
                        Glide.with(context).load("https://images.slg.space/" + fields[13]).into(holder.takim1);
                    }
                    if (fields[14].contains("null")) {
                        Glide.with(context).load("https://livescores.example/ic_no_img_team.png").into(holder.takim2);
                    } else {
                        Glide.with(context).load("https://images.slg.space/" + fields[14]).into(holder.takim2);
                    }

                    break;
                } catch (Exception e) {
                    break;
                }

            case TYPE_SEPARATOR:
                try {

                    // Header row layout: 0 is the league name and 1 is the flag image path.
                    String[] fields = mData.get(position).split(":");
                    holder.leagueName.setText(fields[0]);
                    // The default flag is used when the path contains "null", is four characters
                    // or shorter, or contains either of two fixed strings. Any other path is
                    // loaded from the image host.
                    if (fields[1].contains("null") || fields[1].length() <= 4 || fields[1].contains("d33a0fd901d0cd89e783e918ae3b32a7e89db9b8055b12f2b66e0f1944fbf1bb") || fields[1].contains("d3849d9fbf8105fa3fa207cef2f19b6d3b7d811a61599beee66b16ac0c296839")) {
                        Glide.with(context).load("https://livescores.example/flagsa.png").into(holder.flag);
                    } else {
                        Glide.with(context).load("https://images.slg.space/" + fields[1]).into(holder.flag);
                    }

                    break;
                } catch (Exception e) {
                    break;
                }


            default:
                break;
        }

        return convertView;
    }

}
