/*
 * Robolectric tests for the station side of the app: home presets, station lists and paging, the
 * city and station filter, station details with playback and favourites, guest account prompts,
 * song requests and favourite lists. The static helpers at the end turn a list into row texts, tap
 * a row and follow the screen it starts, run the playback service from its captured intent, and
 * report which drawable resource an image shows. The @Before step fixes the device id, clears the
 * playback and settings flags, places the device at a fixed location and registers the KROX stream
 * with ShadowMediaPlayer so it can play.
 */
package com.braralin.intelligent_radio.Activites;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braralin.intelligent_radio.AppTestSupport;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.IRConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StationJobsTest extends AppTestSupport {
	/**
	 * Stream URL the playback service is expected to receive for the first station in the list.
	 */
	static final String KROX_STREAM = "http://stream.krox.example/live";

	@Before
	public void device() {
		IRConstant.DeviceId = "device-6";
		IRConstant.RunningStream = "";
		// Clears the static flags so a setting change, a new registration or a playing stream from
		// an earlier test is not carried over.
		IRConstant.IsSettingChange = IRConstant.IsNowRegister = false;
		BaseActivity.SPEAKER_ON = false;
		Location austin = new Location("gps");
		austin.setLatitude(30.2672);
		austin.setLongitude(-97.7431);
		// This location is the origin for the nearest-first ordering and for the radius of the
		// guest list that the tests expect.
		BaseActivity.MyLocation = austin;
		// MediaInfo(60000, 0) gives the stream a 60000 ms duration and no preparation delay, so
		// playback can start as soon as the service runs.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(KROX_STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@Test
	public void homeShowsThePresetsOpensAPresetsStationsAndStopsTheMusic() {
		logIn("ann");
		// Presets 0 and 2 get genre ids 1 and 3, which home is expected to show as Rock and Jazz,
		// leaving slot 1 empty.
		api.user("ann").dashboard[0] = "1";
		api.user("ann").dashboard[2] = "3";
		// Built through a controller instead of open so the test can later pause and resume the
		// home screen.
		ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class,
				new Intent(context(), HomeActivity.class).putExtra("key", "value")).setup();
		HomeActivity home = homeScreen.get();
		await("the presets", () -> visibleTexts(home).contains("Jazz"));
		assertTrue(visibleTexts(home).contains("Rock"));
		assertFalse(visibleTexts(home).contains("[Stop music]"));

		click(home, R.id.imgDash2);
		// The empty second preset starts nothing.
		assertNull(shadowOf(home).peekNextStartedActivity());
		click(home, R.id.imgDash1);
		StationListActivity rock = openNext(home, StationListActivity.class);
		assertEquals(List.of("KROX 101.5 FM", "Georgetown Rock 99.1", "Lightning 100", "KBCO 97.3 FM"), names(rock));
		assertTrue(visibleTexts(rock).contains("Rock"));

		StationDetailActivity krox = tap(rock, 0);
		// The test waits until the detail screen's loading dialog has closed before using the
		// screen.
		await("the details", () -> !ShadowDialog.getLatestDialog().isShowing());
		click(krox, R.id.imgPlay);
		startPlayer();
		// Pausing and resuming lets home refresh, so the stop-music button appears once the stream
		// is playing.
		homeScreen.pause().resume();
		assertTrue(visibleTexts(home).contains("[Stop music]"));
		click(home, R.id.imgStopMusic);
		assertEquals(PlayStationService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
		assertFalse(visibleTexts(home).contains("[Stop music]"));

		// The buttons and screens arrays are paired by index; each click must start the screen at
		// the same position.
		int[] buttons = { R.id.imgStation, R.id.imgEvents, R.id.imgContest, R.id.imgFavourite, R.id.imgProfile };
		Class<?>[] screens = { StationListActivity.class, EventListActivity.class, ContestsListActivity.class,
				FavoritesStationListActivity.class, SettingsActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(home, buttons[i]);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aUserBrowsesAllStationsNearestFirstLoadsMoreAndOpensOne() {
		logIn("ann");
		StationListActivity all = open(StationListActivity.class, new Intent(context(), StationListActivity.class));
		List<String> page = names(all);
		// The first page has 20 stations plus a trailing paging row, which rows() reports as "Load
		// more".
		assertEquals(21, page.size());
		assertEquals("KROX 101.5 FM", page.get(0));
		assertEquals("Load more", page.get(20));
		assertTrue(visibleTexts(all).contains("All Stations"));
		tap(all, R.id.lstStations, 20, null);
		// Tapping the paging row loads the next page. The list then has 25 rows, and its last row
		// is a station, not another paging row.
		await("the next page", () -> names(all).size() == 25);
		assertEquals("Alice 105.9", names(all).get(24));
		assertTrue(visibleTexts(tap(all, 24)).contains("Alice 105.9"));
	}

	@Test
	public void aGuestGetsStationsWithin20MilesAndCellsShowPremiumAndSignal() {
		StationListActivity near = open(StationListActivity.class, new Intent(context(), StationListActivity.class));
		assertEquals(List.of("KROX 101.5 FM", "Mix 94.7 FM"), names(near).subList(0, 2));
		// A guest sees 8 nearby stations. The KROX row has a background and the Mix row does not,
		// and each row shows its own big or small signal icon.
		assertEquals(8, names(near).size());
		View krox = row(near, R.id.lstStations, 0), mix = row(near, R.id.lstStations, 1);
		assertNotNull(krox.getBackground());
		assertNull(mix.getBackground());
		assertEquals(R.drawable.big_signal1, icon(krox, R.id.imgSignal));
		assertEquals(R.drawable.small_signal1, icon(mix, R.id.imgSignal));

		logIn("ann");
		StationListActivity all = open(StationListActivity.class, new Intent(context(), StationListActivity.class));
		// A logged-in user sees all stations, including farther ones at positions 9, 10 and 16,
		// each with its own signal icon.
		assertEquals(List.of("Hill Country 106.3", "Altitude 950 AM"), names(all).subList(9, 11));
		assertEquals(R.drawable.small_signal2, icon(row(all, R.id.lstStations, 9), R.id.imgSignal));
		assertEquals(R.drawable.small_signal5, icon(row(all, R.id.lstStations, 10), R.id.imgSignal));
		assertEquals("Lightning 100", names(all).get(16));
		assertEquals(R.drawable.big_signal4, icon(row(all, R.id.lstStations, 16), R.id.imgSignal));
	}

	@Test
	public void loggingOutInAStationsSettingsTakesHomeToTheGuestHome() {
		logIn("ann");
		HomeActivity home = open(HomeActivity.class, new Intent(context(), HomeActivity.class).putExtra("key", "value"));
		click(home, R.id.imgStation);
		StationListActivity list = openNext(home, StationListActivity.class);
		names(list);
		StationDetailActivity detail = tap(list, 0);
		click(detail, R.id.imgProfile);
		SettingsActivity settings = openNext(detail, SettingsActivity.class);
		click(settings, R.id.layLogin);
		AlertViewActivity confirm = openNext(settings, AlertViewActivity.class);
		// button2 confirms the log-out. Each result is then passed back up the chain until home
		// opens GuestHomeActivity and finishes itself.
		click(confirm, R.id.button2);
		answer(settings, confirm);
		settings.onBackPressed();
		answer(detail, settings);
		answer(list, detail);
		answer(home, list);
		openNext(home, GuestHomeActivity.class);
		assertTrue(home.isFinishing());
	}

	@Test
	public void selectGenreLeavesOutGenresInASlotAndLoadsMore() throws Exception {
		logIn("ann");
		// Adds 20 genres with ids 101 to 120 so the genre list needs a second page.
		for (int i = 1; i <= 20; i++)
			api.catalog("genres").put(new JSONObject().put("gid", "" + (100 + i)).put("genre", "Genre " + i));
		CreateDashboardActivity board = open(CreateDashboardActivity.class, new Intent(context(), CreateDashboardActivity.class));
		click(board, R.id.imgDash1);
		SelectGenereActivity select = openNext(board, SelectGenereActivity.class);
		assertEquals(List.of("Rock", "Country"), rows(select, R.id.lstGenere, R.id.txtGenereName).subList(0, 2));
		tap(select, R.id.lstGenere, 0, null);
		answer(board, select);
		assertTrue(visibleTexts(board).contains("Rock"));

		click(board, R.id.imgDash2);
		SelectGenereActivity next = openNext(board, SelectGenereActivity.class);
		// With Rock already in slot 1, the next list starts at Country and holds 19 genres plus
		// the paging row.
		List<String> page = rows(next, R.id.lstGenere, R.id.txtGenereName);
		assertEquals(20, page.size());
		assertEquals("Country", page.get(0));
		assertEquals("Load more", page.get(19));
		tap(next, R.id.lstGenere, 19, null);
		// After loading more there are 27 rows, Rock is still absent, and the last row is the last
		// added genre.
		await("the next page", () -> rows(next, R.id.lstGenere, R.id.txtGenereName).size() == 27);
		assertFalse(rows(next, R.id.lstGenere, R.id.txtGenereName).contains("Rock"));
		assertEquals("Genre 20", rows(next, R.id.lstGenere, R.id.txtGenereName).get(26));
	}

	@Test
	public void aCityAndAStationPickedInTheFilterAreAppliedByTheLists() {
		logIn("ann");
		ContestsListActivity contests = open(ContestsListActivity.class, new Intent(context(), ContestsListActivity.class));
		assertTrue(rows(contests, R.id.lstContests, R.id.txtEventName).contains("Win Festival Passes"));
		click(contests, R.id.imgFilter);
		FilterActivity filter = openNext(contests, FilterActivity.class);
		search(filter, R.id.edCityName, "aus");
		assertEquals(List.of("Austin, Texas"), rows(filter, R.id.lstCityStations, R.id.txtGenereName));
		tap(filter, R.id.lstCityStations, 0, null);
		search(filter, R.id.edStationName, "kase");
		// A station search is narrowed to the chosen city and lists stations as "name ,City".
		assertEquals(List.of("KASE 100.7 FM ,Austin"), rows(filter, R.id.lstCityStations, R.id.txtGenereName));
		tap(filter, R.id.lstCityStations, 0, null);
		click(filter, R.id.imgSubmit);
		answer(contests, filter);
		await("the filtered contests", () -> rows(contests, R.id.lstContests, R.id.txtEventName).equals(List.of("Boots and Hats Giveaway")));

		StationListActivity stations = open(StationListActivity.class, new Intent(context(), StationListActivity.class));
		// The filter set on the contests screen also applies to a station list opened afterwards:
		// 10 Austin stations under the city's heading.
		assertEquals(10, names(stations).size());
		assertTrue(visibleTexts(stations).contains("Austin, Texas"));
	}

	@Test
	public void theFilterWarnsRefusesShortSearchesAndUsingTheLocationClearsIt() {
		logIn("ann");
		StationListActivity list = open(StationListActivity.class, new Intent(context(), StationListActivity.class));
		names(list);
		click(list, R.id.imgFilter);
		FilterActivity filter = openNext(list, FilterActivity.class);
		// Checking current location while location is off shows a warning, and so does closing the
		// filter.
		click(filter, R.id.chkCurrentLocation);
		assertTrue(visibleTexts(openNext(filter, AlertViewActivity.class)).contains(IRConstant.locationOffMessage));
		click(filter, R.id.imgClose);
		assertTrue(visibleTexts(openNext(filter, AlertViewActivity.class)).contains(IRConstant.locationOffCloseMessage));
		assertFalse(filter.isFinishing());
		// A one-letter search is refused with a toast and makes no city/search call.
		search(filter, R.id.edCityName, "d");
		assertEquals("Please enter atleast two characters for seraching", lastToast());
		assertNull(api.lastCall("city/search"));
		search(filter, R.id.edCityName, "den");
		assertEquals(List.of("Denver, Colorado"), rows(filter, R.id.lstCityStations, R.id.txtGenereName));
		tap(filter, R.id.lstCityStations, 0, null);
		// Closing applies the chosen city, and the list reloads with Denver's 8 stations.
		click(filter, R.id.imgClose);
		answer(list, filter);
		await("Denver's stations", () -> names(list).size() == 8);

		click(list, R.id.imgFilter);
		FilterActivity again = openNext(list, FilterActivity.class);
		// A reopened filter still shows the chosen city. Switching to current location clears it,
		// and the list returns to 20 stations plus the paging row.
		assertEquals("Denver, Colorado", ((EditText) again.findViewById(R.id.edCityName)).getText().toString());
		click(again, R.id.chkCurrentLocation);
		click(again, R.id.imgClose);
		answer(list, again);
		await("all stations", () -> names(list).size() == 21);
	}

	/**
	 * Focuses the field and tells the shadow it has focus, sets the text, then fires the search
	 * action the keyboard would send. idle() then runs the work this posts.
	 */
	static void search(Activity screen, int field, String text) {
		EditText edit = screen.findViewById(field);
		edit.requestFocus();
		shadowOf(screen).setCurrentFocus(edit);
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	@Test
	public void aStationPlaysStopsAndIsFavouritedAndUnfavourited() {
		logIn("ann");
		// Opens the first station's detail screen.
		StationDetailActivity krox = station(0);
		assertTrue(visibleTexts(krox).contains("KROX 101.5 FM"));
		click(krox, R.id.imgPlay);
		// A dialog shows until the service is run, and the intent it was started with carries the
		// stream URL.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(KROX_STREAM, startPlayer().getStringExtra("url"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(R.drawable.pause, icon(krox, R.id.imgPlay));
		click(krox, R.id.imgPlay);
		// A second tap stops PlayStationService and turns the icon back to play.
		assertEquals(PlayStationService.class.getName(), shadowOf(krox).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.play_active, icon(krox, R.id.imgPlay));

		click(krox, R.id.imgFaviourite);
		// Adding a favourite stars the station. Removing it asks for confirmation with the
		// station's name, and the positive button clears the user's list.
		await("the star", () -> icon(krox, R.id.imgFaviourite) == R.drawable.active_star);
		assertEquals(List.of("1"), api.favourites("ann"));
		click(krox, R.id.imgFaviourite);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to remove KROX 101.5 FM from your Favorite Stations?", shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await("the plain star", () -> icon(krox, R.id.imgFaviourite) == R.drawable.fav_profile);
		assertEquals(List.of(), api.favourites("ann"));
	}

	@Test
	public void stationDetailHandsItsLinksToAndroidOpensItsListsAndCopesWithoutStreamOrNumber() throws Exception {
		logIn("ann");
		// Gives the first station a schedule link so the schedule button has a URL to open.
		api.catalog("stations").getJSONObject(0).put("daily_schedule", "https://www.krox.example/schedule");
		StationDetailActivity krox = station(0);
		int[] buttons = { R.id.imgCallNow, R.id.imgWebSite, R.id.imgSocial, R.id.imgDailySchedule, R.id.imgEvents, R.id.imgContests, R.id.imgDeals };
		List<String> opened = new ArrayList<>();
		// Each button's started intent is unwrapped if it is a chooser. Intents with no component
		// are recorded as action plus data, and screen intents as short class name plus the sid
		// from their stationJson extra.
		for (int button : buttons) {
			click(krox, button);
			Intent in = shadowOf(krox).getNextStartedActivity();
			if (Intent.ACTION_CHOOSER.equals(in.getAction()))
				in = in.getParcelableExtra(Intent.EXTRA_INTENT);
			opened.add(in.getComponent() == null ? in.getAction() + " " + in.getData()
					: in.getComponent().getShortClassName() + " " + new JSONObject(in.getStringExtra("stationJson")).getString("sid"));
		}
		assertEquals(List.of(Intent.ACTION_CALL + " tel:5125550101", Intent.ACTION_VIEW + " http://www.krox.example",
				Intent.ACTION_VIEW + " http://www.facebook.com/krox", Intent.ACTION_VIEW + " https://www.krox.example/schedule",
				".Activites.EventListActivity 1", ".Activites.ContestsListActivity 1", ".Activites.DealListActivity 1"), opened);

		// The station at row 10 has no stream, so no play button, and no phone number, so calling
		// shows a toast.
		StationDetailActivity altitude = station(10);
		assertFalse(visibleTexts(altitude).contains("[Play / Stop]"));
		assertEquals(R.drawable.small_signal5, icon(altitude, R.id.imgSignal));
		click(altitude, R.id.imgCallNow);
		assertEquals("No number found", lastToast());

		// The station at row 4 fails to play: a toast appears and SPEAKER_ON stays false.
		StationDetailActivity kase = station(4);
		click(kase, R.id.imgPlay);
		startPlayer();
		assertEquals("Station not available", lastToast());
		assertFalse(BaseActivity.SPEAKER_ON);

		StationListActivity list = open(StationListActivity.class, new Intent(context(), StationListActivity.class));
		names(list);
		// Going offline before the tap makes the detail load fail, and then none of these four
		// buttons starts a screen.
		offline();
		StationDetailActivity unreachable = tap(list, 0);
		await("the detail to fail", () -> !ShadowDialog.getLatestDialog().isShowing());
		for (int button : new int[] { R.id.imgDailySchedule, R.id.imgEvents, R.id.imgContests, R.id.imgDeals })
			click(unreachable, button);
		assertNull(shadowOf(unreachable).getNextStartedActivity());
	}

	@Test
	public void favouritesLoadingWhileTheScreenIsLeftAreShownOnReturn() {
		logIn("ann");
		api.user("ann").favourites.add("2");
		// Holds background tasks back so the favourites load finishes only while the screen is
		// stopped.
		PausedExecutorService background = holdBackgroundWork();
		ActivityController<FavoritesStationListActivity> favs = Robolectric.buildActivity(FavoritesStationListActivity.class,
				new Intent(context(), FavoritesStationListActivity.class)).setup();
		// The queued work runs between stop and restart, and the loaded list must still appear
		// once the screen resumes.
		favs.pause().stop();
		background.runAll();
		favs.restart().resume();
		assertEquals(List.of("KASE 100.7 FM"), names(favs.get()));
	}

	@Test
	public void aGuestIsAskedToCreateAnAccountAndTheFavouriteIsAddedOnceItExists() {
		StationListActivity list = open(StationListActivity.class, new Intent(context(), StationListActivity.class));
		names(list);
		tap(list, R.id.lstStations, 0, null);
		// The detail screen is built from the intent the list started, through a controller, so it
		// can be paused and resumed later.
		ActivityController<StationDetailActivity> screen = Robolectric.buildActivity(StationDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		StationDetailActivity krox = screen.get();
		AlertViewActivity nag = openNext(krox, AlertViewActivity.class);
		assertTrue(visibleTexts(nag).containsAll(List.of("Create An Account", "Close", "Create Now!")));
		// button1 closes the account prompt without starting anything.
		click(nag, R.id.button1);
		answer(krox, nag);
		assertNull(shadowOf(krox).peekNextStartedActivity());

		click(krox, R.id.imgFaviourite);
		AlertViewActivity ask = openNext(krox, AlertViewActivity.class);
		// A guest's favourite tap asks first, and button2 leads on to account creation and then
		// the profile form.
		click(ask, R.id.button2);
		answer(krox, ask);
		CreateAccountActivity account = openNext(krox, CreateAccountActivity.class);
		click(account, R.id.imgNext);
		answer(krox, account);
		CreateProfileActivity profile = openNext(krox, CreateProfileActivity.class);
		String[] fields = { "bob", "bob@mail.example", "secret1", "secret1" };
		int[] ids = { R.id.edUsername, R.id.edEmail, R.id.edPassword, R.id.edConfirmPassword };
		for (int i = 0; i < ids.length; i++)
			((EditText) profile.findViewById(ids[i])).setText(fields[i]);
		click(profile, R.id.imgNext);
		await("the new account", profile::isFinishing);
		answer(krox, profile);
		// Resuming after the new account exists adds the pending favourite to the new user's list,
		// and the dashboard setup screen follows.
		screen.pause().resume();
		await("the favourite", () -> icon(krox, R.id.imgFaviourite) == R.drawable.active_star);
		assertEquals(List.of("1"), api.favourites("bob"));
		openNext(krox, CreateDashboardActivity.class);
	}

	@Test
	public void aSongRequestNeedsASongOrAnArtistAndReachesTheStation() {
		logIn("ann");
		StationDetailActivity krox = station(0);
		click(krox, R.id.imgRequests);
		SongRequestActivity request = openNext(krox, SongRequestActivity.class);
		// Submitting with both fields empty is refused. An artist alone is enough, and the song
		// name is then sent as an empty string.
		click(request, R.id.imgSubmit);
		assertEquals("At least one field should be filled", lastToast());
		((EditText) request.findViewById(R.id.edArtistTitle)).setText("Foo Fighters");
		click(request, R.id.imgSubmit);
		await("the request", request::isFinishing);
		assertEquals("Request sent successfully", lastToast());
		assertEquals(List.of(Map.of("sid", "1", "song_name", "", "artist_name", "Foo Fighters", "user", "ann")), api.songRequests());
	}

	@Test
	public void favouriteStationsListTheUsersFavouritesLoadMoreAndDropOneRemovedInItsDetail() {
		logIn("ann");
		// Adds 25 favourites (station ids 1 to 25), more than one page.
		for (int sid = 1; sid <= 25; sid++)
			api.user("ann").favourites.add("" + sid);
		FavoritesStationListActivity favs = open(FavoritesStationListActivity.class, new Intent(context(), FavoritesStationListActivity.class));
		assertEquals(List.of("KROX 101.5 FM", "KASE 100.7 FM"), names(favs).subList(0, 2));
		// The first page holds 20 stations plus the paging row, and loading more brings the list
		// to 25.
		assertEquals("Load more", names(favs).get(20));
		assertEquals("Denver", ((TextView) row(favs, R.id.lstStations, 10).findViewById(R.id.txtLocation)).getText().toString());
		tap(favs, R.id.lstStations, 20, null);
		await("the next page", () -> names(favs).size() != 21);
		assertEquals(25, names(favs).size());
		assertEquals("Mix 92.9", names(favs).get(24));

		StationDetailActivity krox = tap(favs, R.id.lstStations, 0, StationDetailActivity.class);
		await("the details", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(R.drawable.active_star, icon(krox, R.id.imgFaviourite));
		click(krox, R.id.imgFaviourite);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await("the plain star", () -> icon(krox, R.id.imgFaviourite) == R.drawable.fav_profile);
		assertFalse(api.favourites("ann").contains("1"));
		// After the station is unfavourited in its detail screen, returning to the list drops it,
		// so 24 remain and KASE comes first.
		krox.onBackPressed();
		answer(favs, krox);
		assertEquals(24, names(favs).size());
		assertEquals("KASE 100.7 FM", names(favs).get(0));
	}

	/**
	 * Opens the full station list, lets names() wait for its rows, taps the given row and waits
	 * until the detail screen's loading dialog closes.
	 */
	static StationDetailActivity station(int row) {
		StationListActivity list = open(StationListActivity.class, new Intent(context(), StationListActivity.class));
		names(list);
		StationDetailActivity detail = tap(list, row);
		await("the details", () -> !ShadowDialog.getLatestDialog().isShowing());
		return detail;
	}

	static List<String> names(Activity screen) {
		return rows(screen, R.id.lstStations, R.id.txtStationName);
	}

	/**
	 * Waits until the list has a non-empty adapter, then reads the text view of each row. A row
	 * without that view, which is the paging row, is recorded as "Load more".
	 */
	static List<String> rows(Activity screen, int listId, int textId) {
		ListView list = screen.findViewById(listId);
		await("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView text = row(screen, listId, i).findViewById(textId);
			rows.add(text == null ? "Load more" : text.getText().toString());
		}
		return rows;
	}

	/**
	 * Casts the adapter's item to View, so it works only for lists whose adapters hold their row
	 * views as items.
	 */
	static View row(Activity screen, int listId, int row) {
		return (View) ((ListView) screen.findViewById(listId)).getAdapter().getItem(row);
	}

	/**
	 * Clicks the row with its view, using the row number as both position and id. After idle() it
	 * returns the screen of the given class that this started, or null when next is null.
	 */
	static <A extends Activity> A tap(Activity screen, int listId, int row, Class<A> next) {
		((ListView) screen.findViewById(listId)).performItemClick(row(screen, listId, row), row, row);
		idle();
		return next == null ? null : openNext(screen, next);
	}

	static StationDetailActivity tap(StationListActivity screen, int row) {
		return tap(screen, R.id.lstStations, row, StationDetailActivity.class);
	}

	/**
	 * Takes the last service intent the app started, runs PlayStationService with it and idles.
	 * The intent is returned so callers can check its extras.
	 */
	static Intent startPlayer() {
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(PlayStationService.class, play).create().startCommand(0, 1);
		idle();
		return play;
	}

	static int icon(Activity screen, int id) {
		return icon(screen.getWindow().getDecorView(), id);
	}

	/**
	 * Returns the resource id the image's drawable was created from, which lets tests compare
	 * icons by resource.
	 */
	static int icon(View screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
