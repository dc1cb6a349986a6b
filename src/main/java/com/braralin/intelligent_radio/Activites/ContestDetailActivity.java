/*
 * Shows the details of one contest that arrive as a JSON string in the launching Intent's extras
 * under "contestJson". onCreate inflates the layout, then InitializeControls looks up the views,
 * sets their fonts and requests the "ADV_CONTESTDETAIL" ad, and only then does ShowData parse the
 * JSON into a Contest and write its fields into those views. That order matters, because ShowData
 * writes to views that are assigned only during InitializeControls.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.content.Contest;

import org.json.JSONObject;

public class ContestDetailActivity extends BaseActivity {
	TextView txtContests;
	TextView txtContestName;
	TextView txtContestDetail;
	TextView txtLayDetail;
	TextView txtRadionStation;
	ImageView imgIcon;

	String contestId = "";
	String ContestName = "";
	String RadioStationName = "";
	String Contestdetail = "";
	String startDate = "";
	String endDate = "";
	ProgressDialog progress;
	Contest contest;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contestdetail);
		InitializeControls();
		ShowData();
	}

	public void ShowData() {
		try {
			// Any failure here, such as absent extras, a missing key or malformed JSON, is
			// swallowed, so contest stays null and the else branch shows the "No data found"
			// toast.
			contest = new Contest(new JSONObject(this.getIntent().getExtras().getString("contestJson")));
		} catch (Exception e) {
		}

		if (contest != null) {

			contestId = contest.getContest_id();
			ContestName = contest.getContest_name();
			RadioStationName = contest.getSponor_name();
			Contestdetail = contest.getDescription();
			startDate = contest.getstart_date();
			endDate = contest.getend_date();

			txtContestName.setText(ContestName);
			// The description, start date and end date are joined into one text on three separate
			// lines.
			txtContestDetail.setText(Contestdetail + "\nStart date: " + startDate + "\nEnd date: " + endDate);
			// The logo is only loaded when present; otherwise the image view keeps whatever the
			// layout gives it.
			if (contest.getContest_logo() != null) {
				LoadImage(imgIcon, contest.getContest_logo());
			}

			txtRadionStation.setText(RadioStationName);
		} else {
			ShowToast("No data found");
		}
	}

	private void InitializeControls() {
		progress = new ProgressDialog(this);
		progress.setMessage("Loading, please wait");
		txtContests = (TextView) findViewById(R.id.txtContests);
		txtContests.setTypeface(getTypeface(this));
		txtContestName = (TextView) findViewById(R.id.txtContestName);
		txtContestDetail = (TextView) findViewById(R.id.txtContestDetail);
		txtLayDetail = (TextView) findViewById(R.id.txtlayoutDetail);
		txtRadionStation = (TextView) findViewById(R.id.txtRadioStation);
		txtContestName.setTypeface(getTypefaceBold(this));
		txtContestDetail.setTypeface(getTypefaceBold(this));
		txtLayDetail.setTypeface(getTypefaceBold(this));
		txtRadionStation.setTypeface(getTypefaceBold(this));
		imgIcon = (ImageView) findViewById(R.id.imgContestImage);
		ShowAds("ADV_CONTESTDETAIL");
	}
}
