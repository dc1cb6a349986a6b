package com.braralin.intelligent_radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;

import com.braralin.intelligent_radio.Activites.BaseActivity;
import com.braralin.intelligent_radio.Activites.SplashActivity;
import com.braralin.intelligent_radio.Activites.WelcomeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (mvn -q test -Dtest=AppStart): the host's part under Robolectric. The API stand-in
 * runs on a loopback port, the device has a location fix, the launcher activity is found from
 * the manifest's MAIN/LAUNCHER intent, and each screen a new user reaches is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestSupport {

	/**
	 * Expects the splash to take its location from this simulated GPS fix in New York, stamped
	 * with the current time.
	 */
	@Test
	public void aNewUserIsLedFromTheSplashToWelcome() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.7128);
		fix.setLongitude(-74.006);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context().getSystemService(android.content.Context.LOCATION_SERVICE))
				.simulateLocation(fix);

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context().getPackageName());
		List<ResolveInfo> found = context().getPackageManager().queryIntentActivities(launcher, 0);
		// The manifest must declare exactly one MAIN/LAUNCHER activity.
		assertEquals(1, found.size());
		launcher.setClassName(context(), found.get(0).activityInfo.name);
		// The launcher class is known only by name from the manifest.
		Activity home = open(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launcher);
		print(home);

		SplashActivity splash = openNext(home, SplashActivity.class);
		print(splash);
		// The splash finishes on its own once it has a location.
		await("the splash to end", splash::isFinishing);
		assertTrue(BaseActivity.MyLocation != null);
		System.out.println("location fix: " + BaseActivity.MyLocation.getLatitude() + ", " + BaseActivity.MyLocation.getLongitude());
		// The splash's result goes back to the launcher, which then starts Welcome.
		answer(home, splash);
		print(openNext(home, WelcomeActivity.class));
	}

	static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		for (String text : visibleTexts(screen))
			System.out.println("  " + text);
	}
}
