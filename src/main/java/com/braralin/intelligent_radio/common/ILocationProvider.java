/*
 * Callback through which IRLocationProvider hands each new location fix to its receiver.
 */
package com.braralin.intelligent_radio.common;

import android.location.Location;

public interface ILocationProvider {
	public void OnChangeLocation(Location location);
}
