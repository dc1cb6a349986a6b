/*
 * Shows a two-button message screen filled from the launching intent's extras "title", "message",
 * "button1" and "button2", and reports the pressed button through its result: the first button
 * finishes with RESULT_OK, the second with RESULT_BUTTON2. Any extra that is missing or empty
 * hides its view, so a caller can show a single button or leave out the title.
 */
package com.braralin.intelligent_radio.Activites;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.braralin.intelligent_radio.R;

public class AlertViewActivity extends BaseActivity {
	public static final int RESULT_BUTTON2 = 106;

	TextView txtTitle, txtMessage;
	Button button1, button2;

	private View.OnClickListener button1Click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setResult(RESULT_OK);
			finish();
		}
	};

	private View.OnClickListener button2Click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setResult(RESULT_BUTTON2);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features before the content view is set, so this call must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog_view);
		InitializeControls();
		ShowData();
	}

	private void InitializeControls() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setTypeface(getTypefaceBold(this));
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		txtMessage.setTypeface(getTypeface(this));
		button1 = (Button) findViewById(R.id.button1);
		button1.setTypeface(getTypeface(this));
		button1.setOnClickListener(button1Click);
		button2 = (Button) findViewById(R.id.button2);
		button2.setTypeface(getTypeface(this));
		button2.setOnClickListener(button2Click);
	}

	private void ShowData() {
		Bundle b = getIntent().getExtras();
		// With no extras at all an empty bundle is used, which hides all four views.
		if (b == null)
			b = new Bundle();
		SetText(txtTitle, b.getString("title"));
		SetText(txtMessage, b.getString("message"));
		SetText(button1, b.getString("button1"));
		SetText(button2, b.getString("button2"));
	}

	// An empty text hides its view
	private void SetText(TextView view, String text) {
		if (text == null || text.contentEquals("")) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}
	}
}
