/*
 * Keeps the app's per-device state in one private SharedPreferences file named by SHARED_NAME. It
 * holds the signed-in user's name, email and server auth key, six dashboard pin slots holding
 * genre JSON with a parallel set of temp slots, the genre list, a comma-separated list of saved
 * station ids, and push and filter settings. Every method opens the same file and either reads a
 * key with a fallback or writes through an editor and commit, so each sees the others' changes at
 * once. The temp pin slots let the dashboard be copied out, edited and copied back or cleared as a
 * set, and GetSavedGenereString folds the six live slots into one id list.
 */
package com.braralin.intelligent_radio.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.braralin.intelligent_radio.GarrinixApp;
import com.braralin.intelligent_radio.common.IRConstant;
import com.braralin.intelligent_radio.content.Dashboard;

import org.json.JSONObject;

public class IRServices {

	/**
	 * Name of the single preferences file used by every method here; changing it leaves everything
	 * already stored under the old name unread.
	 */
	public static final String SHARED_NAME = "USERCREDENTIAL";
	public static final String Shared_Username = "USERNAME";
	public static final String Shared_Password = "PASSWORD";
	public static final String Shared_Email = "EMAIL";
	/**
	 * Key for the server auth key; the length of the stored value decides IsLogin.
	 */
	public static final String Shared_AuthKey = "auth_key";
	/**
	 * Live dashboard pin keys; each slot holds one genre as JSON text, read by
	 * GetSavedGenereString in order PIN1 to PIN6.
	 */
	public static final String Shared_Pin1 = "PIN1";
	public static final String Shared_Pin2 = "PIN2";
	public static final String Shared_Pin3 = "PIN3";
	public static final String Shared_Pin4 = "PIN4";
	public static final String Shared_Pin5 = "PIN5";
	public static final String Shared_Pin6 = "PIN6";
    /**
     * Boolean key for the push setting; an absent key reads as false.
     */
    public static final String IS_PUSH = "IsPush";
/**
 * Scratch copies of the six pin keys; SaveDashboardToTemp and SaveTempToDashboard copy between
 * these and the live keys slot by slot.
 */
public static final String Shared_Pin1Temp = "PIN1Temp";
	public static final String Shared_Pin2Temp = "PIN2Temp";
	public static final String Shared_Pin3Temp = "PIN3Temp";
	public static final String Shared_Pin4Temp = "PIN4Temp";
	public static final String Shared_Pin5Temp = "PIN5Temp";
	public static final String Shared_Pin6Temp = "PIN6Temp";
	/**
	 * Key for the genre list JSON, read back by getGeneres.
	 */
	public static final String Shared_Genre = "GenreList";
	/**
	 * Reads the device id held in IRConstant; nothing is stored in preferences for it.
	 */
	public static String getDeviceId() {
		return IRConstant.DeviceId;
	}

	public static String getAppKey() {
		return "YOUR_APP_KEY";
	}

	/**
	 * A stored key counts as a login only when it is longer than five characters: an empty or
	 * cleared key (length 0) gives false, and so would a short value such as "abc".
	 */
	public static boolean IsLogin() {
		return getAuthKey().length() > 5;
	}

	/**
	 * Uses the application context from GarrinixApp, so it needs no caller context; returns "" if
	 * no key was ever stored.
	 */
	public static String getAuthKey() {
		SharedPreferences shared = GarrinixApp.getContext()
				.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		return shared.getString(Shared_AuthKey, "");
	}

