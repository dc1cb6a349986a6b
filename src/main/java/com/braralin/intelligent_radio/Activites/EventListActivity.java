/*
 * Lists events under date headers, fetched page by page from GetAllEventService, and opens
 * EventDetailActivity for a tapped event. LoadEvents chooses the query from a station passed in
 * the intent, the saved filter, or the current location, and runs it asynchronously. listener
 * receives each page, merges it into AllEvents and rebuilds the shared views vector that the
 * ListAdapter displays. Rows are told apart by tag: Integer -1 for a date header, an Event for an
 * event cell and "LM" for the load-more row, and the click and scroll listeners branch on those
 * tags. Returning from FilterActivity with RESULT_OK clears everything and reloads.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.IRHelper;
import com.braralin.intelligent_radio.common.ListAdapter;
import com.braralin.intelligent_radio.content.City;
import com.braralin.intelligent_radio.content.Event;
import com.braralin.intelligent_radio.content.Station;
import com.braralin.intelligent_radio.content.StationDetail;
import com.braralin.intelligent_radio.services.GetAllEventService;
import com.braralin.intelligent_radio.services.IRServices;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

public class EventListActivity extends BaseActivity {

    ListView lstEvents;
    TextView txtEvents;
    ImageView imgFilter;
    TextView txtScrollText;
    /**
     * True until the first successful page attaches the adapter; later pages only notify it.
     */
    private boolean IsFirstRun = true;
    ProgressDialog progress;
    GetAllEventService getallEvents;
    String stationId = null;

    /**
     * Every event loaded so far across pages; each rebuild of views starts from this whole list.
     */
    Vector<Event> AllEvents;
    /**
     * Row views in display order, handed to the adapter on the first page and cleared and refilled
     * on each later response.
     */
    private Vector<View> views = new Vector<View>();
    ListAdapter adapter = new ListAdapter();
    public final int REQUEST_FILTER = 101;
    /**
     * Maps a date string from IRHelper.DateToString to the events on that date; rebuilt from
     * AllEvents for every response.
     */
    HashMap<String, Vector<Event>> sortedEvents = new HashMap<String, Vector<Event>>();

    private View.OnClickListener filterClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            Intent in = new Intent(EventListActivity.this, FilterActivity.class);
            // These extras tell FilterActivity it is filtering events rather than stations; the
            // result comes back to onActivityResult under REQUEST_FILTER.
            in.putExtra("key", "event");
            in.putExtra("IsStation", false);
            in.putExtra("IsEvent", true);
            startActivityForResult(in, REQUEST_FILTER);
        }
    };

    private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The load-more row asks the service for the next page; its result arrives through the
            // same listener, which appends it.
            if (view.getTag() != null && view.getTag().toString().equalsIgnoreCase("LM")) {
                getallEvents.ShowNextPage();
                progress.show();
            } else if (view.getTag() != null && !view.getTag().toString().contentEquals("-1")) {
                Event tag = (Event) view.getTag();
                Intent in = new Intent(EventListActivity.this, EventDetailActivity.class);
                // The event's JSON travels under "eventJson", the key EventDetailActivity reads in
                // ShowData.
                in.putExtra("eventJson", tag.getEvent_Json());
                startActivity(in);

            }
        }
    };

    private Servicable.ServiceListener listener = new Servicable.ServiceListener() {

        @Override
        public void onComplete(Servicable<?> service) {

            if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
                txtScrollText.setVisibility(View.VISIBLE);
                Vector<Event> temp_events = ((GetAllEventService) service).getEventList();
                // Pages accumulate: a later page is appended to the existing list, while a missing
                // or empty list (as after a filter reload cleared it) is replaced by the new page.
                if (AllEvents != null && AllEvents.size() > 0) {
                    AllEvents.addAll(temp_events);
                } else {
                    AllEvents = temp_events;
                }
                if (AllEvents != null) {
                    // Sorting uses Event's natural ordering, so events from different pages are
                    // merged into one sequence before grouping.
                    Collections.sort(AllEvents);
                    // Section names are the distinct date strings in the order they first appear
                    // in the sorted list; the capacity argument is only a size hint.
                    Vector<String> sectionnames = new Vector<String>(temp_events.size());
                    for (Event event : AllEvents) {

                        if (!sectionnames.contains(IRHelper.DateToString(event.getDate()))) {
                            sectionnames.add(IRHelper.DateToString(event.getDate()));
                        }
                    }

                    // The whole list is rebuilt from AllEvents every time, so clearing both
                    // collections here keeps earlier pages from appearing twice.
                    views.clear();
                    sortedEvents.clear();
                    for (Event event : AllEvents) {
                        Vector<Event> _events = sortedEvents.get(IRHelper.DateToString(event.getDate()));
                        if (_events == null) {
                            _events = new Vector<Event>();
                        }
                        _events.add(event);
                        sortedEvents.put(IRHelper.DateToString(event.getDate()), _events);
                    }

                    for (String sectionname : sectionnames) {
                        Vector<Event> _Events = sortedEvents.get(sectionname);
                        if (_Events != null) {
                            View view = getLayoutInflater().inflate(R.layout.group_layout, null);
                            // Headers are tagged -1 so the click listener ignores them and the
                            // scroll listener reads their text.
                            view.setTag(-1);
                            TextView tvgroup = (TextView) view.findViewById(R.id.tvGroup);
                            Date d = new Date();
                            // A section whose date string matches the string for the current date
                            // is labelled "today"; for example, an event at 20:00 tonight gives
                            // the same DateToString text as now, so its group shows "today".
                            if (IRHelper.DateToString(d).contentEquals(sectionname)) {
                                tvgroup.setText("today");
                            } else {
                                tvgroup.setText(sectionname);
                            }
                            tvgroup.setTypeface(getTypeface(EventListActivity.this));
                            views.add(view);
                            // Each header is followed directly by its events' cells, so views runs
                            // header, cells, header, cells.
                            LoadEventsForList(_Events);
                        }
                    }
                    progress.dismiss();
                } else {
                    progress.dismiss();
                    ShowToast("No data available");
                }

                // A load-more row goes after the last group only when this page held exactly 20
                // events.
                AddLoadMore(temp_events);
                // The adapter receives the views vector once; on later pages the same vector has
                // been refilled, so notifyDataSetChanged is enough.
                if (IsFirstRun) {
                    adapter.setViews(views);
                    lstEvents.setAdapter(adapter);
                    IsFirstRun = false;
                }
                adapter.notifyDataSetChanged();


            } else {
                ShowToast(((GetAllEventService) service).getData().getMessage());
                progress.dismiss();
            }
        }
    };

    public void AddLoadMore(Vector<Event> temp_events) {

        // Exactly 20 events is taken to mean more may exist; a page of 20 adds the row, while a
        // page of 19 does not.
        if (temp_events.size() == 20) {
            View view = getLayoutInflater().inflate(R.layout.loadmore, null);
            view.setTag("LM");
            views.add(view);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventlist);
        InitializeControls();
        LoadEvents();
    }

    public void LoadEvents() {
        txtScrollText.setVisibility(View.GONE);
        progress.show();
        // Reset on every load so a station from an earlier run cannot carry into this query.
        stationId = null;
        Bundle b = getIntent().getExtras();
        String cityId = null;
        try {

            // A station passed in the intent takes priority; if the extra is missing or not valid
            // JSON, the exception is ignored and stationId stays null.
            StationDetail _stationdetail = new StationDetail(new JSONObject(b.getString("stationJson")));
            stationId = _stationdetail.getStation_id();

        } catch (Exception e) {
        }

        if (stationId == null) {
            try {

                // Without a station extra, an active saved filter supplies the city and station as
                // stored JSON strings, and either may be absent.
                if (IRServices.isFilterActive(this)) {
                    String citysString = IRServices.getFilterCity(this);
                    String stationstring = IRServices.getFilterStation(this);

                    City _city = null;
                    if (citysString != null)
                        _city = new City(new JSONObject(citysString));
                    if (_city != null)
                        cityId = _city.getCity_Id();
                    if (stationstring != null && stationstring.length() > 0) {
                        if (stationId == null) {
                            Station _station = new Station(new JSONObject(stationstring));
                            stationId = _station.getStation_id();
                        }
                    }
                    // The filtered constructor gets an empty string rather than null when no
                    // station was chosen.
                    if (stationId == null) {
                        stationId = "";
                    }
                    getallEvents = new GetAllEventService(cityId, stationId);

                } else {
                    // With no filter active, the query uses the device location when it is known,
                    // and otherwise empty city and station.
                    if (MyLocation != null)
                        getallEvents = new GetAllEventService(MyLocation.getLatitude(), MyLocation.getLongitude());
                    else
                        getallEvents = new GetAllEventService("", "");
                }
                getallEvents.runAsync(listener);
            } catch (Exception e) {
                // A parse failure in the saved filter stops loading and shows a message instead of
                // calling the service.
                progress.dismiss();
                ShowToast("No data available");
            }

        } else {
            // A list for a single station offers no filtering, so the filter button is hidden.
            imgFilter.setVisibility(View.GONE);
            // Without a location, the station query falls back to the city and station constructor
            // with an empty city.
            if (MyLocation != null)
                getallEvents = new GetAllEventService(stationId, MyLocation.getLatitude(), MyLocation.getLongitude());
            else
                getallEvents = new GetAllEventService("", stationId);
            getallEvents.runAsync(listener);
        }
    }

    private void InitializeControls() {

        progress = new ProgressDialog(EventListActivity.this);
        progress.setMessage("Loading events, please wait");

        lstEvents = (ListView) findViewById(R.id.lstEvents);
        txtEvents = (TextView) findViewById(R.id.txtEvents);
        txtEvents.setTypeface(getTypeface(this));
        imgFilter = (ImageView) findViewById(R.id.imgFilter);
        imgFilter.setOnClickListener(filterClick);
        lstEvents.setOnItemClickListener(listItemClick);
        lstEvents.setDivider(getResources().getDrawable(R.drawable.lst_divider));
        lstEvents.setOnScrollListener(onScroll);
        txtScrollText = (TextView) findViewById(R.id.txtScrollText);
        txtScrollText.setTypeface(getTypeface(this));
        ShowAds("ADV_EVENTLIST");
    }

    /**
     * Builds one cell per event, tagged with its Event so clicks and scrolling can read it, and
     * appends it to views after the current header.
     */
    private void LoadEventsForList(Vector<Event> Events) {

        for (Event _event : Events) {
            View v = getLayoutInflater().inflate(R.layout.event_cell, null);
            ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
            LoadImage(imgIcon, _event.getEvent_logo());
            TextView txteventName = (TextView) v.findViewById(R.id.txtEventName);
            TextView txteventTime = (TextView) v.findViewById(R.id.txtTime);
            TextView txteventLocation = (TextView) v.findViewById(R.id.txtLocation);
            txteventName.setTypeface(getTypefaceBold(this));
            txteventTime.setTypeface(getTypefaceBold(this));
            txteventLocation.setTypeface(getTypefaceBold(this));

            txteventLocation.setText(_event.getEvent_location());

            // A cell shows only the clock time, for example 07:30 PM; the date is carried by the
            // group header.
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
            txteventTime.setText(dateFormat.format(_event.getDate()));
            txteventName.setText(_event.getEvent_name());
            v.setTag(_event);
            views.add(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FILTER:
                // Only a confirmed filter change reloads, and cancelling keeps the current list.
                // Clearing views and notifying empties the screen before the new query's first
                // page arrives.
                if (resultCode == Activity.RESULT_OK) {
                    if (views != null) {
                        if (AllEvents != null)
                            AllEvents.clear();
                        views.clear();
                        adapter.notifyDataSetChanged();
                    }
                    LoadEvents();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Stops any request still in progress when the activity goes away.
        if (getallEvents != null) {
            getallEvents.cancelProcess();
        }
    }

    private AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (views != null && views.size() > 0) {
                // Treats firstVisibleItem as an index into views, so list positions must line up
                // with the vector's order.
                View v = views.get(firstVisibleItem);
                // A header shows its own label, which may be "today", and an event cell shows its
                // date string, keeping the floating label in step with the group at the top.
                if (v.getTag().toString().equals("-1")) {
                    TextView text = (TextView) v.findViewById(R.id.tvGroup);
                    txtScrollText.setText(text.getText().toString());
                } else {
                    Event _event = (Event) v.getTag();
                    txtScrollText.setText(IRHelper.DateToString(_event.getDate()));
                }

            }
        }
    };
}
