/*
 * Base activity that holds process-wide static state shared by every screen: a network check,
 * control of the playback service, one reusable toast, and a shared location provider whose
 * updates land in MyLocation. onCreate locks portrait, replaces the shared toast, starts the
 * location provider when none is updating, and installs a default exception handler that targets
 * HomeActivity. ShowAds fetches an ad, inflates it into the layAds container, reports the display,
 * and on click reports the click and opens the ad URL. Static helpers such as ShowToast and
 * getLastKnownLocation depend on some activity's onCreate having run first.
 */
package com.braralin.intelligent_radio.Activites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garrinix.framework.Servicable;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.BitmapManager;
import com.braralin.intelligent_radio.common.CustomExceptionHandler;
import com.braralin.intelligent_radio.common.ILocationProvider;
import com.braralin.intelligent_radio.common.IRLocationProvider;
import com.braralin.intelligent_radio.content.Ads;
import com.braralin.intelligent_radio.services.GetAdsService;
import com.braralin.intelligent_radio.services.PostAdClickService;
import com.braralin.intelligent_radio.services.PostAdDisplayService;

import java.net.HttpURLConnection;

@SuppressLint("ShowToast")
public class BaseActivity extends Activity implements ILocationProvider {
	public static ConnectivityManager connectivityManager;
	public static boolean SPEAKER_ON;
	public static Intent serviceIntent;

	/**
	 * Returns false when no manager has been set. Otherwise it is true only if an active network
	 * exists that is both available and connected or connecting.
	 */
	public static boolean IsNetworkAvailable() {
		return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	static Activity ctx;
	static AlertDialog dialog;

	/**
	 * Delegates to the shared provider, which exists only after an onCreate has run.
	 */
	public static void getLastKnownLocation() {
		locationProvider.GelLastGpsLocation();
	}

	public static Location MyLocation;
	static boolean IsFromSettings;
	boolean Gotlocation;

	/**
	 * The intent is kept in the static serviceIntent so StopMediaPlayer can stop the same service.
	 * SPEAKER_ON tracks whether playback was requested.
	 */
	public static void StartMediaPlayer(String url, Context context) {
		serviceIntent = new Intent(context, PlayStationService.class);
		serviceIntent.putExtra("url", url);
		context.startService(serviceIntent);
		SPEAKER_ON = true;
	}

	/**
	 * Uses the intent stored by StartMediaPlayer, so a start must come first.
	 */
	public static void StopMediaPlayer(Context context) {
		context.stopService(serviceIntent);
		SPEAKER_ON = false;
	}

	public static final int RESULT_LOGOUT = 111;
	public static final int RESULT_LOGIN = 222;

	static Toast toast;
	static IRLocationProvider locationProvider;
	private PendingIntent pendingIntent;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Each onCreate replaces the shared toast. ShowToast reuses one instance, so a new message
		// replaces the visible one instead of queueing behind it.
		toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
		// The provider is replaced only when it is missing or has stopped updating, so activities
		// share one running provider.
		if (locationProvider == null || !locationProvider.IsUpdating()) {
			locationProvider = new IRLocationProvider();
			locationProvider.Initialize(this, getApplicationContext());
			locationProvider.startUpdateLocation();
		}
		pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, new Intent(BaseActivity.this, HomeActivity.class), 0);
		// The default handler applies process-wide, so the most recently created activity's
		// handler and HomeActivity intent are in effect.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(pendingIntent, BaseActivity.this));
	}

	@Override
	protected void onDestroy() {
		// Stops updates on the shared provider, passing this activity.
		if (locationProvider != null)
			locationProvider.stopUpdateLocation(this);
		super.onDestroy();
	}

	public static void startupdateLocation() {
		locationProvider.startUpdateLocation();
	}

	public static void ShowToast(String message) {
		toast.setText(message);
		toast.show();
	}

	/**
	 * Plays the shake animation on the field to flag bad input.
	 */
	public static void showError(Context context, EditText Edittext) {
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
		Edittext.startAnimation(shake);// shake
	}

	public static Typeface getTypeface(Context ctx) {
		return Typeface.createFromAsset(ctx.getAssets(), "font.ttf");
	}

	public static Typeface getTypefaceBold(Context ctx) {
		return Typeface.createFromAsset(ctx.getAssets(), "42933.ttf");
	}

	@Override
	public void OnChangeLocation(Location location) {
		MyLocation = location;
		Gotlocation = true;
	}

	/**
	 * Fetches the bitmap through BitmapManager on a background thread and sets it on the ImageView
	 * on the UI thread. A null result leaves the image unchanged.
	 */
	class asyncImageDownLoad extends AsyncTask<Void, Void, Bitmap> {
		ImageView _imageView;

		String _url;
		int size;

		@Override
		protected Bitmap doInBackground(Void... params) {
			return BitmapManager.getBitmapFromUrl(getApplicationContext(), _url);

		}

		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				if (result != null) {
					_imageView.setImageBitmap(result);
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Fire-and-forget: the image appears whenever the download finishes.
	 */
	public void LoadImage(ImageView imageview, String url) {
		asyncImageDownLoad async = new asyncImageDownLoad();
		async._imageView = imageview;
		async._url = url;
		async.execute((Void) null);
	}

	public static boolean IsLocationNull(Location value) {
		return value == null;
	}

	/**
	 * Handles the GetAdsService result. On HTTP 200 it keeps the ad for the click handler and
	 * sends a display report without waiting for a reply. It then inflates an adslayout row with
	 * the ad image into layAds. On any other code it toasts the server's message.
	 */
	private Servicable.ServiceListener listener = new Servicable.ServiceListener() {
		private Ads ads;

		@Override
		public void onComplete(Servicable<?> service) {
			if (service.getResponce().getHttpCode() == HttpURLConnection.HTTP_OK) {
				ads = ((GetAdsService) service).getAd();

				PostAdDisplayService adsDispService = new PostAdDisplayService(ads.getId());
				adsDispService.runAsync(null);
				LinearLayout layAds = (LinearLayout) findViewById(R.id.layAds);
				View v = getLayoutInflater().inflate(R.layout.adslayout, null);
				ImageView img = (ImageView) v.findViewById(R.id.imgadimge);
				img.setVisibility(View.VISIBLE);

				LoadImage(img, ads.getImage_Url());

				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				v.setLayoutParams(params);
				v.setOnClickListener(addclick);
				layAds.addView(v);
			} else {
				ShowToast(((GetAdsService) service).getData().getMessage());
			}
		}

		private View.OnClickListener addclick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ads != null) {
					PostAdClickService s = new PostAdClickService(ads.getId());
					s.runAsync(null);
					String s1 = ads.getClick_Url();

					if (ads.getClick_Url() == null) {
						ShowToast("No data");
					} else {
						Intent i = new Intent(Intent.ACTION_VIEW);
						if (s1.startsWith("www.")) {
							s1 = "http://" + s1;
						}

						i.setData(Uri.parse(s1));
						startActivity(Intent.createChooser(i, "Click Browser"));
					}
				}
			}
		};
	};

	/**
	 * add_page names the ad placement, e.g. "ADV_CONTESTLIST". The current layout must contain
	 * layAds.
	 */
	public void ShowAds(String add_page) {
		GetAdsService adsService = new GetAdsService(add_page);

		adsService.runAsync(listener);
	}

	private LocationManager location_Manager;

	/**
	 * Asks the system location service, through the static ctx, whether the GPS provider is
	 * enabled.
	 */
	public boolean IsGPSProviderAvailable() {
		location_Manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		return location_Manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public void GetLastLocation() {
		locationProvider.GelLastGpsLocation();
	}
}
