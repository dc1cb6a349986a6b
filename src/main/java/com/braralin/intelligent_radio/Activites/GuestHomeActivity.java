/*
 * Serves as the home screen for a visitor whose getMemberUserName returns an empty string. It
 * offers genre, event, station, contest and settings screens and an account-creation flow, and
 * sends a signed-in user on to HomeActivity. Views are looked up and wired in onResume rather than
 * onCreate. Account creation is a chain of three child screens keyed by STEP1, STEP2 and STEP3,
 * and onActivityResult starts each step once the previous one returns RESULT_OK. A RESULT_LOGIN
 * from a child closes this screen, and leaving by Back reports RESULT_FINISH to the caller.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.services.IRServices;

public class GuestHomeActivity extends BaseActivity {

	/**
	 * Request codes tell onActivityResult which child screen a result belongs to. STEP1 to STEP3
	 * are the account-creation steps in order, and RESULT_FINISH (999) is what this screen returns
	 * when it closes by Back or after a settings login.
	 */
	public final int REQUEST_SETTINGS = 104;
	public final int STEP1 = 100;
	public final int STEP2 = 101;
	public final int STEP3 = 102;
	public final int RESULT_FINISH = 999;
	public final int REQUEST_STATION = 105;
	public final int REQUEST_GENRE = 106;
	ImageView imgGenre;
	ImageView imgSettings;
	ImageView imgEvents;
	ImageView imgContests;
	ImageView imgStations;
	RelativeLayout layCreateAccount;
	ImageView imgStopMusic;
	TextView txtCreateAccount;

	private OnClickListener GenreClick = new OnClickListener() {
		public void onClick(View viewSave) {

			Intent in = new Intent(GuestHomeActivity.this,
					SelectGenereActivity.class);
			// Passes isFromGuest=true, and the reply comes back under REQUEST_GENRE, where
			// RESULT_LOGIN closes this screen.
			in.putExtra("isFromGuest", true);
			startActivityForResult(in, REQUEST_GENRE);

		}

	};

	private OnClickListener EventsClick = new OnClickListener() {
		public void onClick(View viewSave) {

			Intent in = new Intent(GuestHomeActivity.this,
					EventListActivity.class);
			startActivity(in);
		}

	};

	private OnClickListener StationsClick = new OnClickListener() {
		public void onClick(View viewSave) {

			Intent in = new Intent(GuestHomeActivity.this,
					StationListActivity.class);
			startActivityForResult(in, REQUEST_STATION);
		}

	};

	private OnClickListener ContestsClick = new OnClickListener() {
		public void onClick(View viewSave) {

			Intent in = new Intent(GuestHomeActivity.this,
					ContestsListActivity.class);
			startActivity(in);
		}

	};

	private OnClickListener CreateAccountClick = new OnClickListener() {
		public void onClick(View viewSave) {

			Intent in = new Intent(GuestHomeActivity.this,
					CreateAccountActivity.class);
			startActivityForResult(in, STEP1);
		}

	};
	private OnClickListener SettingsClick = new OnClickListener() {

		public void onClick(View v) {
			Intent in = new Intent(GuestHomeActivity.this,
					SettingsActivity.class);
			startActivityForResult(in, REQUEST_SETTINGS);

		}
	};

	private OnClickListener stopMusicClick = new OnClickListener() {

		public void onClick(View v) {
			StopMediaPlayer(GuestHomeActivity.this);
			// The button is hidden at once, and ShowMusicButton shows it again on a later resume
			// only if SPEAKER_ON is true.
			imgStopMusic.setVisibility(View.GONE);
		}
	};

	private void ShowMusicButton() {
		if (BaseActivity.SPEAKER_ON) {
			imgStopMusic.setVisibility(View.VISIBLE);
		} else {
			imgStopMusic.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the layout is set here, because controls are wired in onResume, so a user who is
	 * already signed in is redirected before any listener or ad is set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guesthome);

	}

	private void InitializeControls() {
		imgStopMusic = (ImageView) findViewById(R.id.imgStopMusic);
		imgStopMusic.setOnClickListener(stopMusicClick);
		imgGenre = (ImageView) findViewById(R.id.imgGenres);
		imgEvents = (ImageView) findViewById(R.id.imgEvents);
		imgStations = (ImageView) findViewById(R.id.imgStations);
		imgContests = (ImageView) findViewById(R.id.imgContests);
		imgSettings = (ImageView) findViewById(R.id.imgSettings);
		layCreateAccount = (RelativeLayout) findViewById(R.id.layCreateAccount);
		txtCreateAccount = (TextView) findViewById(R.id.txtCreateAccount);
		txtCreateAccount.setTypeface(getTypeface(this));

		imgSettings.setOnClickListener(SettingsClick);

		imgGenre.setOnClickListener(GenreClick);
		imgEvents.setOnClickListener(EventsClick);
		imgStations.setOnClickListener(StationsClick);
		imgContests.setOnClickListener(ContestsClick);
		layCreateAccount.setOnClickListener(CreateAccountClick);

		// Runs on every resume of a guest, since InitializeControls is called from onResume.
		ShowAds("ADV_GUESTHOME");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case STEP1:
			if (resultCode == Activity.RESULT_OK) {
				Intent in = new Intent(this, CreateProfileActivity.class);
				startActivityForResult(in, STEP2);
			} else {
				ShowToast("Cancelled");

			}
			break;
		case STEP2:
			if (resultCode == Activity.RESULT_OK) {
				Intent in = new Intent(this, CreateDashboardActivity.class);
				startActivityForResult(in, STEP3);
			} else {
				ShowToast("Cancelled");

			}

			break;
		// Either result ends the flow and closes this screen: RESULT_OK opens the walkthrough, and
		// any other result opens HomeActivity with id 3 and still reports the account as created.
		case STEP3:
			if (resultCode == Activity.RESULT_OK) {
				Intent in = new Intent(this, WalkthroughBeginActivity.class);
				startActivity(in);
				finish();

			} else {
				Intent in = new Intent(this, HomeActivity.class);
				in.putExtra("id", 3);
				startActivity(in);
				ShowToast("Account created successfully");
				finish();
			}

			break;
		// RESULT_OK moves to the member home, and RESULT_LOGIN passes RESULT_FINISH up to whatever
		// started this screen. Other results keep the guest screen open.
		case REQUEST_SETTINGS:
			if (resultCode == Activity.RESULT_OK) {
				Intent in = new Intent(this, HomeActivity.class);
				in.putExtra("id", 3);
				startActivity(in);
				finish();
			} else if (resultCode == RESULT_LOGIN) {
				setResult(RESULT_FINISH);
				finish();
			}

			break;
		// This case has no break, so it continues into REQUEST_GENRE and applies the same
		// RESULT_LOGIN check.
		case REQUEST_STATION:
			if (resultCode == RESULT_LOGIN) {
				finish();
			}
		case REQUEST_GENRE:
			if (resultCode == RESULT_LOGIN) {
				finish();
			}
			break;

		}
	}

	protected void onResume() {
		// An empty user name means guest, so the screen is wired and the stop-music button synced.
		// Otherwise it goes straight to HomeActivity with id 3 and finishes.
		if (IRServices.getMemberUserName(this).contentEquals("")) {
			InitializeControls();
			ShowMusicButton();
		} else {
			Intent in = new Intent(this, HomeActivity.class);
			in.putExtra("id", 3);
			startActivity(in);
			finish();
		}

		super.onResume();
	}

	@Override
	public void onBackPressed() {

		setResult(RESULT_FINISH);
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			// Closes the child started with request code STEP2, the profile step, if it is still
			// open.
			finishActivity(STEP2);
			break;

		}

		return super.onKeyDown(keyCode, event);
	}

}
