/*
 * Shows a screen whose header text comes from the launching intent, and whose body is either a
 * bundled HTML page in a web view or a fixed text message. onCreate reads the intent extras, then
 * InitializeControls binds the views and applies the shared typeface, and only then does the flag
 * pick which content view to show.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.braralin.intelligent_radio.R;

public class PrivicyPolicyActivity extends BaseActivity {
	WebView webAbout;
	TextView txtHeader, txtMessage;
	String HeaderString, KeyWord;
	boolean IsSafety;
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privicypolicy);

		// Callers must supply extras; "header" sets the title and "IsSafety" picks the content,
		// defaulting to false when absent.
		Bundle b = getIntent().getExtras();
		HeaderString = b.getString("header");
		KeyWord = b.getString("KeyWord");
		IsSafety = b.getBoolean("IsSafety");
		// Runs after the header is read and before the branch, since both use the views it binds.
		InitializeControls();

		if (IsSafety) {
			txtMessage.setVisibility(View.GONE);
			webAbout.setVisibility(View.VISIBLE);
			webAbout.loadUrl("file:///android_asset/Intelligent.htm");
		} else {
			webAbout.setVisibility(View.GONE);
			txtMessage.setVisibility(View.VISIBLE);
			txtMessage.setText(
					"Intelligent Radio provides the public with a new and innovative way to utilize their AM/FM Tuner. Our goal is to connect radio stations with their listening audience in a unique way. Our application provides stations with an efficient and cost-effective platform to enhance and increase marketing and revenue. All of us at Intelligent Radio thank you for your interest in our product and look forward to hearing from you.\n\n"
							+ "Intelligent Radio is a division of CMSRC LLC.");
		}
	}

	private void InitializeControls() {
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(HeaderString);
		webAbout = (WebView) findViewById(R.id.webAbout);
		txtHeader.setTypeface(BaseActivity.getTypeface(this));
		txtMessage.setTypeface(BaseActivity.getTypeface(this));

		progress = new ProgressDialog(this);
		progress.setMessage("Loading, please wait");
	}

}
