/*
 * Settings screen that shows either a signed-in or a signed-out layout, chosen by whether the
 * stored member user name is non-empty, and sends each row or icon tap to another activity.
 * Account creation is a chain of activities started for result: account, then profile, then
 * dashboard. onActivityResult starts each step when the previous one returns RESULT_OK. Login,
 * logout confirmation, share choice and preset editing also come back through onActivityResult,
 * which updates IsRegistered, isLogout and the static IsPresetChange. onBackPressed reads those
 * flags in a fixed priority to pick the result code handed back to the caller.
 */
package com.braralin.intelligent_radio.Activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.ShareHelper;
import com.braralin.intelligent_radio.common.ShareType;
import com.braralin.intelligent_radio.services.IRServices;
import com.braralin.intelligent_radio.services.LogoutService;

public class SettingsActivity extends BaseActivity {

    /**
     * Static, so once a preset edit returns RESULT_OK it stays true across SettingsActivity
     * instances; nothing in this class sets it back to false.
     */
    static boolean IsPresetChange = false;

    LinearLayout layAbout,laySafety,layPush,layAppTutorial,layShare,laySupport,layDeveloper,layRegistered,layUnregistered,layLogin;
    ImageView imgMyFvorite,imgMyDeal,imgPreset,imgCreateAccount;
    TextView txtAbout,txtSafety,txtPush,txtAppTutorial,txtShare,txtSupport,txtDeveloper,txtUsername,txtLogin;
    /**
     * Request codes for the three-step account creation chain handled in onActivityResult.
     */
    final int STEP1 = 100;
    final int STEP2 = 101;
    final int STEP3 = 102;
    final int REQUEST_CHANGE_PRESET = 103;
    final int REQUEST_SHARE = 104;
    /**
     * Result code this activity sets on back press after a preset edit.
     */
    final int RESULT_PRESETCHANGE = 105;
    final int REQUEST_LOGIN = 106;
    final int REQUEST_LOGOUT = 107;
    /**
     * Compared only against resultCode, in the REQUEST_LOGOUT case. It has the same value as
     * REQUEST_LOGIN, which is compared only against requestCode.
     */
    final int RESULT_BUTTON2 = 106;

