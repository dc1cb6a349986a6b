/*
 * Stand-in for Google's GCM client library (com.google.android.gcm), which no
 * registry serves: push delivery is Google's service. The app's GCMIntentService
 * extends it; it turns the intents Google would send into the callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	public static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + (senderIds.length > 0 ? senderIds[0] : ""));
	}

	// the app's service is <package>.GCMIntentService, as Google's client finds it
	static Intent serviceIntent(Context context, String action) {
		return new Intent(action).setClassName(context, context.getPackageName() + ".GCMIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (INTENT_REGISTRATION.equals(action)) {
			String error = intent.getStringExtra(EXTRA_ERROR);
			String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
			if (error != null) {
				// In this stub, SERVICE_NOT_AVAILABLE with onRecoverableError returning true is
				// simply dropped. Google's library would instead schedule a registration retry
				// with backoff.
				if (!"SERVICE_NOT_AVAILABLE".equals(error) || !onRecoverableError(context, error))
					onError(context, error);
			} else if (unregistered != null) {
				GCMRegistrar.preferences(context).edit().remove(GCMRegistrar.PROPERTY_REG_ID).commit();
				onUnregistered(context, unregistered);
			} else {
				onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
			}
		} else if (INTENT_RECEIVE.equals(action)) {
			onMessage(context, intent);
		}
	}
}
