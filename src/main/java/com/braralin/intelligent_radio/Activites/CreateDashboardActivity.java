/*
 * Shows six dashboard slots, lets the user pick a genre for each one, and then submits the whole
 * set to the server. onCreate clears both the temporary and the saved dashboard, so every visit
 * starts empty. Tapping a slot stores that slot in the static boardno and opens
 * SelectGenereActivity. The JSON that comes back is parsed in onActivityResult, and setValue marks
 * the slot and stores the JSON as temporary pin data. The finish button copies the temporary pins
 * into the dashboard and sends the saved genre string with SaveUserDashBoard; on HTTP 200 it
 * returns RESULT_OK to the caller.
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
import com.braralin.intelligent_radio.services.IRServices;
import com.braralin.intelligent_radio.services.SaveUserDashBoard;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class CreateDashboardActivity extends BaseActivity {
	/**
	 * Each slot's image and label carry one of these values as its tag, so a single click listener
	 * can tell the six slots apart.
	 */
	public static enum DashboardType{Dashboard1,Dashboard2,Dashboard3,Dashboard4,Dashboard5,Dashboard6};
	
	/**
	 * Holds the genre JSON most recently parsed in onActivityResult; setValue stores its string
	 * form for the chosen slot.
	 */
	JSONObject obj;
	ImageView imgDash1,imgDash2,imgDash3,imgDash4,imgDash5,imgDash6;
	ImageView imgFinish;
	ProgressDialog progress;
	TextView txtDash1,txtDash2,txtDash3,txtDash4,txtDash5,txtDash6;

	/**
	 * Request code for the genre picker; onActivityResult handles only this code and ignores any
	 * other.
	 */
	public static final int REQUEST_GENERE = 100;
	private String genereJson,genereName;
	/**
	 * Static so the tapped slot is still known when the picker's result arrives; setValue reads it
	 * then.
	 */
	public static DashboardType boardno;
	private View.OnClickListener dashboardClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The cast depends on InitializeControls having tagged every slot image with a
			// DashboardType.
			boardno = (DashboardType) (arg0.getTag());
			Intent in = new Intent(CreateDashboardActivity.this,SelectGenereActivity.class);
			startActivityForResult(in, REQUEST_GENERE);

		}
	};

	private View.OnClickListener finishClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
		
			// The temporary pins must be copied into the dashboard first, so the string read next
			// includes the choices made on this screen.
			IRServices.SaveTempToDashboard(CreateDashboardActivity.this);
			String str = IRServices.GetSavedGenereString(CreateDashboardActivity.this);
			// An empty string means no slot was filled, so no request is sent.
			if(str.contentEquals(""))
			{
				ShowToast("Please select at least one genre");
			}
			else
			{
				progress.show();
				// Kept in a field so onDestroy can cancel it if the screen closes while it runs.
				savedashService =new SaveUserDashBoard(str);
				savedashService.runAsync(dashListner);
			}
		}
	};
	
	private SaveUserDashBoard savedashService;
	private Servicable.ServiceListener dashListner =new Servicable.ServiceListener() {
		
		@Override
		public void onComplete(Servicable<?> service) {
			progress.dismiss();
			// Only HTTP 200 counts as success; any other code shows the message from the service's
			// data.
			if(service.getResponce().getHttpCode()==HttpURLConnection.HTTP_OK){
				ShowToast("Success");
				// RESULT_OK lets the caller continue; DealDetailActivity's STEP3 handler, for
				// example, opens the walkthrough.
				setResult(RESULT_OK);
				finish();
			}
			else{
				progress.dismiss();
				ShowToast(((SaveUserDashBoard)service).getData().getMessage());
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createdashboard);
		//Make Dashboard is New
		IRServices.ClearDashboardTemp(this);
		IRServices.ClearDashboard(this);
		InitializeControls();
	}

	private void InitializeControls() {
		// The dialog is created here, before any listener can call show or dismiss on it.
		progress = new ProgressDialog(this);
		progress.setMessage("Saving data, please wait");
		imgDash1 = (ImageView) findViewById(R.id.imgDash1);
		imgDash2 = (ImageView) findViewById(R.id.imgDash2);
		imgDash3 = (ImageView) findViewById(R.id.imgDash3);
		imgDash4 = (ImageView) findViewById(R.id.imgDash4);
		imgDash5 = (ImageView) findViewById(R.id.imgDash5);
		imgDash6 = (ImageView) findViewById(R.id.imgDash6);
		imgFinish = (ImageView) findViewById(R.id.imgfinish);
		
		// These tags are what dashboardClick reads to set boardno.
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
		imgFinish.setOnClickListener(finishClick);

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
		
		txtDash1.setTag(DashboardType.Dashboard1);
		txtDash2.setTag(DashboardType.Dashboard2);
		txtDash3.setTag(DashboardType.Dashboard3);
		txtDash4.setTag(DashboardType.Dashboard4);
		txtDash5.setTag(DashboardType.Dashboard5);
		txtDash6.setTag(DashboardType.Dashboard6);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_GENERE:
			// Any result other than RESULT_OK, such as backing out of the picker, leaves every
			// slot unchanged.
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				// Example: for extra {"genre":"Jazz",...}, genereName becomes "Jazz" and obj keeps
				// the whole object.
				genereJson = extras.getString("genereJson");
				try{
					obj = new JSONObject(genereJson);
					genereName =obj.getString("genre");
				}
				catch(JSONException e)
				{
				}
				// boardno still holds the slot whose click opened the picker.
				setValue(boardno);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Every case does the same three steps for its slot: it swaps in the speaker image, shows the
	 * genre name and saves the JSON to that slot's temporary pin store.
	 */
	private void setValue(DashboardType type){
		switch (type) {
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

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a save that may still be running so its request does not outlive the screen.
		if(savedashService!=null)
			savedashService.cancelProcess();
	}

}