    /**
     * Starts true, but InitializeControls overwrites it from the stored user name before
     * SetRegisteredSettings reads it.
     */
    private boolean IsRegistered = true;
    /**
     * Set only by a confirmed logout; it makes onBackPressed return RESULT_LOGOUT ahead of any
     * other result.
     */
    boolean isLogout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Controls must be bound first, because SetRegisteredSettings reads IsRegistered and the
        // layouts assigned here.
        InitializeControls();
        SetRegisteredSettings();
    }

    /**
     * Shows one of the registered and unregistered panels and labels the login row to match. It is
     * called again after registration and logout, so the screen updates without restarting the
     * activity.
     */
    private void SetRegisteredSettings() {

        if(IsRegistered){
            layUnregistered.setVisibility(View.GONE);
            layRegistered.setVisibility(View.VISIBLE);
            txtLogin.setText("Log Out "+IRServices.getMemberUserName(this));
        }
        else{
            layUnregistered.setVisibility(View.VISIBLE);
            layRegistered.setVisibility(View.GONE);
            txtLogin.setText("Login");
        }
    }

    private void InitializeControls() {

        // An empty stored user name means no one is signed in; any non-empty name counts as
        // registered.
        IsRegistered = !IRServices.getMemberUserName(this).contentEquals("");

        txtUsername = (TextView) findViewById(R.id.txtUserName);
        txtAbout = (TextView) findViewById(R.id.txtAbout);
        txtSafety = (TextView) findViewById(R.id.txtSafety);
        txtPush = (TextView) findViewById(R.id.txtPush);
        txtAppTutorial = (TextView) findViewById(R.id.txtTutorial);
        txtShare = (TextView) findViewById(R.id.txtShare);
        txtSupport = (TextView) findViewById(R.id.txtSupport);
        txtDeveloper = (TextView) findViewById(R.id.txtDeveloper);
        txtLogin = (TextView) findViewById(R.id.txtLogin);
        
        txtUsername.setTypeface(getTypeface(this));
        // The header shows the member's name when signed in, otherwise the generic title.
        if(IRServices.getMemberUserName(this).contentEquals(""))
            txtUsername.setText("Settings");
        else
            txtUsername.setText(IRServices.getMemberUserName(this));

        txtAbout.setTypeface(getTypeface(this));
        txtSafety.setTypeface(getTypeface(this));
        txtPush.setTypeface(getTypeface(this));
        txtAppTutorial.setTypeface(getTypeface(this));
        txtShare.setTypeface(getTypeface(this));
        txtSupport.setTypeface(getTypeface(this));
        txtDeveloper.setTypeface(getTypeface(this));
        txtLogin.setTypeface(getTypeface(this));


        layAbout = (LinearLayout) findViewById(R.id.layAbout);
        laySafety = (LinearLayout) findViewById(R.id.laySafety);
        layPush = (LinearLayout) findViewById(R.id.layPush);
        layAppTutorial = (LinearLayout) findViewById(R.id.layTurorial);
        layShare = (LinearLayout) findViewById(R.id.layShare);
        laySupport = (LinearLayout) findViewById(R.id.laySupport);
        layDeveloper = (LinearLayout) findViewById(R.id.layDeveloper);
        layRegistered = (LinearLayout) findViewById(R.id.layRegistered);
        layUnregistered = (LinearLayout) findViewById(R.id.layUnregistered);
        layLogin = (LinearLayout) findViewById(R.id.layLogin);

        imgCreateAccount = (ImageView) findViewById(R.id.imgCreateAccount);
        imgMyFvorite = (ImageView) findViewById(R.id.imgMyFavorites);
        imgMyDeal = (ImageView) findViewById(R.id.imgMyDeals);
        imgPreset = (ImageView) findViewById(R.id.imgEditPresets);

        imgCreateAccount.setOnClickListener(createClick);
        imgMyFvorite.setOnClickListener(myFavoriteClick);
        imgMyDeal.setOnClickListener(myDealClick);
        imgPreset.setOnClickListener(editPresetClick);

        layAbout.setOnClickListener(aboutClick);
        laySafety.setOnClickListener(SafetyClick);
        layPush.setOnClickListener(pushClick);
        layAppTutorial.setOnClickListener(turorialClick);
        layShare.setOnClickListener(shareClick);
        laySupport.setOnClickListener(supportClick);
        layDeveloper.setOnClickListener(developerClick);
        layLogin.setOnClickListener(loginClick);

        // Ad placement key for this screen.
        ShowAds("ADV_SETTING");
    }
    
    /**
     * Confirmation goes through AlertViewActivity for result; onActivityResult recognises a "Yes"
     * answer by RESULT_BUTTON2 under REQUEST_LOGOUT.
     */
    private void showLogoutAlert(){
        Intent in = new Intent(this,AlertViewActivity.class);
        in.putExtra("title","Log Out");
        in.putExtra("message","Do you want to logout?");
        in.putExtra("button1","No");
        in.putExtra("button2","Yes");
        startActivityForResult(in, REQUEST_LOGOUT);
    }

    /**
     * About and Safety both open PrivicyPolicyActivity and differ only in the keyword, header and
     * IsSafety extras.
     */
    private View.OnClickListener aboutClick = new View.OnClickListener() {
        public void onClick(View v) {

            Intent in = new Intent(SettingsActivity.this,PrivicyPolicyActivity.class);
            in.putExtra("KeyWord","About+Us");
            in.putExtra("header","About");
            in.putExtra("IsSafety", false);
            startActivity(in);
        }
    };

    private View.OnClickListener developerClick = new View.OnClickListener() {
        public void onClick(View v) {

            Intent in = new Intent(SettingsActivity.this,DeveloperActivity.class);
            in.putExtra("Id",2);
            startActivity(in);
        }
    };
    private View.OnClickListener supportClick = new View.OnClickListener() {
        public void onClick(View v) {
            ShareHelper.SendEmail(SettingsActivity.this,new String[]{"support@mail.example"});
        }
    };

    /**
     * The chosen share channel does not come back in the Intent; on RESULT_OK, onActivityResult
     * reads it from ShareType.shareType.
     */
    private View.OnClickListener shareClick = new View.OnClickListener() {
        public void onClick(View v) {

            Intent in = new Intent(SettingsActivity.this,ShareViewActivity.class);
            startActivityForResult(in, REQUEST_SHARE);
        }
    };

    private View.OnClickListener turorialClick = new View.OnClickListener() {
        public void onClick(View v) {

            Intent in = new Intent(SettingsActivity.this,WalkthroughActivity.class);
            in.putExtra("Id",2);
            startActivity(in);
        }
    };

    private View.OnClickListener pushClick = new View.OnClickListener() {
        public void onClick(View v) {

            Intent in = new Intent(SettingsActivity.this,PushnotificationActivity.class);
            startActivity(in);
        }
    };

    private View.OnClickListener SafetyClick = new View.OnClickListener() {
        public void onClick(View v) {

            Intent in = new Intent(SettingsActivity.this,PrivicyPolicyActivity.class);
            in.putExtra("KeyWord","Privacy+Policy");
            in.putExtra("header","Safety and Policy");
            in.putExtra("IsSafety", true);
            startActivity(in);
        }
    };

    /**
     * Starts the registration chain; onActivityResult launches the follow-up steps under STEP1 and
     * STEP2.
     */
    private View.OnClickListener createClick = new View.OnClickListener() {
        public void onClick(View v) {
            Intent in = new Intent(SettingsActivity.this,CreateAccountActivity.class);
            startActivityForResult(in, STEP1);
        }
    };

    private View.OnClickListener myFavoriteClick = new View.OnClickListener() {
        public void onClick(View v) {

            Intent in = new Intent(SettingsActivity.this,FavoritesStationListActivity.class);
            startActivity(in);
        }
    };

    private View.OnClickListener myDealClick = new View.OnClickListener() {
        public void onClick(View v) {

            Intent in = new Intent(SettingsActivity.this,FavoritesDealListActivity.class);
            startActivity(in);
        }
    };

    /**
     * Only a RESULT_OK from preset editing sets IsPresetChange.
     */
    private View.OnClickListener editPresetClick = new View.OnClickListener() {
        public void onClick(View v) {

            Intent in = new Intent(SettingsActivity.this,EditPresetActivity.class);
            startActivityForResult(in, REQUEST_CHANGE_PRESET);
        }
    };

    private View.OnClickListener loginClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Checks the stored user name at tap time rather than IsRegistered. An empty name
            // starts login; any other name asks for logout confirmation.
            if(IRServices.getMemberUserName(SettingsActivity.this).contentEquals("")) {
                Intent in = new Intent(SettingsActivity.this, LoginActivity.class);
                IsFromSettings = true;
                startActivityForResult(in, REQUEST_LOGIN);
            }
            else{
                showLogoutAlert();
            }
        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each case handles the result of one activity started from this screen; other request
        // codes pass through the switch with no effect.
        switch (requestCode){
            case STEP1:
                // Example: CreateAccountActivity returns RESULT_OK under STEP1, so
                // CreateProfileActivity starts under STEP2. Any other result shows a toast and
                // ends the chain.
                if(resultCode == RESULT_OK){
                    Intent in = new Intent(SettingsActivity.this,CreateProfileActivity.class);
                    startActivityForResult(in,STEP2);
                }
                else
                    ShowToast("Canceled");
                break;
            case STEP2:
                // Profile success marks the user registered and refreshes the panels before the
                // dashboard step. A failed profile step still refreshes, with IsRegistered keeping
                // its previous value.
                if(resultCode==RESULT_OK){
                    IsRegistered = true;
                    SetRegisteredSettings();
                    Intent in = new Intent(SettingsActivity.this,CreateDashboardActivity.class);
                    startActivityForResult(in, STEP3);
                }
                else{
                    SetRegisteredSettings();
                }
                break;
            case STEP3:
                // Both outcomes finish this screen. Success also opens the walkthrough and returns
                // the literal result code 123 instead of RESULT_OK.
                if(resultCode==RESULT_OK){
                    Intent in = new Intent(SettingsActivity.this,WalkthroughBeginActivity.class);
                    startActivity(in);
                    setResult(123);
                }
                else{
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case REQUEST_CHANGE_PRESET:
                if(resultCode==RESULT_OK){
                    IsPresetChange = true;
                }
                break;
            case REQUEST_SHARE:
                if(resultCode==RESULT_OK){

                    // Sends a fixed promotional text through the chosen channel. Message and email
                    // include the member name, or "I" when nobody is signed in.
                    switch (ShareType.shareType){
                        case FACEBOOK:
                            ShareHelper.ShowFaceBookFeedDialog("This app is great! Download Intelligent Radio on the Google Play and Apple mobile markets AND like their page http://social.example/pages/sample-page !",SettingsActivity.this);
                            break;
                        case TWITTER:
                            ShareHelper.ShowTwitterTweetsDialog(SettingsActivity.this,"Check out the Intelligent Radio APP! <link pending> Follow them at @SampleAccount");
                            break;
                        case MESSAGE:
                            String name;
                            if(IRServices.getMemberUserName(SettingsActivity.this).contentEquals(""))
                                name = "I";
                            else
                                name = IRServices.getMemberUserName(SettingsActivity.this);
                            
                            ShareHelper.SendMessage(SettingsActivity.this,name+" would like to invite you to use the Intelligent Radio app on your smartphone!\nClick here for Android: <link pending>\n Click here for Apple: <link pending>");
                            break;
                        case EMAIL:
                            if(IRServices.getMemberUserName(SettingsActivity.this).contentEquals(""))
                                name = "I";
                            else
                                name = IRServices.getMemberUserName(SettingsActivity.this);
                            
                            ShareHelper.SendEmail(SettingsActivity.this,name+" would like to invite you to use the Intelligent Radio app on your smartphone!\nClick here for Android: <link pending>\n Click here for Apple: <link pending>",new String[]{},"");
                            break;
                    }

                }
                break;
            case REQUEST_LOGIN:
                // A successful login closes settings at once with RESULT_LOGIN, so the caller can
                // react.
                if(resultCode==RESULT_OK){
                    setResult(RESULT_LOGIN);
                    finish();
                }
                break;
            case REQUEST_LOGOUT:
                // Any other result from the alert, such as "No", leaves the session untouched.
                if(resultCode== RESULT_BUTTON2){
                    
                    isLogout = true;
                    // The name and password are read here, before LogOutUser and the cache clears
                    // run, for the toast and the LogoutService request.
                    ShowToast(IRServices.getMemberUserName(this)+" has been logged out of Intelligent Radio");
                    // Started with a null listener, so the outcome of the server logout is not
                    // checked here.
                    new LogoutService(IRServices.getMemberUserName(this), IRServices.getMemberPassword(this)).runAsync(null);
                    IRServices.LogOutUser(this);
                    IRServices.ClearAllUserStationinCache(this);
                    IRServices.ClearDashboard(this);
                    IRServices.ClearDashboardTemp(this);
                    // Resets the header and panels in place so the screen shows the signed-out
                    // state.
                    txtUsername.setText("Settings");
                    IsRegistered = false;
                    SetRegisteredSettings();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Result priority on back is logout, then preset change, then registered (RESULT_OK); only
        // an unregistered user with no preset change gets the default back behaviour. Example: a
        // registered user who edited presets returns RESULT_PRESETCHANGE (105).
        if(isLogout==true) {
            setResult(RESULT_LOGOUT);
            finish();
        }
        else if(IsPresetChange) {
            setResult(RESULT_PRESETCHANGE);
            finish();
        }
        else if(IsRegistered) {
            setResult(RESULT_OK);
            finish();
        }
        else
            super.onBackPressed();
    }
}
