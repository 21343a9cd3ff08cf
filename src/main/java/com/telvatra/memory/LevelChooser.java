/*
 * Shows a grid of 19 levels for the current pack, each with its stored star value, and starts
 * MemoryActivity for the tapped level. The pack comes from the static pack field that
 * LandingScreen sets. GetAllValues returns the values for every pack in consecutive blocks of 19,
 * and both onCreate and onResume copy out that pack's block, so the stars reflect results after
 * returning from a game. After a one-second delay it also builds tile images into
 * MemoryActivity.displayimage for the game to use.
 */
package com.telvatra.memory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telvatra.memory.db.MySQLiteHandler;
import com.telvatra.memory.utils.ImageChooser;
import com.telvatra.memory.utils.MyGridAdapter;

public class LevelChooser extends Activity implements AdapterView.OnItemClickListener {

	private GridView gridview;

	private MyGridAdapter adapter;
	private MySQLiteHandler myhandler = null;
	private int[] stars = null;
	private ImageChooser chooser = null;

	public static int pack = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levelchooser);
		myhandler = MySQLiteHandler.getInstance(this);
		// When pack is outside 1 to 4, no branch runs and all 19 entries stay zero.
		stars = new int[19];
		int[] originalvalues = myhandler.GetAllValues();
		// The block offset is (pack - 1) * 19; for example, pack 3 reads originalvalues[38]
		// through [56], and pack 4 needs at least 76 values.
		if (pack == 1) {
			for (int i = 0; i < 19; i++)
				stars[i] = originalvalues[i];
		} else if (pack == 2) {
			for (int i = 0; i < 19; i++)
				stars[i] = originalvalues[i + 19];
		} else if (pack == 3) {
			for (int i = 0; i < 19; i++)
				stars[i] = originalvalues[i + 38];
		} else if (pack == 4) {
			for (int i = 0; i < 19; i++)
				stars[i] = originalvalues[i + 57];
		}
		chooser = new ImageChooser(pack);
		adapter = new MyGridAdapter(this, stars);

		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		displayArray();
	}

	/**
	 * The Handler is created on the calling thread, here the main thread, so TileImages(20) runs
	 * there 1000 ms later. A thrown exception or error leaves displayimage null.
	 */
	private void displayArray() {
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {

				// drop the previous tiles before preparing new ones; failures are ignored
				try
				{
					MemoryActivity.displayimage = null;
					MemoryActivity.displayimage = chooser.TileImages(20);
				} catch (Exception | Error error) {
				}
			}
		};
		handler.postDelayed(r, 1000);
	}

	@Override
	public void onResume() {
		super.onResume();
		chooser = null;

		chooser = new ImageChooser(pack);
		// Rebuilds stars from the database on every resume, so a star count earned in
		// MemoryActivity is shown when the user comes back to this grid.
		if (stars != null) {
			myhandler = MySQLiteHandler.getInstance(this);
			stars = null;
			stars = new int[19];
			int[] originalvalues = myhandler.GetAllValues();
			if (pack == 1) {
				for (int i = 0; i < 19; i++)
					stars[i] = originalvalues[i];
			} else if (pack == 2) {
				for (int i = 0; i < 19; i++)
					stars[i] = originalvalues[i + 19];
			} else if (pack == 3) {
				for (int i = 0; i < 19; i++)
					stars[i] = originalvalues[i + 38];
			} else if (pack == 4) {
				for (int i = 0; i < 19; i++)
					stars[i] = originalvalues[i + 57];
			}
			// The adapter is handed the new array and told to redraw, because it otherwise keeps
			// showing the array it was given in onCreate.
			adapter.setData(stars);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid positions are zero-based, so the first cell starts level 1. Like pack, the level is
		// passed through a static field rather than the intent.
		MemoryActivity.level = position + 1;
		Intent startgame = new Intent(LevelChooser.this, MemoryActivity.class);
		startActivity(startgame);
	}

}
