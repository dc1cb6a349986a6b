/*
 * Lets the user set a location filter: either "use current location", or a chosen city with an
 * optional station. Pressing search in the city field runs GetSearchedCityService, whose listener
 * fills the shared list with City-tagged rows and sets isCities. Tapping a city selects it and
 * enables the station field. A station search runs GetSearchedStationService for the chosen city
 * and refills the same list with Station-tagged rows. Submit and close both call SaveData, which
 * either clears the stored filter (box checked) or stores the city and station through IRServices,
 * then finishes with RESULT_OK. The checkbox and city field coordinate through isAfterCityClick.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.IRConstant;
import com.braralin.intelligent_radio.common.ListAdapter;
import com.braralin.intelligent_radio.content.City;
import com.braralin.intelligent_radio.content.Station;
import com.braralin.intelligent_radio.services.GetSearchedCityService;
import com.braralin.intelligent_radio.services.GetSearchedStationService;
import com.braralin.intelligent_radio.services.IRServices;

import java.net.HttpURLConnection;
import java.util.Vector;

import org.json.JSONObject;

public class FilterActivity extends BaseActivity {

	/**
	 * These are the current picks. Item taps and the restored saved filter write them, and
	 * SaveData reads them.
	 */
	City currentSelectedCity;
	Station CurrentSelectedStation;
	EditText edCity, edStation;
	LinearLayout layCityName, layStationName;
	CheckBox chkUseLocation;
	TextView txtUseLocation;
	ProgressDialog progress;
	ListView lstCityStation;
	protected Vector<City> cities;
	protected Vector<Station> stations;
	ImageView imgClose;
	InputMethodManager inputManager;
	ListAdapter list_adapter;
	/**
	 * isCities tells itemClick whether row tags are City or Station. IsStation and IsEvents come
	 * from intent extras; they choose the alert text and whether the station row may be shown.
	 */
	private boolean isCities, IsStation, IsEvents;
	private String key;
	/**
	 * Set just before code unchecks the box itself, so checkChanged skips the location-off alert
	 * for that change; checkChanged then resets it.
	 */
	boolean isAfterCityClick = false;

	private CompoundButton.OnCheckedChangeListener checkChanged = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// Switching to current location wipes the list, both fields and both selections, so a
			// later SaveData clears the stored filter.
			if (isChecked) {

				if (views != null) {
					views.clear();

					if (list_adapter != null) {
						list_adapter.notifyDataSetChanged();
					}
				}

				edCity.setText("");
				edStation.setText("");
				layStationName.setVisibility(View.GONE);
				edStation.setEnabled(false);
				currentSelectedCity = null;
				CurrentSelectedStation = null;
			} else {
				// Only a manual uncheck alerts. The message is chosen by IsStation first, then
				// IsEvents, and otherwise the contests message.
				if (!isAfterCityClick) {
					if (IsStation) {
						ShowAlert(IRConstant.locationOffMessage);
					} else if (IsEvents) {
						ShowAlert(IRConstant.EventslocationOffMessage);
					} else {
						ShowAlert(IRConstant.ContestslocationOffMessage);
					}
				}
				isAfterCityClick = false;
				edCity.setEnabled(true);
			}
		}
	};

	private TextView.OnEditorActionListener searchCityAction = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// setChecked(false) notifies checkChanged only when the box was checked. In that
				// case the flag suppresses the alert.
				isAfterCityClick = true;
				chkUseLocation.setChecked(false);
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				if (views != null) {
					views.clear();

					if (list_adapter != null) {
						list_adapter.notifyDataSetChanged();
					}
				}

				// Only text before the first comma is searched, so a filled-in "Austin, Texas"
				// searches "Austin".
				String searchedString = edCity.getText().toString().trim().split(",")[0].trim();
				ShowCityList(searchedString);
			}
			return false;
		}
	};

	private TextView.OnEditorActionListener searchStationAction = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				if (views != null) {
					views.clear();

					if (list_adapter != null) {
						list_adapter.notifyDataSetChanged();
					}
				}

				String searchedString = edStation.getText().toString().trim().split(",")[0].trim();
				// The station search is scoped to currentSelectedCity's coordinates and id.
				prepareStations(searchedString, currentSelectedCity);
			}
			return false;
		}
	};

	private View.OnClickListener closeClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SaveData();
		}
	};

	private Servicable.ServiceListener city_listener = new Servicable.ServiceListener() {

		@Override
		public void onComplete(Servicable<?> service) {
			// Dismissed before the status check, so the dialog closes on both outcomes.
			progress.dismiss();
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
				cities = ((GetSearchedCityService) service).getCityList();
				showCityDataonList();
			} else {
				// On failure the station row is hidden and disabled along with the toast.
				ShowToast(((GetSearchedCityService) service).getData().getMessage());
				layStationName.setVisibility(View.GONE);
				edStation.setEnabled(false);
			}
		}
	};

	private GetSearchedCityService cityService;
	private GetSearchedStationService station_Service;

	private Servicable.ServiceListener Stationlistener = new Servicable.ServiceListener() {
		@Override
		public void onComplete(Servicable<?> service) {
			progress.dismiss();
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
				stations = ((GetSearchedStationService) service).getStationList();
				showStationDataonList();
			} else {
				ShowToast(((GetSearchedStationService) service).getData().getMessage());
			}
		}
	};

	private void showCityDataonList() {
		if (cities != null && cities.size() > 0) {
			LoadCityDatatoList(cities);
		}
	}

	private void showStationDataonList() {
		if (stations != null && stations.size() > 0) {
			LoadStationDatatoList(stations);
		}
	}

	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (isCities) {
				// Choosing a city discards the stations and station pick, which belonged to the
				// previous city.
				currentSelectedCity = (City) view.getTag();
				stations = null;
				CurrentSelectedStation = null;
				edCity.setText(currentSelectedCity.getCity_Name() + ", " + currentSelectedCity.getStateName());
				// In station mode the station row stays hidden; only the field's enabled state
				// changes.
				if (!IsStation) {
					layStationName.setVisibility(View.VISIBLE);
				}
				edStation.setEnabled(true);
			} else {
				CurrentSelectedStation = (Station) view.getTag();
				// This uses a " ," separator, unlike the ", " used for cities.
				edStation.setText(CurrentSelectedStation.getStation_name() + " ," + CurrentSelectedStation.getCity());

			}
		}
	};

	private View.OnClickListener submitClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SaveData();
		}
	};

	private View.OnClickListener editCityClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tapping the city field while current location is on switches to manual entry without
			// the alert.
			if (chkUseLocation.isChecked()) {
				isAfterCityClick = true;
				chkUseLocation.setChecked(false);
			}
		}
	};

	/**
	 * Shows AlertViewActivity with an empty title and a single OK button.
	 */
	private void ShowAlert(String Message) {
		Intent in = new Intent(this, AlertViewActivity.class);
		in.putExtra("title", "");
		in.putExtra("message", Message);
		in.putExtra("button1", "OK");
		in.putExtra("button2", "");
		startActivity(in);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// key defaults to "" when the extra is absent.
		key = "";
		if (getIntent().getStringExtra("key") != null)
			key = getIntent().getStringExtra("key");
		setContentView(R.layout.activity_filter_test);
		InitializeControls();
	}

	private void InitializeControls() {
		lstCityStation = (ListView) findViewById(R.id.lstCityStations);
		lstCityStation.setOnItemClickListener(itemClick);

		Bundle bundle = getIntent().getExtras();
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getBoolean yields false for a missing key, so the city-and-station mode with contests
		// messages is the default.
		IsStation = bundle.getBoolean("IsStation");
		IsEvents = bundle.getBoolean("IsEvent");
		progress = new ProgressDialog(this);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		layCityName = (LinearLayout) findViewById(R.id.layCity);
		layStationName = (LinearLayout) findViewById(R.id.layStation);
		imgClose = (ImageView) findViewById(R.id.imgClose);
		chkUseLocation = (CheckBox) findViewById(R.id.chkCurrentLocation);
		txtUseLocation = (TextView) findViewById(R.id.txtUseCurrentLocation);
		edCity = (EditText) findViewById(R.id.edCityName);
		edCity.setOnEditorActionListener(searchCityAction);
		edCity.setOnClickListener(editCityClick);
		edCity.setTypeface(getTypeface(this));
		edCity.setTextColor(Color.BLACK);

		findViewById(R.id.imgSubmit).setOnClickListener(submitClick);
		edStation = (EditText) findViewById(R.id.edStationName);
		edStation.setTextColor(Color.BLACK);
		edStation.setTypeface(getTypeface(this));
		edStation.setOnEditorActionListener(searchStationAction);
		edStation.setEnabled(false);
		chkUseLocation.setOnCheckedChangeListener(checkChanged);
		imgClose.setOnClickListener(closeClick);
		layStationName.setVisibility(View.GONE);
		txtUseLocation.setTypeface(getTypeface(this));

		// Restores a saved filter. JSON parse errors are swallowed and leave the matching field
		// unfilled.
		if (IRServices.isFilterActive(this)) {
			chkUseLocation.setChecked(false);
			String cityJson = IRServices.getFilterCity(this);
			String stationJson = IRServices.getFilterStation(this);

			if (cityJson != null) {
				try {
					currentSelectedCity = new City(new JSONObject(cityJson));
				} catch (Exception e) {
				}
				edStation.setEnabled(true);
				edCity.setEnabled(true);
				edCity.setText(currentSelectedCity.getCity_Name() + ", " + currentSelectedCity.getStateName());
			}

			if (stationJson != null) {
				try {
					CurrentSelectedStation = new Station(new JSONObject(stationJson));
					edStation.setText(CurrentSelectedStation.getStation_name() + ", " + CurrentSelectedStation.getCity());
				} catch (Exception e) {
				}
				if (!IsStation)
					layStationName.setVisibility(View.VISIBLE);
			}
			// Outside station mode an active filter always shows and enables the station row, even
			// with no saved station.
			if (!IsStation) {
				layStationName.setVisibility(View.VISIBLE);
				edStation.setEnabled(true);
			}
		}
	}

	/**
	 * When checked, the stored filter is cleared. Otherwise a city is required and the station is
	 * optional, stored as null when none was picked.
	 */
	void SaveData() {
		if (chkUseLocation.isChecked()) {
			IRServices.clearFilter(FilterActivity.this);
			setResult(RESULT_OK);
			finish();
		} else {
			if (currentSelectedCity == null)
				ShowAlert(IRConstant.locationOffCloseMessage);
			else {
				IRServices.setFilter(FilterActivity.this, currentSelectedCity.getCityJsonStr(), CurrentSelectedStation == null ? null : CurrentSelectedStation.getStationJson());
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	private void prepareStations(String stationString, City selectedCity) {
		// Needs at least two characters: "a" is rejected and "ab" is searched.
		if (!stationString.contentEquals("") && stationString.length() > 1) {
			progress.setMessage("Preparing, please wait");
			progress.show();
			station_Service = new GetSearchedStationService(stationString, selectedCity.getLatitude(), selectedCity.getLongitude(), selectedCity.getCity_Id());
			station_Service.runAsync(Stationlistener);
		} else {
			ShowToast("Please enter atleast two characters for seraching");
		}
	}

	private void ShowCityList(String cityName) {
		// The same two-character minimum as prepareStations applies.
		if (!cityName.contentEquals("") && cityName.length() > 1) {
			progress.setMessage("Preparing, please wait");
			progress.show();
			cityService = new GetSearchedCityService(cityName);
			cityService.runAsync(city_listener);
		} else {
			ShowToast("Please enter atleast two characters for seraching");
		}
	}

	private Vector<View> views;

	private void LoadStationDatatoList(Vector<Station> stations) {
		// Each result set gets a new views vector and a new adapter, replacing the previous list
		// instead of updating it.
		views = new Vector<View>(stations.size());
		for (Station station_ : stations) {
			View v = getLayoutInflater().inflate(R.layout.generecell, null);
			TextView tv = (TextView) v.findViewById(R.id.txtGenereName);
			ImageView img = (ImageView) v.findViewById(R.id.imgPlus);
			img.setVisibility(View.GONE);
			tv.setText(station_.getStation_name() + " ," + station_.getCity());
			tv.setTextColor(Color.WHITE);
			tv.setTypeface(BaseActivity.getTypeface(FilterActivity.this));
			v.setTag(station_);
			views.add(v);
		}
		list_adapter = new ListAdapter(views);
		lstCityStation.setAdapter(list_adapter);

		// Set after the rows are built, so itemClick casts the next tapped tag to Station.
		isCities = false;
	}

	private void LoadCityDatatoList(Vector<City> cities) {
		views = new Vector<View>(cities.size());
		for (City city : cities) {
			View v = getLayoutInflater().inflate(R.layout.generecell, null);
			ImageView img = (ImageView) v.findViewById(R.id.imgPlus);
			img.setVisibility(View.GONE);
			TextView tv = (TextView) v.findViewById(R.id.txtGenereName);
			tv.setText(city.getCity_Name() + ", " + city.getStateName());
			tv.setTextColor(Color.WHITE);
			tv.setTypeface(BaseActivity.getTypeface(FilterActivity.this));
			v.setTag(city);
			views.add(v);
		}
		list_adapter = new ListAdapter(views);
		lstCityStation.setAdapter(list_adapter);
		// From here on, taps are read as city picks.
		isCities = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Either service may be null if no search of that kind was started.
		if (cityService != null)
			cityService.cancelProcess();
		if (station_Service != null)
			station_Service.cancelProcess();
	}
}
