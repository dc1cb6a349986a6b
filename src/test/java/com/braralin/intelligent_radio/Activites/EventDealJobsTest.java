package com.braralin.intelligent_radio.Activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braralin.intelligent_radio.AppTestSupport;
import com.braralin.intelligent_radio.R;
import com.braralin.intelligent_radio.common.IRHelper;
import com.braralin.intelligent_radio.services.GetAllDealsService;
import com.braralin.intelligent_radio.services.GetAllEventService;
import com.braralin.intelligent_radio.services.GetStationDetailService;
import com.braralin.intelligent_radio.services.IRServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EventDealJobsTest extends AppTestSupport {
	static final long DAY = 24 * 3600 * 1000L;

	public static class DeviceCalendar extends ContentProvider {
		final List<ContentValues> events = new ArrayList<>(), reminders = new ArrayList<>();

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor calendars = new MatrixCursor(new String[] { "_id", "name" });
			calendars.addRow(new Object[] { 1, "Personal" });
			return calendars;
		}

		public Uri insert(Uri uri, ContentValues values) {
			List<ContentValues> rows = uri.getPath().equals("/events") ? events : reminders;
			rows.add(values);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Before
	public void inAustin() {
		Location fix = new Location("gps");
		fix.setLatitude(30.2672);
		fix.setLongitude(-97.7431);
		BaseActivity.MyLocation = fix;
		DealDetailActivity.IsFav = false;
	}

	static String day(int fromToday) {
		return IRHelper.DateToString(new Date(System.currentTimeMillis() + fromToday * DAY));
	}

	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = row.findViewById(R.id.tvGroup) != null ? row.findViewById(R.id.tvGroup) : row.findViewById(R.id.txtEventName);
			out.add(text == null ? "Load more" : text.getText().toString());
		}
		return out;
	}

	static void tap(ListView list, String text) {
		int i = rows(list).indexOf(text);
		assertTrue(text + " in " + rows(list), i >= 0);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		idle();
	}

	static void assertInOrder(List<String> seen, String... texts) {
		int at = -1;
		for (String text : texts) {
			int next = seen.subList(at + 1, seen.size()).indexOf(text);
			assertTrue(text + " after the previous in " + seen, next >= 0);
			at += next + 1;
		}
	}

	static Intent with(Class<?> screen, String key, String json) {
		return new Intent(context(), screen).putExtra(key, json);
	}

	static String dealJson(String sid) {
		return complete(new GetAllDealsService(sid)).getDealList().get(0).getDeal_json();
	}

	static String stationJson(String sid) {
		return complete(new GetStationDetailService(sid)).getStationDetail().getStationJson();
	}

	@Test
	public void eventsNearTheFixAreGroupedByDayInTimeOrderAndATapOpensTheDetail() {
		EventListActivity events = open(EventListActivity.class, new Intent(context(), EventListActivity.class));
		await("events", () -> rows(events.lstEvents).contains("Country Night"));
		assertInOrder(visibleTexts(events), "Events", "today", "Jazz Brunch", "11:30 AM", "Elephant Room, Austin", "Rock the River", "07:00 PM");
		assertEquals(List.of("today", "Jazz Brunch", "Rock the River", day(1), "Country Night", day(3), "Pop Up Concert"), rows(events.lstEvents));
		assertEquals("30.2672", api.lastCall("event/getall").params.get("lat"));

		tap(events.lstEvents, "Rock the River");
		EventDetailActivity detail = openNext(events, EventDetailActivity.class);
		assertInOrder(visibleTexts(detail), "Rock the River", day(0) + "\n07:00 PM", "Auditorium Shores, Austin\n");
	}

	@Test
	public void eventsComeFromAStationOrTheSavedFilterAndAnEmptyListEndsTheWait() throws Exception {
		EventListActivity jazz = open(EventListActivity.class, with(EventListActivity.class, "stationJson", stationJson("3")));
		await("the station's events", () -> rows(jazz.lstEvents).contains("Jazz Brunch"));
		assertEquals(List.of("today", "Jazz Brunch"), rows(jazz.lstEvents));
		assertFalse(visibleTexts(jazz).contains("[Filter]"));

		IRServices.setFilter(context(), api.catalog("cities").getJSONObject(1).toString(), null);
		EventListActivity denver = open(EventListActivity.class, new Intent(context(), EventListActivity.class));
		await("Denver's events", () -> rows(denver.lstEvents).contains("Town Hall Live"));
		assertEquals(List.of(day(2), "Red Rocks Summer Series", day(6), "Town Hall Live"), rows(denver.lstEvents));
		assertEquals("2", api.lastCall("event/getall").params.get("city_id"));

		EventListActivity none = open(EventListActivity.class, with(EventListActivity.class, "stationJson", stationJson("4")));
		await("the wait to end", () -> !none.progress.isShowing());
		assertEquals(List.of(), rows(none.lstEvents));
	}

	@Test
	public void aNoonEventSortsAndShowsAsAfternoon() throws Exception {
		api.catalog("events").put(new JSONObject("{'eid':'30','sid':'1','name':'Noon Session','day':0,'event_time':'12:30:00','location':'Zilker Park','website_link':''}"));
		EventListActivity events = open(EventListActivity.class, new Intent(context(), EventListActivity.class));
		await("events", () -> rows(events.lstEvents).contains("Noon Session"));
		assertEquals(List.of("today", "Jazz Brunch", "Noon Session", "Rock the River"), rows(events.lstEvents).subList(0, 4));
		assertInOrder(visibleTexts(events), "Jazz Brunch", "11:30 AM", "Noon Session", "12:30 PM");
	}

	@Test
	public void loadMoreAddsTheNextPageKeepingEarlierDaysAndTheHeadingFollowsTheFirstRow() throws Exception {
		for (int i = 0; i < 18; i++)
			api.catalog("events").put(new JSONObject("{'eid':'" + (40 + i) + "','sid':'1','name':'Set " + i + "','day':2,'event_time':'1" + (i % 10) + ":00:00','location':'Stubb\\'s','website_link':''}"));
		EventListActivity events = open(EventListActivity.class, new Intent(context(), EventListActivity.class));
		await("a full page", () -> rows(events.lstEvents).contains("Load more"));
		assertEquals(List.of("today", "Jazz Brunch", "Rock the River", day(1), "Country Night", day(2)), rows(events.lstEvents).subList(0, 6));
		assertEquals("today", events.txtScrollText.getText().toString());

		tap(events.lstEvents, "Load more");
		await("the next page", () -> rows(events.lstEvents).contains("Pop Up Concert"));
		List<String> all = rows(events.lstEvents);
		assertEquals(26, all.size());
		assertInOrder(all, "today", "Jazz Brunch", "Rock the River", day(1), "Country Night", day(2), "Set 0", day(3), "Pop Up Concert");
		assertFalse(all.contains("Load more"));

		events.lstEvents.setSelection(all.indexOf(day(1)) + 1);
		await("the heading to follow", () -> events.txtScrollText.getText().toString().equals(day(1)));
	}

	@Test
	public void eventDetailOpensMoreInfoSharesTheNameAndAddsTheEventWithAReminderToTheCalendar() throws Exception {
		DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
		String json = complete(new GetAllEventService("", "1")).getEventList().get(0).getEvent_Json();
		EventDetailActivity detail = open(EventDetailActivity.class, with(EventDetailActivity.class, "eventJson", json));

		click(detail, R.id.imgMoreInfo);
		Intent more = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://www.krox.example/events", more.getDataString());
		click(detail, R.id.imgFacebookShare);
		Intent facebook = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("I found out about Rock the River thanks to the Intelligent Radio app!.", facebook.getStringExtra(Intent.EXTRA_TEXT));
		click(detail, R.id.imgTwitterShare);
		Uri tweet = shadowOf(detail).getNextStartedActivity().getData();
		assertTrue(tweet.getQueryParameter("text").startsWith("I found out about Rock the River thanks"));

		click(detail, R.id.imgAddtoCalendar);
		assertEquals("Event added successfully to calendar", lastToast());
		ContentValues event = calendar.events.get(0), reminder = calendar.reminders.get(0);
		assertEquals("Rock the River", event.getAsString(CalendarContract.Events.TITLE));
		long seven = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 19:00").getTime();
		assertEquals(seven, (long) event.getAsLong(CalendarContract.Events.DTSTART));
		assertEquals(TimeZone.getDefault().getID(), event.getAsString(CalendarContract.Events.EVENT_TIMEZONE));
		assertEquals(1L, (long) reminder.getAsLong(CalendarContract.Reminders.EVENT_ID));
		assertEquals(60, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));
	}

	@Test
	public void contestsNearTheFixOpenADetailWithSponsorDescriptionAndDates() {
		ContestsListActivity contests = open(ContestsListActivity.class, new Intent(context(), ContestsListActivity.class));
		await("contests", () -> rows(contests.lstContests).size() > 0);
		assertEquals(List.of("Win Festival Passes", "Boots and Hats Giveaway"), rows(contests.lstContests));
		assertInOrder(visibleTexts(contests), "Contests", "[Filter]", "Win Festival Passes", "Call in when you hear the cue song to win two weekend passes.", "Lone Star Music Co.");

		tap(contests.lstContests, "Boots and Hats Giveaway");
		ContestDetailActivity detail = openNext(contests, ContestDetailActivity.class);
		assertInOrder(visibleTexts(detail), "Boots and Hats Giveaway", "Austin Western Wear", "Details",
				"Tell us your favourite honky-tonk for a chance at new boots.\nStart date: " + day(0) + "\nEnd date: " + day(14));
	}

	@Test
	public void contestsComeFromAStationOrTheSavedFilterAndLoadMore() throws Exception {
		ContestsListActivity krox = open(ContestsListActivity.class, with(ContestsListActivity.class, "stationJson", stationJson("1")));
		await("the station's contests", () -> rows(krox.lstContests).size() > 0);
		assertEquals(List.of("Win Festival Passes"), rows(krox.lstContests));
		assertFalse(visibleTexts(krox).contains("[Filter]"));

		logIn("ann");
		IRServices.setFilter(context(), api.catalog("cities").getJSONObject(1).toString(), null);
		ContestsListActivity denver = open(ContestsListActivity.class, new Intent(context(), ContestsListActivity.class));
		await("Denver's contests", () -> rows(denver.lstContests).size() > 0);
		assertEquals(List.of("Ski Weekend"), rows(denver.lstContests));

		IRServices.clearFilter(context());
		for (int i = 0; i < 20; i++)
			api.catalog("contests").put(new JSONObject("{'cid':'" + (10 + i) + "','sid':'1','name':'Quiz " + i + "','description':'','sname':'KROX','start':0,'end':3}"));
		ContestsListActivity all = open(ContestsListActivity.class, new Intent(context(), ContestsListActivity.class));
		await("a full page", () -> rows(all.lstContests).contains("Load more"));
		tap(all.lstContests, "Load more");
		await("the next page", () -> rows(all.lstContests).contains("Quiz 19"));
		assertEquals(List.of("Quiz 19", "Boots and Hats Giveaway", "Backstage Pass", "Ski Weekend"), rows(all.lstContests).subList(20, 24));
		assertEquals(24, rows(all.lstContests).size());
	}

	@Test
	public void aUserUsesAStationsDealAndFindsItInMyDeals() {
		logIn("ann");
		DealListActivity deals = open(DealListActivity.class, with(DealListActivity.class, "stationJson", stationJson("1")));
		await("deals", () -> rows(deals.lstDeals).size() > 0);
		assertEquals(List.of("2-for-1 Pizza", "20% Off Guitar Strings"), rows(deals.lstDeals));

		tap(deals.lstDeals, "2-for-1 Pizza");
		DealDetailActivity detail = openNext(deals, DealDetailActivity.class);
		await("the company info", () -> visibleTexts(detail).contains("Family pizzeria since 1985\n401 Congress Ave, Austin, TX\n(512) 555-0150\nhttp://www.tonys-pizza.example"));
		assertInOrder(visibleTexts(detail), "2-for-1 Pizza", "Details", "Buy one large pizza, get one free.", "Company info");

		click(detail, R.id.imgUseDeal);
		await("the claim", () -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(List.of("1"), api.claimedDeals("ann"));
		AlertViewActivity confirm = openNext(detail, AlertViewActivity.class);
		assertInOrder(visibleTexts(confirm), "Use Deal!", "Close", "View My Deals");
		click(confirm, R.id.button2);
		answer(detail, confirm);
		assertTrue(detail.isFinishing());

		FavoritesDealListActivity mine = openNext(detail, FavoritesDealListActivity.class);
		await("my deals", () -> rows(mine.lstDeals).size() > 0);
		assertEquals(List.of("2-for-1 Pizza"), rows(mine.lstDeals));
		tap(mine.lstDeals, "2-for-1 Pizza");
		DealDetailActivity again = openNext(mine, DealDetailActivity.class);
		click(again, R.id.imgUseDeal);
		assertEquals("You already use this deal", lastToast());
		assertEquals(List.of("1"), api.claimedDeals("ann"));
	}

	@Test
	public void aDealDetailShowsOneAdAndASecondClaimGetsTheApisRefusal() {
		logIn("ann");
		DealDetailActivity detail = open(DealDetailActivity.class, with(DealDetailActivity.class, "dealJson", dealJson("2")));
		await("the ad", () -> api.adDisplays("4") > 0);
		click(detail, R.id.imgUseDeal);
		await("the claim", () -> shadowOf(detail).peekNextStartedActivity() != null);
		AlertViewActivity confirm = openNext(detail, AlertViewActivity.class);
		click(confirm, R.id.button1);
		answer(detail, confirm);
		assertFalse(detail.isFinishing());
		click(detail, R.id.imgUseDeal);
		await("the refusal", () -> "You have already used this deal.".equals(lastToast()));
		assertEquals(List.of("3"), api.claimedDeals("ann"));
		assertEquals(1, api.adDisplays("4"));
		assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.layAds)).getChildCount());
	}

	@Test
	public void aGuestIsAskedToCreateAnAccountAndTheClaimFollows() {
		ActivityController<DealDetailActivity> screen = Robolectric.buildActivity(DealDetailActivity.class,
				with(DealDetailActivity.class, "dealJson", dealJson("2"))).setup();
		DealDetailActivity detail = screen.get();
		AlertViewActivity ask = openNext(detail, AlertViewActivity.class);
		assertInOrder(visibleTexts(ask), "Create An Account", "Close", "Create Now!");
		click(ask, R.id.button2);
		answer(detail, ask);

		CreateAccountActivity account = openNext(detail, CreateAccountActivity.class);
		click(account, R.id.imgNext);
		answer(detail, account);
		CreateProfileActivity profile = openNext(detail, CreateProfileActivity.class);
		profile.edUsername.setText("bo");
		profile.edEmail.setText("bo@mail.example");
		profile.edPassword.setText("secret1");
		profile.edConfirmPassword.setText("secret1");
		click(profile, R.id.imgNext);
		await("the account", profile::isFinishing);
		screen.pause();
		answer(detail, profile);
		screen.resume();
		await("the claim", () -> api.claimedDeals("bo").contains("3"));
	}
}
