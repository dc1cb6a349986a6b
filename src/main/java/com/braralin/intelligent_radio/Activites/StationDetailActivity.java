/*
 * Shows one station's profile, built from a JSON extra "stationJson", and fetches fuller details
 * asynchronously to fill in phone, website, Facebook and daily-schedule links. Image buttons
 * browse, call, play or stop the stream, open event, contest, deal and request screens, and add or
 * remove the station from favorites. Favorite changes run as services whose listeners update the
 * star icon and the locally saved station list. Guests who try to favorite are led through a chain
 * of account, profile and dashboard screens, after which onResume adds the favorite. The activity
 * registers itself with PlayStationService so that a stream start switches the play icon; pending
 * services are cancelled in onDestroy.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.IRConstant;
import com.braralin.intelligent_radio.common.MediaPlayStart;
import com.braralin.intelligent_radio.content.Station;
import com.braralin.intelligent_radio.content.StationDetail;
import com.braralin.intelligent_radio.services.AddStationFavService;
import com.braralin.intelligent_radio.services.GetStationDetailService;
import com.braralin.intelligent_radio.services.IRServices;
import com.braralin.intelligent_radio.services.RemoveStationFavService;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class StationDetailActivity extends BaseActivity implements
		MediaPlayStart {
	ImageView imgWebsite, imgFaviourite, imgCallnow, imgSignal, imgPlay,
			imgEvents, imgContests, imgDeals, imgRequests, imgDailSchedule,
			imgSocial, imgProfile;

	ProgressDialog progress;

	private AddStationFavService setFav;
	private GetStationDetailService stationdetail;
	private TextView txtStationName, txtVisitWebsite;
	/**
	 * True while the station is among the user's saved favorites; it picks the star icon, what a
	 * star click does and the result on back press.
	 */
	private boolean hasstation = false;
	/**
	 * Set when account creation starts from the favorite prompt; onResume consumes it once a user
	 * name exists.
	 */
	private boolean IsFromFavorite = false;

	/**
	 * Empty string means not loaded or not available; the click handlers test for it before
	 * acting.
	 */
	private String PhoneNumber = "";
	private String StreamUrl = "";
	private String FacebookUrl = "";
	private String Website = "";
	private String StationName = "";
	private String StationId = "";
	private Station station;
	private StationDetail stationDetail;
	/**
	 * Request codes for screens started here; RESULT_BUTTON2 is the result code that the alert
	 * screen's second button is expected to return.
	 */
	public final int REQUEST_SETTINGS = 104, STEP1 = 100, STEP2 = 101,
			STEP3 = 102, REQUEST_NEW_ACCOUNT = 105, RESULT_BUTTON2 = 106;

	private View.OnClickListener websiteClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShowWebView(Website);
		}
	};
	private View.OnClickListener faviouriteClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Already a favorite: ask before removing. Otherwise a guest gets the account prompt,
			// and a member adds the station immediately.
			if (hasstation) {

				AlertDialog alert = new AlertDialog.Builder(
						StationDetailActivity.this).create();
				alert.setMessage("Do you want to remove " + StationName
						+ " from your Favorite Stations?");
				alert.setButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						remFav = new RemoveStationFavService(StationId);
						remFav.runAsync(Favremlistener);
						progress.show();
					}
				});
				alert.setButton2("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alert.show();
			} else {
				if (IRServices.getMemberUserName(StationDetailActivity.this)
						.contentEquals("")) {
					showAlert();
				} else {
					progress.show();
					setFav = new AddStationFavService(StationId);
					setFav.runAsync(Favlistener);
				}
			}
		}
	};
	private Servicable.ServiceListener Favremlistener = new Servicable.ServiceListener() {

		@Override
		public void onComplete(Servicable<?> service) {
			progress.dismiss();
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
				ShowToast("Station removed successfully");
				hasstation = false;
				imgFaviourite.setImageDrawable(getResources().getDrawable(
						R.drawable.fav_profile));
				IRServices.removeUserStation(StationDetailActivity.this,
						StationId);
			} else {
				progress.dismiss();
				ShowToast(((RemoveStationFavService) service).getData()
						.getMessage());
			}
		}
	};

	private Servicable.ServiceListener Favlistener = new Servicable.ServiceListener() {

		@Override
		public void onComplete(Servicable<?> service) {
			progress.dismiss();
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
				ShowToast("Station added successfully");
				hasstation = true;
				IRServices.saveUserStations(StationDetailActivity.this,
						StationId);
				imgFaviourite.setImageDrawable(getResources().getDrawable(
						R.drawable.active_star));

			} else {
				progress.dismiss();
				ShowToast(((AddStationFavService) service).getData()
						.getMessage());
			}
		}
	};
	private View.OnClickListener callnowClick = new View.OnClickListener() {

		private Intent intent;

		@Override
		public void onClick(View v) {
			if (PhoneNumber.contentEquals("")) {
				ShowToast("No number found");
			} else {
				// ACTION_CALL places the call directly instead of opening the dialer, which on
				// Android requires the CALL_PHONE permission.
				intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ PhoneNumber));
				startActivity(intent);
			}
		}
	};
	private View.OnClickListener signalClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
	private View.OnClickListener playClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// When audio is on, a click stops playback, then restarts only if the running stream
			// differs. For example, with stream A running, a click on station B stops A and starts
			// B, while a click on station A just stops it.
			if (!StreamUrl.contentEquals("")) {
				if (SPEAKER_ON) {
					StopMediaPlayer(StationDetailActivity.this);
					imgPlay.setImageResource(R.drawable.play_active);
					if (!IRConstant.RunningStream.contentEquals(StreamUrl)) {
						progress.setMessage("Starting station, please wait");
						progress.show();
						StartMediaPlayer(StreamUrl, StationDetailActivity.this);
						// Recording the started URL lets this handler and ShowData tell whether
						// this station is the one playing.
						IRConstant.RunningStream = StreamUrl;
					}
				} else {
					progress.setMessage("Starting station, please wait");
					progress.show();
					StartMediaPlayer(StreamUrl, StationDetailActivity.this);
					IRConstant.RunningStream = StreamUrl;
				}

			} else {
				ShowToast("Station not available");
			}

		}
	};
	private View.OnClickListener eventsClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Detail screens need the fetched details, so clicks do nothing until the detail
			// request has succeeded.
			if (stationDetail == null)
				return;
			Intent in = new Intent(StationDetailActivity.this,
					EventListActivity.class);
			in.putExtra("stationJson", stationDetail.getStationJson());
			startActivity(in);

		}
	};
	private View.OnClickListener contestsClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (stationDetail == null)
				return;
			Intent in = new Intent(StationDetailActivity.this,
					ContestsListActivity.class);
			in.putExtra("stationJson", stationDetail.getStationJson());
			startActivity(in);
		}
	};
	private View.OnClickListener dealsClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (stationDetail == null)
				return;
			Intent in = new Intent(StationDetailActivity.this,
					DealListActivity.class);
			in.putExtra("stationJson", stationDetail.getStationJson());
			startActivity(in);
		}
	};
	private View.OnClickListener requestsClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent in = new Intent(StationDetailActivity.this,
					SongRequestActivity.class);
			// Only the station id is passed, so this screen opens even before details load.
			in.putExtra("sid", StationId);
			startActivity(in);

		}
	};
	private View.OnClickListener dailyScheduleClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (stationDetail == null)
				return;
			String url = stationDetail.getDaily_schedule();
			if (url != null && !url.contentEquals("")
					&& !url.contentEquals("null")) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				if (!url.startsWith("http://") && !url.startsWith("https://"))
					url = "http://" + url;
				i.setData(Uri.parse(url));
				startActivity(Intent.createChooser(i, "Click Browser"));
			}

		}
	};
	private View.OnClickListener socialClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (FacebookUrl.contentEquals("")) {
				ShowToast("No url found");
			} else {
				ShowWebView(FacebookUrl);
			}

		}
	};

	public void ShowWebView(String url) {

		if (url.contentEquals("")) {
			ShowToast("no url found");
		} else {
			Intent i = new Intent(Intent.ACTION_VIEW);
			if (!url.startsWith("http://") && !url.startsWith("https://"))
				url = "http://" + url;
			i.setData(Uri.parse(url));
			startActivity(Intent.createChooser(i, "Click Browser"));
		}

	}

	private Servicable.ServiceListener listener = new Servicable.ServiceListener() {
		// Dismisses the progress dialog on every path; fields keep their empty defaults unless the
		// response is HTTP 200 with a non-null detail.
		@Override
		public void onComplete(Servicable<?> service) {
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
				stationDetail = ((GetStationDetailService) service)
						.getStationDetail();
				if (stationDetail != null) {
					FacebookUrl = stationDetail.getFacebookUrl();
					PhoneNumber = stationDetail.getPhone();
					Website = stationDetail.getWebSite();

					progress.dismiss();
				} else {

					ShowToast("No data found");
					progress.dismiss();
				}
			} else {
				progress.dismiss();
				ShowToast(((GetStationDetailService) service).getData()
						.getMessage());
			}
		}

	};

	private void showAlert() {
		final Intent in = new Intent(StationDetailActivity.this,
				AlertViewActivity.class);
		in.putExtra("title", "Create An Account");
		in.putExtra("message",
				"You are currently using a guest\naccount. Create a FREE account\nto Favorite and save stations");
		in.putExtra("button1", "Close");
		in.putExtra("button2", "Create Now!");
		startActivityForResult(in, REQUEST_NEW_ACCOUNT);
	}

	/**
	 * Registers this screen as the media-start callback so the player can report back through
	 * onComplete.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlayStationService.mpstart = StationDetailActivity.this;
		ShowData();
	}

	public void ShowData() {
		Bundle b = getIntent().getExtras();
		// Layout must be set before InitializeControls looks up views.
		setContentView(R.layout.activity_stationdetail);

		try {
			station = new Station(new JSONObject(b.getString("stationJson")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These fields must be filled before InitializeControls, which compares StreamUrl with the
		// running stream and checks the station id against saved favorites.
		StationId = station.getStation_id();
		StationName = station.getStation_name();
		StreamUrl = station.getStream_url();
		InitializeControls();
		LoadImage(imgWebsite, station.getStation_logo());
		// The dialog is created in InitializeControls, so it can only be shown after that call.
		progress.show();
		stationdetail = new GetStationDetailService(station.getStation_id());
		stationdetail.runAsync(listener);

		txtStationName.setText(StationName);
		// Uses the distance carried in the list JSON, not the fetched details.
		showStrength(imgSignal, station.getDistance(), StreamUrl);

	}

	private void InitializeControls() {
		txtStationName = (TextView) findViewById(R.id.txtStationName);
		txtVisitWebsite = (TextView) findViewById(R.id.txtVisitWebsite);
		txtVisitWebsite.setTypeface(getTypeface(this));
		txtStationName.setTypeface(getTypeface(this));
		progress = new ProgressDialog(this);
		imgProfile = (ImageView) findViewById(R.id.imgProfile);
		imgProfile.setOnClickListener(ProfileClick);
		progress.setMessage("Loading, please wait");
		imgWebsite = (ImageView) findViewById(R.id.imgWebSite);
		imgFaviourite = (ImageView) findViewById(R.id.imgFaviourite);
		imgCallnow = (ImageView) findViewById(R.id.imgCallNow);
		imgSignal = (ImageView) findViewById(R.id.imgSignal);
		imgPlay = (ImageView) findViewById(R.id.imgPlay);
		imgEvents = (ImageView) findViewById(R.id.imgEvents);
		imgContests = (ImageView) findViewById(R.id.imgContests);
		imgDeals = (ImageView) findViewById(R.id.imgDeals);
		imgRequests = (ImageView) findViewById(R.id.imgRequests);
		imgDailSchedule = (ImageView) findViewById(R.id.imgDailySchedule);
		imgSocial = (ImageView) findViewById(R.id.imgSocial);

		imgWebsite.setOnClickListener(websiteClick);
		imgFaviourite.setOnClickListener(faviouriteClick);
		imgCallnow.setOnClickListener(callnowClick);
		imgSignal.setOnClickListener(signalClick);
		imgPlay.setOnClickListener(playClick);
		imgEvents.setOnClickListener(eventsClick);
		imgContests.setOnClickListener(contestsClick);
		imgDeals.setOnClickListener(dealsClick);
		imgRequests.setOnClickListener(requestsClick);
		imgDailSchedule.setOnClickListener(dailyScheduleClick);
		imgSocial.setOnClickListener(socialClick);

		// Guests see the account prompt as soon as the screen opens, not only when they tap the
		// star.
		if (IRServices.getMemberUserName(this).contentEquals("")) { // guest user

			showAlert();
		}

		// Shows pause when this station's stream was the last one started and audio is on.
		if (IRConstant.RunningStream.contentEquals(StreamUrl)) {
			if (SPEAKER_ON) {
				imgPlay.setImageResource(R.drawable.pause);
			}

		}
		if (IRServices.IsAddedinUserStations(this, station.getStation_id())) {
			imgFaviourite.setImageDrawable(getResources().getDrawable(
					R.drawable.active_star));
			hasstation = true;
		}

		if (StreamUrl.contentEquals("")) {
			imgPlay.setVisibility(View.GONE);
		}
		ShowAds("ADV_STATIONPROFILE");
	}

	@Override
	public void onBackPressed() {

		// Returns RESULT_OK only when the station is not a favorite; otherwise any earlier result
		// is left as is.
		if (!hasstation) {
			setResult(RESULT_OK);

		}
		super.onBackPressed();
	}

	@Override
	public void onComplete() {
		if (progress.isShowing()) {
			imgPlay.setImageResource(R.drawable.pause);
			progress.dismiss();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Account chain: create account (STEP1), then profile (STEP2), then dashboard (STEP3),
		// then the walkthrough, each step started only on RESULT_OK.
		case STEP1:
			// complete create profile
			if (resultCode == RESULT_OK) {
				Intent in = new Intent(this, CreateProfileActivity.class);
				startActivityForResult(in, STEP2);
			}

			else {
				ShowToast("Cancelled");
			}
			break;
		case STEP2:
			// create dash
			if (resultCode == RESULT_OK) {
				// begin dashboard
				Intent in = new Intent(this, CreateDashboardActivity.class);
				startActivityForResult(in, STEP3);

			}

			else {
				ShowToast("Cancelled");
			}
			break;
		case STEP3:
			// walkthrough
			if (resultCode == RESULT_OK) {

				Intent in = new Intent(this, WalkthroughBeginActivity.class);
				startActivity(in);

			}
			break;
		// Login and logout results from settings are passed to this screen's caller and the screen
		// closes; RESULT_OK only flags that settings changed.
		case REQUEST_SETTINGS:
			if (resultCode == RESULT_OK) {
				IRConstant.IsSettingChange = true;

			} else if (resultCode == RESULT_LOGIN) {
				this.setResult(RESULT_LOGIN);
				this.finish();
			} else if (resultCode == RESULT_LOGOUT) {
				this.setResult(RESULT_LOGOUT);
				this.finish();
			}

			break;
		case REQUEST_NEW_ACCOUNT:
			if (resultCode == RESULT_BUTTON2) {
				Intent in = new Intent(this, CreateAccountActivity.class);
				startActivityForResult(in, STEP1);
				// Lets onResume add this station as a favorite once the new account has a user
				// name.
				IsFromFavorite = true;
			}
			break;

		}

	}

	@Override
	protected void onResume() {
		// Runs on every resume while the flag is set, including returns from each account step,
		// and clears it only once a user name exists, so the favorite is added once.
		if (IsFromFavorite) {
			if (!IRServices.getMemberUserName(this).contentEquals("")) {
				IsFromFavorite = false;
				progress.show();
				setFav = new AddStationFavService(StationId);
				setFav.runAsync(Favlistener);
			}
		}

		super.onResume();
	}

	/**
	 * Maps distance to a signal icon: up to 20 is signal1, up to 50 is signal2, up to 100 is
	 * signal3, and above 100 is signal4. For example, "35.2" gives signal2. Null or unparsable
	 * text keeps the 1000 default and gives signal4.
	 */
	private void showStrength(ImageView imgSignal, String distance,
			String StreamUrl) {
		float dist = 1000;
		try {
			dist = Float.parseFloat(distance);
		} catch (Exception ex) {

		}
		if (dist <= 20)
			imgSignal.setImageResource(R.drawable.small_signal1);
		else if (dist > 20 && dist <= 50) {
			imgSignal.setImageResource(R.drawable.small_signal2);
		} else if (dist > 50 && dist <= 100) {
			imgSignal.setImageResource(R.drawable.small_signal3);
		} else if (dist > 100) {
			imgSignal.setImageResource(R.drawable.small_signal4);
		}
		// These checks run after the distance choice and override it: a missing stream URL or a
		// distance of exactly "0.0" shows signal5.
		if (StreamUrl == null || StreamUrl.contentEquals("")) {
			imgSignal.setImageResource(R.drawable.small_signal5);

		}
		if (distance != null && distance.contentEquals("0.0")) {
			imgSignal.setImageResource(R.drawable.small_signal5);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the callback only if it still points here, so a newer station screen's
		// registration is kept.
		if (PlayStationService.mpstart == this)
			PlayStationService.mpstart = null;
		// Cancels pending requests so their listeners do not touch this closed screen's views.
		if (setFav != null)
			setFav.cancelProcess();
		if (stationdetail != null)
			stationdetail.cancelProcess();
		if (remFav != null)
			remFav.cancelProcess();
	}

	private View.OnClickListener ProfileClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent in = new Intent(StationDetailActivity.this,
					SettingsActivity.class);
			// Settings results come back under REQUEST_SETTINGS and may finish this screen with a
			// login or logout result.
			startActivityForResult(in, REQUEST_SETTINGS);

		}
	};
	private RemoveStationFavService remFav;
}
