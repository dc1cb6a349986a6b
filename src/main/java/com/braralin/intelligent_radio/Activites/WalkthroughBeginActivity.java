/*
 * Offers a choice between the tutorial and going straight to the dashboard. Every way out ends in
 * ShowDashboard: the continue views, the back key, and any return from the walkthrough whatever
 * its result, so the user lands on HomeActivity and this screen closes.
 */
package com.braralin.intelligent_radio.Activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braralin.intelligent_radio.R;

public class WalkthroughBeginActivity extends BaseActivity {
	public final int REQUEST_WALKTHROUGH = 100;

	ImageView imgQuickTutorial, imgContinueDashboard;
	LinearLayout layContinueDashboard;
	TextView txtContinueDashboard;

	private View.OnClickListener tutorialClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent in = new Intent(WalkthroughBeginActivity.this, WalkthroughActivity.class);
			in.putExtra("Id", 1);
			startActivityForResult(in, REQUEST_WALKTHROUGH);
		}
	};

	private View.OnClickListener continueClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShowDashboard();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walkthroughbegin);
		InitializeControls();
	}

	private void InitializeControls() {
		imgQuickTutorial = (ImageView) findViewById(R.id.imgQuickTutorial);
		imgQuickTutorial.setOnClickListener(tutorialClick);
		layContinueDashboard = (LinearLayout) findViewById(R.id.layContinueDashboard);
		// The layout and the image inside it share one listener, so a tap on either continues.
		layContinueDashboard.setOnClickListener(continueClick);
		imgContinueDashboard = (ImageView) findViewById(R.id.imgContinueDashboard);
		imgContinueDashboard.setOnClickListener(continueClick);
		txtContinueDashboard = (TextView) findViewById(R.id.txtContinueDashboard);
		txtContinueDashboard.setTypeface(getTypeface(this));
	}

	// Home with an extra skips the splash and shows the dashboard
	private void ShowDashboard() {
		Intent in = new Intent(this, HomeActivity.class);
		in.putExtra("id", 3);
		// CLEAR_TOP finishes any screens above an existing HomeActivity in the task, so that
		// instance is reused instead of stacked again.
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_WALKTHROUGH:
			// The walkthrough's result code is not checked: finishing it and pressing back both
			// lead on.
			ShowDashboard();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		ShowDashboard();
	}
}
