/*
 * Registers the device for push messages: Register reuses a stored GCM registration id by sending
 * it with the device's Android id to the server, or starts GCM registration when none is stored,
 * leaving the server call to the registration callback.
 */
package com.braralin.intelligent_radio;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.braralin.intelligent_radio.services.EnableNotificationService;

public class PushAndroidActivity extends Activity {
	public static Context activity_ ;
	public static String registrationId ="";
	public static void Register(Context activity) {		
		// Must be set before checkNotNull, which reads it to build its error message.
		activity_=activity;
		checkNotNull(CommonUtilities.SENDER_ID, "SENDER_ID");
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(activity);         
		GCMRegistrar.checkManifest(activity);
		String androidId = Settings.Secure.getString(activity.getContentResolver(),Settings.Secure.ANDROID_ID); 
		registrationId = GCMRegistrar.getRegistrationId(activity);
		// An empty id means no registration is stored yet.
		if(registrationId.contentEquals("")){
			GCMRegistrar.register(activity, CommonUtilities.SENDER_ID);
		}
		else
		{  
			try {
				new EnableNotificationService(androidId,registrationId).runAsync(null);
			} catch (Exception e) {
				Toast.makeText(activity, e.getMessage(),Toast.LENGTH_SHORT).show();
			}
		}		
	}
	private static void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(
					activity_.getString(R.string.error_config, name));
		}
	}
}
