/*
 * Shows contests in pages of 20 and appends further pages on demand. LoadContests combines the
 * station passed in the "stationJson" extra with the saved filter's city and station, then runs
 * GetAllContestService. The listener builds one row per contest, and setListAdapter appends the
 * rows plus an "LM" load-more row when a full page arrives. Tapping "LM" asks the same service
 * object for the next page, and tapping a contest opens its details. The filter button opens
 * FilterActivity; on OK the rows are cleared and contests reload.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.braralin.intelligent_radio.content.Contest;
import com.braralin.intelligent_radio.content.Station;
import com.braralin.intelligent_radio.content.StationDetail;
import com.braralin.intelligent_radio.services.GetAllContestService;
import com.braralin.intelligent_radio.services.IRServices;

import java.net.HttpURLConnection;
import java.util.Vector;

import org.json.JSONObject;

public class ContestsListActivity extends BaseActivity {
	ListView lstContests;
	TextView txtContests;
	String StationName;
	ProgressDialog progress;
	GetAllContestService getAllcontest;
	ImageView imgFilter;

	public final int REQUEST_FILTER = 101;
	private ListAdapter adapter;
	private Vector<View> AllViews;
	String stationId = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contestslist);
		InitializeControls();
		LoadContests();
	}

	private void LoadContests() {
		progress.show();
		Bundle b = this.getIntent().getExtras();
		String cityId = null;
		// Reset on every load so a station from an earlier filter is not reused.
		stationId = null;
		try {
			// Missing or malformed extras throw here and are swallowed, leaving stationId null,
			// which asks for contests from all stations.
			StationDetail stationDetail = new StationDetail(new JSONObject(b.getString("stationJson")));
			stationId = stationDetail.getStation_id();
			StationName = stationDetail.getStation_name();
		} catch (Exception e) {

		}

		try {
			// The filter's city is always applied. The filter's station is used only when the
			// extras gave none, so an explicit station wins.
			if (IRServices.isFilterActive(this)) {
				String citysString = IRServices.getFilterCity(this);
				String stationstring = IRServices.getFilterStation(this);
				if (citysString != null) {
					City city = new City(new JSONObject(citysString));
					cityId = city.getCity_Id();
				}
				if (stationstring != null) {
					if (stationId == null) {
						Station s = new Station(new JSONObject(stationstring));
						stationId = s.getStation_id();
					}
				}
			}
		} catch (Exception e) {

		}
		// When the screen was opened with extras, the filter button is hidden.
		if (b != null) {
			imgFilter.setVisibility(View.GONE);
		}

		getAllcontest = new GetAllContestService(stationId, cityId);
		getAllcontest.runAsync(listener);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_FILTER:
			if (resultCode == RESULT_OK) {
				// The vector is emptied in place because the adapter still holds it. The adapter
				// is kept, so the reload takes the append branch of setListAdapter.
				if (AllViews != null) {
					AllViews.clear();
					adapter.notifyDataSetChanged();
				}
				LoadContests();
			}
			break;

		default:
			break;
		}
	}

	private void InitializeControls() {

		progress = new ProgressDialog(this);
		progress.setMessage("Loading contests, please wait");
		lstContests = (ListView) findViewById(R.id.lstContests);
		txtContests = (TextView) findViewById(R.id.txtContests);
		txtContests.setTypeface(getTypeface(this));
		imgFilter = (ImageView) findViewById(R.id.imgFilter);
		imgFilter.setOnClickListener(filterClick);

		lstContests.setOnItemClickListener(listItemClick);
		lstContests.setDivider(getResources().getDrawable(R.drawable.lst_divider));
		ShowAds("ADV_CONTESTLIST");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getAllcontest != null) {
			getAllcontest.cancelProcess();
		}
	}

	private View.OnClickListener filterClick = new View.OnClickListener() {
		public void onClick(View arg0) {

			Intent in = new Intent(ContestsListActivity.this, FilterActivity.class);
			in.putExtra("key", "contest");
			in.putExtra("IsStation", false);
			in.putExtra("IsEvent", false);
			startActivityForResult(in, REQUEST_FILTER);
		}
	};
	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

			// Rows are tagged either with the string "LM" for load more or with their Contest.
			// Rows tagged "-1" are ignored.
			if (view.getTag() != null && view.getTag().toString().equalsIgnoreCase("LM")) {

				// Results for the next page arrive through the same listener and are appended.
				getAllcontest.ShowNextPage();
				progress.show();
			}

			else if (view.getTag() != null && !view.getTag().toString().contentEquals("-1")) {
				Contest tag = (Contest) view.getTag();
				Intent in = new Intent(ContestsListActivity.this, ContestDetailActivity.class);

				in.putExtra("contestJson", tag.getContest_json());
				startActivity(in);
			}
		}
	};

	private void setListAdapter(Vector<View> views) {

		// Exactly 20 rows is taken to mean more may exist, e.g. 20 contests give 21 views, while 7
		// give 7 and no load-more row.
		if (views != null && views.size() == 20) {
			View view = getLayoutInflater().inflate(R.layout.loadmore, null);
			view.setTag("LM");
			views.add(view);
		}

		// The first result creates the adapter over this vector. Later results drop the trailing
		// "LM" row and then append the new rows, which may carry their own "LM" row.
		if (adapter == null) {
			AllViews = views;
			adapter = new ListAdapter(AllViews);
			lstContests.setAdapter(adapter);
			progress.dismiss();
		} else {
			if (AllViews.size() > 0) {
				View view = AllViews.get(AllViews.size() - 1);
				if (view.getTag() != null && view.getTag().toString().equalsIgnoreCase("LM")) {
					AllViews.remove(view);
				}
			}
			AllViews.addAll(views);
			adapter.notifyDataSetChanged();
			progress.dismiss();
		}
	}

	private Servicable.ServiceListener listener = new Servicable.ServiceListener() {

		@Override
		public void onComplete(Servicable<?> service) {
			// Dismissed before the result is checked. An empty page leaves the existing rows
			// unchanged.
			progress.dismiss();
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
				Vector<Contest> contests = ((GetAllContestService) service).getContestList();

				if (contests != null && contests.size() > 0) {
					Vector<View> views = new Vector<View>(contests.size());
					for (Contest contest : contests) {

						View v = getLayoutInflater().inflate(R.layout.event_cell, null);
						ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
						// The logo is loaded asynchronously, and only when a URL is present.
						if (contest.getContest_logo() != null) {
							LoadImage(imgIcon, contest.getContest_logo());
						}
						TextView txtContestName = (TextView) v.findViewById(R.id.txtEventName);
						TextView txtDescription = (TextView) v.findViewById(R.id.txtTime);
						TextView txtSponsorName = (TextView) v.findViewById(R.id.txtLocation);
						txtSponsorName.setText(contest.getSponor_name());
						txtSponsorName.setTypeface(getTypeface(ContestsListActivity.this));

						txtDescription.setText(contest.getDescription());
						txtDescription.setTypeface(getTypeface(ContestsListActivity.this));

						txtContestName.setText(contest.getContest_name());
						txtContestName.setTypeface(getTypefaceBold(ContestsListActivity.this));
						// The row carries its Contest, which the item click reads to open the
						// detail screen.
						v.setTag(contest);
						views.add(v);
					}
					setListAdapter(views);
				}
			} else {
				ShowToast(((GetAllContestService) service).getData().getMessage());

			}
		}
	};

}
