/*
 * Shows one event passed in as JSON and lets the user open its website, share it to Facebook or
 * Twitter, or add it to the device calendar. onCreate binds the views and wires the four image
 * buttons first, then ShowData parses the "eventJson" extra into the event field and fills the
 * views. The click listeners later read the event, eventName and Website fields that ShowData set.
 * The calendar button writes straight into the calendar content provider through addToCalendar,
 * which uses getCalendarUriBase to pick the provider authority.
 */
package com.braralin.intelligent_radio.Activites;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.IRHelper;
import com.braralin.intelligent_radio.common.ShareHelper;
import com.braralin.intelligent_radio.content.Event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class EventDetailActivity extends BaseActivity {
    TextView txtLocation;
    ImageView imgDealImage;
    ImageView imgMoreInfo;
    ImageView imgFacebook;
    ImageView imgTweet;
    TextView txtTime;
    TextView txtEventName;
    TextView txtEventHeader;
    ImageView imgAddtoCalendar;
    /**
     * Filled from the event in ShowData and stays null when the event JSON cannot be parsed.
     */
    Date startDate;

    String eventName = "";
    /**
     * Stays empty until ShowData reads the event's website link; moreClick may rewrite it in place
     * by adding a scheme.
     */
    String Website = "";
    private Event event;

    // Picks the calendar provider authority that answers on this device
    private String getCalendarUriBase() {
        String calendarUriBase = null;
        Uri calendars = Uri.parse("content://calendar/calendars");
        Cursor managedCursor = null;
        try {
            // Query failures are swallowed, so a provider that throws counts the same as one that
            // returns no cursor; the cursor is only a probe and is closed straight away.
            managedCursor = getContentResolver().query(calendars, null, null, null, null);
        } catch (Exception e) {
        }
        if (managedCursor != null) {
            calendarUriBase = "content://calendar/";
            managedCursor.close();
        } else {
            // Falls back to the com.android.calendar authority when the legacy calendar authority
            // gives no cursor; if neither answers, the method returns null.
            calendars = Uri.parse("content://com.android.calendar/calendars");
            try {
                managedCursor = getContentResolver().query(calendars, null, null, null, null);
            } catch (Exception e) {
            }

            if (managedCursor != null) {
                calendarUriBase = "content://com.android.calendar/";
                managedCursor.close();
            }
        }
        return calendarUriBase;
    }

    /**
     * Inserts an event row and then a reminder row directly through the content resolver,
     * returning true only when both inserts finish without throwing. Any exception, including a
     * failed parse of the new row id, is shown as a toast with its message and yields false. The
     * base URI is looked up separately for the events and reminders tables.
     */
    public boolean addToCalendar(String title, String description, Date startDate, Date endDate) {
        try {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");

            Uri EVENTS_URI = Uri.parse(getCalendarUriBase() + "events");

            ContentResolver cr = getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, 1);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DTSTART, startDate.getTime());
            values.put(CalendarContract.Events.DTEND, endDate.getTime());
            values.put(CalendarContract.Events.DESCRIPTION, description);
            // Times are stored as epoch milliseconds, and the device's default zone ID is recorded
            // with the event.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.HAS_ALARM, 1);

            Uri eventUri = cr.insert(EVENTS_URI, values);

            // reminders
            Uri REMINDERS_URI = Uri.parse(getCalendarUriBase() + "reminders");
            ContentValues reminderValues = new ContentValues();

            // The provider returns the new event's URI, whose last path segment is its numeric row
            // id; the reminder is linked to the event through that id, so the event insert must
            // come first.
            reminderValues.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // An alert fires 60 minutes before DTSTART.
            reminderValues.put(CalendarContract.Reminders.MINUTES, 60);

            cr.insert(REMINDERS_URI, reminderValues);
            return true;
        } catch (Exception ex) {
            ShowToast(ex.getMessage());
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventdetail);
        InitializeControls();
        ShowData();

    }

    public void ShowData() {

        Bundle b = getIntent().getExtras();
        try {
            // A missing or malformed extra is caught and printed, leaving event null so the views
            // below keep their layout defaults.
            event = new Event(new JSONObject(b.getString("eventJson")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (event != null) {
            startDate = event.getDate();
            eventName = event.getEvent_name();
            Website = event.getWebsite_link();


            txtEventName.setText(eventName);
            txtLocation.setText(event.getEvent_location() + "\n");
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
            // The time view shows two lines: the date as IRHelper formats it, then the 12-hour
            // clock time, for example 07:30 PM.
            txtTime.setText(IRHelper.DateToString(startDate) + "\n" + dateFormat.format(event.getDate()));
            LoadImage(imgDealImage, event.getEvent_logo());

        }

    }

    private void InitializeControls() {
        txtEventHeader = (TextView) findViewById(R.id.txtEventHeader);
        txtEventHeader.setTypeface(getTypeface(this));
        imgDealImage = (ImageView) findViewById(R.id.imgDealImage);
        imgMoreInfo = (ImageView) findViewById(R.id.imgMoreInfo);
        imgFacebook = (ImageView) findViewById(R.id.imgFacebookShare);
        imgTweet = (ImageView) findViewById(R.id.imgTwitterShare);
        imgAddtoCalendar = (ImageView) findViewById(R.id.imgAddtoCalendar);
        txtEventName = (TextView) findViewById(R.id.txtEventName);
        txtLocation = (TextView) findViewById(R.id.txtLocation);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtEventName.setTypeface(getTypefaceBold(this));
        txtLocation.setTypeface(getTypefaceBold(this));
        txtTime.setTypeface(getTypefaceBold(this));

        imgMoreInfo.setOnClickListener(moreClick);
        imgFacebook.setOnClickListener(facebookClick);
        imgTweet.setOnClickListener(twitterClick);
        imgAddtoCalendar.setOnClickListener(calendarClick);
        ShowAds("ADV_EVENTDETAIL");

    }

    private View.OnClickListener moreClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Website.startsWith("www."))
                Website = "http://" + Website;
            intent.setData(Uri.parse(Website));
            startActivity(Intent.createChooser(intent, "Click Browser"));
        }
    };

    private View.OnClickListener facebookClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The second replace cuts the " Follow at @StationUpdates" part, so the Facebook post
            // omits the follow prompt that the tweet below keeps.
            String message = "I found out about [EVENT] thanks to the Intelligent Radio app! Follow at @StationUpdates."
                    .replace("[EVENT]", eventName).replace(" Follow at @StationUpdates", "");

            ShareHelper.ShowFaceBookFeedDialog(message, EventDetailActivity.this);


        }
    };
    private View.OnClickListener twitterClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            String message = "I found out about [EVENT] thanks to the Intelligent Radio app! Follow at @StationUpdates."
                    .replace("[EVENT]", eventName);
            ShareHelper.ShowTwitterTweetsDialog(EventDetailActivity.this, message);
        }
    };
    private View.OnClickListener calendarClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // The event name serves as both title and description, and the event date is passed as
            // both start and end; the toast appears only on success, since addToCalendar reports
            // its own failures.
            if (addToCalendar(event.getEvent_name(), event.getEvent_name(), event.getDate(), event.getDate()))
                Toast.makeText(EventDetailActivity.this, "Event added successfully to calendar", Toast.LENGTH_LONG).show();


        }
    };

}
