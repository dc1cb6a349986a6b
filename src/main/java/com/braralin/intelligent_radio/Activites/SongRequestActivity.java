/*
 * Screen for submitting a song request to one station: it reads the station id from the launching
 * Intent, collects a song title and an artist, and sends them with SongRequestService. The submit
 * handler shows a progress dialog and starts the service asynchronously. The listener dismisses
 * the dialog, then either finishes the activity on HTTP 200 or shows the message from the
 * service's response data. The running request is kept in a field so onDestroy can cancel it.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.services.SongRequestService;

import java.net.HttpURLConnection;

public class SongRequestActivity extends BaseActivity{
	
        ImageView imgSubmit;
        EditText edSongTitle, edArtistTitle;
        TextView txtSongRequestHeader;
        String station_id = "";
        ProgressDialog progress;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songrequest);
        InitializeControls();
    }
    
    private void InitializeControls() {

        // Requires the launching Intent to carry extras; without any, getExtras() returns null and
        // this line throws.
        station_id = getIntent().getExtras().getString("sid");

        progress = new ProgressDialog(this);
        progress.setMessage("Sending request, please wait");

        txtSongRequestHeader = (TextView) findViewById(R.id.txtsongRequestheader);
        txtSongRequestHeader.setTypeface(getTypeface(this));
        imgSubmit = (ImageView) findViewById(R.id.imgSubmit);
        edSongTitle = (EditText) findViewById(R.id.edSongTitle);
        edSongTitle.setTypeface(getTypeface(this));
        edArtistTitle = (EditText) findViewById(R.id.edArtistTitle);
        edArtistTitle.setTypeface(getTypeface(this));

        imgSubmit.setOnClickListener(submitClick);

        ShowAds("ADV_SONGREQ");

    }

    private View.OnClickListener submitClick = new View.OnClickListener() {
        public void onClick(View v) {

            String SongTitle = edSongTitle.getText().toString();
            String ArtistTitle = edArtistTitle.getText().toString();

            // Either field alone is enough, and only two empty fields are rejected. Example: an
            // empty title with a filled artist still sends a request.
            if(SongTitle.contentEquals("") && ArtistTitle.contentEquals("")){
                ShowToast("At least one field should be filled");
            }
            else{
                progress.show();
                // Stored in a field, replacing any earlier reference, so onDestroy can cancel the
                // latest request.
                songRequest = new SongRequestService(SongTitle,ArtistTitle,station_id);
                songRequest.runAsync(listener);
            }
        }
    };

    private com.garrinix.framework.Servicable.ServiceListener listener = new com.garrinix.framework.Servicable.ServiceListener() {

        @Override
        public void onComplete(Servicable<?> service) {

            // Only HTTP 200 counts as success. Any other code shows the message from the response
            // data and keeps the form open for another try.
            if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
                progress.dismiss();
                ShowToast("Request sent successfully");
                SongRequestActivity.this.finish();
            }
            else{
                progress.dismiss();
                ShowToast(((SongRequestService)service).getData().getMessage());
            }
        }
    };
    private SongRequestService songRequest;

    /**
     * Cancels the most recently started request, if any, when the screen is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (songRequest != null)
            songRequest.cancelProcess();
    }


}
