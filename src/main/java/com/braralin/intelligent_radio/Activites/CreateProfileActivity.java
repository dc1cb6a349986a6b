/*
 * Registration form that checks its fields, creates the account with RegisterUserService and then
 * logs in at once with LoginService. When registration succeeds, the credentials are saved locally
 * and IRConstant.IsNowRegister is set. The login then runs with the stored username, and only
 * after it succeeds does the activity return RESULT_OK. One ProgressDialog covers both requests.
 * Both services are kept in fields so onDestroy can cancel whichever one was started.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.IRConstant;
import com.braralin.intelligent_radio.services.IRServices;
import com.braralin.intelligent_radio.services.LoginService;
import com.braralin.intelligent_radio.services.RegisterUserService;

import java.net.HttpURLConnection;

public class CreateProfileActivity extends BaseActivity {
	ProgressDialog progress;
	private RegisterUserService register_service;
	private LoginService login_service;
	EditText edUsername,edPassword,edConfirmPassword,edEmail;
	ImageView imgNext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createprofile);
		InitializeControls();
	}

	private void InitializeControls() {
		progress = new ProgressDialog(this);
		progress.setMessage("Creating account, please wait");
		edUsername = (EditText) findViewById(R.id.edUsername);
		edPassword = (EditText) findViewById(R.id.edPassword);
		edConfirmPassword = (EditText) findViewById(R.id.edConfirmPassword);
		edEmail = (EditText) findViewById(R.id.edEmail);
		edUsername.setTypeface(getTypefaceBold(this));
		edPassword.setTypeface(getTypefaceBold(this));
		edConfirmPassword.setTypeface(getTypefaceBold(this));
		edEmail.setTypeface(getTypefaceBold(this));
		
		imgNext = (ImageView) findViewById(R.id.imgNext);
		imgNext.setOnClickListener(nextClick);
	}
	/**
	 * Held in fields rather than locals so the registration listener can reuse Password and the
	 * entered values after the request completes.
	 */
	private String UserName,Password,ConfirmPassword,Email;
	private View.OnClickListener nextClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			UserName = edUsername.getText().toString();
			Password = edPassword.getText().toString();
			ConfirmPassword = edConfirmPassword.getText().toString();
			Email = edEmail.getText().toString();
			// Checks run in order: username, email and password must be non-empty, the two
			// passwords must match, and then the email shape is checked. The first failure shows a
			// toast and highlights its field, and only input that passes every check sends a
			// request.
			if(UserName.contentEquals("")){
				ShowToast("Username should not be empty");
				showError(CreateProfileActivity.this,edUsername);
			}
			else if(Email.contentEquals(""))
			{
				ShowToast("Email should not be empty");
				showError(CreateProfileActivity.this,edEmail);
			}
			else if(Password.contentEquals(""))
			{
				ShowToast("Password should not be empty");
				showError(CreateProfileActivity.this,edPassword);
			}
			else if(!ConfirmPassword.contentEquals(Password))
			{
				ShowToast("Both password must be same");
				showError(CreateProfileActivity.this,edConfirmPassword);
				// Both password fields are highlighted because either one may hold the typo.
				showError(CreateProfileActivity.this,edPassword);
			}
			else if(!Email.contains("@")||!Email.contains(".")||Email.length()<=5)
			{
				ShowToast("Please enter a valid Email address");
				showError(CreateProfileActivity.this,edEmail);
			}
			else
			{
				progress.show();
				register_service = new RegisterUserService(UserName, Email, Password);
				register_service.runAsync(listener);
			}
		}
	};
	
	private Servicable.ServiceListener listener = new Servicable.ServiceListener() {
		@Override
		public void onComplete(Servicable<?> service) {
			if(service.getResponce().getHttpCode()==HttpURLConnection.HTTP_OK){
				
				// The data is saved before login so that getMemberUserName on the login line
				// returns this username.
				IRServices.SaveUserData(CreateProfileActivity.this,UserName,Password,Email);
				//login
				progress.dismiss();
				IRConstant.IsNowRegister =true;
				// The username comes from local storage and the password from the field captured
				// at click time.
				login_service = new LoginService(IRServices.getMemberUserName(CreateProfileActivity.this),Password);
				login_service.runAsync(login_listener);
				// The dialog is shown again to cover the login request that follows registration.
				progress.show();
			}
			else{
				progress.dismiss();
				ShowToast(((RegisterUserService)service).getData().getMessage());
			}
		}
	};
	private Servicable.ServiceListener login_listener = new Servicable.ServiceListener() {

		@Override
		public void onComplete(Servicable<?> service) {
			if(service.getResponce().getHttpCode()==HttpURLConnection.HTTP_OK)
			{
				progress.dismiss();
				ShowToast("Account created successfully");
				// RESULT_OK lets the caller go on; DealDetailActivity's STEP2 handler, for
				// example, then opens CreateDashboardActivity.
				setResult(RESULT_OK);
				finish();
			}
			else
			{
				progress.dismiss();
				ShowToast(((LoginService)service).getData().getMessage());
			}
		}
		
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Either service is null if it was never started, for example when validation failed or
		// registration was rejected.
		if(login_service!=null)
			login_service.cancelProcess();
		if(register_service!=null)
			register_service.cancelProcess();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
	    // On the Home key, this finishes any activity this one started with request code 101; the
	    // event is still passed to super afterwards.
	    case KeyEvent.KEYCODE_HOME:
	        finishActivity(101);
	         break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
