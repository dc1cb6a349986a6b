/*
 * Shows the user's favourite deals as a paged list and opens DealDetailActivity for a tapped deal.
 * onCreate binds the views, then LoadFavDeals starts GetFavDealsService asynchronously. listener
 * passes each successful, non-empty page to setListAdapter, which builds the rows and either
 * creates the adapter or appends to AllViews. Tapping the trailing load-more row requests the next
 * page, which returns through the same listener.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.ListAdapter;
import com.braralin.intelligent_radio.content.Deal;
import com.braralin.intelligent_radio.services.GetFavDealsService;

import java.net.HttpURLConnection;
import java.util.Vector;

public class FavoritesDealListActivity extends BaseActivity {
    public static boolean IsFav = false;
    ListView lstDeals;
    ImageView imgFilter;
    TextView txtDeals;
    ProgressDialog progress;
    String stationId;
    String StationName;
    GetFavDealsService getAllFavdeal;
    Vector<Deal> AllDeals;
    /**
     * All rows shown so far; the adapter is built on this vector, so later pages are appended to
     * it in place.
     */
    Vector<View> AllViews;

    /**
     * Null until the first non-empty page arrives; that null check decides between creating the
     * list and extending it.
     */
    private ListAdapter adapter;
    Vector<Deal> tmp_deal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deallist);
        InitializeControls();
        LoadFavDeals();

    }

    private void LoadFavDeals() {

        progress.show();
        getAllFavdeal = new GetFavDealsService();
        getAllFavdeal.runAsync(listener);
    }

    private void InitializeControls() {

        progress = new ProgressDialog(FavoritesDealListActivity.this);
        progress.setMessage("Loading contests, please wait");
        lstDeals = (ListView) findViewById(R.id.lstDeals);
        txtDeals = (TextView) findViewById(R.id.txtDeals);
        txtDeals.setTypeface(getTypeface(this));
        imgFilter = (ImageView) findViewById(R.id.imgFilter);
        imgFilter.setOnClickListener(filterClick);
        imgFilter.setVisibility(View.GONE);
        lstDeals.setOnItemClickListener(listItemClick);
        lstDeals.setDivider(getResources().getDrawable(R.drawable.lst_divider));
        ShowAds("ADV_DEALLIST");
    }

    private View.OnClickListener filterClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

        }
    };
    private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Rows are tagged either "LM" for load-more or with their Deal, so any other tagged
            // row that reaches the cast is a deal cell.
            if (view.getTag() != null && view.getTag().toString().equalsIgnoreCase("LM")) {
                getAllFavdeal.ShowNextPage();
                progress.show();
            } else if (view.getTag() != null && !view.getTag().toString().contentEquals("-1")) {
                Deal tag = (Deal) view.getTag();
                // Marks the detail screen as opened from favourites before starting it; the deal
                // travels as JSON under "dealJson".
                DealDetailActivity.IsFav = true;
                Intent in = new Intent(FavoritesDealListActivity.this, DealDetailActivity.class);
                in.putExtra("dealJson", tag.getDeal_json());
                startActivity(in);

            }
        }
    };

    private Servicable.ServiceListener listener = new Servicable.ServiceListener() {

        @Override
        public void onComplete(Servicable<?> service) {
            progress.dismiss();

            // An empty or missing page leaves the list as it is, and a failed response shows the
            // service's message.
            if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
                Vector<Deal> deals = ((GetFavDealsService) service).getFavDealList();
                if (deals != null && deals.size() > 0) {
                    setListAdapter(deals);
                }

            } else {
                ShowToast(((GetFavDealsService) service).getData().getMessage());
            }
        }
    };

    private void setListAdapter(Vector<Deal> deals) {
        Vector<View> views = new Vector<View>(deals.size());

        for (Deal deal : deals) {
            // Deal rows reuse the event cell layout: the deal detail goes in the location slot and
            // the time slot is blanked.
            View v = getLayoutInflater().inflate(R.layout.event_cell, null);
            ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
            LoadImage(imgIcon, deal.getDeal_image());
            TextView txteventName = (TextView) v.findViewById(R.id.txtEventName);
            TextView txteventTime = (TextView) v.findViewById(R.id.txtTime);
            TextView txteventLocation = (TextView) v.findViewById(R.id.txtLocation);
            txteventLocation.setText(deal.getDeal_detail());
            txteventTime.setText("");
            txteventName.setText(deal.getDealname());

            txteventLocation.setTypeface(getTypefaceBold(FavoritesDealListActivity.this));
            txteventTime.setTypeface(getTypefaceBold(FavoritesDealListActivity.this));
            txteventName.setTypeface(getTypefaceBold(FavoritesDealListActivity.this));
            v.setTag(deal);
            views.add(v);
        }

        // a full page means more deals may be available
        if (deals.size() == 20) {
            View view = getLayoutInflater().inflate(R.layout.loadmore, null);
            view.setTag("LM");
            views.add(view);
        }

        // The first page creates the adapter over its own vector; for example, a first page of 20
        // gives 21 rows, the last being load-more.
        if (adapter == null) {
            AllViews = views;
            adapter = new ListAdapter(AllViews);
            lstDeals.setAdapter(adapter);
            progress.dismiss();
        } else {
            // On later pages the old trailing load-more row is removed before the new rows are
            // added, and those bring their own load-more row if the page is full, so only one
            // stays at the end. For example, 21 rows plus a page of 5 gives 25.
            if (AllViews.size() > 0) {
                View view = AllViews.get(AllViews.size() - 1);
                if (view.getTag() != null && view.getTag().toString().equalsIgnoreCase("LM")) {
                    AllViews.remove(view);
                }

            }
            AllViews.addAll(views);
            adapter.notifyDataSetChanged();
            progress.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any request still in progress when the activity goes away.
        if (getAllFavdeal != null) {
            getAllFavdeal.cancelProcess();
        }
    }
}
