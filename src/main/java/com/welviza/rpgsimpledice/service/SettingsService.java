/*
 * Reads the chosen roll-result sort order from the default shared preferences. Both the key and
 * the fallback value come from string resources. The three constants name the expected stored
 * values, but the method returns the stored string as it is, without matching it against them.
 */
package com.welviza.rpgsimpledice.service;

import android.content.Context;
import android.preference.PreferenceManager;

import com.welviza.rpgsimpledice.R;

public class SettingsService {


	// ----- Roll result sort values
	public static final String ROLL_RESULT_SORT_NATURAL = "NATURAL";
	public static final String ROLL_RESULT_SORT_ASCENDING = "ASCENDING";
	public static final String ROLL_RESULT_SORT_DESCENDING = "DESCENDING";


	// ----- Methods
	public static String getRollResultSort(Context context) {
		String rollResultSortKey = context.getString(R.string.roll_result_sort_key);
		String rollResultSortDefaultValue = context.getString(R.string.roll_result_sort_default_value);
		// Using the application context ties the lookup to the app-wide default preferences file,
		// whichever context the caller passes.
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(rollResultSortKey, rollResultSortDefaultValue);
	}
}
