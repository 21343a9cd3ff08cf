/*
 * Pairs one clickable MyImageView tile with integer tags: an identifier, a row id and a view type
 * that also serves as the face drawable. SetTile(true) shows that face, SetTile(false) shows the
 * defaultdesign back, and HideView makes the tile invisible while it keeps its layout space.
 * setViewtype has to run before SetTile(true), since resourceid stays 0 until then.
 */
package com.telvatra.memory.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvatra.memory.R;

public class GameController {
    public MyImageView myview;
    public int identifier = 0;
    public int viewtype = 0;
    public int row_id = 0;
    private int resourceid;

    public GameController(Activity act, View.OnClickListener onclick) {

        myview = new MyImageView(act);
        myview.setOnClickListener(onclick);
        // FIT_XY stretches any drawable to the tile's bounds, ignoring its aspect ratio.
        myview.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    public MyImageView getMyview() {
        return myview;
    }

    public void setMyview(MyImageView myview) {
        this.myview = myview;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public int getViewtype() {
        return viewtype;
    }

    /*
     * The view type doubles as the drawable resource shown when the tile is revealed.
     */
    public void setViewtype(int viewtype) {
        this.viewtype = viewtype;
        resourceid = viewtype;
    }

    public int getRow_id() {
        return row_id;
    }

    public void setRow_id(int row_id) {
        this.row_id = row_id;
    }

    /**
     * Both branches set VISIBLE, so calling this brings back a tile that HideView made invisible.
     */
    public void SetTile(boolean state) {

        if (state) {
            myview.setImageResource(resourceid);
            myview.setVisibility(View.VISIBLE);
        } else {
            myview.setImageResource(R.drawable.defaultdesign);
            myview.setVisibility(View.VISIBLE);
        }
    }

    public void HideView() {

        myview.setVisibility(View.INVISIBLE);
    }

    public void SetLayoutParameters(LinearLayout.LayoutParams params2) {

        myview.setLayoutParams(params2);

    }

}
