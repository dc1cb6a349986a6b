package com.braralin.intelligent_radio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;
import com.braralin.intelligent_radio.Activites.HomeActivity;
import com.braralin.intelligent_radio.services.EnableNotificationService;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

    @SuppressWarnings("hiding")
    private static final String TAG = "===PushLog===";


    /**
     * The sender ID given to the base class must be the same one passed to GCMRegistrar.register,
     * or messages for this app are not matched to this service.
     */
    public GCMIntentService() {
        super(CommonUtilities.SENDER_ID);
    }

    /**
     * Method called on device registered
     **/
    @Override
    protected void onRegistered(Context context, String registrationId) {
    	// The ANDROID_ID is sent as the device key, so the server can pair each device with its
    	// latest registration ID.
    	String androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID); 
    	sendRegistrationIdToServer(context,androidId,registrationId);    		    	
        Log.i(TAG, "Device registered: regId = " + registrationId);
    }

    /**
     * Method called on device un registred
     * */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "unregistered = " + registrationId);
    }

    /**
     * Method called on Receiving a new message
     * */
    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "new message= ");		
        // The server must send the "message" and "title" extras; a missing one arrives here as
        // null.
        generateNotification(context, intent.getStringExtra("message"),intent.getStringExtra("title"));
    }

    /**
     * Notify user about message through notification bar.
     *
     * @param context application's context.
     * @param message message received from the server.
     */
    private static void generateNotification(Context context, String message,String title) {
        int icon = R.drawable.androidicon;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);
        Intent notificationIntent = new Intent(context, HomeActivity.class);
        // set intent so it does not start a new activity
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and no flags, every notification shares the same PendingIntent to
        // HomeActivity.
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.setLatestEventInfo(context, title,message, intent);
        // Tapping the notification also dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The ID is always 0, so a new message replaces the one already shown instead of adding
        // another.
        notificationManager.notify(0, notification);      

    }

    /**
     * Method called on error
     * */
    @Override
    protected void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    /**
     * Method called on recoverable error
     * */
    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Registering deviceId and token on the server
     * */
    public void sendRegistrationIdToServer(final Context context,final String deviceId,final String registrationId){    	
    	  // Only exceptions thrown while starting the request reach this catch, and they are shown
    	  // as a toast.
    	  try {
			new EnableNotificationService(deviceId,registrationId).runAsync(null);
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(),Toast.LENGTH_SHORT).show();
		} 
    }  
}
