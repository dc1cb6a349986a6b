/*
 * Runs the app's service classes against the HTTP API that AppTestSupport starts and resets before
 * each test. Each service goes through complete(), which calls runAsync and idles the main looper
 * until onComplete fires. Each test then checks what the service exposes (its Response, message
 * and parsed lists) and what the API recorded (lastCall params and headers, favourites, auth
 * keys). Some tests cut the network with offline(), which points api.host at a closed loopback
 * port.
 */
package com.braralin.intelligent_radio.services;

import static org.junit.Assert.*;

import com.braralin.intelligent_radio.AppTestSupport;
import com.braralin.intelligent_radio.Activites.BaseActivity;
import com.braralin.intelligent_radio.api.ApiStandIn;
import com.braralin.intelligent_radio.common.IRConstant;
import com.braralin.intelligent_radio.content.Station;
import com.garrinix.framework.Request;
import com.garrinix.framework.Response;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTestSupport {

	/**
	 * JUnit runs this after the superclass's startApi, so the API is already reset when the device
	 * id and location are set here.
	 */
	@Before
	public void device() {
		IRConstant.DeviceId = "device-1";
		// MyLocation is static and may still hold a fix from an earlier test, such as AppStart's,
		// so it is cleared to give every test the same unpositioned start.
		BaseActivity.MyLocation = null;
	}

	@Test
	public void getParamsAndPostFormReachTheApiWithTheAppsHeaders() {
		GetAllStationService rock = complete(new GetAllStationService("1", null));
		ApiStandIn.Call get = api.lastCall("station/getall");
		assertEquals("GET", get.method);
		assertEquals("1", get.params.get("gid"));
		assertEquals("20", get.params.get("distance"));
		assertEquals("device-1", get.header("X-DEVICE-ID"));
		assertEquals(IRServices.getAppKey(), get.header("X-APPKEY"));
		assertNull(get.header("X-AUTHKEY"));
		assertEquals(200, rock.getResponce().getHttpCode());
		assertEquals(4, rock.getStationList().size());

		// logIn stores an issued key through IRServices.setAuthKey, so from here on requests carry
		// it as X-AUTHKEY; station/addfav answers 401 without a known key.
		String key = logIn("ann");
		AddStationFavService fav = complete(new AddStationFavService("3"));
		ApiStandIn.Call post = api.lastCall("station/addfav");
		assertEquals("POST", post.method);
		assertTrue(post.header("Content-Type").startsWith("application/x-www-form-urlencoded"));
		assertEquals("3", post.params.get("sid"));
		assertEquals(key, post.header("X-AUTHKEY"));
		assertEquals(200, fav.getResponce().getHttpCode());
		// Reads the API's own record, so this proves the POST changed server state, not just that
		// it got a 200.
		assertEquals(List.of("3"), api.favourites("ann"));
	}

	@Test
	public void aRefusalComesBackWithItsStatusAndTheApisMessage() {
		api.addUser("ann", "ann@mail.example", "secret1");
		LoginService wrong = complete(new LoginService("ann", "wrong"));
		assertEquals(401, wrong.getResponce().getHttpCode());
		assertEquals("Invalid user name or password.", wrong.getData().getMessage());
		assertFalse(LoginService.IsSuccess);

		RegisterUserService taken = complete(new RegisterUserService("ann", "other@mail.example", "pw"));
		assertEquals(409, taken.getResponce().getHttpCode());
		assertEquals("The user name ann is already taken.", taken.getData().getMessage());

		// A bare Request has none of the headers the service would add, so this call is expected
		// to reach the API without X-APPKEY.
		GetAllGenereService noAppKey = new GetAllGenereService(context());
		Request bare = new Request();
		bare.setUrl("https://api.example/index.php/api/genre/getall");
		bare.setRequestType(Request.RequestType.GET);
		noAppKey.setRequest(bare);
		assertEquals(403, complete(noAppKey).getResponce().getHttpCode());

		complete(new LoginService("ann", "secret1"));
		// authKeys maps key to user name, so this checks that the key the app kept after a
		// successful login is one the API issued for ann.
		assertEquals("ann", api.authKeys().get(IRServices.getAuthKey()));
	}

	@Test
	public void theSecondPageOfAListComesFromShowNextPage() {
		logIn("ann");
		GetAllStationService all = complete(new GetAllStationService(null, null));
		List<String> first = ids(all.getStationList());
		assertEquals(20, first.size());
		nextPage(all);
		assertEquals("2", api.lastCall("station/getall").params.get("page_count"));
		List<String> second = ids(all.getStationList());
		// The second page holds what is left after 20, so the catalogue must have between 21 and
		// 40 stations; with 27 it is 7. Above 40 the second page would be a full 20.
		assertEquals(api.catalog("stations").length() - 20, second.size());
		assertTrue(Collections.disjoint(first, second));
	}

	@Test
	public void anUnreachableApiGivesNetDisconnected() throws Exception {
		offline();
		GetAllGenereService genres = complete(new GetAllGenereService(context()));
		// NetDisconnectedResponse is a private static of Response; reflection lets the test check
		// that the exact shared instance is returned.
		Field disconnected = Response.class.getDeclaredField("NetDisconnectedResponse");
		disconnected.setAccessible(true);
		assertSame(disconnected.get(null), genres.getResponce());
		assertEquals("Internet disconnected.", genres.getData().getMessage());
		assertEquals("Internet disconnected.", complete(new LoginService("ann", "secret1")).getData().getMessage());
		assertEquals("Internet disconnected.", complete(new AddStationFavService("3")).getData().getMessage());
	}

	@Test
	public void aFailedRequestKeepsNoAnswerOfAnEarlierOne() throws Exception {
		assertFalse(complete(new GetAllDealsService("1")).getDealList().isEmpty());
		assertFalse(complete(new GetAllEventService("1", "1")).getEventList().isEmpty());
		assertFalse(complete(new GetAllContestService("1", null)).getContestList().isEmpty());
		assertNotNull(complete(new GetAdsService("ADV_HOME")).getAd());
		assertNotNull(complete(new DealDetailService("1")).getDealDetail());
		// New instances are used after this point, so any non-null result below would have to come
		// from state shared between instances.
		offline();
		assertNull(complete(new GetAllDealsService("2")).getDealList());
		assertNull(complete(new GetAllEventService("2", "2")).getEventList());
		assertNull(complete(new GetAllContestService("2", null)).getContestList());
		assertNull(complete(new GetAdsService("ADV_STATIONLIST")).getAd());
		assertNull(complete(new DealDetailService("2")).getDealDetail());
	}

	private static List<String> ids(List<Station> stations) {
		List<String> ids = new ArrayList<>();
		for (Station s : stations)
			ids.add(s.getStation_id());
		return ids;
	}
}
