/*
 * Shows a splash screen whose background image changes twice during a background delay of about
 * 4.5 seconds. It then starts a favourite-station fetch and finishes with a result that tells the
 * caller whether a member user name is stored. StartSplash waits on a background thread and swaps
 * the images on the UI thread through progress updates; on completion it may first ask for the
 * last known location, using state inherited from BaseActivity. A GPS prompt flow through
 * AlertViewActivity and the system location settings also ends in finishThisActivity.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.services.GetFavStationService;
import com.braralin.intelligent_radio.services.IRServices;

public class SplashActivity extends BaseActivity {

	LocationManager location_Manager;

	ProgressDialog progress;
	/**
	 * Result code returned when the stored member user name is empty; otherwise the caller gets
	 * RESULT_OK.
	 */
	final int RESULT_NEWUSER = 100;
	private GetFavStationService favstnService;
	LinearLayout layMain;
	private StartSplash startsplase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		InitializeControls();

		startsplase = new StartSplash();
		startsplase.execute((Void) null);
	}

	private void ShowAlert() {
		final Intent in = new Intent(SplashActivity.this,
				AlertViewActivity.class);
		in.putExtra("title", "");
		in.putExtra("message",
				"Your GPS module is disabled. Would you like to enable it ?");
		in.putExtra("button1", "OK");
		in.putExtra("button2", "Cancel");

		startActivityForResult(in, 1000);
	}

	/**
	 * Starts the favourite fetch before choosing the result, so the fetch is already running when
	 * the caller resumes; an empty user name gives RESULT_NEWUSER (100).
	 */
	private void finishThisActivity() {
		favstnService = new GetFavStationService(SplashActivity.this);
		favstnService.runAsync(null);
		if (IRServices.getMemberUserName(SplashActivity.this).contentEquals("")) {
			setResult(RESULT_NEWUSER);
			finish();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// cancel(false) does not interrupt the sleeping thread, but the cancelled flag stops the
		// completion step from calling finishThisActivity.
		startsplase.cancel(false);
		super.onBackPressed();
	}

	private class StartSplash extends AsyncTask<Void, Void, Void> {

		/**
		 * First progress update shows splash2 and sets this to 2, so every later update shows
		 * splash3.
		 */
		private int i = 1;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Three 1.5-second waits with two updates between them: splash2 at about 1.5 s,
				// splash3 at about 3 s, completion at about 4.5 s. An interruption ends the waits
				// early and the task still completes.
				Thread.sleep(1500);
				publishProgress((Void) null);
				Thread.sleep(1500);
				publishProgress((Void) null);
				Thread.sleep(1500);
			} catch (Exception ex) {
				// do nothing
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			if (i == 1) {
				layMain.setBackgroundResource(R.drawable.splash2);
				i = 2;
			} else {
				layMain.setBackgroundResource(R.drawable.splash3);
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!isCancelled()) {
				// Only fetches a location when none was obtained yet; MyLocation and Gotlocation
				// come from the base class.
				if (MyLocation == null && !Gotlocation) {
					getLastKnownLocation();
				}
				finishThisActivity();
			}

			super.onPostExecute(result);
		}

	}

	private void InitializeControls() {
		progress = new ProgressDialog(this);
		progress.setMessage("getting location, please wait");
		layMain = (LinearLayout) findViewById(R.id.layMain);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 is the GPS alert: OK opens the location source settings under request 1,
		// and any other result shows the alert again. Request 1 is the return from those settings
		// and proceeds only if GPS is now enabled.
		switch (requestCode) {
		case 1:
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				startupdateLocation();
				while (!Gotlocation) {
					progress.show();
				}
				finishThisActivity();
			}

			break;
		case 1000:
			if (resultCode == RESULT_OK) {
				Intent myIntent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(myIntent, 1);

			} else {
				ShowAlert();
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// the favourites fetched as the splash ends outlive it
		if (favstnService != null && !isFinishing())
			favstnService.cancelProcess();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Home key marks the result cancelled, then falls through to default key handling.
		case KeyEvent.KEYCODE_HOME:
			setResult(RESULT_CANCELED);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
