/*
 * Entry choice for a user who is not signed in: create an account, log in, or continue as a guest.
 * Account creation is a chain of three screens started for result, each RESULT_OK launching the
 * next, and a finished chain opens the walkthrough begin screen. The outcome goes back to the
 * caller as a result code: RESULT_OK after a login, RESULT_FINISH when the guest home or the
 * walkthrough takes over or back is pressed.
 */
package com.braralin.intelligent_radio.Activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.IRConstant;

public class WelcomeActivity extends BaseActivity {
	public final int STEP1 = 100;
	public final int STEP2 = 101;
	public final int STEP3 = 102;
	public final int REQUEST_LOGIN = 103;
	/**
	 * Sent back to the caller when another screen takes over or the user backs out, as opposed to
	 * RESULT_OK after a login.
	 */
	public final int RESULT_FINISH = 999;

	ImageView imgCreateAccount, imgAlreadyAccount, imgContinueLimited;

	private View.OnClickListener createAccountClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent in = new Intent(WelcomeActivity.this, CreateAccountActivity.class);
			startActivityForResult(in, STEP1);
		}
	};

	private View.OnClickListener loginClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			IsFromSettings = false;
			Intent in = new Intent(WelcomeActivity.this, LoginActivity.class);
			startActivityForResult(in, REQUEST_LOGIN);
		}
	};

	private View.OnClickListener guestClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// the guest home takes over the task: Home ends
			Intent in = new Intent(WelcomeActivity.this, GuestHomeActivity.class);
			startActivity(in);
			setResult(RESULT_FINISH);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		InitializeControls();
	}

	private void InitializeControls() {
		imgCreateAccount = (ImageView) findViewById(R.id.imgCreateAccount);
		imgAlreadyAccount = (ImageView) findViewById(R.id.imgAlreadyAccount);
		imgContinueLimited = (ImageView) findViewById(R.id.imgContinueLimited);

		imgCreateAccount.setOnClickListener(createAccountClick);
		imgAlreadyAccount.setOnClickListener(loginClick);
		imgContinueLimited.setOnClickListener(guestClick);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case STEP1:
			if (resultCode == RESULT_OK) {
				Intent in = new Intent(this, CreateProfileActivity.class);
				startActivityForResult(in, STEP2);
			} else {
				// Backing out of the first or second step stops the chain while this screen stays
				// open for another choice.
				ShowToast("Cancelled");
			}
			break;
		case STEP2:
			if (resultCode == RESULT_OK) {
				Intent in = new Intent(this, CreateDashboardActivity.class);
				startActivityForResult(in, STEP3);
			} else {
				ShowToast("Cancelled");
			}
			break;
		case STEP3:
			if (resultCode == RESULT_OK) {
				// the walkthrough begin screen opens the dashboard itself: Home ends
				IRConstant.IsFromWalkThrough = true;
				Intent in = new Intent(this, WalkthroughBeginActivity.class);
				startActivity(in);
				setResult(RESULT_FINISH);
			} else {
				ShowToast("Account created successfully");
				setResult(RESULT_OK);
			}
			finish();
			break;
		case REQUEST_LOGIN:
			// A cancelled login leaves this screen open for another choice.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back finishes with RESULT_FINISH, the same code as the guest path, rather than the
		// default cancel result.
		setResult(RESULT_FINISH);
		finish();
	}
}
