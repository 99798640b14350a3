/*
 * Checks that a sort order chosen on the settings screen reaches the history rows, and that the
 * about screen shows the app name and version. The settings test uses the real preference list and
 * its choice dialog instead of writing the preference directly.
 */
package com.welviza.rpgsimpledice;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsAndAboutTest extends AppTestBase {

    @Test
    public void descendingChosenInSettingsOrdersTheHistoryValues() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListView preferences = fragment.getView().findViewById(android.R.id.list);
        // List item 0 is the sort preference, and the check below shows that dialog item 2 sorts
        // descending.
        preferences.performItemClick(preferences.getChildAt(0), 0, 0);
        // Each idle lets the pending work finish before the next step, first the dialog opening
        // and then the choice being saved.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        RpgSimpleDiceActivity main = Robolectric.buildActivity(RpgSimpleDiceActivity.class).setup().get();
        // The long press and the tap on grid position 6 together give a roll of 100 values, as the
        // length check requires.
        main.findViewById(R.id.roll_plus_image_button).performLongClick();
        ((RecyclerView) main.findViewById(R.id.die_recycler_view)).getChildAt(6).performClick();

        String[] values = rowText((RecyclerView) main.findViewById(R.id.history_recycler_view), 0, R.id.values).split(", ");
        assertEquals(100, values.length);
        // Each value is at least as large as the one after it, so the values are in descending
        // order.
        for (int i = 1; i < values.length; i++) {
            assertTrue(Integer.parseInt(values[i - 1]) >= Integer.parseInt(values[i]));
        }
    }

    @Test
    public void aboutNamesTheAppAndItsVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        ViewGroup screen = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.app_name), ((TextView) screen.getChildAt(0)).getText().toString());
        TextView version = about.findViewById(R.id.about_version_text_view);
        // The expected text holds for a versionName of 1.0 with the about_version wording.
        assertEquals("Version 1.0", version.getText().toString());
    }
}
