/*
 * Static holder for the currently chosen one of four share channels.
 */
package com.braralin.intelligent_radio.common;

public class ShareType {
	public enum SHARE_TYPE {
		FACEBOOK, TWITTER, MESSAGE, EMAIL
	}

	public static SHARE_TYPE shareType;
}
