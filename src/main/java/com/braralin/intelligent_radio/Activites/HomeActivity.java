/*
 * Shows the member home screen, with up to six dashboard tiles that each hold a genre, plus links
 * to stations, favorites, events, contests and settings. On a launch with no extras and no saved
 * state it first shows SplashActivity, and it only builds the screen once the splash returns
 * RESULT_OK; a new user goes through WelcomeActivity first. Building means InitializeControls,
 * which looks up views and attaches listeners, then RefreshData, which clears every tile and
 * starts the dashboard fetch, whose listener fills tiles through saveData and ActiveDashboard.
 * Logout results from child screens replace this screen with GuestHomeActivity, and IRConstant
 * flags checked in onResume trigger a rebuild.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrinix.framework.Servicable;
import com.garrinix.framework.Servicable.ServiceListener;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.IRConstant;
import com.braralin.intelligent_radio.content.Dashboard;
import com.braralin.intelligent_radio.services.GetUserDashboard;
import com.braralin.intelligent_radio.services.IRServices;
import com.braralin.intelligent_radio.services.LoginService;

import java.net.HttpURLConnection;
import java.util.Vector;

public class HomeActivity extends BaseActivity {
	/**
	 * Request and result codes shared with child screens. RESULT_NEWUSER comes back from the
	 * splash screen and RESULT_PRESET_CHANGE from settings, and RESULT_FINISH is 999.
	 */
	private final int REQUEST_SETTINGS = 102;
	private final int REQUEST_SPLASH = 103;
	private final int REQUEST_STATION = 106;
	private final int REQUEST_DASHBOARD = 107;
	private final int RESULT_PRESET_CHANGE = 105;
	private final int RESULT_NEWUSER = 100;
	private final int REQUEST_NEWUSER = 101;
	private final int RESULT_FINISH = 999;

	ProgressBar progressBar;
	ImageView imgDash1;
	ImageView imgDash2;
	ImageView imgDash3;
	ImageView imgDash4;
	ImageView imgDash5;
	ImageView imgDash6;
	ImageView imgProfile;
	ImageView imgStation;
	ImageView imgContests;
	ImageView imgEvents;
	ImageView imgFaorites;
	ImageView imgStopMusic;

	TextView txtDash1;
	TextView txtDash2;
	TextView txtDash3;
	TextView txtDash4;
	TextView txtDash5;
	TextView txtDash6;

	private GetUserDashboard dashboardService;
	private LoginService logService;
	public static DashboardType boardno;

	public enum DashboardType {
		Dashboard1, Dashboard2, Dashboard3, Dashboard4, Dashboard5, Dashboard6
	}

	private OnClickListener profileClick = new OnClickListener() {
		public void onClick(View v) {
			Intent in = new Intent(HomeActivity.this, SettingsActivity.class);
			startActivityForResult(in, REQUEST_SETTINGS);

		}
	};

	private OnClickListener dashboardClick = new OnClickListener() {
		public void onClick(View view) {

			// Only a tile filled by ActiveDashboard has a non-empty tag. Cleared tiles carry ""
			// from DeActiveDashboard, so tapping them does nothing. The tag's JSON string is
			// passed on as the genereJson extra.
			if (view.getTag() != null
					&& !view.getTag().toString().contentEquals("")) {
				Intent in = new Intent(HomeActivity.this,
						StationListActivity.class);
				in.putExtra("genereJson", view.getTag().toString());
				startActivityForResult(in, REQUEST_DASHBOARD);
			}

		}
	};

	private OnClickListener stationClick = new OnClickListener() {

		public void onClick(View v) {
			Intent in = new Intent(HomeActivity.this,
					StationListActivity.class);
			startActivityForResult(in, REQUEST_STATION);

		}
	};

	private ServiceListener dashboardListner = new ServiceListener() {

		@Override
		public void onComplete(Servicable<?> service) {
			// The progress bar shown by RefreshData is hidden whatever the outcome.
			progressBar.setVisibility(View.GONE);
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {

				Vector<Dashboard> dashBoards = ((GetUserDashboard) service)
						.getDashBoardList();
				// Slot numbers are 1-based, so list index 0 fills tile 1. With eight dashboards,
				// positions 7 and 8 match no case in saveData and are dropped.
				for (int i = 0; i < dashBoards.size(); i++) {
					saveData(i + 1, dashBoards.get(i));
				}

			} else {
				// A non-200 response leaves every tile cleared, since RefreshData cleared them
				// before the fetch.
				ShowToast(((GetUserDashboard) service).getData().getMessage());
			}

		}
	};

	private ServiceListener login_listener = new ServiceListener() {

		@Override
		public void onComplete(Servicable<?> service) {
			progressBar.setVisibility(View.GONE);
			// After a 200 login response it starts the same dashboard fetch as RefreshData, but
			// without clearing the tiles first. The progress bar is shown again for that second
			// request.
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
				progressBar.setVisibility(View.VISIBLE);
				dashboardService = new GetUserDashboard();
				dashboardService.runAsync(dashboardListner);

			} else {
				ShowToast(((LoginService) service).getData().getMessage());
			}
		}
	};

	private OnClickListener favClick = new OnClickListener() {

		public void onClick(View v) {
			Intent in = new Intent(HomeActivity.this,
					FavoritesStationListActivity.class);
			startActivity(in);

		}
	};

	private OnClickListener eventsClick = new OnClickListener() {

		public void onClick(View v) {
			Intent in = new Intent(HomeActivity.this, EventListActivity.class);
			startActivity(in);
		}
	};

	private OnClickListener contestsClick = new OnClickListener() {

		public void onClick(View v) {
			Intent in = new Intent(HomeActivity.this,
					ContestsListActivity.class);
			startActivity(in);
		}
	};

	private OnClickListener stopMusicClick = new OnClickListener() {

		public void onClick(View v) {
			StopMediaPlayer(HomeActivity.this);
			imgStopMusic.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Looked up here as well as in InitializeControls because onResume calls ShowMusicButton
		// even while the splash screen is pending and the other controls are not yet set up.
		imgStopMusic = (ImageView) findViewById(R.id.imgStopMusic);

		// The device's ANDROID_ID is stored in IRConstant.DeviceId before any dashboard work
		// starts.
		IRConstant.DeviceId = Settings.Secure.getString(
				getContentResolver(), Settings.Secure.ANDROID_ID);
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		// No extras and no saved state means a cold launch, which goes through the splash screen.
		// Any other start builds the screen at once, including a restore or an intent carrying id
		// 3.
		if (getIntent().getExtras() == null && savedInstanceState == null) {
			Intent in = new Intent(this, SplashActivity.class);
			startActivityForResult(in, REQUEST_SPLASH);
		} else if (savedInstanceState != null) {
			InitializeControls();
			RefreshData();
			// These temp calls follow RefreshData directly, so they run right after the fetch
			// starts rather than after its results arrive.
			IRServices.ClearDashboardTemp(this);
			IRServices.SaveDashboardToTemp(this);
		} else {
			InitializeControls();
			RefreshData();
			IRServices.ClearDashboardTemp(this);
			IRServices.SaveDashboardToTemp(this);
		}

	}

	/**
	 * A genre id of "-1" marks an empty slot, which stays as DeActiveDashboard left it. Exceptions
	 * are swallowed, so a null genre id leaves the slot cleared instead of failing inside the
	 * service listener.
	 */
	@SuppressWarnings("null")
	private void ActiveDashboard(ImageView imageview, TextView textview,
			Dashboard dashboard) {

		try {
		
			if (!dashboard.getGenreId().contentEquals("-1")) {
				imageview.setImageResource(R.drawable.speaker_blank);
				imageview.setTag(dashboard.getJsonString());
				textview.setText(dashboard.getGenre());
			}

		} catch (Exception ex) {

		}

	}

	/**
	 * Must run before RefreshData, since ClearDashboard and the progress bar use the views it
	 * looks up. The text views are tagged with DashboardType values for tiles 1 to 6, and each
	 * call also runs ShowAds again.
	 */
	private void InitializeControls() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		imgStopMusic = (ImageView) findViewById(R.id.imgStopMusic);
		imgStopMusic.setOnClickListener(stopMusicClick);

		imgContests = (ImageView) findViewById(R.id.imgContest);
		imgContests.setOnClickListener(contestsClick);
		imgEvents = (ImageView) findViewById(R.id.imgEvents);
		imgEvents.setOnClickListener(eventsClick);
		imgFaorites = (ImageView) findViewById(R.id.imgFavourite);
		imgFaorites.setOnClickListener(favClick);
		imgProfile = (ImageView) findViewById(R.id.imgProfile);
		imgProfile.setOnClickListener(profileClick);
		imgDash1 = (ImageView) findViewById(R.id.imgDash1);
		imgDash1.setOnClickListener(dashboardClick);
		imgDash2 = (ImageView) findViewById(R.id.imgDash2);
		imgDash2.setOnClickListener(dashboardClick);
		imgDash3 = (ImageView) findViewById(R.id.imgDash3);
		imgDash3.setOnClickListener(dashboardClick);
		imgDash4 = (ImageView) findViewById(R.id.imgDash4);
		imgDash4.setOnClickListener(dashboardClick);
		imgDash5 = (ImageView) findViewById(R.id.imgDash5);
		imgDash5.setOnClickListener(dashboardClick);
		imgDash6 = (ImageView) findViewById(R.id.imgDash6);
		imgDash6.setOnClickListener(dashboardClick);
		imgStation = (ImageView) findViewById(R.id.imgStation);
		imgStation.setOnClickListener(stationClick);

		txtDash1 = (TextView) findViewById(R.id.txtDash1);
		txtDash1.setTypeface(getTypeface(this));
		txtDash1.setTag(DashboardType.Dashboard1);
		txtDash2 = (TextView) findViewById(R.id.txtDash2);
		txtDash2.setTypeface(getTypeface(this));
		txtDash2.setTag(DashboardType.Dashboard2);
		txtDash3 = (TextView) findViewById(R.id.txtDash3);
		txtDash3.setTypeface(getTypeface(this));
		txtDash3.setTag(DashboardType.Dashboard3);
		txtDash4 = (TextView) findViewById(R.id.txtDash4);
		txtDash4.setTypeface(getTypeface(this));
		txtDash4.setTag(DashboardType.Dashboard4);
		txtDash5 = (TextView) findViewById(R.id.txtDash5);
		txtDash5.setTypeface(getTypeface(this));
		txtDash5.setTag(DashboardType.Dashboard5);
		txtDash6 = (TextView) findViewById(R.id.txtDash6);
		txtDash6.setTypeface(getTypeface(this));
		txtDash6.setTag(DashboardType.Dashboard6);

		ShowAds("ADV_HOME");

	}

	/**
	 * Clearing all six tiles before fetching means a shorter new list cannot leave stale genres in
	 * the later tiles. Resetting IsSettingChange here keeps onResume from refreshing again for the
	 * same change. Each call replaces dashboardService, so onDestroy cancels only the latest
	 * fetch.
	 */
	private void RefreshData() {
		IRConstant.IsSettingChange = false;
		ClearDashboard();
		progressBar.setVisibility(View.VISIBLE);
		dashboardService = new GetUserDashboard();
		dashboardService.runAsync(dashboardListner);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// RESULT_FINISH also clears IsFromWalkThrough before closing, and RESULT_CANCELED closes
		// too. Any other result builds the screen as after a successful splash.
		case REQUEST_NEWUSER:
			if (resultCode == RESULT_FINISH) {
				if (IRConstant.IsFromWalkThrough) {
					IRConstant.IsFromWalkThrough = false;
				}
				finish();
			} else if (resultCode == RESULT_CANCELED) {
				finish();
			} else {
				InitializeControls();
				RefreshData();
				IRServices.ClearDashboardTemp(this);
				IRServices.SaveDashboardToTemp(this);
			}

			break;
		case REQUEST_SETTINGS:
			// A preset change only refetches the tiles, and RESULT_LOGOUT swaps in the guest home.
			// Other results leave the screen as it is.
			if (resultCode == RESULT_PRESET_CHANGE) {

				RefreshData();

			} else if (resultCode == RESULT_LOGOUT) {
				Intent in = new Intent(this, GuestHomeActivity.class);
				startActivity(in);
				finish();
			}
			break;
		case REQUEST_SPLASH:
			if (resultCode == Activity.RESULT_OK) {
				InitializeControls();
				RefreshData();
				IRServices.ClearDashboardTemp(this);
				IRServices.SaveDashboardToTemp(this);

			} else if (resultCode == RESULT_NEWUSER) {
				Intent in = new Intent(this, WelcomeActivity.class);
				startActivityForResult(in, REQUEST_NEWUSER);

			} else {
				// Any splash result other than RESULT_OK or RESULT_NEWUSER closes this screen.
				finish();
			}
			break;

		case REQUEST_STATION:
			if (resultCode == RESULT_LOGOUT) {
				Intent in = new Intent(this, GuestHomeActivity.class);
				startActivity(in);
				finish();
			}
			break;
		case REQUEST_DASHBOARD:
			if (resultCode == RESULT_LOGOUT) {
				Intent in = new Intent(this, GuestHomeActivity.class);
				startActivity(in);
				finish();
			}
			break;

		}

	}

	public void ClearDashboard() {

		DeActiveDashboard(imgDash1, txtDash1);
		DeActiveDashboard(imgDash2, txtDash2);
		DeActiveDashboard(imgDash3, txtDash3);
		DeActiveDashboard(imgDash4, txtDash4);
		DeActiveDashboard(imgDash5, txtDash5);
		DeActiveDashboard(imgDash6, txtDash6);

	}

	private void DeActiveDashboard(ImageView imageview, TextView textview) {

		imageview.setImageResource(R.drawable.icon1);
		imageview.setTag("");
		textview.setText("");

	}

	/**
	 * position is 1-based, and values outside 1 to 6, including 0, match no case and change
	 * nothing.
	 */
	public void saveData(int position, Dashboard dash) {
		switch (position) {
		case 1:
			ActiveDashboard(imgDash1, txtDash1, dash);
			break;
		case 2:
			ActiveDashboard(imgDash2, txtDash2, dash);
			break;
		case 3:
			ActiveDashboard(imgDash3, txtDash3, dash);

			break;
		case 4:
			ActiveDashboard(imgDash4, txtDash4, dash);

			break;
		case 5:
			ActiveDashboard(imgDash5, txtDash5, dash);

			break;
		case 6:
			ActiveDashboard(imgDash6, txtDash6, dash);

			break;
		}

	}

	private void ShowMusicButton() {
		if (BaseActivity.SPEAKER_ON) {
			imgStopMusic.setVisibility(View.VISIBLE);
		} else {
			imgStopMusic.setVisibility(View.GONE);
		}
	}

	protected void onResume() {

		ShowMusicButton();

		// Each flag is reset before the rebuild so it acts once. If both are set, the controls are
		// set up and the dashboard is fetched twice.
		if (IRConstant.IsNowRegister) {
			IRConstant.IsNowRegister = false;
			InitializeControls();
			RefreshData();
		}
		if (IRConstant.IsSettingChange) {
			IRConstant.IsSettingChange = false;
			InitializeControls();
			RefreshData();
		}
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null checks cover a screen closed before any fetch began, such as while the splash
		// screen was still showing. logService is checked the same way.
		if (dashboardService != null) {
			dashboardService.cancelProcess();
		}
		if (logService != null) {
			logService.cancelProcess();
		}

	}

}
