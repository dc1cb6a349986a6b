/*
 * Lets the user set a genre on each of six preset slots and save them. onCreate starts
 * GetUserDashboard and clears both the temp and the saved dashboard stores in IRServices; each
 * returned Dashboard fills slot i+1 and is written to that slot's temp store. Tapping a slot
 * records its DashboardType in the static boardno and opens SelectGenereActivity, and the returned
 * "genereJson" fills that slot, writes its temp store and reveals the save button. Saving copies
 * the temp data into the dashboard store, reads the genre string built from it and posts it with
 * SaveUserDashBoard; a 200 reply ends the screen with RESULT_OK. onStop cancels both requests.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.content.Dashboard;
import com.braralin.intelligent_radio.services.GetUserDashboard;
import com.braralin.intelligent_radio.services.IRServices;
import com.braralin.intelligent_radio.services.SaveUserDashBoard;

import java.net.HttpURLConnection;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPresetActivity extends BaseActivity
{
	ImageView imgDash1;
	ImageView imgDash2;
	ImageView imgDash3;
	ImageView imgDash4;
	ImageView imgDash5;
	ImageView imgDash6;
	ImageView imgSave;
	TextView txtDash1;
	TextView txtDash2;
	TextView txtDash3;
	TextView txtDash4;
	TextView txtDash5;
	TextView txtDash6;
	TextView txtSetPreset;
	TextView txtTabtoEdit;
	ProgressDialog progress;
	/**
	 * Static, so the slot chosen in dashboardClick is still known when onActivityResult runs; it
	 * is shared by every instance of this screen.
	 */
	public static DashboardType boardno;
	public final static int REQUEST_GENERE = 100;
	private GetUserDashboard dashboardService;
	/**
	 * Last genre JSON parsed in onActivityResult; setValue writes it to the chosen slot's temp
	 * store.
	 */
	JSONObject obj;
	private String JsonString;
	private String genereName;
	private SaveUserDashBoard savedashService;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editpreset);
		InitializeControls();

		// Replaces the saving message set in InitializeControls while the initial load runs.
		progress.setMessage("Loading data, please wait");
		progress.show();
		ShowAds("ADV_EDITPRESET");
		dashboardService = new GetUserDashboard();
		dashboardService.runAsync(dashboardListner);

		// clear temp data
		IRServices.ClearDashboardTemp(this);
		IRServices.ClearDashboard(this);
	}

	private void InitializeControls()
	{
		progress = new ProgressDialog(this);
		progress.setMessage("Saving data, please wait");
		imgDash1 = (ImageView) findViewById(R.id.imgDash1);
		imgDash2 = (ImageView) findViewById(R.id.imgDash2);
		imgDash3 = (ImageView) findViewById(R.id.imgDash3);
		imgDash4 = (ImageView) findViewById(R.id.imgDash4);
		imgDash5 = (ImageView) findViewById(R.id.imgDash5);
		imgDash6 = (ImageView) findViewById(R.id.imgDash6);
		imgSave = (ImageView) findViewById(R.id.imgSave);
		// Stays hidden until setValue records a newly chosen genre.
		imgSave.setVisibility(View.GONE);

		// Each slot's tag tells dashboardClick and setValue which of the six slots it is.
		imgDash1.setTag(DashboardType.Dashboard1);
		imgDash2.setTag(DashboardType.Dashboard2);
		imgDash3.setTag(DashboardType.Dashboard3);
		imgDash4.setTag(DashboardType.Dashboard4);
		imgDash5.setTag(DashboardType.Dashboard5);
		imgDash6.setTag(DashboardType.Dashboard6);

		imgDash1.setOnClickListener(dashboardClick);
		imgDash2.setOnClickListener(dashboardClick);
		imgDash3.setOnClickListener(dashboardClick);
		imgDash4.setOnClickListener(dashboardClick);
		imgDash5.setOnClickListener(dashboardClick);
		imgDash6.setOnClickListener(dashboardClick);
		imgSave.setOnClickListener(SaveClick);
		txtDash1 = (TextView) findViewById(R.id.txtDash1);
		txtDash1.setTypeface(getTypeface(this));
		txtDash2 = (TextView) findViewById(R.id.txtDash2);
		txtDash2.setTypeface(getTypeface(this));

		txtDash3 = (TextView) findViewById(R.id.txtDash3);
		txtDash3.setTypeface(getTypeface(this));
		txtDash4 = (TextView) findViewById(R.id.txtDash4);
		txtDash4.setTypeface(getTypeface(this));
		txtDash5 = (TextView) findViewById(R.id.txtDash5);
		txtDash5.setTypeface(getTypeface(this));
		txtDash6 = (TextView) findViewById(R.id.txtDash6);
		txtDash6.setTypeface(getTypeface(this));
		txtSetPreset = (TextView) findViewById(R.id.txtPreset);
		txtSetPreset.setTypeface(getTypeface(this));
		txtTabtoEdit = (TextView) findViewById(R.id.txtTabtoEdit);
		txtTabtoEdit.setTypeface(getTypeface(this));

		txtDash1.setTag(DashboardType.Dashboard1);
		txtDash2.setTag(DashboardType.Dashboard2);
		txtDash3.setTag(DashboardType.Dashboard3);
		txtDash4.setTag(DashboardType.Dashboard4);
		txtDash5.setTag(DashboardType.Dashboard5);
		txtDash6.setTag(DashboardType.Dashboard6);
	}

	private View.OnClickListener dashboardClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Only the six image views use this listener, and each carries a DashboardType tag, so
			// the cast holds.
			boardno = (DashboardType) v.getTag();
			Intent in = new Intent(EditPresetActivity.this, SelectGenereActivity.class);
			startActivityForResult(in, REQUEST_GENERE);
		}
	};

	private View.OnClickListener SaveClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The temp slots are copied into the dashboard store first, so the string read next
			// reflects the current choices.
			IRServices.SaveTempToDashboard(EditPresetActivity.this);
			String str = IRServices.GetSavedGenereString(EditPresetActivity.this);
			// An empty string means no slot holds a genre, so a toast is shown and no request is
			// sent.
			if (str.contentEquals(""))
			{
				BaseActivity.ShowToast("Please select at least one genre");
			}
			else
			{
				progress.setMessage("Saving data, please wait");
				progress.show();
				savedashService = new SaveUserDashBoard(str);
				savedashService.runAsync(dashListner);
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case REQUEST_GENERE:
				if (resultCode == RESULT_OK)
				{
					JsonString = data.getExtras().getString("genereJson");
					// A parse failure is ignored, leaving obj and genereName with their previous
					// values, and setValue still runs.
					try
					{
						obj = new JSONObject(JsonString);
						genereName = obj.getString("genre");
					}
					catch (JSONException e)
					{}

					setValue(boardno);
				}
				break;
		}
	}

	/**
	 * Position is 1-based: 3 updates imgDash3/txtDash3 and pin 3's temp store, and any value
	 * outside 1–6 does nothing.
	 */
	public void saveData(int position, Dashboard dash)
	{
		switch (position)
		{
			case 1:
				ActiveDashboard(imgDash1, txtDash1, dash);
				IRServices.savePin1DataTemp(this, dash.getJsonString());
				break;
			case 2:
				ActiveDashboard(imgDash2, txtDash2, dash);
				IRServices.savePin2DataTemp(this, dash.getJsonString());
				break;
			case 3:
				ActiveDashboard(imgDash3, txtDash3, dash);
				IRServices.savePin3DataTemp(this, dash.getJsonString());
				break;
			case 4:
				ActiveDashboard(imgDash4, txtDash4, dash);
				IRServices.savePin4DataTemp(this, dash.getJsonString());
				break;
			case 5:
				ActiveDashboard(imgDash5, txtDash5, dash);
				IRServices.savePin5DataTemp(this, dash.getJsonString());
				break;
			case 6:
				ActiveDashboard(imgDash6, txtDash6, dash);
				IRServices.savePin6DataTemp(this, dash.getJsonString());
				break;
		}
	}

	private Servicable.ServiceListener dashListner = new Servicable.ServiceListener()
	{
		@Override
		public void onComplete(Servicable<?> service)
		{
			// Dismissed before the code check so it closes on both success and failure.
			progress.dismiss();
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK)
			{
				BaseActivity.ShowToast("Data save successfully");
				// Tells the caller that the presets were saved before this screen closes.
				setResult(RESULT_OK);
				finish();
			}
			else
			{
				BaseActivity.ShowToast("Problem occured, try again");
			}
		}
	};

	private Servicable.ServiceListener dashboardListner = new Servicable.ServiceListener()
	{
		@Override
		public void onComplete(Servicable<?> service)
		{
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK)
			{
				Vector<Dashboard> dashBoards = ((GetUserDashboard) service).getDashBoardList();
				// Entries beyond the sixth reach saveData but match no case, and with fewer
				// entries the remaining slots keep their layout defaults.
				for (int i = 0; i < dashBoards.size(); i++)
				{
					// Every entry is written to its slot's temp store, including those that
					// ActiveDashboard leaves blank on screen.
					saveData(i + 1, dashBoards.get(i));
				}
				progress.dismiss();
			}
			else
			{
				BaseActivity.ShowToast(((GetUserDashboard) service).getData().getMessage());
				progress.dismiss();
			}
		}
	};

	/**
	 * A genre id of "-1" leaves the slot's image and text untouched; any exception raised here,
	 * such as from a null id, is ignored.
	 */
	private void ActiveDashboard(ImageView imageview, TextView textview, Dashboard dashboard)
	{
		try
		{
			if (!dashboard.getGenreId().contentEquals("-1"))
			{
				imageview.setImageResource(R.drawable.speaker_blank);
				textview.setText(dashboard.getGenre());
			}
		}
		catch (Exception e)
		{}

	}

	private void setValue(DashboardType board)
	{
		// Any new selection makes saving possible.
		imgSave.setVisibility(View.VISIBLE);
		switch (board)
		{
			case Dashboard1:
				imgDash1.setImageResource(R.drawable.speaker_blank);
				txtDash1.setText(genereName);
				IRServices.savePin1DataTemp(this, obj.toString());
				break;
			case Dashboard2:
				imgDash2.setImageResource(R.drawable.speaker_blank);
				txtDash2.setText(genereName);
				IRServices.savePin2DataTemp(this, obj.toString());
				break;
			case Dashboard3:
				imgDash3.setImageResource(R.drawable.speaker_blank);
				txtDash3.setText(genereName);
				IRServices.savePin3DataTemp(this, obj.toString());
				break;
			case Dashboard4:
				imgDash4.setImageResource(R.drawable.speaker_blank);
				txtDash4.setText(genereName);
				IRServices.savePin4DataTemp(this, obj.toString());
				break;
			case Dashboard5:
				imgDash5.setImageResource(R.drawable.speaker_blank);
				txtDash5.setText(genereName);
				IRServices.savePin5DataTemp(this, obj.toString());
				break;
			case Dashboard6:
				imgDash6.setImageResource(R.drawable.speaker_blank);
				txtDash6.setText(genereName);
				IRServices.savePin6DataTemp(this, obj.toString());
				break;

		}
	}

	/**
	 * Declaration order matches the slot numbers: Dashboard1 is slot 1, through Dashboard6 as slot
	 * 6.
	 */
	public enum DashboardType
	{
		Dashboard1, Dashboard2, Dashboard3, Dashboard4, Dashboard5, Dashboard6
	}

	@Override
	protected void onDestroy()
	{

		progress.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		// Cancels whichever of the load and save requests are still running once the screen is no
		// longer visible.
		progress.dismiss();
		if (dashboardService != null)
		{
			dashboardService.cancelProcess();
		}

		if (savedashService != null)
		{
			savedashService.cancelProcess();
		}
		super.onStop();
	}
}
