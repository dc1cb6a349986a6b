/*
 * Lists radio stations for an optional genre and the saved filter city, one page at a time.
 * LoadStations shows a progress dialog, resolves the city label, and starts a GetAllStationService
 * whose listener inflates a row for each returned station. Rows accumulate in AllViews, the same
 * vector the ListAdapter shows, and a full page ends with a load-more row that asks for the next
 * page. Tapping a station opens its details for result, and a confirmed filter clears the rows and
 * loads again.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.ListAdapter;
import com.braralin.intelligent_radio.content.City;
import com.braralin.intelligent_radio.content.Genere;
import com.braralin.intelligent_radio.content.Station;
import com.braralin.intelligent_radio.services.GetAllStationService;
import com.braralin.intelligent_radio.services.IRServices;
import com.braralin.intelligent_radio.services.ServiceData;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;

public class StationListActivity extends BaseActivity {
	GetAllStationService stationService;
	ListAdapter adapter;
	TextView txtGenere, txtLocation;
	ImageView imgFilter;
	ListView lstStation;
	ProgressDialog progress;
	private Vector<View> AllViews;
	String GenereName = "All Stations", GenereId = "";
	final int REQUEST_STATION_DETAIL = 100;
	final int REQUEST_FILTER = 101;

	private View.OnClickListener filterClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent in = new Intent(StationListActivity.this, FilterActivity.class);
			in.putExtra("key", "station");
			in.putExtra("IsStation", true);
			in.putExtra("IsEvent", false);
			startActivityForResult(in, REQUEST_FILTER);
		}
	};

	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A row tagged "LM" is the load-more footer
			if (view.getTag() != null && view.getTag().toString().equalsIgnoreCase("LM")) {
				// The same service object fetches the next page; onComplete dismisses the dialog
				// when its response arrives.
				stationService.ShowNextPage();
				progress.show();
			} else if (view.getTag() instanceof Station) {
				Station station = (Station) view.getTag();
				Intent in = new Intent(StationListActivity.this, StationDetailActivity.class);
				in.putExtra("stationJson", station.getStationJson());
				startActivityForResult(in, REQUEST_STATION_DETAIL);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stationlist);
		InitializeControls();
		LoadStations();
	}

	private void InitializeControls() {
		progress = new ProgressDialog(this);
		progress.setMessage("Loading stations, please wait");
		lstStation = (ListView) findViewById(R.id.lstStations);
		txtGenere = (TextView) findViewById(R.id.txtGenere);
		txtGenere.setTypeface(getTypeface(this));
		txtLocation = (TextView) findViewById(R.id.txtLocation);
		txtLocation.setTypeface(getTypeface(this));
		imgFilter = (ImageView) findViewById(R.id.imgFilter);
		imgFilter.setOnClickListener(filterClick);
		lstStation.setOnItemClickListener(listItemClick);
		lstStation.setDivider(getResources().getDrawable(R.drawable.lst_divider));

		Bundle b = getIntent().getExtras();
		// A missing bundle or extra, or JSON that Genere cannot parse, throws into the catch and
		// keeps the All Stations defaults.
		try {
			Genere gen = new Genere(new JSONObject(b.getString("genereJson")));
			GenereName = gen.getGenere_();
			GenereId = gen.getId_() + "";
		} catch (Exception e) {
			// no genre: all stations
		}
		txtGenere.setText(GenereName);
		ShowAds("ADV_STATIONLIST");
	}

	private void LoadStations() {
		progress.show();
		String cityId = null;
		City city = null;
		try {
			// The saved city counts only while the filter is active; stored JSON that cannot be
			// read is dropped in the catch, so the service gets no city id and the label comes
			// from LoadAddress.
			if (IRServices.isFilterActive(this) && IRServices.getFilterCity(this) != null) {
				city = new City(new JSONObject(IRServices.getFilterCity(this)));
				cityId = city.getCity_Id();
			}
		} catch (Exception e) {
			city = null;
		}
		if (city != null) {
			txtLocation.setText(city.getCity_Name() + ", " + city.getStateName());
		} else {
			txtLocation.setText("");
			new LoadAddress().execute((Void) null);
		}
		stationService = new GetAllStationService(GenereId, cityId);
		stationService.runAsync(listener);
	}

	private Servicable.ServiceListener listener = new Servicable.ServiceListener() {

		@Override
		public void onComplete(Servicable<?> service) {
			progress.dismiss();
			// Runs for the first page and every later page: only HTTP 200 is read as stations, and
			// any other code toasts the parsed message, or the raw body when nothing was parsed.
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
				Vector<Station> stations = ((GetAllStationService) service).getStationList();
				if (stations != null && stations.size() > 0) {
					Vector<View> views = new Vector<View>(stations.size());
					for (Station station : stations) {
						View v = getLayoutInflater().inflate(station.isPremium() ? R.layout.station_premium_cell : R.layout.station_nonpremium_cell, null);
						ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
						LoadImage(imgIcon, station.getStation_logo());

						ImageView imgSignal = (ImageView) v.findViewById(R.id.imgSignal);
						showStrength(imgSignal, station.getDistance(), station.getStream_url(), station.isPremium());

						TextView txtStation = (TextView) v.findViewById(R.id.txtStationName);
						TextView txtCity = (TextView) v.findViewById(R.id.txtLocation);
						txtStation.setTypeface(getTypefaceBold(StationListActivity.this));
						txtCity.setTypeface(getTypeface(StationListActivity.this));
						txtStation.setText(station.getStation_name());
						txtCity.setText(station.getCity());

						// The Station tag is how the item click handler tells station rows from
						// the load-more row.
						v.setTag(station);
						views.add(v);
					}
					// A page of exactly _pageSize stations may not be the last, so a load-more row
					// is added; a shorter page ends the paging.
					setListAdapter(views, stations.size() == stationService._pageSize);
				} else if (AllViews == null || AllViews.isEmpty()) {
					ShowToast("No stations found");
				} else {
					setListAdapter(new Vector<View>(), false);
				}
			} else {
				ServiceData data = ((GetAllStationService) service).getData();
				ShowToast(data != null ? data.getMessage() : service.getResponce().getData());
			}
		}
	};

	/**
	 * The first call hands its vector to a new adapter as AllViews. Later calls remove a trailing
	 * load-more row before appending, so at most one exists and it stays last; since adapter and
	 * AllViews share one vector, notifyDataSetChanged is all the list needs to refresh.
	 */
	private void setListAdapter(Vector<View> views, boolean hasMore) {
		if (hasMore) {
			View view = getLayoutInflater().inflate(R.layout.loadmore, null);
			view.setTag("LM");
			views.add(view);
		}
		if (adapter == null) {
			AllViews = views;
			adapter = new ListAdapter(AllViews);
			lstStation.setAdapter(adapter);
		} else {
			if (AllViews.size() > 0) {
				View view = AllViews.get(AllViews.size() - 1);
				if (view.getTag() != null && view.getTag().toString().equalsIgnoreCase("LM")) {
					AllViews.remove(view);
				}
			}
			AllViews.addAll(views);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Picks one of five signal icons, from the premium or small set. A missing stream URL or a
	 * distance of exactly "0.0" gives icon 5; otherwise the parsed distance gives icon 1 up to 20,
	 * icon 2 up to 50, icon 3 up to 100 and icon 4 beyond. For example "35" gives icon 2, and a
	 * null or unparsable distance keeps 1000 and gives icon 4.
	 */
	private void showStrength(ImageView imgSignal, String distance, String StreamUrl, boolean isPremium) {
		float dist = 1000;
		try {
			dist = Float.parseFloat(distance);
		} catch (Exception e) {
			// no distance: weakest signal
		}
		if (StreamUrl == null || StreamUrl.contentEquals("") || (distance != null && distance.contentEquals("0.0")))
			imgSignal.setImageResource(isPremium ? R.drawable.big_signal5 : R.drawable.small_signal5);
		else if (dist <= 20)
			imgSignal.setImageResource(isPremium ? R.drawable.big_signal1 : R.drawable.small_signal1);
		else if (dist <= 50)
			imgSignal.setImageResource(isPremium ? R.drawable.big_signal2 : R.drawable.small_signal2);
		else if (dist <= 100)
			imgSignal.setImageResource(isPremium ? R.drawable.big_signal3 : R.drawable.small_signal3);
		else
			imgSignal.setImageResource(isPremium ? R.drawable.big_signal4 : R.drawable.small_signal4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_STATION_DETAIL:
			// logged out or logged in from the station's settings: the caller takes over
			if (resultCode == RESULT_LOGOUT || resultCode == RESULT_LOGIN) {
				setResult(resultCode);
				finish();
			}
			break;
		case REQUEST_FILTER:
			if (resultCode == RESULT_OK) {
				// AllViews is null until a first page arrives; clearing it keeps the vector and
				// the adapter, so the reload fills an emptied list.
				if (AllViews != null) {
					AllViews.clear();
					adapter.notifyDataSetChanged();
				}
				LoadStations();
			}
			break;
		}
	}

	/**
	 * Reverse-geocodes MyLocation off the main thread, since Geocoder may block on the network,
	 * then sets the label to the locality on the main thread; no location, no match or a failure
	 * leaves the label empty.
	 */
	private class LoadAddress extends AsyncTask<Void, Void, Void> {
		Address addre;

		@Override
		protected Void doInBackground(Void... params) {
			if (MyLocation == null)
				return null;
			try {
				Geocoder geocoder = new Geocoder(StationListActivity.this, Locale.getDefault());
				List<Address> address = geocoder.getFromLocation(MyLocation.getLatitude(), MyLocation.getLongitude(), 1);
				if (address != null && !address.isEmpty())
					addre = address.get(0);
			} catch (Exception e) {
				// no address for this location
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (addre != null && addre.getLocality() != null)
				txtLocation.setText(addre.getLocality());
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (stationService != null)
			stationService.cancelProcess();
	}
}