	/**
	 * Called from LoginService after a successful login; commit writes synchronously before
	 * returning, so IsLogin sees the new key at once.
	 */
	public static void setAuthKey(String auth_key) {
		SharedPreferences shared = GarrinixApp.getContext()
				.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_AuthKey, auth_key);
		editor.commit();
	}

	/**
	 * Falls back to "", which is also what it returns after SaveUserData removes the key or
	 * LogOutUser blanks it.
	 */
	public static String getMemberPassword(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Password, "");
	}

	public static String getMemberUserName(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Username, "");
	}

	public static String getMemberEmail(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Email, "");
	}

	/**
	 * Overwrites name and email together in one commit; the Password argument is not read.
	 */
	public static void SaveUserData(Context context, String Username,
			String Password, String Email) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Username, Username);
		editor.putString(Shared_Email, Email);
		// the password is not kept on the device: the auth key stands for the login
		editor.remove(Shared_Password);
		editor.commit();
	}
	
	/**
	 * Same as the three-argument form but leaves the stored email as it was.
	 */
	public static void SaveUserData(Context context, String Username,
			String Password) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Username, Username);
		// the password is not kept on the device: the auth key stands for the login
		editor.remove(Shared_Password);
		editor.commit();
	}

	/**
	 * Blanks each credential rather than removing it; since the readers fall back to "", a blank
	 * and a missing key look alike, and the empty auth key makes IsLogin false. Dashboard pins,
	 * stations, push and filter settings are left in place.
	 */
	public static void LogOutUser(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Username, "");
		editor.putString(Shared_Email, "");
		editor.putString(Shared_Password, "");
		editor.putString(Shared_AuthKey, "");
		editor.commit();
	}

	// All pin for dashboard
	public static void savePin1Data(Context context, String genereJson) {
		// Each savePinNData overwrites one live slot with the given JSON text unchecked; a
		// malformed string shows up only later, when GetSavedGenereString drops that slot.
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin1, genereJson);
		editor.commit();
	}

	public static void savePin2Data(Context context, String genereJson) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin2, genereJson);
		editor.commit();
	}

	public static void savePin3Data(Context context, String genereJson) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin3, genereJson);
		editor.commit();
	}

	public static void savePin4Data(Context context, String genereJson) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin4, genereJson);
		editor.commit();
	}

	public static void savePin5Data(Context context, String genereJson) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin5, genereJson);
		editor.commit();
	}

	public static void savePin6Data(Context context, String genereJson) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin6, genereJson);
		editor.commit();
	}

	/**
	 * Each getPinNData returns the slot's raw JSON text, or "" when the slot was never set or has
	 * been cleared.
	 */
	public static String getPin1Data(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Pin1, "");
	}

	public static String getPin2Data(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Pin2, "");
	}

	public static String getPin3Data(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Pin3, "");
	}

	public static String getPin4Data(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Pin4, "");
	}

	public static String getPin5Data(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Pin5, "");
	}

	public static String getPin6Data(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Pin6, "");
	}
	/**
	 * Accumulator for GetSavedGenereString: that method resets it and appendGenreId appends to it,
	 * so calling appendGenreId on its own adds to whatever the last build left.
	 */
	private static String result = "";
	/**
	 * Builds a comma-separated list of genre ids from the six live pin slots, in order PIN1 to
	 * PIN6, with one entry for each slot that parses.
	 */
	public static String GetSavedGenereString(Context context){
		result = "";
		JSONObject obj = null;
		try {
			// Placeholder genre with gid "-1", used for empty slots so that each such slot is
			// still passed to appendGenreId rather than skipped.
			obj = new JSONObject();
			obj.put("genre", "");
			obj.put("gid", "-1");
		} catch (Exception e) {
		}
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		// An empty slot, whether never set or blanked by ClearDashboard, is replaced by the
		// placeholder; the same test repeats for each of the six slots below.
		if (shared
				.getString(Shared_Pin1, "").contentEquals("")) {
			appendGenreId(obj.toString());
		} else {
			appendGenreId(shared
					.getString(Shared_Pin1, obj.toString()));
		}
		if (shared
				.getString(Shared_Pin2, "").contentEquals("")) {
			appendGenreId(obj.toString());
		} else {
			appendGenreId(shared
					.getString(Shared_Pin2, obj.toString()));
		}
		if (shared
				.getString(Shared_Pin3, "").contentEquals("")) {
			appendGenreId(obj.toString());
		} else {
			appendGenreId(shared
					.getString(Shared_Pin3, obj.toString()));
		}
		if (shared
				.getString(Shared_Pin4, "").contentEquals("")) {
			appendGenreId(obj.toString());
		} else {
			appendGenreId(shared
					.getString(Shared_Pin4, obj.toString()));
		}
		if (shared
				.getString(Shared_Pin5, "").contentEquals("")) {
			appendGenreId(obj.toString());
		} else {
			appendGenreId(shared
					.getString(Shared_Pin5, obj.toString()));
		}
		if (shared
				.getString(Shared_Pin6, "").contentEquals("")) {
			appendGenreId(obj.toString());
		} else {
			appendGenreId(shared
					.getString(Shared_Pin6, obj.toString()));
		}
		// Example: if all six slots parse and give ids a to f, the result is "a,b,c,d,e,f"; a slot
		// whose text fails to parse is dropped, so five good slots give five ids with no empty
		// entry between commas.
		return result;
	}

	/**
	 * Parses one slot's JSON into a Dashboard and appends its genre id to result, adding a comma
	 * only when result is already non-empty; any exception leaves result unchanged.
	 */
	public static void appendGenreId(String genereJson) {
		try {
			Dashboard dash = new Dashboard(new JSONObject(genereJson));
			String genreId = dash.getGenreId();
			// An empty id while result is still empty keeps it empty, so the next id is added
			// without a leading comma.
			if(result.contentEquals(""))
				result = genreId;
			else
				result = result + "," + genreId;
		} catch (Exception e) {
		}
	}

	/**
	 * Stored as a boolean; IsPushActive reads false until this has been called with true.
	 */
	public static void SetPush(Context context,boolean IsPush){
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean(IS_PUSH, IsPush);
		editor.commit();
	}

	public static boolean IsPushActive(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getBoolean(IS_PUSH, false);
	}
	
	/**
	 * Blanks the six temp slots in one commit and leaves the live pins untouched.
	 */
	public static void ClearDashboardTemp(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin1Temp, "");
		editor.putString(Shared_Pin2Temp, "");
		editor.putString(Shared_Pin3Temp, "");
		editor.putString(Shared_Pin4Temp, "");
		editor.putString(Shared_Pin5Temp, "");
		editor.putString(Shared_Pin6Temp, "");
		editor.commit();
	}
	
	/**
	 * Blanks the six live slots; after this GetSavedGenereString feeds the placeholder genre for
	 * each of them.
	 */
	public static void ClearDashboard(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin1, "");
		editor.putString(Shared_Pin2, "");
		editor.putString(Shared_Pin3, "");
		editor.putString(Shared_Pin4, "");
		editor.putString(Shared_Pin5, "");
		editor.putString(Shared_Pin6, "");
		editor.commit();
	}
	
	/**
	 * Copies each temp slot over its live slot; a temp slot never written copies as "" and so
	 * blanks that live slot.
	 */
	public static void SaveTempToDashboard(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		// Reads come from the stored values, not the pending editor, so all six copies use the
		// temp values as they stood before this commit.
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin1, shared.getString(Shared_Pin1Temp, ""));
		editor.putString(Shared_Pin2, shared.getString(Shared_Pin2Temp, ""));
		editor.putString(Shared_Pin3, shared.getString(Shared_Pin3Temp, ""));
		editor.putString(Shared_Pin4, shared.getString(Shared_Pin4Temp, ""));
		editor.putString(Shared_Pin5, shared.getString(Shared_Pin5Temp, ""));
		editor.putString(Shared_Pin6, shared.getString(Shared_Pin6Temp, ""));
		editor.commit();
	}
	
	/**
	 * Snapshots the six live slots into the temp slots, after which the savePinNDataTemp setters
	 * can change the copy without touching the live dashboard.
	 */
	public static void SaveDashboardToTemp(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin1Temp, shared.getString(Shared_Pin1, ""));
		editor.putString(Shared_Pin2Temp, shared.getString(Shared_Pin2, ""));
		editor.putString(Shared_Pin3Temp, shared.getString(Shared_Pin3, ""));
		editor.putString(Shared_Pin4Temp, shared.getString(Shared_Pin4, ""));
		editor.putString(Shared_Pin5Temp, shared.getString(Shared_Pin5, ""));
		editor.putString(Shared_Pin6Temp, shared.getString(Shared_Pin6, ""));
		editor.commit();
	}
	
	/**
	 * Each savePinNDataTemp writes one temp slot only; the live slot changes only when
	 * SaveTempToDashboard runs.
	 */
	public static void savePin1DataTemp(Context context, String genereJson) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin1Temp, genereJson);
		editor.commit();
	}

	public static void savePin2DataTemp(Context context, String genereJson) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin2Temp, genereJson);
		editor.commit();
	}

	public static void savePin3DataTemp(Context context, String genereJson) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin3Temp, genereJson);
		editor.commit();
	}

	public static void savePin4DataTemp(Context context, String genereJson) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin4Temp, genereJson);
		editor.commit();
	}

	public static void savePin5DataTemp(Context context, String genereJson) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin5Temp, genereJson);
		editor.commit();
	}

	public static void savePin6DataTemp(Context context, String genereJson) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Pin6Temp, genereJson);
		editor.commit();
	}

	/**
	 * Each getPinNDataTemp returns "" for an empty or never-set temp slot.
	 */
	public static String getPin1DataTemp(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Pin1Temp, "");
	}

	public static String getPin2DataTemp(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Pin2Temp, "");
	}

	public static String getPin3DataTemp(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Pin3Temp, "");
	}

	public static String getPin4DataTemp(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Pin4Temp, "");
	}

	public static String getPin5DataTemp(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Pin5Temp, "");
	}

	public static String getPin6DataTemp(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Pin6Temp, "");
	}
	
	/**
	 * Unlike the other readers this falls back to null, so a caller can tell a genre list that was
	 * never saved from one saved as empty text.
	 */
	public static String getGeneres(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		return shared.getString(Shared_Genre, null);
	}
	
	public static void saveGenere(Context context,String generejson) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(Shared_Genre, generejson);
		editor.commit();
	}
	
	// Add station id to the saved user stations
		public static boolean saveUserStations(Context ctx, String StationId) {
			// Appends a station id to the comma-separated list under AllUserStories unless an
			// exact, case-sensitive match is already there, and returns true only when it wrote.
			boolean added = false;
			String existing = GetAllUserStationIds(ctx);
			// Splitting an empty list yields one empty element, so an empty StationId counts as
			// already present and returns false.
			String[] allIds = existing.split(",");
			for (String rest_id : allIds) {
				if (rest_id.equals(StationId))
					return added;
			}
			SharedPreferences settings = ctx.getSharedPreferences(SHARED_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// Example: stored "12,40" plus "7" becomes "12,40,7"; stored "" plus "7" becomes "7"
			// with no leading comma.
			if (existing.length() == 0)
				existing = StationId;
			else
				existing = existing + "," + StationId;
			editor.putString("AllUserStories", existing);
			editor.commit();
			added = true;
			return added;
		}

		// Remove Station

		public static boolean removeUserStation(Context ctx, String StationId) {
			// Rebuilds the list without every entry equal to StationId ignoring case, and returns
			// true even when nothing matched.
			String existing = GetAllUserStationIds(ctx);
			String finalIds = "";
			String[] allIds = existing.split(",");
			for (String id : allIds) {
				if (!StationId.equalsIgnoreCase(id)) {
					// Example: "12,40,12" minus "12" gives "40"; an empty stored list splits to
					// one empty entry, which is kept, so the list stays "".
					if (finalIds.length() == 0)
						finalIds = id;
					else
						finalIds = finalIds + "," + id;
				}
			}
			SharedPreferences settings = ctx.getSharedPreferences(SHARED_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("AllUserStories", finalIds);
			editor.commit();
			return true;
		}

		// return all saved station ids, comma separated

		public static String GetAllUserStationIds(Context ctx) {
			SharedPreferences shared = ctx.getSharedPreferences(SHARED_NAME,
					Context.MODE_PRIVATE);
			// The AllUserStories key is the one every station method here reads and writes;
			// returns "" when nothing was saved.
			return shared.getString("AllUserStories", "");
		}

		// check whether a station id is saved

		public static boolean IsAddedinUserStations(Context ctx, String StationId) {
			boolean found = false;
			// The match is exact and case-sensitive, unlike in removeUserStation.
			String[] allIds = GetAllUserStationIds(ctx).split(",");

			for (String rest_id : allIds) {
				if (rest_id.equals(StationId)) {
					found = true;
					break;
				}
			}
			return found;

		}

		// clear all saved station ids
		public static void ClearAllUserStationinCache(Context ctx) {
			// Blanks the list instead of removing the key; readers see "" either way.
			SharedPreferences settings = ctx.getSharedPreferences(SHARED_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("AllUserStories", "");
			editor.commit();
		}
  
	  /**
	   * The IS_FILTER flag is raised by setFilter and lowered by clearFilter, and defaults to
	   * false.
	   */
	  public static boolean isFilterActive(Context ctx){
		  return ctx.getSharedPreferences(SHARED_NAME,
					Context.MODE_PRIVATE).getBoolean("IS_FILTER", false);
	  }
	  
	  /**
	   * Saves both JSON strings and raises the flag in one commit, so the flag and the strings
	   * change together.
	   */
	  public static void setFilter(Context ctx,String cityJson,String stationJson){
		  SharedPreferences settings = ctx.getSharedPreferences(SHARED_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("CITY_JSON", cityJson);
			editor.putString("STATION_JSON", stationJson);
			editor.putBoolean("IS_FILTER", true);
			editor.commit();
	  }
	  public static void clearFilter(Context ctx){
		  SharedPreferences settings = ctx.getSharedPreferences(SHARED_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// Putting null removes the key in SharedPreferences, so getFilterCity and
			// getFilterStation return their null fallback afterwards.
			editor.putString("CITY_JSON", null);
			editor.putString("STATION_JSON", null);
			editor.putBoolean("IS_FILTER", false);
			editor.commit();
	  }
	  /**
	   * Returns null when no filter was ever set or after clearFilter.
	   */
	  public static String getFilterCity(Context ctx){
		  return ctx.getSharedPreferences(SHARED_NAME,
					Context.MODE_PRIVATE).getString("CITY_JSON", null);
	  }
	  public static String getFilterStation(Context ctx){
		  return ctx.getSharedPreferences(SHARED_NAME,
					Context.MODE_PRIVATE).getString("STATION_JSON", null);
	  }
}
