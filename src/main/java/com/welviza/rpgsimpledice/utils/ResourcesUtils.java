/*
 * Returns the width of the current configuration's screen in dp; UiUtils uses it to size the dice
 * grid.
 */
package com.welviza.rpgsimpledice.utils;

import android.content.Context;

public class ResourcesUtils {

	private ResourcesUtils() {}

	public static int getScreenWidthDp(Context context) {
		return context.getResources().getConfiguration().screenWidthDp;
	}

}
