/*
 * Shows a developer screen whose header text uses the inherited getTypeface font and whose image,
 * when tapped, opens a fixed web address in whichever app handles viewing it.
 */
package com.braralin.intelligent_radio.Activites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braralin.intelligent_radio.R;

public class DeveloperActivity extends BaseActivity
{
	ImageView imgDeveloper;
	TextView txtDeveloperHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_developer);
		// Must run after setContentView, because findViewById only finds views once the layout is
		// inflated; before that it returns null.
		InitializeControls();
	}

	private void InitializeControls()
	{
		imgDeveloper = (ImageView) findViewById(R.id.imgDeveloper);
		imgDeveloper.setOnClickListener(developerClick);
		txtDeveloperHeader = (TextView) findViewById(R.id.txtDeveloperHeader);
		txtDeveloperHeader.setTypeface(getTypeface(this));
	}

	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when InitializeControls attaches it.
	 */
	private View.OnClickListener developerClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent in = new Intent(Intent.ACTION_VIEW);
			in.setData(Uri.parse("http://www.radio-maker.example/"));
			startActivity(in);
		}
	};
}
