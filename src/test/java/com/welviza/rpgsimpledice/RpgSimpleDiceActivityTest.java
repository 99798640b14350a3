/*
 * Checks the launch path and the main screen's menu. The splash hands over to
 * RpgSimpleDiceActivity and finishes, and the main screen shows both tabs with both pages laid
 * out. Each store menu item opens its store link. When no app handles that link, the item falls
 * back to the web link, and when nothing handles either one, it shows a snackbar.
 */
package com.welviza.rpgsimpledice;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RpgSimpleDiceActivityTest extends AppTestBase {

    @Test
    public void splashStartsTheMainScreenAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Robolectric records started activities instead of launching them, so the intent can be
        // read back here.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(RpgSimpleDiceActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenShowsTheSubtitleAndBothTabPages() {
        RpgSimpleDiceActivity activity = Robolectric.buildActivity(RpgSimpleDiceActivity.class).setup().get();

        assertEquals(activity.getString(R.string.instruction), activity.getSupportActionBar().getSubtitle());
        TabLayout tabs = activity.findViewById(R.id.rpg_simple_dice_tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.tabletop_tab_title), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.history_tab_title), tabs.getTabAt(1).getText());
        // Both pages are attached at the same time, and each one has been laid out, not just
        // created.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            assertTrue(page.getView().isLaidOut());
        }
    }

    @Test
    public void rateThisAppAndGoPlusOpenTheirMarketListings() {
        RpgSimpleDiceActivity activity = Robolectric.buildActivity(RpgSimpleDiceActivity.class).setup().get();

        // Until checkActivities is turned on, Robolectric records each intent whether or not
        // anything could handle it, so both store intents come back.
        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clickMenuItem(R.id.menu_go_plus);
        Intent plus = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.welviza.rpgsimpledice", rate.getDataString());
        assertEquals(Intent.ACTION_VIEW, plus.getAction());
        assertEquals("market://details?id=br.com.ccpdev.rpgsimpledicev2", plus.getDataString());
    }

    @Test
    public void storeLinksFallBackToTheWebThenToASnackbar() {
        RpgSimpleDiceActivity activity = Robolectric.buildActivity(RpgSimpleDiceActivity.class).setup().get();
        // From here on a start fails unless some activity resolves the intent, and neither link
        // has a handler yet.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        // Neither the store link nor the web link resolves, so nothing starts and the error
        // snackbar shows instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.error_rate_this_app), snackbarText(activity));

        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.welviza.rpgsimpledice"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A browser is registered only for the web form of the link, so the second attempt
        // succeeds through the fallback while the store form still fails.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
