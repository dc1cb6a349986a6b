/*
 * Shows the user's favorite stations as a paged list. On creation it starts a background
 * reverse-geocode that labels the user's current locality, and it starts GetFavStationService,
 * whose listener turns each returned page into row views tagged with their Station. setListAdapter
 * appends each page to AllViews, the vector behind the adapter, and adds a load-more footer when a
 * page is full. Tapping the footer requests the next page. Tapping a station opens
 * StationDetailActivity for a result, and RESULT_OK removes the tapped row, using the position
 * saved in clickPosition.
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
import com.braralin.intelligent_radio.content.Genere;
import com.braralin.intelligent_radio.content.Station;
import com.braralin.intelligent_radio.services.GetFavStationService;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;

public class FavoritesStationListActivity extends BaseActivity {
	GetFavStationService favstnService;
	ListAdapter adapter;
	TextView txtGenere,txtLocation;
	ImageView imgFilter;
	ListView lstStation;
	ProgressDialog progress;
	/**
	 * views holds the rows built from the latest page. AllViews is the vector the adapter
	 * displays: it is the first page's vector, extended in place by later pages.
	 */
	private Vector<View> views,AllViews;
	String GenereName = "",GenereId = "";
	/**
	 * Saved on every tap so that onActivityResult knows which row to remove.
	 */
	int clickPosition = 0;
	final int REQUEST_REMOVE_STATION = 100;
	private View.OnClickListener filterClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ShowToast("Not yet implemented");
		}
	}; 
	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			clickPosition = position;
			// A row tagged "LM" is the load-more footer
			if(view.getTag() != null && view.getTag().toString().equalsIgnoreCase("LM")){
				// The progress dialog shown here is dismissed by setListAdapter or by the
				// listener's empty and error branches.
				favstnService.ShowNextPage();
				progress.show();
			}
			else{
				Station sf = (Station)view.getTag();
				if(sf != null){
					Intent in = new Intent(FavoritesStationListActivity.this, StationDetailActivity.class);
					in.putExtra("stationJson", sf.getStationJson());
					startActivityForResult(in, REQUEST_REMOVE_STATION);
				}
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
	
	private void LoadStations(){
		// The address lookup runs alongside the station fetch. Its only effect is the txtLocation
		// label.
		new LoadAddress().execute((Void) null);
		progress.show();
		Genere gen = null;
		Bundle b = getIntent().getExtras();
		// A missing extras bundle or bad genre JSON is swallowed here. The header reads
		// "Favorites" either way.
		try {
			gen = new Genere(new JSONObject(b.getString("genereJson")));
			GenereName = gen.getGenere_();
			GenereId = gen.getId_()+"";
		} catch (Exception e) {
			
		}
		txtGenere.setText("Favorites");
		favstnService = new GetFavStationService(this);
		favstnService.runAsync(listener);
	}
	
	private void InitializeControls() {
		progress = new ProgressDialog(this);
		progress.setMessage("Loading stations, please wait");
		views = new Vector<View>();
		lstStation = (ListView)findViewById(R.id.lstStations);
		txtGenere = (TextView)findViewById(R.id.txtGenere);
		txtGenere.setTypeface(getTypeface(this));
		txtLocation = (TextView)findViewById(R.id.txtLocation);
		txtLocation.setTypeface(getTypeface(this));
		imgFilter = (ImageView)findViewById(R.id.imgFilter);
		imgFilter.setVisibility(View.GONE);
		imgFilter.setOnClickListener(filterClick);
		lstStation.setOnItemClickListener(listItemClick);
		lstStation.setDivider(getResources().getDrawable(R.drawable.lst_divider));
		ShowAds("ADV_FAVSTATIONLIST");
	}
	
	private void setListAdapter(Vector<View> views){
		// Only exactly 20 rows counts as a full page that may have more after it. A page of 20
		// gets a footer (21 rows), while a page of 19 gets none.
		if(views != null && views.size() == 20){
			View view = getLayoutInflater().inflate(R.layout.loadmore, null);
			view.setTag("LM");
			views.add(view);
		}
		// On the first page the passed vector itself becomes AllViews, so later addAll calls grow
		// that same vector.
		if(adapter == null){
			AllViews = views;
			adapter = new ListAdapter(AllViews);
			lstStation.setAdapter(adapter);
			progress.dismiss();
		}
		else{
			// The old footer is removed before appending, which keeps at most one footer, always
			// at the end. Example: 20 stations plus the footer (21 rows), then the footer is
			// dropped and a new page of 20 plus its footer is added, giving 41 rows.
			if(AllViews.size() > 0){
				View view = AllViews.get(AllViews.size() - 1);
				if(view.getTag() != null && view.getTag().toString().equalsIgnoreCase("LM")){
					AllViews.remove(view);
				}
			}
			AllViews.addAll(views);
			adapter.notifyDataSetChanged();
			progress.dismiss();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case REQUEST_REMOVE_STATION: 
			if(resultCode == RESULT_OK){
				// clickPosition indexes AllViews directly, because the adapter shows that vector
				// in order.
				AllViews.remove(clickPosition);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	private Servicable.ServiceListener listener = new Servicable.ServiceListener() {
		@Override
		public void onComplete(Servicable<?> service) {
			// A non-200 response shows the same toast as an empty favorites list.
			if(service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
				Vector<Station> stations = ((GetFavStationService)service).getfavStationList();
				if(stations != null && stations.size() > 0){
						// A new vector per page keeps the previous page's vector, which may be
						// AllViews itself, from being overwritten.
						views = new Vector<View>();
						for (Station station : stations) {
						View v =  getLayoutInflater().inflate(R.layout.stationfavcell, null);
						ImageView imgIcon = (ImageView)v.findViewById(R.id.imgIcon);
						LoadImage(imgIcon, station.getStation_logo());
						
						ImageView imgSignal = (ImageView)v.findViewById(R.id.imgSignal);
						showStrength(imgSignal, station.getDistance(), station.getStream_url());
						
						TextView txtStation = (TextView)v.findViewById(R.id.txtStationName);
						TextView txtLocation = (TextView)v.findViewById(R.id.txtLocation);
						txtStation.setTypeface(BaseActivity.getTypefaceBold(FavoritesStationListActivity.this));
						txtLocation.setTypeface(BaseActivity.getTypefaceBold(FavoritesStationListActivity.this));
						txtLocation.setText(station.getCity());
						txtStation.setText(station.getStation_name());
						
						// The tag lets listItemClick cast the tapped row back to its Station.
						v.setTag(station);
						views.add(v);
					}
					setListAdapter(views);
				}
				else{
					progress.dismiss();
					ShowToast("You have not added any Stations to Favorites.");
				}
			}
			else{
				progress.dismiss();
				ShowToast("You have not added any Stations to Favorites.");
			}
		}
	};
	
	/**
	 * Maps distance to a signal icon. Null or unparsable input keeps 1000 and so gets big_signal4.
	 * The bands are ≤20, ≤50, ≤100 and >100: "35.2" gives big_signal2. An empty stream URL then
	 * overrides with big_signal5. The exact string "0.0" is checked last and wins with
	 * small_signal5. A "NaN" string fails every comparison, so no band icon is set.
	 */
	private void showStrength(ImageView imgSignal ,String distance,String StreamUrl) {
		float dist = 1000;
		try {
			dist = Float.parseFloat(distance);
		} catch (Exception e) {
			
		}
		if(dist <= 20)
			imgSignal.setImageResource(R.drawable.big_signal1);
		else if(dist > 20 && dist <= 50)
			imgSignal.setImageResource(R.drawable.big_signal2);
		else if(dist > 50 && dist <= 100)
			imgSignal.setImageResource(R.drawable.big_signal3);
		else if(dist > 100)
			imgSignal.setImageResource(R.drawable.big_signal4);
		
		if(StreamUrl == null || StreamUrl.contentEquals(""))
			imgSignal.setImageResource(R.drawable.big_signal5);
		
		if(distance != null && distance.contentEquals("0.0"))
			imgSignal.setImageResource(R.drawable.small_signal5);
		
	}

	private class LoadAddress extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Written on the background thread and read in onPostExecute on the UI thread.
		 */
		Address addre;
		@Override
		protected Void doInBackground(Void... params) {
			Geocoder geocoder = new Geocoder(FavoritesStationListActivity.this, Locale.getDefault());
			List<Address> address = null;
			try {
				// Only one result is requested. Any geocoder failure leaves address null, and the
				// label is left unchanged.
				address = geocoder.getFromLocation(MyLocation.getLatitude(), MyLocation.getLongitude(),1);							
			} catch (Exception e) {
				
			}
			if(address != null && !address.isEmpty()){
				addre = address.get(0);
				}												
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if(addre != null){
				txtLocation.setText(addre.getLocality());	
			}				
			super.onPostExecute(result);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the favorites service to stop the work started in LoadStations.
		if(favstnService != null)
			favstnService.cancelProcess();
	}
}
