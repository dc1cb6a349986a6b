/*
 * Process-wide mutable values and fixed texts shared across screens and the play service.
 */
package com.braralin.intelligent_radio.common;

public class IRConstant {
	public static String DeviceId = "";
	public static final String deviceType = "android";
	/**
	 * URL of the stream in play; PlayStationService clears it to empty when a stream fails.
	 */
	public static String RunningStream = "";

	public static boolean IsSettingChange = false;
	/**
	 * Set by WelcomeActivity once account creation finishes, before the walkthrough begin screen
	 * opens.
	 */
	public static boolean IsFromWalkThrough = false;
	public static boolean IsNowRegister = false;

	public static final String POSTADCLICKURL = "https://api.service.example/index.php/api/metrics/trcAdClick";

	public static final String locationOffMessage = "Your current location will not be used. Search a city to see its stations.";
	public static final String EventslocationOffMessage = "Your current location will not be used. Search a city, and a station if you like, to see its events.";
	public static final String ContestslocationOffMessage = "Your current location will not be used. Search a city, and a station if you like, to see its contests.";
	public static final String locationOffCloseMessage = "Please select a city from the search results, or use your current location.";
}
