/*
 * Lets the user switch push notifications on or off. The checkbox starts from the stored
 * preference. A click with network saves the new state, then either registers through
 * PushAndroidActivity or starts DisableNotificationService. Either way the progress dialog is
 * closed by a fixed three-second timer, not by a reply. Without network the toggle is undone and a
 * toast is shown.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braralin.intelligent_radio.PushAndroidActivity;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.services.DisableNotificationService;
import com.braralin.intelligent_radio.services.IRServices;

public class PushnotificationActivity extends BaseActivity {
	LinearLayout layPush;
	CheckBox chkPush;
	TextView txtPush;
	TextView txtPushHeader;
	ProgressDialog progress;
	private DisableNotificationService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pushnotification);
		InitializeControls();
	}

	private void InitializeControls() {
		progress = new ProgressDialog(this);
		txtPushHeader = (TextView) findViewById(R.id.txtPushHeader);

		// The header shows the stored member name, or a fixed title when the name is empty.
		if (IRServices.getMemberUserName(this).contentEquals("")) {
			txtPushHeader.setText("Push Notification");
		} else
			txtPushHeader.setText(IRServices.getMemberUserName(this));

		txtPushHeader.setTypeface(BaseActivity.getTypeface(this));
		progress.setMessage("Loading, please wait");
		layPush = (LinearLayout) findViewById(R.id.layPushNotification);
		txtPush = (TextView) findViewById(R.id.txtPushNotification);
		txtPush.setTypeface(BaseActivity.getTypeface(this));

		chkPush = (CheckBox) findViewById(R.id.chkPush);
		chkPush.setOnClickListener(checkClick);
		// setChecked does not fire the click listener, so restoring the stored state sends no
		// request.
		chkPush.setChecked(IRServices.IsPushActive(this));

		ShowAds("ADV_PUSHNOTIFICATION");
	}

	private View.OnClickListener checkClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (IsNetworkAvailable()) {
				// The click has already toggled the box, so the saved preference is the new state.
				IRServices.SetPush(PushnotificationActivity.this, chkPush.isChecked());
				if (chkPush.isChecked()) {
					progress.show();
					PushAndroidActivity.Register(PushnotificationActivity.this);
					ShowProgress();
				} else {
					try {
						progress.show();
						service = new DisableNotificationService();
						// With a null listener nothing reports completion; ShowProgress alone
						// dismisses the dialog.
						service.runAsync(null);
						ShowProgress();
					} catch (Exception e) {
						e.printStackTrace();
						progress.dismiss();
					}

				}
			} else {
				ShowToast("No network available, please try later");

				// Reverts the toggle the click just applied, so the box again matches the stored
				// preference.
				if (chkPush.isChecked())
					chkPush.setChecked(false);
				else
					chkPush.setChecked(true);
			}
		}
	};

	private void ShowProgress() {
		new showProgress().execute((Void) null);
	}

	// Keeps the progress dialog up for a fixed delay, then dismisses it.
	public class showProgress extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(3000);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Skipped once the activity is finishing, so the dialog is not touched after the
			// screen closes.
			if (!isFinishing())
				progress.dismiss();
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		// Only the disable request is tracked and cancelled here.
		if (service != null)
			service.cancelProcess();
		super.onDestroy();
	}
}
