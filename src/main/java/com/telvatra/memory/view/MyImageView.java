/*
 * An ImageView that starts out showing the defaultdesign drawable, the image
 * GameController.SetTile(false) uses for a face-down tile.
 */
package com.telvatra.memory.view;

import android.content.Context;
import android.widget.ImageView;

import com.telvatra.memory.R;

public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
        setImageResource(R.drawable.defaultdesign);
    }
}
