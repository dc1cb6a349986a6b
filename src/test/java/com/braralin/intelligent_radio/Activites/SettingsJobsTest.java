/*
 * Robolectric tests that drive the settings area end to end: editing presets and seeing them on
 * the home screen, the guest and user menus, the info screens, sharing, push registration and
 * delivery through GCMIntentService, ads, crash reporting and audio capture or picking. Each test
 * opens real activities, clicks their views and follows the intents they start into the next
 * screen. It then checks the result both on screen and in the api object inherited from
 * AppTestSupport, which is queried for what the app sent. The @Before step resets static fields
 * that activities read as shared state, so one test's changes cannot leak into the next.
 */
package com.braralin.intelligent_radio.Activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braralin.intelligent_radio.AppTestSupport;
import com.braralin.intelligent_radio.GCMIntentService;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.IRConstant;
import com.braralin.intelligent_radio.common.MediaHelper;
import com.braralin.intelligent_radio.content.Genere;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AppTestSupport {

	@Before
	public void device() {
		// Both flags are static and a preset or settings change made by an earlier test would
		// otherwise still be set when the next one starts.
		SettingsActivity.IsPresetChange = false;
		IRConstant.IsSettingChange = false;
		// The id is written to the secure settings and read back, so the app and the push test,
		// which looks up api.pushIds() by IRConstant.DeviceId, see the same value.
		Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		IRConstant.DeviceId = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
		// The manager comes from the Robolectric context, so the no-network test can clear its
		// active network through shadowOf.
		BaseActivity.connectivityManager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Cleared to the empty string so the audio tests can tell a handed-over path from no path;
		// the busy-microphone test asserts it stays empty.
		MediaHelper.ReturnedAudioPath = "";
	}

	/**
	 * Casts the found view to TextView, so it throws ClassCastException for an id that belongs to
	 * any other kind of view.
	 */
	private static String text(BaseActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void editedPresetsAreSavedInOrderAndShownOnHome() {
		logIn("ann");
		// Slot 0 holds genre id 1, which the home screen is then expected to show as Rock.
		api.user("ann").dashboard[0] = "1";
		HomeActivity home = open(HomeActivity.class, new Intent(context(), HomeActivity.class).putExtra("id", 3));
		await("home's presets", () -> text(home, R.id.txtDash1).equals("Rock"));
		click(home, R.id.imgProfile);
		SettingsActivity settings = openNext(home, SettingsActivity.class);
		click(settings, R.id.imgEditPresets);
		EditPresetActivity edit = openNext(settings, EditPresetActivity.class);
		await("the current presets", () -> text(edit, R.id.txtDash1).equals("Rock"));
		// The save button stays hidden until a preset is changed.
		assertEquals(View.GONE, edit.imgSave.getVisibility());

		click(edit, R.id.imgDash3);
		SelectGenereActivity select = openNext(edit, SelectGenereActivity.class);
		await("the genres", () -> select.adapter != null);
		ListView list = select.lstGenere;
		// Each row view is built through getView so its Genere tag can be read. Rock, already in
		// slot 1, must not be offered, and the Jazz row is clicked.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertFalse(((Genere) row.getTag()).getGenere_().equals("Rock"));
			if (((Genere) row.getTag()).getGenere_().equals("Jazz"))
				list.performItemClick(row, i, i);
		}
		// Hands the genre screen's result back to the preset editor, which then shows Jazz in slot
		// 3 and reveals the save button.
		answer(edit, select);
		assertEquals(View.VISIBLE, edit.imgSave.getVisibility());
		assertEquals("Jazz", text(edit, R.id.txtDash3));

		click(edit, R.id.imgSave);
		await("the save", edit::isFinishing);
		// Six slots go to the API: the untouched first keeps 1, Jazz's id 3 lands at index 2, and
		// the four empty slots are sent as -1.
		assertEquals(Arrays.asList("1", "-1", "3", "-1", "-1", "-1"), api.dashboard("ann"));
		// The result is passed back up the chain, settings first and then home, so the home screen
		// reloads and shows the new third preset.
		answer(settings, edit);
		settings.onBackPressed();
		answer(home, settings);
		await("home's new presets", () -> text(home, R.id.txtDash3).equals("Jazz"));
		assertEquals("Rock", text(home, R.id.txtDash1));
	}

	@Test
	public void settingsShowAGuestAccountChoicesAndAUserTheirOwn() {
		// A guest sees account choices, and the user-only entries such as favourites are absent.
		List<String> guest = visibleTexts(open(SettingsActivity.class, new Intent(context(), SettingsActivity.class)));
		assertTrue(guest.containsAll(Arrays.asList("Settings", "[Create my FREE account]", "Login")));
		assertFalse(guest.contains("[My favorites]"));

		logIn("ann");
		SettingsActivity settings = open(SettingsActivity.class, new Intent(context(), SettingsActivity.class));
		List<String> user = visibleTexts(settings);
		// A logged-in user sees their name, their own entries and a log-out line naming them
		// instead of the sign-up choice.
		assertTrue(user.containsAll(Arrays.asList("ann", "[My favorites]", "[My deals]", "[Edit presets]", "Log Out ann")));
		assertFalse(user.contains("[Create my FREE account]"));
		click(settings, R.id.imgMyFavorites);
		openNext(settings, FavoritesStationListActivity.class);
		click(settings, R.id.imgMyDeals);
		openNext(settings, FavoritesDealListActivity.class);
	}

	@Test
	public void settingsOpenAboutSafetyTutorialSupportAndDeveloper() throws Exception {
		SettingsActivity settings = open(SettingsActivity.class, new Intent(context(), SettingsActivity.class));
		click(settings, R.id.layAbout);
		// About reuses PrivicyPolicyActivity: a title line followed by the text body.
		List<String> about = visibleTexts(openNext(settings, PrivicyPolicyActivity.class));
		assertEquals("About", about.get(0));
		assertTrue(about.get(1).startsWith("Intelligent Radio provides the public"));

		click(settings, R.id.laySafety);
		PrivicyPolicyActivity safety = openNext(settings, PrivicyPolicyActivity.class);
		assertEquals("Safety and Policy", text(safety, R.id.txtHeader));
		// Safety opens the same activity, but it loads a bundled HTML asset into its web view, and
		// the asset itself is read to confirm it holds the heading.
		assertEquals(View.VISIBLE, safety.webAbout.getVisibility());
		assertEquals("file:///android_asset/Intelligent.htm", shadowOf(safety.webAbout).getLastLoadedUrl());
		assertTrue(new String(context().getAssets().open("Intelligent.htm").readAllBytes()).contains("Safety and Policy"));

		click(settings, R.id.layTurorial);
		WalkthroughActivity tutorial = openNext(settings, WalkthroughActivity.class);
		// The tutorial starts on page 0 with the back arrow hidden. One tap forward moves to page
		// 1 and swaps the rotator dots, so dot 1 is active and dot 0 inactive.
		assertEquals(0, tutorial.horizontalPager.getDisplayedChild());
		assertEquals(View.INVISIBLE, tutorial.imgDecrease.getVisibility());
		click(tutorial, R.id.imgIncrease);
		assertEquals(1, tutorial.horizontalPager.getDisplayedChild());
		assertEquals(R.drawable.rotator_active, shadowOf(tutorial.imgRotators[1].getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.rotator_deactive, shadowOf(tutorial.imgRotators[0].getDrawable()).getCreatedFromResId());
		click(tutorial, R.id.imgFinish);
		assertTrue(tutorial.isFinishing());

		click(settings, R.id.laySupport);
		// Support is started as a chooser, so the mail intent is unwrapped from its EXTRA_INTENT
		// before its action and recipient are checked.
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Arrays.asList("support@mail.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

		click(settings, R.id.layDeveloper);
		DeveloperActivity developer = openNext(settings, DeveloperActivity.class);
		click(developer, R.id.imgDeveloper);
		Intent site = shadowOf(developer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.radio-maker.example/", site.getDataString());
	}

	/**
	 * Opens the share screen, picks one choice, confirms, passes the result back to settings and
	 * returns the intent settings started. A chooser is unwrapped to its inner intent, and any
	 * other intent is returned as it is.
	 */
	private static Intent share(SettingsActivity settings, int choice) {
		click(settings, R.id.layShare);
		ShareViewActivity view = openNext(settings, ShareViewActivity.class);
		click(view, choice);
		click(view, R.id.imgOk);
		assertTrue(view.isFinishing());
		answer(settings, view);
		Intent sent = shadowOf(settings).getNextStartedActivity();
		return Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
	}

	@Test
	public void sharingByMessageInvitesInTheUsersName() {
		logIn("ann");
		SettingsActivity settings = open(SettingsActivity.class, new Intent(context(), SettingsActivity.class));
		Intent sms = share(settings, R.id.layMessage);
		assertEquals("sms:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").startsWith("ann would like to invite you to use the Intelligent Radio app"));
	}

	@Test
	public void shareRefusesNothingChosenAndHandsEachChoiceItsText() {
		SettingsActivity settings = open(SettingsActivity.class, new Intent(context(), SettingsActivity.class));
		click(settings, R.id.layShare);
		ShareViewActivity view = openNext(settings, ShareViewActivity.class);
		// Confirming with nothing chosen shows a toast and leaves the share screen open.
		click(view, R.id.imgOk);
		assertEquals("None selected", lastToast());
		assertFalse(view.isFinishing());

		Intent facebook = share(settings, R.id.radFacebook);
		assertEquals(Intent.ACTION_SEND, facebook.getAction());
		assertTrue(facebook.getStringExtra(Intent.EXTRA_TEXT).startsWith("This app is great! Download Intelligent Radio"));
		Intent twitter = share(settings, R.id.layTwitter);
		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		assertTrue(twitter.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
		// getQueryParameter decodes the text parameter, so the check runs on the plain message
		// rather than its URL-encoded form.
		assertTrue(twitter.getData().getQueryParameter("text").startsWith("Check out the Intelligent Radio APP!"));
		Intent email = share(settings, R.id.layEmail);
		assertEquals("message/rfc822", email.getType());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("I would like to invite you"));
	}

	/**
	 * Creates GCMIntentService around the given intent and delivers it through startCommand with
	 * flags 0 and start id 1.
	 */
	private static void runService(Intent intent) {
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * Opens the push screen from settings through its row, so each call gives a fresh screen that
	 * reads the saved push state.
	 */
	private static PushnotificationActivity pushOf(SettingsActivity settings) {
		click(settings, R.id.layPush);
		return openNext(settings, PushnotificationActivity.class);
	}

	@Test
	public void pushSwitchedOnIsKeptByTheApiDeliversNotificationsAndSwitchedOffIsDropped() throws Exception {
		SettingsActivity settings = open(SettingsActivity.class, new Intent(context(), SettingsActivity.class));
		PushnotificationActivity push = pushOf(settings);
		assertFalse(push.chkPush.isChecked());
		// Checking the box is expected to start the GCM registration service. That captured intent
		// is then fed straight to GCMIntentService, after which GCMRegistrar holds the id the test
		// compares.
		click(push, R.id.chkPush);
		Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMBaseIntentService.INTENT_REGISTRATION, registration.getAction());
		runService(registration);
		String id = GCMRegistrar.getRegistrationId(context());
		// The API keeps the id under the device id set in @Before, and a reopened push screen
		// shows the box checked.
		await("the API to keep the push id", () -> id.equals(api.pushIds().get(IRConstant.DeviceId)));
		assertTrue(pushOf(settings).chkPush.isChecked());

		// A receive intent carrying a title and a message must produce exactly one notification.
		// Sending that notification's content intent opens HomeActivity.
		runService(new Intent(GCMBaseIntentService.INTENT_RECEIVE).setClassName(context(), GCMIntentService.class.getName())
				.putExtra("title", "Rock 101").putExtra("message", "Free tickets at noon"));
		NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		await("the notification", () -> shadowOf(notifications).size() == 1);
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Rock 101", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Free tickets at noon", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		shown.contentIntent.send();
		assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// Unchecking removes the id from the API.
		click(push, R.id.chkPush);
		await("the API to drop the push id", () -> api.pushIds().isEmpty());
		PushnotificationActivity reopened = pushOf(settings);
		assertFalse(reopened.chkPush.isChecked());
		// Checking again starts no registration service, because GCMRegistrar still holds the
		// earlier id, and that same id is sent to the API again.
		click(reopened, R.id.chkPush);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		await("the kept id sent again", () -> id.equals(api.pushIds().get(IRConstant.DeviceId)));
	}

	@Test
	public void pushWithoutANetworkSaysSoAndRegistersNothing() {
		// A null active network makes the app see no connection at all.
		shadowOf(BaseActivity.connectivityManager).setActiveNetworkInfo(null);
		PushnotificationActivity push = open(PushnotificationActivity.class, new Intent(context(), PushnotificationActivity.class));
		click(push, R.id.chkPush);
		assertEquals("No network available, please try later", lastToast());
		assertFalse(push.chkPush.isChecked());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// No registration ran, so GCMRegistrar still reports the empty id.
		assertEquals("", GCMRegistrar.getRegistrationId(context()));
	}

	@Test
	public void eachScreenShowsItsPagesAdCountedAndATapCountsTheClickAndOpensTheLink() throws Exception {
		// Adds ad 9 for the push page only. The settings screen is expected to show ad 1, so each
		// screen counts one display of its own ad.
		api.catalog("ads").put(new JSONObject().put("id", "9").put("pages", "ADV_PUSHNOTIFICATION").put("click_url", "www.ad.example"));
		SettingsActivity settings = open(SettingsActivity.class, new Intent(context(), SettingsActivity.class));
		PushnotificationActivity push = open(PushnotificationActivity.class, new Intent(context(), PushnotificationActivity.class));
		LinearLayout ad = push.findViewById(R.id.layAds);
		await("both ads counted", () -> api.adDisplays("1") == 1 && api.adDisplays("9") == 1);
		assertTrue(visibleTexts(push).contains("[Advertisement]"));
		assertEquals(1, ((LinearLayout) settings.findViewById(R.id.layAds)).getChildCount());
		// The most recent ad request asked for the push page's ads.
		assertEquals("ADV_PUSHNOTIFICATION", api.lastCall("common/getads").params.get("page"));

		ad.getChildAt(0).performClick();
		await("the click counted", () -> api.adClicks("9") == 1);
		Intent link = shadowOf(push).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.ad.example", link.getDataString());
		assertEquals(0, api.adClicks("1"));

		// Once offline, the ad request fails with a toast and the settings ad area stays empty.
		offline();
		SettingsActivity offline = open(SettingsActivity.class, new Intent(context(), SettingsActivity.class));
		await("the ad to fail", () -> "Internet disconnected.".equals(lastToast()));
		assertEquals(0, ((LinearLayout) offline.findViewById(R.id.layAds)).getChildCount());
	}

	@Test
	public void aCrashOnAScreenIsReportedAndHomeIsScheduledAgain() throws Exception {
		// A screen is opened first. An uncaught exception on a plain thread is then expected to be
		// reported, to schedule a restart of HomeActivity and to kill the process.
		open(SettingsActivity.class, new Intent(context(), SettingsActivity.class));
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("slot 7 of 6");
		});
		crashing.start();
		crashing.join();
		assertEquals(1, api.bugReports().size());
		// The report begins with the exception line, and its first stack frame lies in this test
		// class, where the lambda runs.
		assertTrue(api.bugReports().get(0).startsWith("java.lang.IllegalStateException: slot 7 of 6\n\tat " + getClass().getName()));
		AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		PendingIntent restart = shadowOf(alarms).getNextScheduledAlarm().operation;
		assertEquals(HomeActivity.class.getName(), shadowOf(restart).getSavedIntent().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void audioIsRecordedFromTheMicrophoneToTheAppsStorageUntilATouch() {
		// The static flag makes the screen record instead of picking a file.
		AqGetAudio.IsRecord = true;
		AqGetAudio audio = open(AqGetAudio.class, new Intent(context(), AqGetAudio.class));
		assertEquals("Audio Recording Started, Leave Screen to save.....", lastToast());
		// The private recorder field is read by reflection so its shadow can show state, source
		// and output path.
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(audio, "recorder"));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		String file = recorder.getOutputPath();
		// The output goes to the app's cache folder under external storage, as an .amr file.
		assertTrue(file.startsWith(Environment.getExternalStorageDirectory() + "/Android/data/" + context().getPackageName() + "/cache/"));
		assertTrue(file.endsWith(".amr"));

		// An ACTION_UP touch stops the recording and publishes its path. A second touch leaves the
		// path unchanged.
		audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(file, MediaHelper.ReturnedAudioPath);
		assertFalse(recorder.getState() == ShadowMediaRecorder.STATE_RECORDING);
		audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(file, MediaHelper.ReturnedAudioPath);
	}

	@Implements(MediaRecorder.class)
	public static class BusyMicrophone extends ShadowMediaRecorder {
		@Implementation
		protected void prepare() {
			throw new IllegalStateException("the microphone is busy");
		}
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void aMicrophoneThatCanNotBePreparedEndsTheRecording() {
		AqGetAudio.IsRecord = true;
		AqGetAudio audio = open(AqGetAudio.class, new Intent(context(), AqGetAudio.class));
		// The failed prepare finishes the screen and leaves no path.
		assertTrue(audio.isFinishing());
		assertEquals("", MediaHelper.ReturnedAudioPath);
	}

	/**
	 * A content provider that answers every query with one row. That row's single value is a path
	 * built from the URI's last segment, so the URI for id 7 gives .../clip7.mp3. addRow passes
	 * one value, so a query asking for more than one column would make MatrixCursor reject the
	 * row.
	 */
	public static class DeviceMediaStore extends ContentProvider {
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor clips = new MatrixCursor(columns);
			clips.addRow(new Object[] { "/storage/emulated/0/Music/clip" + uri.getLastPathSegment() + ".mp3" });
			return clips;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Test
	public void audioPickedFromTheMediaStoreHandsOverItsPath() {
		// Registered under the authority "media", the authority of MediaStore URIs, so the
		// screen's lookup of the picked audio reaches this provider.
		Robolectric.buildContentProvider(DeviceMediaStore.class).create("media");
		AqGetAudio.IsRecord = false;
		AqGetAudio audio = open(AqGetAudio.class, new Intent(context(), AqGetAudio.class));
		Intent pick = shadowOf(audio).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// Returns the pick with id 7 appended to the audio URI; the provider maps it to clip7.mp3,
		// which becomes the handed-over path.
		shadowOf(audio).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(pick.getData(), 7)));
		assertEquals("/storage/emulated/0/Music/clip7.mp3", MediaHelper.ReturnedAudioPath);
		assertTrue(audio.isFinishing());
	}
}
