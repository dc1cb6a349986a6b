/*
 * STAND-IN for Intelligent Radio's server (the "API": api.example, api.service.example,
 * radio-api.example, paths /index.php/api/...), which cannot be had. A small in-process HTTP
 * server on com.sun.net.httpserver that keeps real state (accounts, auth keys, favourites,
 * dashboards, claimed deals, song requests, push identifiers, ad counts, bug reports) and
 * computes every answer from it and from the catalogue in seed.json beside it. Answers carry the
 * field names the app's content/ classes read; a refusal is a non-200 status with a body that
 * begins {"code": and carries the five keys ServiceData reads. Image URLs point back at it.
 * It uses org.json, so it runs where android-all is on the classpath (the Robolectric tests).
 */
package com.braralin.intelligent_radio.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ApiStandIn {

	/** One request as it reached the API: method, endpoint (e.g. "station/getall"), params, headers. */
	public static class Call {
		public final String method, endpoint;
		public final Map<String, String> params;
		public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

		Call(String method, String endpoint, Map<String, String> params) {
			this.method = method;
			this.endpoint = endpoint;
			this.params = params;
		}

		public String header(String name) {
			return headers.get(name);
		}

		public String toString() {
			return method + " " + endpoint + " " + params + " " + headers;
		}
	}

	/** An account and what the API keeps for it. */
	public static class User {
		public final String name, email, password;
		public final Set<String> favourites = new LinkedHashSet<>(), claimedDeals = new LinkedHashSet<>();
		public final String[] dashboard = { "-1", "-1", "-1", "-1", "-1", "-1" };

		User(String name, String email, String password) {
			this.name = name;
			this.email = email;
			this.password = password;
		}
	}

	static class Refusal extends Exception {
		final int status;

		Refusal(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	static final String PREFIX = "/index.php/api/";
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	private HttpServer server;
	private String base;
	private JSONObject seed;
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> keys = new LinkedHashMap<>();
	private final Map<String, String> pushIds = new LinkedHashMap<>();
	private final List<Map<String, String>> songRequests = new ArrayList<>();
	private final List<String> bugReports = new ArrayList<>(), passwordResets = new ArrayList<>();
	private final Map<String, Integer> adDisplays = new LinkedHashMap<>(), adClicks = new LinkedHashMap<>();
	private final List<Call> calls = new ArrayList<>();

	/** Starts on a free loopback port, loads the seed and points the app (api.host) at it. */
	public static ApiStandIn start() {
		try {
			ApiStandIn api = new ApiStandIn();
			api.reset();
			api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			api.server.createContext("/", api::handle);
			api.server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "api-stand-in");
				t.setDaemon(true);
				return t;
			}));
			api.server.start();
			api.base = "http://127.0.0.1:" + api.server.getAddress().getPort();
			System.setProperty("api.host", api.base);
			return api;
		} catch (Exception e) {
			throw new IllegalStateException("API stand-in did not start", e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	/** e.g. http://127.0.0.1:41234 */
	public String base() {
		return base;
	}

	/** Forgets all state and reloads the catalogue from seed.json. */
	public synchronized void reset() {
		try (InputStream in = ApiStandIn.class.getResourceAsStream("seed.json")) {
			seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("seed.json of the API stand-in not readable", e);
		}
		for (Map<?, ?> m : Arrays.asList(users, keys, pushIds, adDisplays, adClicks))
			m.clear();
		for (List<?> l : Arrays.asList(songRequests, bugReports, passwordResets, calls))
			l.clear();
	}

	// ---- what tests read (copies, taken under the lock) ----

	/** The live catalogue list: genres, cities, stations, events, contests, deals, ads (a test may add to it). */
	public synchronized JSONArray catalog(String name) {
		return seed.optJSONArray(name);
	}

	public synchronized Map<String, User> users() {
		return new LinkedHashMap<>(users);
	}

	public synchronized User user(String name) {
		return users.get(name);
	}

	/** auth key -> user name, for every key that works. */
	public synchronized Map<String, String> authKeys() {
		return new LinkedHashMap<>(keys);
	}

	public synchronized List<String> favourites(String user) {
		return new ArrayList<>(users.get(user).favourites);
	}

	public synchronized List<String> claimedDeals(String user) {
		return new ArrayList<>(users.get(user).claimedDeals);
	}

	/** The six dashboard gids of a user in slot order, "-1" for an empty slot. */
	public synchronized List<String> dashboard(String user) {
		return Arrays.asList(users.get(user).dashboard.clone());
	}

	/** Each with sid, song_name, artist_name, user ("" for a guest). */
	public synchronized List<Map<String, String>> songRequests() {
		return new ArrayList<>(songRequests);
	}

	/** device_guid -> push identifier. */
	public synchronized Map<String, String> pushIds() {
		return new LinkedHashMap<>(pushIds);
	}

	public synchronized int adDisplays(String adId) {
		return adDisplays.getOrDefault(adId, 0);
	}

	public synchronized int adClicks(String adId) {
		return adClicks.getOrDefault(adId, 0);
	}

	public synchronized List<String> bugReports() {
		return new ArrayList<>(bugReports);
	}

	/** User names a new password was mailed to. */
	public synchronized List<String> passwordResets() {
		return new ArrayList<>(passwordResets);
	}

	public synchronized List<Call> calls() {
		return new ArrayList<>(calls);
	}

	/** The last request to an endpoint such as "station/getall", or null. */
	public synchronized Call lastCall(String endpoint) {
		for (int i = calls.size() - 1; i >= 0; i--)
			if (calls.get(i).endpoint.equals(endpoint))
				return calls.get(i);
		return null;
	}

	// ---- what tests may do as the API's admin would ----

	public synchronized User addUser(String name, String email, String password) {
		User u = new User(name, email, password);
		users.put(name, u);
		return u;
	}

	/** Issues a new auth key for a known user, as appuser/login does. */
	public synchronized String issueKey(String user) {
		if (!users.containsKey(user))
			throw new IllegalArgumentException("no user " + user);
		String key = UUID.randomUUID().toString().replace("-", "");
		keys.put(key, user);
		return key;
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/") && path.endsWith(".png")) {
				type = "image/png";
				body = PNG;
			} else {
				Map<String, String> params = new LinkedHashMap<>();
				parse(ex.getRequestURI().getRawQuery(), params);
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
				Call call = new Call(ex.getRequestMethod(), path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path, params);
				ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k, v.get(0)));
				String text;
				synchronized (this) {
					calls.add(call);
					try {
						if (!path.startsWith(PREFIX))
							throw new Refusal(404, "Not found.");
						String appKey = call.header("X-APPKEY");
						if (appKey == null || appKey.isEmpty())
							throw new Refusal(403, "This application is not allowed to use the API.");
						text = answer(call.endpoint, params, call.header("X-AUTHKEY")).toString();
					} catch (Refusal r) {
						status = r.status;
						text = refusal(r.status, r.getMessage());
					} catch (NumberFormatException | org.json.JSONException e) {
						status = 400;
						text = refusal(400, "Bad request: " + e.getMessage());
					}
				}
				body = text.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = ("{\"code\":500,\"message\":\"" + e.getClass().getSimpleName()
					+ "\",\"isDisplayToUser\":\"false\",\"shouldRetry\":\"true\",\"retryAfterSeconds\":\"5\"}")
					.getBytes(StandardCharsets.UTF_8);
		}
		try (OutputStream out = ex.getResponseBody()) {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length);
			out.write(body);
		} catch (Exception ignored) {
		}
	}

	static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	static String refusal(int code, String message) {
		try {
			return new JSONObject().put("code", code).put("message", message).put("isDisplayToUser", "true")
					.put("shouldRetry", code >= 500 ? "true" : "false").put("retryAfterSeconds", "0").toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject ok(String message) throws Exception {
		return new JSONObject().put("success", true).put("message", message);
	}

	// ---- the endpoints ----

	private Object answer(String ep, Map<String, String> p, String authKey) throws Exception {
		User me = users.get(keys.get(authKey == null ? "" : authKey));
		switch (ep) {
		case "appuser/register": {
			String name = need(p, "user_name"), email = need(p, "email"), pw = need(p, "password");
			for (String n : users.keySet())
				if (n.equalsIgnoreCase(name))
					throw new Refusal(409, "The user name " + name + " is already taken.");
			addUser(name, email, pw);
			return ok("Your account has been created.").put("user_name", name);
		}
		case "appuser/login": {
			User u = users.get(need(p, "user_name"));
			if (u == null || !u.password.equals(need(p, "password")))
				throw new Refusal(401, "Invalid user name or password.");
			return new JSONObject().put("auth_key", issueKey(u.name)).put("user_name", u.name).put("email", u.email);
		}
		case "appuser/logout":
			login(me);
			keys.remove(authKey);
			return ok("You have been logged out.");
		case "appuser/forgotpassword": {
			String name = need(p, "user_name");
			User u = users.get(name);
			for (User x : users.values())
				if (u == null && x.email.equalsIgnoreCase(name))
					u = x;
			if (u == null)
				throw new Refusal(404, "No account with the user name " + name + ".");
			passwordResets.add(u.name);
			return ok("A new password has been sent to your e-mail address.");
		}
		case "appuser/enablenotifier":
			pushIds.put(need(p, "device_guid"), need(p, "push_identifier"));
			return ok("Notifications are on.");
		case "appuser/disablenotifier":
			pushIds.remove(need(p, "device_guid"));
			return ok("Notifications are off.");
		case "genre/getall":
			return page(list("genres"), p);
		case "city/search": {
			String s = need(p, "city_string").replace('+', ' ').trim().toLowerCase(Locale.US);
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject c : list("cities"))
				if ((c.getString("city_name") + ", " + c.getString("state_name")).toLowerCase(Locale.US).contains(s))
					out.add(c);
			return page(out, p);
		}
		case "station/getall":
			return page(select("stations", p, null), p);
		case "station/search":
			return page(select("stations", p, need(p, "station_string").replace('+', ' ').trim()), p);
		case "station/get":
			return station(stationOf(need(p, "sid")), at(p));
		case "station/getfavs": {
			List<JSONObject> out = new ArrayList<>();
			for (String sid : login(me).favourites)
				out.add(station(stationOf(sid), at(p)));
			return page(out, p);
		}
		case "station/addfav":
			login(me).favourites.add(stationOf(need(p, "sid")).getString("sid"));
			return ok("Station added to your favorites.");
		case "station/removefav":
			if (!login(me).favourites.remove(need(p, "sid")))
				throw new Refusal(404, "This station is not one of your favorites.");
			return ok("Station removed from your favorites.");
		case "event/getall": {
			List<JSONObject> out = select("events", p, null);
			out.sort(Comparator.comparing(e -> e.optString("event_date") + e.optString("event_time")));
			return page(out, p);
		}
		case "contest/getall":
			return page(select("contests", p, null), p);
		case "deal/getall":
			return page(select("deals", p, null), p);
		case "deal/get":
			return deal(find("deals", "did", need(p, "did"), "deal"));
		case "deal/claim": {
			User u = login(me);
			String did = deal(find("deals", "did", need(p, "deal_id"), "deal")).getString("did");
			if (!u.claimedDeals.add(did))
				throw new Refusal(409, "You have already used this deal.");
			return ok("Enjoy your deal!");
		}
		case "deal/getfavs": {
			List<JSONObject> out = new ArrayList<>();
			for (String did : login(me).claimedDeals)
				out.add(deal(find("deals", "did", did, "deal")));
			return page(out, p);
		}
		case "dashboard/get": {
			JSONArray out = new JSONArray();
			for (String gid : login(me).dashboard)
				out.put(gid.equals("-1") ? new JSONObject().put("genre", "").put("gid", "-1")
						: find("genres", "gid", gid, "genre"));
			return out;
		}
		case "dashboard/save": {
			User u = login(me);
			String[] gids = need(p, "genre").split(",", -1);
			if (gids.length != 6)
				throw new Refusal(400, "A dashboard has six slots.");
			boolean empty = true;
			for (int i = 0; i < 6; i++) {
				gids[i] = gids[i].trim().isEmpty() ? "-1" : gids[i].trim();
				if (!gids[i].equals("-1"))
					find("genres", "gid", gids[i], "genre");
				empty &= gids[i].equals("-1");
			}
			if (empty)
				throw new Refusal(400, "Please choose at least one genre for your dashboard.");
			System.arraycopy(gids, 0, u.dashboard, 0, 6);
			return ok("Your dashboard has been saved.");
		}
		case "songrequest/submit": {
			String sid = stationOf(need(p, "sid")).getString("sid");
			String song = p.getOrDefault("song_name", ""), artist = p.getOrDefault("artist_name", "");
			if (song.isEmpty() && artist.isEmpty())
				throw new Refusal(400, "Please enter a song or an artist.");
			Map<String, String> r = new LinkedHashMap<>();
			r.put("sid", sid);
			r.put("song_name", song);
			r.put("artist_name", artist);
			r.put("user", me == null ? "" : me.name);
			songRequests.add(r);
			return ok("Your request has been sent to the station.");
		}
		case "common/getads": {
			String pg = need(p, "page");
			JSONObject best = null;
			// an ad of this page (else one for every page), the one shown least so far
			for (String want : new String[] { pg, "*" }) {
				for (JSONObject ad : list("ads"))
					if (Arrays.asList(ad.getString("pages").split(",")).contains(want)
							&& (best == null || adDisplays(ad.getString("id")) < adDisplays(best.getString("id"))))
						best = ad;
				if (best != null)
					break;
			}
			if (best == null)
				throw new Refusal(404, "No advertisement for this page.");
			return new JSONObject().put("id", best.getString("id"))
					.put("image", base + "/img/ad-" + best.getString("id") + ".png")
					.put("click_url", best.getString("click_url"));
		}
		case "metrics/trcAdDisplay":
		case "metrics/trcAdClick": {
			String id = find("ads", "id", need(p, "ad_id"), "advertisement").getString("id");
			Map<String, Integer> counts = ep.endsWith("Display") ? adDisplays : adClicks;
			counts.merge(id, 1, Integer::sum);
			return ok("Counted.").put("count", counts.get(id));
		}
		case "common/bugReport":
			bugReports.add(need(p, "data"));
			return ok("Thank you for the report.");
		default:
			throw new Refusal(404, "Unknown API call " + ep + ".");
		}
	}

	// ---- helpers over the catalogue ----

	static String need(Map<String, String> p, String name) throws Refusal {
		String v = p.get(name);
		if (v == null || v.trim().isEmpty())
			throw new Refusal(400, "Missing " + name + ".");
		return v;
	}

	static User login(User me) throws Refusal {
		if (me == null)
			throw new Refusal(401, "Please log in to continue.");
		return me;
	}

	private List<JSONObject> list(String name) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = seed.getJSONArray(name);
		for (int i = 0; i < a.length(); i++)
			out.add(a.getJSONObject(i));
		return out;
	}

	private JSONObject find(String list, String key, String value, String what) throws Exception {
		for (JSONObject o : list(list))
			if (o.getString(key).equals(value))
				return o;
		throw new Refusal(404, "No " + what + " " + value + ".");
	}

	private JSONObject stationOf(String sid) throws Exception {
		return find("stations", "sid", sid, "station");
	}

	/** The caller's position, or null when it has none (the app sends lat=0, lon=0 then). */
	static double[] at(Map<String, String> p) {
		try {
			double lat = Double.parseDouble(p.get("lat")), lon = Double.parseDouble(p.get("lon"));
			return lat == 0 && lon == 0 ? null : new double[] { lat, lon };
		} catch (Exception e) {
			return null;
		}
	}

	static double miles(JSONObject st, double[] at) throws Exception {
		double p1 = Math.toRadians(at[0]), p2 = Math.toRadians(st.getDouble("lat"));
		double dl = Math.toRadians(st.getDouble("lon") - at[1]);
		double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
		return 2 * 3958.8 * Math.asin(Math.sqrt(h));
	}

	/**
	 * Items of a list (stations, or events/contests/deals by their station) that match the
	 * params sid, gid, city_id, the name search, and distance (miles from lat/lon, when the
	 * caller has a position); dated items only while current; nearest first when positioned.
	 */
	private List<JSONObject> select(String list, Map<String, String> p, String search) throws Exception {
		double[] at = at(p);
		String max = p.get("distance");
		List<JSONObject> out = new ArrayList<>();
		Map<JSONObject, Double> dist = new LinkedHashMap<>();
		for (JSONObject it : list(list)) {
			JSONObject st = stationOf(it.getString("sid"));
			if (!same(p, "sid", st) || !same(p, "gid", st) || !same(p, "city_id", st))
				continue;
			if (search != null && !st.getString("name").toLowerCase(Locale.US).contains(search.toLowerCase(Locale.US)))
				continue;
			double d = at == null ? 0 : miles(st, at);
			if (at != null && max != null && !max.isEmpty() && d > Double.parseDouble(max))
				continue;
			JSONObject o = list.equals("stations") ? station(st, at) : list.equals("events") ? event(it)
					: list.equals("contests") ? contest(it) : deal(it);
			if (o.has("end_date") && !o.getString("end_date").isEmpty() && LocalDate.parse(o.getString("end_date")).isBefore(LocalDate.now())
					|| o.has("event_date") && LocalDate.parse(o.getString("event_date")).isBefore(LocalDate.now()))
				continue;
			out.add(o);
			dist.put(o, d);
		}
		if (at != null)
			out.sort(Comparator.comparing(dist::get));
		return out;
	}

	static boolean same(Map<String, String> p, String key, JSONObject st) {
		String v = p.get(key);
		return v == null || v.isEmpty() || v.equals(st.optString(key));
	}

	private JSONObject station(JSONObject st, double[] at) throws Exception {
		JSONObject o = new JSONObject(st.toString());
		JSONObject city = find("cities", "city_id", st.getString("city_id"), "city");
		o.put("city", city.getString("city_name")).put("state_name", city.getString("state_name"));
		o.put("genre", find("genres", "gid", st.getString("gid"), "genre").getString("genre"));
		o.put("logo", base + "/img/station-" + st.getString("sid") + ".png");
		o.put("distance", at == null ? "" : String.format(Locale.US, "%.1f", miles(st, at)));
		return o;
	}

	private JSONObject event(JSONObject e) throws Exception {
		JSONObject o = new JSONObject(e.toString());
		o.put("event_date", LocalDate.now().plusDays(((Number) o.remove("day")).intValue()).toString());
		o.put("station", stationOf(e.getString("sid")).getString("name"));
		return o.put("logo", base + "/img/event-" + e.getString("eid") + ".png");
	}

	private JSONObject contest(JSONObject c) throws Exception {
		JSONObject o = dated(c);
		return o.put("logo", base + "/img/contest-" + c.getString("cid") + ".png");
	}

	private JSONObject deal(JSONObject d) throws Exception {
		JSONObject o = dated(d);
		return o.put("deal_image", base + "/img/deal-" + d.getString("did") + ".png");
	}

	/** Copy with the seed's day offsets "start"/"end" turned into start_date/end_date (yyyy-MM-dd). */
	private static JSONObject dated(JSONObject item) throws Exception {
		JSONObject o = new JSONObject(item.toString());
		LocalDate today = LocalDate.now();
		o.put("start_date", today.plusDays(((Number) o.remove("start")).intValue()).toString());
		o.put("end_date", today.plusDays(((Number) o.remove("end")).intValue()).toString());
		return o;
	}

	/** page_count (from 1) and page_size (20 unless asked) of a list. */
	static JSONArray page(List<JSONObject> all, Map<String, String> p) {
		int count = Integer.parseInt(p.getOrDefault("page_count", "1")), size = Integer.parseInt(p.getOrDefault("page_size", "20"));
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, (count - 1) * size); i < Math.min(all.size(), count * size); i++)
			out.put(all.get(i));
		return out;
	}
}
