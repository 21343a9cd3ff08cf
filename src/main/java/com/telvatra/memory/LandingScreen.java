/*
 * Shows the landing layout with four tappable pack tiles, initializes two ad SDKs and forwards the
 * activity's resume, pause and back events to a StartAppAd instance. On creation it also starts a
 * background task that seeds the database when it holds no rows. A tap writes the chosen pack
 * number into static fields of LevelChooser and MemoryActivity, which those screens read, and then
 * opens LevelChooser, so the tap must happen before LevelChooser is created.
 */
package com.telvatra.memory;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.appflood.AppFlood;
import com.telvatra.memory.db.MySQLiteHandler;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class LandingScreen extends Activity implements View.OnClickListener {

	private LinearLayout cards = null;
	private LinearLayout alien = null;
	private LinearLayout halloween = null;
	private LinearLayout flower = null;
	private MySQLiteHandler myhandler = null;

	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landingscreen);
		String app_id = "YOUR_APPFLOOD_APP_ID";
		String app_key = "YOUR_APPFLOOD_APP_KEY";
		AppFlood.initialize(this, app_id, app_key, 415);
		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", true);
		startAppAd = new StartAppAd(this);
		myhandler = MySQLiteHandler.getInstance(this);

		cards = (LinearLayout) findViewById(R.id.cards);
		cards.setOnClickListener(this);
		alien = (LinearLayout) findViewById(R.id.alien);
		alien.setOnClickListener(this);
		halloween = (LinearLayout) findViewById(R.id.halloween);
		halloween.setOnClickListener(this);
		flower = (LinearLayout) findViewById(R.id.flower);
		flower.setOnClickListener(this);
		new doinbackground().execute("");
	}

	/**
	 * Runs the row count and the possible seeding off the UI thread, so a first launch that has to
	 * fill the database does not block the landing screen.
	 */
	public class doinbackground extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// A count of zero is taken as an empty table, and only then is the data inserted, so
			// later launches skip seeding.
			int count = myhandler.getContactsCount();
			if (count == 0) {
				myhandler.InitializeDataBase();
				myhandler.getContactsCount();
			}
			return "ok";
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startAppAd.onBackPressed();

		finish();
	}

	@Override
	public void onClick(View v) {
		// The pack number picks a 19-entry block of star values in LevelChooser; for example,
		// flower sets 3, so offset 38 is used there.
		if (v == cards) {
			LevelChooser.pack = 1;
			MemoryActivity.pack = 1;
		} else if (v == alien) {
			LevelChooser.pack = 2;
			MemoryActivity.pack = 2;
		} else if (v == halloween) {
			LevelChooser.pack = 4;
			MemoryActivity.pack = 4;
		} else if (v == flower) {
			LevelChooser.pack = 3;
			MemoryActivity.pack = 3;
		}
		// The intent carries no extras: the pack reaches the next screens only through the static
		// fields set above, so a view other than the four tiles keeps whatever pack was last
		// chosen.
		Intent launcher = new Intent(LandingScreen.this, LevelChooser.class);
		startActivity(launcher);

	}

}
