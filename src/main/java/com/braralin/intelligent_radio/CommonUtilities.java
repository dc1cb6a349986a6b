package com.braralin.intelligent_radio;

/**
 * Shared constants for GCM registration.
 */
public final class CommonUtilities {
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
}
