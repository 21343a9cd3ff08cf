/*
 * Feeds a grid with square cells, each showing a number image and three star images lit according
 * to the per-item stars value. The constructor sizes cells from the screen width and starts a
 * background task that fills mImageIds with 19 drawable ids. That task's onPostExecute calls
 * notifyDataSetChanged, so cells bound before the array was filled are redrawn. getView recycles
 * cells through a ProfileHolder kept in each view's tag. setData only swaps the stars array, so
 * callers have to call notifyDataSetChanged themselves for the grid to show the change.
 */
package com.telvatra.memory.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvatra.memory.R;

public class MyGridAdapter extends BaseAdapter {
    /**
     * Static, so every adapter instance shares it, and each constructor call replaces it with an
     * inflater from its own activity.
     */
    private static LayoutInflater inflater = null;
    /**
     * Number drawable for each grid position; every entry is 0 until the background task has run.
     */
    public int[] mImageIds;
    /**
     * Cell side length in pixels: one third of the display width.
     */
    int calc;
    private int screen_width;
    ProfileHolder profileHolder;
    LinearLayout.LayoutParams params2;
    RelativeLayout.LayoutParams params;
    private Display display;

    private int[] stars;

    public MyGridAdapter(Activity activity, int[] stars) {

        mImageIds = new int[19];
        profileHolder = null;
        screen_width = 0;
        calc = 0;

        inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        display = activity.getWindowManager().getDefaultDisplay();
        screen_width = display.getWidth();

        // Three cells per screen width: a 1080-pixel display gives 360, so the star row is 360/4 =
        // 90 pixels high with a top margin of 360/16 = 22 after integer division.
        calc = screen_width / 3;

        params = new RelativeLayout.LayoutParams(calc, calc);
        params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, calc / 4);
        params2.topMargin = calc / 16;

        this.stars = stars;

        new backgroundexecuter().execute("");

    }

    public void setData(int[] stars) {
        this.stars = stars;
    }

    @Override
    public int getCount() {
        // The item count follows the stars array, not mImageIds.
        return stars.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {

            // For a new cell, look up its child views once and apply the computed sizes, then
            // store the holder in the tag so recycled views skip these lookups.
            profileHolder = new ProfileHolder();

            vi = inflater.inflate(R.layout.levellistitem, null);

            profileHolder.photolayout = (LinearLayout) vi.findViewById(R.id.layout1);
            profileHolder.photolayout.setLayoutParams(params);

            profileHolder.starlayout = (LinearLayout) vi.findViewById(R.id.starlayout);
            profileHolder.starlayout.setLayoutParams(params2);

            profileHolder.star_1_1 = (ImageView) vi.findViewById(R.id.star_1_1);
            profileHolder.star_1_2 = (ImageView) vi.findViewById(R.id.star_1_2);
            profileHolder.star_1_3 = (ImageView) vi.findViewById(R.id.star_1_3);

            profileHolder.number = (ImageView) vi.findViewById(R.id.levelindi);

            vi.setTag(profileHolder);
        } else {
            profileHolder = (ProfileHolder) vi.getTag();
        }

        // Set on every bind because a recycled view may still show another position's number.
        profileHolder.number.setImageResource(mImageIds[position]);

        // A star count from 0 to 3 lights that many stars from the left; any other value leaves
        // the three star images as they were.
        if (stars != null) {
            if (stars[position] == 0) {
                profileHolder.star_1_1.setImageResource(R.drawable.star_normal);
                profileHolder.star_1_2.setImageResource(R.drawable.star_normal);
                profileHolder.star_1_3.setImageResource(R.drawable.star_normal);
            } else if (stars[position] == 1) {
                profileHolder.star_1_1.setImageResource(R.drawable.star_selected);
                profileHolder.star_1_2.setImageResource(R.drawable.star_normal);
                profileHolder.star_1_3.setImageResource(R.drawable.star_normal);
            } else if (stars[position] == 2) {
                profileHolder.star_1_1.setImageResource(R.drawable.star_selected);
                profileHolder.star_1_2.setImageResource(R.drawable.star_selected);
                profileHolder.star_1_3.setImageResource(R.drawable.star_normal);
            } else if (stars[position] == 3) {
                profileHolder.star_1_1.setImageResource(R.drawable.star_selected);
                profileHolder.star_1_2.setImageResource(R.drawable.star_selected);
                profileHolder.star_1_3.setImageResource(R.drawable.star_selected);
            }
        }

        return vi;
    }

    /**
     * Caches the child views of one inflated cell.
     */
    class ProfileHolder {
        ImageView star_1_1;
        ImageView star_1_2;
        ImageView star_1_3;
        ImageView number;
        LinearLayout photolayout, starlayout;
    }

    /**
     * Fills positions 0 to 18 with n_1 to n_19 in order, then notifies the adapter on the main
     * thread.
     */
    class backgroundexecuter extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            mImageIds[0] = R.drawable.n_1;
            mImageIds[1] = R.drawable.n_2;
            mImageIds[2] = R.drawable.n_3;
            mImageIds[3] = R.drawable.n_4;
            mImageIds[4] = R.drawable.n_5;
            mImageIds[5] = R.drawable.n_6;
            mImageIds[6] = R.drawable.n_7;
            mImageIds[7] = R.drawable.n_8;
            mImageIds[8] = R.drawable.n_9;
            mImageIds[9] = R.drawable.n_10;
            mImageIds[10] = R.drawable.n_11;
            mImageIds[11] = R.drawable.n_12;
            mImageIds[12] = R.drawable.n_13;
            mImageIds[13] = R.drawable.n_14;
            mImageIds[14] = R.drawable.n_15;
            mImageIds[15] = R.drawable.n_16;
            mImageIds[16] = R.drawable.n_17;
            mImageIds[17] = R.drawable.n_18;
            mImageIds[18] = R.drawable.n_19;

            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            notifyDataSetChanged();

        }
    }

}
