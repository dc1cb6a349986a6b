/*
 * Shows the account-creation screen, whose only wired action is the "next" image; tapping it
 * reports success to the calling activity and closes this screen.
 */
package com.braralin.intelligent_radio.Activites;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.braralin.intelligent_radio.R;

public class CreateAccountActivity extends BaseActivity {
	ImageView imgNext;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createaccount);
		InitializeControls();
	}

	private void InitializeControls() {
		imgNext = (ImageView) findViewById(R.id.imgNext);

		imgNext.setOnClickListener(nextClick);
	}

	private View.OnClickListener nextClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// The result is set before finish() so the caller receives RESULT_OK when this
			// activity returns.
			setResult(RESULT_OK);
			finish();

		}
	};
}
