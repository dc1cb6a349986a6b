package com.braralin.intelligent_radio.common;

public class MediaHelper {
	// path of the audio last recorded or picked by AqGetAudio
	public static String ReturnedAudioPath = "";
}
