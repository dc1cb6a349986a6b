/*
 * Lists genres fetched page by page by GetAllGenereService. Genres already stored in any of six
 * pin slots are left out. A page of exactly 20 adds a "load more" row that asks the service for
 * the next page, and setListAdapter appends each page to one shared view list. Tapping a genre
 * either opens StationListActivity (guest mode) or returns the genre's JSON to the caller. Login
 * and logout results from the station list are passed back up.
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
import com.braralin.intelligent_radio.content.Genere;
import com.braralin.intelligent_radio.services.GetAllGenereService;
import com.braralin.intelligent_radio.services.IRServices;

import java.net.HttpURLConnection;
import java.util.Vector;

public class SelectGenereActivity extends BaseActivity {
	ImageView imgClose;
	TextView txtSelectGenere;
	ListView lstGenere;
	ProgressDialog progress;
	Vector<View> views;
	private boolean IsFromGuest = false;
	/**
	 * Request code for StationListActivity, matched in onActivityResult.
	 */
	public final int REQUEST_STATION = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectgenere);
		InitializeControls();
		// The dialog is dismissed in setListAdapter or in the error branch of the listener.
		progress.show();
		try {
			// With no extras the bundle is null, the call throws, and the catch leaves IsFromGuest
			// false.
			Bundle b = getIntent().getExtras();
			IsFromGuest = b.getBoolean("isFromGuest");
		} catch (Exception e) {
		}
		genereService = new GetAllGenereService(this);
		genereService.runAsync(listener);

		if (IsFromGuest) {
			txtSelectGenere.setText("Genre");
		}
	}

	private void InitializeControls() {
		imgClose = (ImageView) findViewById(R.id.imgClose);
		imgClose.setOnClickListener(closeClick);
		txtSelectGenere = (TextView) findViewById(R.id.txtSelectGenere);
		txtSelectGenere.setTypeface(BaseActivity.getTypefaceBold(this));

		progress = new ProgressDialog(this);
		progress.setMessage("Loading genres, please wait");

		lstGenere = (ListView) findViewById(R.id.lstGenere);
		lstGenere.setDivider(getResources().getDrawable(R.drawable.genre_list_line));
		lstGenere.setOnItemClickListener(listClick);
	}

	private View.OnClickListener closeClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			setResult(RESULT_CANCELED);
			finish();
		}
	};

	private Servicable.ServiceListener listener = new Servicable.ServiceListener() {
		@Override
		public void onComplete(Servicable<?> service) {
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
				Vector<Genere> genereList = ((GetAllGenereService) service).getGenereList();

				// A full page means more genres may follow
				if (genereList != null) {
					// For example, a page of 20 sets the flag and gets a load-more row, while a
					// page of 19 does not.
					if (genereList.size() == 20)
						isFullData = true;
				}

				LoadDatatoList(genereList);
			} else {
				progress.dismiss();
				ShowToast(((GetAllGenereService) service).getData().getMessage());
			}
		}
	};

	private void LoadDatatoList(Vector<Genere> genereList) {
		if (genereList != null) {
			// Sized for the whole page, though filtering may keep fewer rows.
			views = new Vector(genereList.size());
			// Each genre is matched by a substring search for "gid":"<id>" in every slot's stored
			// text; for example, id 7 is dropped if any slot contains "gid":"7".
			for (Genere gener : genereList) {
				// Skip genres already stored in any of the pin slots
				if ((!IRServices.getPin1DataTemp(this).contains("\"gid\":\"" + gener.getId_() + "\"")) && (!IRServices.getPin2DataTemp(this).contains("\"gid\":\"" + gener.getId_() + "\""))
						&& (!IRServices.getPin3DataTemp(this).contains("\"gid\":\"" + gener.getId_() + "\"") && (!IRServices.getPin4DataTemp(this).contains("\"gid\":\"" + gener.getId_() + "\"")))
						&& (!IRServices.getPin5DataTemp(this).contains("\"gid\":\"" + gener.getId_() + "\"") && (!IRServices.getPin6DataTemp(this).contains("\"gid\":\"" + gener.getId_() + "\"")))) {
					View v = getLayoutInflater().inflate(R.layout.generecell, null);
					TextView tv = (TextView) v.findViewById(R.id.txtGenereName);
					tv.setText(gener.getGenere_());
					tv.setTypeface(BaseActivity.getTypeface(this));
					// The Genere object is kept as the tag so the click handler can read it back.
					v.setTag(gener);
					views.add(v);
				}

			}
			// Called even when every genre was filtered out, so the first page still installs the
			// adapter.
			setListAdapter(views);
		}
	}

	private AdapterView.OnItemClickListener listClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
			// The "LM" tag is checked first; every other row's tag is cast to Genere.
			if (view.getTag() != null && view.getTag().toString().equalsIgnoreCase("LM")) {
				// The load-more row reuses the existing service instead of creating a new one.
				genereService.ShowNextPage();
				progress.show();
			} else {
				// Guest mode drills into the station list; otherwise the chosen genre's JSON is
				// returned to the caller.
				if (IsFromGuest) {
					Genere gen = (Genere) view.getTag();
					Intent in = new Intent(SelectGenereActivity.this, StationListActivity.class);
					in.putExtra("genereJson", gen.getGenereJson());
					startActivityForResult(in, REQUEST_STATION);
				} else {
					Genere gen = (Genere) view.getTag();
					Intent in = new Intent();
					in.putExtra("genereJson", gen.getGenereJson());
					setResult(RESULT_OK, in);
					finish();
				}
			}
		}
	};

	boolean isFullData = false;
	private Vector<View> AllViews;
	ListAdapter adapter;
	GetAllGenereService genereService;

	private void setListAdapter(Vector<View> tiles) {
		// Append a "load more" row tagged "LM" when another page may exist
		if (isFullData) {
			// Reset so the flag adds one row per full page only.
			isFullData = false;
			View v = getLayoutInflater().inflate(R.layout.loadmore, null);
			v.setTag("LM");
			tiles.add(v);
		}
		// The first page installs the adapter, and AllViews becomes the same vector the adapter
		// displays.
		if (adapter == null) {
			AllViews = tiles;
			adapter = new ListAdapter(AllViews);
			lstGenere.setAdapter(adapter);
			progress.dismiss();
		} else {
			// On later pages the trailing load-more row is removed before appending. For example,
			// 20 rows plus "LM" followed by 5 new rows gives 25 rows and no "LM".
			if (AllViews.size() > 0) {
				View v = AllViews.get(AllViews.size() - 1);
				if (v.getTag() != null && v.getTag().toString().equalsIgnoreCase("LM")) {
					AllViews.remove(v);
				}
			}
			AllViews.addAll(tiles);
			adapter.notifyDataSetChanged();
			progress.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_STATION:
			// Login and logout results are forwarded and this screen closes, so the caller chain
			// unwinds; any other result keeps this list open.
			if (resultCode == RESULT_LOGIN) {
				setResult(RESULT_LOGIN);
				finish();
			} else if (resultCode == RESULT_LOGOUT) {
				setResult(RESULT_LOGOUT);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops any page request still running once the screen is torn down.
		if (genereService != null)
			genereService.cancelProcess();
		super.onDestroy();
	}
}
