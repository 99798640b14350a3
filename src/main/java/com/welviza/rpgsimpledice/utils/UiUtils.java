/*
 * Creates snackbars tinted with the primary color and works out how many dice fit side by side
 * across the screen. Both snackbar overloads make the same call except for the message type.
 */
package com.welviza.rpgsimpledice.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.View;

import com.welviza.rpgsimpledice.R;

public class UiUtils {


	private UiUtils() {
	}

	public static Snackbar makeSnackbar(View view, int resId, int duration) {
		Snackbar snackbar = Snackbar.make(view, resId, duration);
		snackbar.getView().setBackgroundResource(R.color.primaryColor);
		return snackbar;
	}

	public static Snackbar makeSnackbar(View view, String text, int duration) {
		Snackbar snackbar = Snackbar.make(view, text, duration);
		snackbar.getView().setBackgroundResource(R.color.primaryColor);
		return snackbar;
	}

	public static int calculateNumOfColumnsForDieRecyclerView(final Context context) {
		try {
			Resources resources = context.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();

			// Dice layout parameters
			int screenWidthDp = ResourcesUtils.getScreenWidthDp(context);
			// getDimension returns pixels, so dividing by density converts the value to dp, the
			// same unit as screenWidthDp.
			float dieWidthDp = resources.getDimension(R.dimen.die_width) / dm.density;
			float dieVPaddingDp = resources.getDimension(R.dimen.die_container_vertical_padding) / dm.density;
			// Padding is counted on both sides of a die. For example, a die of 80dp with 8dp
			// padding takes 96dp.
			float dieTotalWidthDp = dieWidthDp + dieVPaddingDp + dieVPaddingDp;

			// Calculation
			return (int) (screenWidthDp / dieTotalWidthDp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If any exception is caught during the calculation, it falls back to a fixed 3 columns.
		return 3;
	}

}
