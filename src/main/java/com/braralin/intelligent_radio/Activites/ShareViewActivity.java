/*
 * Lets the user pick one of four sharing channels and close the screen with or without a choice.
 * Each radio button and its surrounding row share one click listener, which writes the channel
 * into the static ShareType.shareType and then checks only that button through CheckIt. The ok
 * image finishes with RESULT_OK only once any button is checked, and otherwise shows a toast and
 * stays open. No result intent is set, so the caller learns the channel only from
 * ShareType.shareType.
 */
package com.braralin.intelligent_radio.Activites;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.ShareType;

public class ShareViewActivity extends BaseActivity {

    LinearLayout layTwitter,layMessage,layFacebook,layEmail;
    TextView txtTwitter,txtFacebook,txtEmail,txtMessage,txtTitle,txtShareThisApp;
    ImageView ImgOk,imgCancel;
    RadioButton radTwitter,radEmail,radFacebook,radMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Must follow setContentView, because findViewById searches the layout that call inflates.
        InitializeControls();
    }

    private void InitializeControls() {

        ImgOk = (ImageView) findViewById(R.id.imgOk);
        imgCancel = (ImageView) findViewById(R.id.imgCancel);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtMessage = (TextView) findViewById(R.id.txtMessage);

        ImgOk.setOnClickListener(okClick);
        imgCancel.setOnClickListener(cancelClick);

        txtTwitter = (TextView) findViewById(R.id.txtTwitter);
        txtFacebook = (TextView) findViewById(R.id.txtFacebook);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtMessage = (TextView) findViewById(R.id.txtMessage);

        layTwitter = (LinearLayout) findViewById(R.id.layTwitter);
        layFacebook = (LinearLayout) findViewById(R.id.layFacebook);
        layEmail = (LinearLayout) findViewById(R.id.layEmail);
        layMessage = (LinearLayout) findViewById(R.id.layMessage);

        radFacebook = (RadioButton) findViewById(R.id.radFacebook);
        radTwitter = (RadioButton) findViewById(R.id.radTwitter);
        radEmail = (RadioButton) findViewById(R.id.radEmail);
        radMessage = (RadioButton) findViewById(R.id.radMessage);

        radFacebook.setOnClickListener(facebookClick);
        radTwitter.setOnClickListener(twitterClick);
        radEmail.setOnClickListener(emailClick);
        radMessage.setOnClickListener(messageClick);

        // The rows reuse the radio buttons' listeners, so tapping anywhere on a row selects its
        // channel just as tapping the button does.
        layTwitter.setOnClickListener(twitterClick);
        layFacebook.setOnClickListener(facebookClick);
        layMessage.setOnClickListener(messageClick);
        layEmail.setOnClickListener(emailClick);


    }

    /**
     * Clears all four buttons before checking rad, so exactly one stays checked whatever was
     * checked before; for example, with Email checked, tapping Twitter clears Email and sets
     * Twitter.
     */
    private void CheckIt(RadioButton rad){
        radTwitter.setChecked(false);
        radFacebook.setChecked(false);
        radEmail.setChecked(false);
        radMessage.setChecked(false);

        rad.setChecked(true);
    }

    private View.OnClickListener okClick = new View.OnClickListener() {
        public void onClick(View v) {

            // Every listener that checks a button has first written ShareType.shareType, so a
            // checked button means the static field holds the matching channel.
            if(radTwitter.isChecked()||radFacebook.isChecked()||radEmail.isChecked()||radMessage.isChecked()){
                setResult(RESULT_OK);
                finish();
            }
            else
                ShowToast("None selected");

        }
    };

    private View.OnClickListener cancelClick = new View.OnClickListener() {
        public void onClick(View v) {

            // ShareType.shareType is not reset here and keeps any channel chosen before
            // cancelling.
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    private View.OnClickListener facebookClick = new View.OnClickListener() {
        public void onClick(View v) {

            // The static field is set before the button is checked, so the stored channel and the
            // checked button always agree.
            ShareType.shareType = ShareType.SHARE_TYPE.FACEBOOK;
            CheckIt(radFacebook);
        }
    };

    private View.OnClickListener messageClick = new View.OnClickListener() {
        public void onClick(View v) {

            ShareType.shareType = ShareType.SHARE_TYPE.MESSAGE;
            CheckIt(radMessage);
        }
    };

    private View.OnClickListener emailClick = new View.OnClickListener() {
        public void onClick(View v) {

            ShareType.shareType = ShareType.SHARE_TYPE.EMAIL;
            CheckIt(radEmail);
        }
    };

    private View.OnClickListener twitterClick = new View.OnClickListener() {
        public void onClick(View v) {

            ShareType.shareType = ShareType.SHARE_TYPE.TWITTER;
            CheckIt(radTwitter);
        }
    };

}
