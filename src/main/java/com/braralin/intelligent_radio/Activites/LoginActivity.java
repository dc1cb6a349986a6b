/*
 * Runs the login screen: a username and password are checked as non-empty, then sent through
 * LoginService while a shared progress dialog is shown. Its listener handles the reply. On HTTP
 * 200 it saves the credentials, starts a favourite-station fetch, opens HomeActivity when
 * IsFromSettings is set, and returns RESULT_OK. Any other reply shows the server's message. A
 * "forgot password" link opens a dialog that sends the entered username through
 * ForgotPasswordService. onDestroy cancels whichever services were created.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.IRConstant;
import com.braralin.intelligent_radio.services.ForgotPasswordService;
import com.braralin.intelligent_radio.services.GetFavStationService;
import com.braralin.intelligent_radio.services.IRServices;
import com.braralin.intelligent_radio.services.LoginService;

import java.net.HttpURLConnection;

public class LoginActivity extends BaseActivity {
	EditText edUsername, edPassword;
	TextView txtForgotPassword;
	ImageView imgLogin, imgCancel;
	ProgressDialog progress;
	/**
	 * Filled on each login click and read again by the success listener, so the saved credentials
	 * are exactly the ones that were sent.
	 */
	String Username, Password;
	ForgotPasswordService forgotService;
	private GetFavStationService favstnService;
	LoginService loginService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// InitializeControls looks views up by id, so it must run after setContentView or every
		// findViewById returns null.
		InitializeControls();
	}

	private void InitializeControls() {
		edUsername = (EditText) findViewById(R.id.edUsername);
		edPassword = (EditText) findViewById(R.id.edPassword);

		edUsername.setTypeface(BaseActivity.getTypefaceBold(this));
		edPassword.setTypeface(BaseActivity.getTypefaceBold(this));

		txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);

		// The underline span covers the whole text, from 0 to its length, so the label reads as a
		// link.
		SpannableString content = new SpannableString("forgot password");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		txtForgotPassword.setText(content);
		txtForgotPassword.setTypeface(BaseActivity.getTypeface(this));
		imgLogin = (ImageView) findViewById(R.id.imgLogin);
		imgCancel = (ImageView) findViewById(R.id.imgCancel);

		txtForgotPassword.setOnClickListener(forgotClick);
		imgLogin.setOnClickListener(loginClick);
		imgCancel.setOnClickListener(cancelClick);

		// One dialog serves both the login and forgot-password flows; each flow shows it before
		// runAsync and its listener dismisses it.
		progress = new ProgressDialog(this);
		progress.setMessage("Loading, please wait");
	}

	private View.OnClickListener forgotClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
				alert.setMessage("Enter username, Mail will be send to the assigned username.");
				// The input field is built in code as the dialog's only view; it is final so the
				// button callback can read its text.
				final EditText edMessage = new EditText(getApplicationContext());
				alert.setView(edMessage);
				alert.setTitle("Forgot Password");
				// The button labelled OK does the work: empty input only shows a toast and sends
				// nothing.
				alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String username = edMessage.getText().toString();
						if (username.contentEquals("")) {
							ShowToast("username should not be empty");
						} else {
							try {
								// Each submit replaces the stored reference, so onDestroy can
								// cancel only the latest request.
								forgotService = new ForgotPasswordService(username);
								progress.show();
								forgotService.runAsync(Forgotlistener);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				alert.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alert.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Servicable.ServiceListener Forgotlistener = new Servicable.ServiceListener() {
		@Override
		public void onComplete(Servicable<?> service) {
			progress.dismiss();
			// Only HTTP 200 counts as success; any other code shows the message parsed into the
			// service's data.
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
				ShowToast("success");
			} else {
				progress.dismiss();
				ShowToast(((ForgotPasswordService) service).getData().getMessage());
			}
		}
	};

	private View.OnClickListener loginClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Username = edUsername.getText().toString();
			Password = edPassword.getText().toString();

			// Username is checked before password, so with both empty only the username toast and
			// error are shown.
			if (Username.contentEquals("")) {
				ShowToast("Username should not be empty");
				showError(LoginActivity.this, edUsername);
			} else if (Password.contentEquals("")) {
				ShowToast("Password should not be empty");
				showError(LoginActivity.this, edPassword);
			} else {
				loginService = new LoginService(Username, Password);
				// The dialog goes up before runAsync so it is already showing when the callback
				// dismisses it.
				progress.show();
				loginService.runAsync(listener);
			}
		}
	};

	private Servicable.ServiceListener listener = new Servicable.ServiceListener() {
		@Override
		public void onComplete(Servicable<?> service) {
			progress.dismiss();
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
				IRServices.SaveUserData(LoginActivity.this, Username, Password);

				favstnService = new GetFavStationService(LoginActivity.this);
				// No listener is passed, so the fetch result is not observed here.
				favstnService.runAsync(null);

				// IsFromSettings comes from BaseActivity; HomeActivity is then started as well as
				// the result being returned.
				if (IsFromSettings) {
					IRConstant.IsNowRegister = true;
					Intent in = new Intent(LoginActivity.this, HomeActivity.class);
					in.putExtra("key", "value");
					startActivity(in);
				}

				// RESULT_OK tells a caller that started this screen for a result that login
				// succeeded.
				setResult(RESULT_OK);
				finish();
			} else {
				progress.dismiss();
				ShowToast(((LoginService) service).getData().getMessage());
			}
		}
	};

	private View.OnClickListener cancelClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (forgotService != null)
			forgotService.cancelProcess();
		// the favourites fetched at log in outlive the screen that closes
		if (favstnService != null && !isFinishing()) {
			favstnService.cancelProcess();
		}
		if (loginService != null) {
			loginService.cancelProcess();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the HOME key is handled, by finishing any child started with request code 101;
		// every key still reaches the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			finishActivity(101);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
