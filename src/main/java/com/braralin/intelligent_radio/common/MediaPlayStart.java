/*
 * Callback that PlayStationService runs once a stream is prepared and started.
 */
package com.braralin.intelligent_radio.common;

public interface MediaPlayStart {
	public void onComplete();
}
