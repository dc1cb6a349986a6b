/*
 * Shows one station's deals in a list that grows a page at a time through a "load more" row.
 * onCreate builds the controls, then LoadDeals reads the station from the "stationJson" extra and
 * starts GetAllDealsService asynchronously. The listener turns each returned Deal into an inflated
 * row tagged with that Deal and passes the rows to setListAdapter. A full page of 20 gets an extra
 * row tagged "LM"; tapping it requests the next page, which is appended to the same AllViews
 * vector once the old "LM" row is dropped. Tapping a deal opens its detail screen, and an OK
 * result from there closes this screen as well.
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
import com.braralin.intelligent_radio.content.Deal;
import com.braralin.intelligent_radio.content.StationDetail;
import com.braralin.intelligent_radio.services.GetAllDealsService;

import java.net.HttpURLConnection;
import java.util.Vector;

import org.json.JSONObject;

public class DealListActivity extends BaseActivity
{
	String StationName;
	String stationId;
	ProgressDialog progress;
	Vector<Deal> AllDeals;
	/**
	 * Backing list handed to the adapter on the first page; later pages are added to it in place
	 * so notifyDataSetChanged picks them up.
	 */
	Vector<View> AllViews;
	private final int REQUEST_DETAIL = 100;
	ImageView imgFilter;

	GetAllDealsService getAlldeal;

	TextView txtDeals;
	private ListAdapter adapter;

	ListView lstDeals;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deallist);
		InitializeControls();

		LoadDeals();

	}

	private void LoadDeals()
	{
		// Shown before the request starts; the listener dismisses it.
		progress.show();
		Bundle b = getIntent().getExtras();
		try
		{
			StationDetail stationDetail = new StationDetail(new JSONObject(b.getString("stationJson")));
			stationId = stationDetail.getStation_id();
			StationName = stationDetail.getStation_name();
		}
		catch (Exception e)
		{}
		getAlldeal = new GetAllDealsService(stationId);
		getAlldeal.runAsync(listener);
	}

	private void InitializeControls()
	{
		// Must exist before LoadDeals, which shows it right after this method returns.
		progress = new ProgressDialog(this);
		progress.setMessage("Loading deals, please wait");
		lstDeals = (ListView) findViewById(R.id.lstDeals);
		txtDeals = (TextView) findViewById(R.id.txtDeals);
		txtDeals.setTypeface(getTypeface(this));
		imgFilter = (ImageView) findViewById(R.id.imgFilter);
		imgFilter.setOnClickListener(filterClick);
		lstDeals.setOnItemClickListener(listItemClick);
		lstDeals.setDivider(getResources().getDrawable(R.drawable.lst_divider));
		ShowAds("ADV_DEALLIST");
	}

	private View.OnClickListener filterClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{

		}
	};

	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// "LM" marks the load-more row added by setListAdapter; deal rows carry a Deal tag
			// instead.
			if ((view.getTag() != null) && view.getTag().toString().equalsIgnoreCase("LM"))
			{

				getAlldeal.ShowNextPage();
				// onComplete dismisses this again when the listener receives the next page.
				progress.show();
			}
			else
			{
				if ((view.getTag() != null) && (!view.getTag().toString().contentEquals("-1")))
				{
					DealDetailActivity.IsFav = false;
					// Rows built in onComplete are tagged with their Deal, so this cast holds for
					// them.
					Deal tag = (Deal) view.getTag();
					Intent in = new Intent(DealListActivity.this, DealDetailActivity.class);
					in.putExtra("dealJson", tag.getDeal_json());
					startActivityForResult(in, REQUEST_DETAIL);
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case REQUEST_DETAIL:
				if (resultCode == RESULT_OK)
				{
					// An OK result from the detail screen closes this list too.
					finish();
				}
		}
	}

	private Servicable.ServiceListener listener = new Servicable.ServiceListener()
	{

		@Override
		public void onComplete(Servicable<?> service)
		{
			progress.dismiss();
			// On a non-200 reply the service's message is shown; a 200 reply with a null or empty
			// list leaves the list as it was.
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK)
			{
				Vector<Deal> fillterData = ((GetAllDealsService) service).getDealList();
				if ((fillterData != null) && (fillterData.size() > 0))
				{
					Vector<View> views = new Vector<>(fillterData.size());
					for (Deal deal : fillterData)
					{
						View v = getLayoutInflater().inflate(R.layout.event_cell, null);
						ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
						LoadImage(imgIcon, deal.getDeal_image());
						TextView txteventName = (TextView) v.findViewById(R.id.txtEventName);
						TextView txteventTime = (TextView) v.findViewById(R.id.txtTime);
						TextView txteventLocation = (TextView) v.findViewById(R.id.txtLocation);
						txteventLocation.setText(deal.getDeal_detail());
						txteventTime.setText("");
						txteventName.setText(deal.getDealname());
						txteventLocation.setTypeface(getTypefaceBold(DealListActivity.this));
						txteventTime.setTypeface(getTypefaceBold(DealListActivity.this));
						txteventName.setTypeface(getTypefaceBold(DealListActivity.this));
						// Lets onItemClick recover the Deal from the tapped row.
						v.setTag(deal);
						views.add(v);
					}
					setListAdapter(views);
				}
			}
			else
			{
				BaseActivity.ShowToast(((GetAllDealsService) service).getData().getMessage());
			}
		}
	};

	private void setListAdapter(Vector<View> views)
	{
		if (views != null)
		{
			// Exactly 20 rows counts as a full page: 20 deals give 21 rows with "LM" last, while
			// 13 deals add no "LM" row, so the list can grow no further.
			if (views.size() == 20)
			{
				View view = getLayoutInflater().inflate(R.layout.loadmore, null);
				view.setTag("LM");
				views.add(view);
			}
		}

		if (adapter == null)
		{
			// The first page's vector becomes the shared backing list itself.
			AllViews = views;
			adapter = new ListAdapter(AllViews);
			lstDeals.setAdapter(adapter);
			progress.dismiss();
		}
		else
		{

			// Drops the previous page's trailing "LM" row before appending, so only the newest
			// page can end with one.
			if (AllViews.size() > 0)
			{
				View view = AllViews.get(AllViews.size() - 1);
				if ((view.getTag() != null) && view.getTag().toString().equalsIgnoreCase("LM"))
				{
					AllViews.remove(view);
				}
			}

			AllViews.addAll(views);
			adapter.notifyDataSetChanged();
			progress.dismiss();
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (getAlldeal != null)
		{
			// Cancels any request still running when the screen is destroyed.
			getAlldeal.cancelProcess();
		}
	}
}
