/*
 * Starts system intents for sharing text: a plain-text chooser, a tweet web page, an SMS composer
 * and e-mail choosers. Each goes through StartIntent, which shows a toast instead of crashing when
 * no installed app handles the intent.
 */
package com.braralin.intelligent_radio.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.braralin.intelligent_radio.Activites.BaseActivity;

public class ShareHelper {

	private static final String TWEET_URL = "https://twitter.com/intent/tweet?text=";

	public static void ShowFaceBookFeedDialog(String message, Activity activity) {
		Intent in = new Intent(Intent.ACTION_SEND);
		in.setType("text/plain");
		in.putExtra(Intent.EXTRA_TEXT, message);
		StartIntent(activity, Intent.createChooser(in, "Share on Facebook"), "No application found to share with");
	}

	public static void ShowTwitterTweetsDialog(Activity activity, String message) {
		// Uri.encode percent-escapes the message so spaces and symbols such as & stay inside the
		// text parameter; for example "a b" becomes "a%20b".
		Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(TWEET_URL + Uri.encode(message)));
		StartIntent(activity, in, "No browser found to tweet with");
	}

	public static void SendMessage(Activity activity, String message) {
		// The sms: URI has no number, so the composer opens with only the body filled in.
		Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
		in.putExtra("sms_body", message);
		StartIntent(activity, in, "This device can not send messages");
	}

	public static void SendEmail(Activity activity, String[] to) {
		Intent in = new Intent(Intent.ACTION_SEND);
		// message/rfc822 narrows the chooser to apps that handle e-mail.
		in.setType("message/rfc822");
		in.putExtra(Intent.EXTRA_EMAIL, to);
		StartIntent(activity, Intent.createChooser(in, "Send mail"), "No e-mail application found");
	}

	public static void SendEmail(Activity activity, String body, String[] to, String subject) {
		Intent in = new Intent(Intent.ACTION_SEND);
		in.setType("message/rfc822");
		in.putExtra(Intent.EXTRA_EMAIL, to);
		in.putExtra(Intent.EXTRA_SUBJECT, subject);
		in.putExtra(Intent.EXTRA_TEXT, body);
		StartIntent(activity, Intent.createChooser(in, "Send mail"), "No e-mail application found");
	}

	private static void StartIntent(Activity activity, Intent in, String failMessage) {
		try {
			activity.startActivity(in);
		} catch (ActivityNotFoundException e) {
			BaseActivity.ShowToast(failMessage);
		}
	}
}
