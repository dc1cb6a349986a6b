/*
 * Wraps LocationManager for one receiver at a time. Initialize must run first; startUpdateLocation
 * registers the GPS and network providers, each fix goes to the receiver until stopUpdateLocation
 * clears it, and GelLastGpsLocation sends the newest cached fix at once. After a stop, fixes are
 * dropped until Initialize sets a receiver again.
 */
package com.braralin.intelligent_radio.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class IRLocationProvider {
	private static final long MIN_TIME = 60000;
	private static final float MIN_DISTANCE = 100;
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private ILocationProvider provider;
	private LocationManager locationManager;

	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			if (location != null && provider != null)
				provider.OnChangeLocation(location);
		}
	};

	public void Initialize(ILocationProvider _provider, Context context) {
		provider = _provider;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void startUpdateLocation() {
		if (locationManager == null)
			return;
		locationManager.removeUpdates(locationListener);
		for (String name : PROVIDERS) {
			try {
				// Fixes arrive on the main looper with a 60 s and 100 m minimum spacing, so the
				// receiver may update views.
				if (locationManager.getAllProviders().contains(name))
					locationManager.requestLocationUpdates(name, MIN_TIME, MIN_DISTANCE, locationListener, Looper.getMainLooper());
			} catch (SecurityException e) {
				// location permission not granted
			} catch (IllegalArgumentException e) {
				// provider not present on this device
			}
		}
	}

	// Stops the updates when the screen that receives them closes; the next screen starts them again
	public void stopUpdateLocation(ILocationProvider _provider) {
		// Only the current receiver can stop updates, so a closing screen cannot cancel those a
		// newer screen has taken over.
		if (locationManager == null || provider != _provider)
			return;
		locationManager.removeUpdates(locationListener);
		provider = null;
	}

	public boolean IsUpdating() {
		return provider != null;
	}

	public void GelLastGpsLocation() {
		if (locationManager == null || provider == null)
			return;
		Location best = null;
		for (String name : locationManager.getAllProviders()) {
			try {
				Location loc = locationManager.getLastKnownLocation(name);
				// Keeps the fix with the latest timestamp across all providers: one at time 5000
				// beats one at 3000, whichever provider gave it.
				if (loc != null && (best == null || loc.getTime() > best.getTime()))
					best = loc;
			} catch (SecurityException e) {
			} catch (IllegalArgumentException e) {
			}
		}
		if (best != null)
			provider.OnChangeLocation(best);
	}
}
