// Stand-in for the StartApp ad SDK (an outside ad service, not rebuilt here): initialises nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	/**
	 * Empty here, unlike StartApp, which sets up its SDK.
	 */
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
