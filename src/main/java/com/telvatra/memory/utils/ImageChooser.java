package com.telvatra.memory.utils;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Random;

/******************************************
 * Class : ImageChooser.java
 * Produces a random order of image indexes (0-19) to be used for the tiles
 ******************************************/
public class ImageChooser {

    //local variables
    private int[] drawables;
    private int pack = 1;
    Random random = new Random();
    private ArrayList<Integer> randomnumbers = new ArrayList<Integer>();
    private AsyncTask<String, Integer, String> loader;

    //constructor, takes the theme variable
    public ImageChooser(int pack) {
        // The list is filled on a background thread, so it may still be empty or partial when the
        // constructor returns.
        loader = new backgroundloader().execute("");
    }

    //asynchronous task, randomizes the images in background(leaves the UI functioning)
    class backgroundloader extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            randomnumbers.clear();
            ArrayLoader();
            return "ok";
        }
    }

    //This is the method which other classes would access to get the theme images
    //input - level (number of tiles)
    //output - the first "level" random image indexes
    public int[] TileImages(int level) {


        // Waits for the background task, so all 20 entries are loaded; level must be at most 20.
        try {
            loader.get();
        } catch (Exception e) {
        }
        int[] draw = new int[level];
        for (int z = 0; z < level; z++) {
            draw[z] = randomnumbers.get(z);
        }
        return draw;
    }

    //Fills the list with distinct random numbers below 20
    private void ArrayLoader() {
        // Each pass makes up to 500 draws. A given value from 0 to 19 is missed in one pass with
        // chance (19/20)^500, about 8e-12, so the recursion below rarely runs.
        int z = 0, number = 0, maxnumber = 20;
        boolean found;
        outerloop:
        for (int i = 0; i < 500; i++) {
            try {
                if (randomnumbers.size() <= maxnumber) {
                    number = random.nextInt(maxnumber);
                    if (!randomnumbers.contains(number)) {
                        if (number < maxnumber && number >= 0) {
                            found = false;
                            for (z = 0; z < randomnumbers.size(); z++) {
                                if(randomnumbers.get(z)==number)
                                {
                                    found = true;
                                }
                            }
                            if(!found)
                            {
                                randomnumbers.add(number);
                            }
                        }
                    }
                } else break outerloop;
            } catch (Exception e) {
                randomnumbers.add(number);
            } catch (Error e) {
                randomnumbers.add(number);
            }

        }
        // Recurses until the list holds 20 values; earlier entries are kept because the list is
        // not cleared.
        if (randomnumbers.size() < maxnumber) {
            ArrayLoader();
        }
    }


}
