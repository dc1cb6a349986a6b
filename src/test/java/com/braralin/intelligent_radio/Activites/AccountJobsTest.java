package com.braralin.intelligent_radio.Activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braralin.intelligent_radio.AppTestSupport;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.IRConstant;
import com.braralin.intelligent_radio.content.Genere;
import com.braralin.intelligent_radio.services.IRServices;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

	@Before
	public void device() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.2672);
		fix.setLongitude(-97.7431);
		BaseActivity.MyLocation = fix;
		BaseActivity.IsFromSettings = false;
		SettingsActivity.IsPresetChange = false;
		IRConstant.IsNowRegister = false;
		IRConstant.IsSettingChange = false;
		IRConstant.IsFromWalkThrough = false;
	}

	private static HomeActivity launch() {
		return open(HomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(context(), HomeActivity.class));
	}

	private static WelcomeActivity welcomeOf(HomeActivity home) {
		Intent splash = shadowOf(home).getNextStartedActivity();
		shadowOf(home).receiveResult(splash, 100, null);
		return openNext(home, WelcomeActivity.class);
	}

	private static void type(BaseActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(BaseActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void choose(CreateDashboardActivity board, int slot, String genre) {
		click(board, slot);
		SelectGenereActivity select = openNext(board, SelectGenereActivity.class);
		await("the genres", () -> select.adapter != null);
		ListView list = select.lstGenere;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.getTag() instanceof Genere && ((Genere) row.getTag()).getGenere_().equals(genre))
				list.performItemClick(row, i, i);
		}
		assertTrue(genre + " offered", select.isFinishing());
		answer(board, select);
	}

	private static LoginActivity logInAs(LoginActivity login, String name, String password) {
		type(login, R.id.edUsername, name);
		type(login, R.id.edPassword, password);
		click(login, R.id.imgLogin);
		return login;
	}

	@Test
	public void aKnownUserIsLedFromTheSplashToTheirPresets() {
		logIn("kim");
		api.user("kim").dashboard[0] = "1";
		api.user("kim").dashboard[2] = "3";
		api.user("kim").favourites.add("2");
		HomeActivity home = launch();
		SplashActivity splash = openNext(home, SplashActivity.class);
		await("the splash to end", splash::isFinishing);
		answer(home, splash);
		await("the presets", () -> text(home, R.id.txtDash3).equals("Jazz"));
		assertEquals("Rock", text(home, R.id.txtDash1));
		assertEquals("", text(home, R.id.txtDash2));
		await("the favourites", () -> IRServices.IsAddedinUserStations(home, "2"));
	}

	@Test
	public void theFavouritesFetchedAsTheSplashEndsAreKeptThoughItStops() {
		logIn("kim");
		api.user("kim").favourites.add("2");
		PausedExecutorService background = holdBackgroundWork();
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		background.runAll();
		idle();
		assertTrue(splash.get().isFinishing());
		splash.pause().stop();
		background.runAll();
		assertTrue(IRServices.IsAddedinUserStations(context(), "2"));
	}

	@Test
	public void locationUpdatesEndWithTheScreenThatTakesThemAndStartWithTheNext() {
		LocationManager device = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		BaseActivity.locationProvider = null;
		ActivityController<WelcomeActivity> first = Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertFalse(shadowOf(device).getLocationUpdateListeners().isEmpty());
		first.pause().stop().destroy();
		assertTrue(shadowOf(device).getLocationUpdateListeners().isEmpty());

		open(WelcomeActivity.class, new Intent(context(), WelcomeActivity.class));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.7128);
		fix.setLongitude(-74.006);
		shadowOf(device).simulateLocation(fix);
		idle();
		assertEquals(40.7128, BaseActivity.MyLocation.getLatitude(), 0);
	}

	@Test
	public void welcomeOffersAnAccountALogInOrTheGuestHome() {
		HomeActivity home = launch();
		WelcomeActivity welcome = welcomeOf(home);
		assertEquals(List.of("[Create my free account]", "[I already have an account]", "[Continue as a guest]"), visibleTexts(welcome));
		click(welcome, R.id.imgCreateAccount);
		assertTrue(visibleTexts(openNext(welcome, CreateAccountActivity.class)).contains("Create Account"));
		click(welcome, R.id.imgAlreadyAccount);
		assertTrue(visibleTexts(openNext(welcome, LoginActivity.class)).contains("Login"));
		click(welcome, R.id.imgContinueLimited);
		openNext(welcome, GuestHomeActivity.class);
		answer(home, welcome);
		assertTrue(home.isFinishing());

		WelcomeActivity again = welcomeOf(launch());
		again.onBackPressed();
		assertEquals(999, shadowOf(again).getResultCode());
	}

	@Test
	public void aNewAccountGetsItsPresetsAndTheTutorialLeadsToTheDashboard() {
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(context(), WelcomeActivity.class));
		click(welcome, R.id.imgCreateAccount);
		CreateAccountActivity account = openNext(welcome, CreateAccountActivity.class);
		click(account, R.id.imgNext);
		answer(welcome, account);
		CreateProfileActivity profile = openNext(welcome, CreateProfileActivity.class);
		type(profile, R.id.edUsername, "newbie");
		type(profile, R.id.edEmail, "newbie@mail.example");
		type(profile, R.id.edPassword, "pw1234");
		type(profile, R.id.edConfirmPassword, "pw1234");
		click(profile, R.id.imgNext);
		await("the account", profile::isFinishing);
		assertEquals("Account created successfully", lastToast());
		assertEquals("newbie@mail.example", api.user("newbie").email);
		assertEquals("newbie", api.authKeys().get(IRServices.getAuthKey()));
		assertEquals("", IRServices.getMemberPassword(profile));

		answer(welcome, profile);
		CreateDashboardActivity board = openNext(welcome, CreateDashboardActivity.class);
		choose(board, R.id.imgDash1, "Rock");
		choose(board, R.id.imgDash3, "Jazz");
		assertEquals("Jazz", text(board, R.id.txtDash3));
		click(board, R.id.imgfinish);
		await("the presets to be saved", board::isFinishing);
		assertEquals(List.of("1", "-1", "3", "-1", "-1", "-1"), api.dashboard("newbie"));

		answer(welcome, board);
		assertEquals(999, shadowOf(welcome).getResultCode());
		WalkthroughBeginActivity begin = openNext(welcome, WalkthroughBeginActivity.class);
		click(begin, R.id.imgQuickTutorial);
		WalkthroughActivity tutorial = openNext(begin, WalkthroughActivity.class);
		click(tutorial, R.id.imgFinish);
		answer(begin, tutorial);
		HomeActivity home = openNext(begin, HomeActivity.class);
		await("the presets", () -> text(home, R.id.txtDash3).equals("Jazz"));
		assertEquals("Rock", text(home, R.id.txtDash1));
	}

	@Test
	public void aProfileIsRefusedUntilItIsCompleteValidAndFree() {
		api.addUser("ann", "ann@mail.example", "secret1");
		CreateProfileActivity profile = open(CreateProfileActivity.class, new Intent(context(), CreateProfileActivity.class));
		String[][] forms = {
				{ "", "bob@mail.example", "pw", "pw", "Username should not be empty" },
				{ "bob", "", "pw", "pw", "Email should not be empty" },
				{ "bob", "bob@mail.example", "", "", "Password should not be empty" },
				{ "bob", "bob@mail.example", "pw", "wp", "Both password must be same" },
				{ "bob", "bob@mail", "pw", "pw", "Please enter a valid Email address" } };
		for (String[] form : forms) {
			type(profile, R.id.edUsername, form[0]);
			type(profile, R.id.edEmail, form[1]);
			type(profile, R.id.edPassword, form[2]);
			type(profile, R.id.edConfirmPassword, form[3]);
			click(profile, R.id.imgNext);
			assertEquals(form[4], lastToast());
		}
		assertEquals(List.of("ann"), List.copyOf(api.users().keySet()));
		type(profile, R.id.edUsername, "ann");
		type(profile, R.id.edEmail, "ann2@mail.example");
		click(profile, R.id.imgNext);
		await("the API's refusal", () -> lastToast().equals("The user name ann is already taken."));
		assertFalse(profile.isFinishing());
		assertTrue(api.authKeys().isEmpty());

		logIn("ann");
		CreateDashboardActivity board = open(CreateDashboardActivity.class, new Intent(context(), CreateDashboardActivity.class));
		click(board, R.id.imgfinish);
		await("the API's refusal", () -> lastToast().equals("Please choose at least one genre for your dashboard."));
		assertFalse(board.isFinishing());
	}

	@Test
	public void aKnownUserLogsInFromWelcomeAndReachesTheirPresets() {
		api.addUser("kim", "kim@mail.example", "secret1").dashboard[1] = "2";
		api.user("kim").favourites.add("4");
		HomeActivity home = launch();
		WelcomeActivity welcome = welcomeOf(home);
		click(welcome, R.id.imgAlreadyAccount);
		LoginActivity login = logInAs(openNext(welcome, LoginActivity.class), "kim", "secret1");
		await("the log in", login::isFinishing);
		assertEquals("kim", IRServices.getMemberUserName(login));
		assertEquals("kim", api.authKeys().get(IRServices.getAuthKey()));
		assertEquals("", IRServices.getMemberPassword(login));
		await("the favourites", () -> IRServices.IsAddedinUserStations(login, "4"));
		answer(welcome, login);
		answer(home, welcome);
		await("the presets", () -> text(home, R.id.txtDash2).equals("Country"));
	}

	@Test
	public void logInAndForgotPasswordRefuseWhatTheApiDoesNotKnow() {
		api.addUser("kim", "kim@mail.example", "secret1");
		LoginActivity login = open(LoginActivity.class, new Intent(context(), LoginActivity.class));
		logInAs(login, "", "secret1");
		assertEquals("Username should not be empty", lastToast());
		logInAs(login, "kim", "");
		assertEquals("Password should not be empty", lastToast());
		logInAs(login, "kim", "wrong");
		await("the API's refusal", () -> "Invalid user name or password.".equals(lastToast()));
		assertFalse(login.isFinishing());
		assertEquals("", IRServices.getMemberUserName(login));

		String[][] asks = { { "", "username should not be empty" }, { "zed", "No account with the user name zed." },
				{ "kim", "success" } };
		for (String[] ask : asks) {
			click(login, R.id.txtForgotPassword);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText(ask[0]);
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			await(ask[1], () -> ask[1].equals(lastToast()));
		}
		assertEquals(List.of("kim"), api.passwordResets());
	}

	@Test
	public void withNoNetworkTheLogInScreenSaysSo() throws Exception {
		offline();
		LoginActivity login = open(LoginActivity.class, new Intent(context(), LoginActivity.class));
		logInAs(login, "kim", "secret1");
		await("the log in to fail", () -> "Internet disconnected.".equals(lastToast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void logOutFromSettingsForgetsTheUserHereAndAtTheApi() {
		String key = logIn("kim");
		IRServices.saveUserStations(context(), "2");
		IRServices.savePin1Data(context(), "{\"gid\":\"1\",\"genre\":\"Rock\"}");
		HomeActivity home = open(HomeActivity.class, new Intent(context(), HomeActivity.class).putExtra("id", 3));
		click(home, R.id.imgProfile);
		SettingsActivity settings = openNext(home, SettingsActivity.class);
		assertEquals("Log Out kim", text(settings, R.id.txtLogin));
		click(settings, R.id.layLogin);
		AlertViewActivity alert = openNext(settings, AlertViewActivity.class);
		assertEquals(List.of("Log Out", "Do you want to logout?", "No", "Yes"), visibleTexts(alert));
		click(alert, R.id.button2);
		answer(settings, alert);
		assertEquals("kim has been logged out of Intelligent Radio", lastToast());
		assertTrue(visibleTexts(settings).containsAll(List.of("Settings", "[Create my FREE account]", "Login")));
		assertEquals("", IRServices.getMemberUserName(settings) + IRServices.GetAllUserStationIds(settings) + IRServices.getPin1Data(settings));
		await("the API to forget the key", () -> !api.authKeys().containsKey(key));
		settings.onBackPressed();
		answer(home, settings);
		openNext(home, GuestHomeActivity.class);
		assertTrue(home.isFinishing());
	}

	@Test
	public void theGuestHomeOpensEachOfItsScreens() {
		GuestHomeActivity guest = open(GuestHomeActivity.class, new Intent(context(), GuestHomeActivity.class));
		assertTrue(visibleTexts(guest).contains("Create my FREE account"));
		click(guest, R.id.imgGenres);
		SelectGenereActivity genres = openNext(guest, SelectGenereActivity.class);
		await("the genres", () -> genres.adapter != null);
		assertEquals("Genre", text(genres, R.id.txtSelectGenere));
		click(guest, R.id.imgStations);
		openNext(guest, StationListActivity.class);
		click(guest, R.id.imgEvents);
		openNext(guest, EventListActivity.class);
		click(guest, R.id.imgContests);
		openNext(guest, ContestsListActivity.class);
		click(guest, R.id.imgSettings);
		assertEquals("Login", text(openNext(guest, SettingsActivity.class), R.id.txtLogin));
		click(guest, R.id.layCreateAccount);
		openNext(guest, CreateAccountActivity.class);
	}
}
