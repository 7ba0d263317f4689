// Stand-in for the StartApp ad SDK (an outside ad service, not rebuilt here): shows no ad.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	/**
	 * Shows nothing, unlike StartApp, which displays an ad.
	 */
	public static void showAd(Context context) {
	}
}
