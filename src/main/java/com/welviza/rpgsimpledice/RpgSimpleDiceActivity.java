/*
 * Hosts a two-tab pager whose first page rolls dice and whose second keeps a log of rolls, and
 * acts as the go-between for them. The tabletop page reports each roll and each error to this
 * activity through its listener interfaces. The activity forwards rolls to the history page and
 * shows errors as snackbars. The pager adapter records the tag of every fragment it instantiates,
 * so the activity can later look up the live history fragment by position. The options menu clears
 * the log, opens other screens, or sends the user to a store listing, falling back from the market
 * scheme to a browser link and finally to an error snackbar.
 */
package com.welviza.rpgsimpledice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welviza.rpgsimpledice.model.Roll;
import com.welviza.rpgsimpledice.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class RpgSimpleDiceActivity extends AppCompatActivity implements TabletopFragment.OnDiceRolledListener,
        TabletopFragment.OnErrorListener {

    /**
     * Pager page count; it must equal the number of positions that getItem and getPageTitle
     * handle, which are TABLETOP_FRAGMENT and HISTORY_FRAGMENT.
     */
    private static final int FRAGMENT_COUNT = 2;
    private static final int TABLETOP_FRAGMENT = 0;
    private static final int HISTORY_FRAGMENT = 1;

    /**
     * Anchor view for every snackbar this activity shows.
     */
    private LinearLayout linearLayout;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RpgSimpleDicePagerAdapter rpgSimpleDicePagerAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, RpgSimpleDiceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rpg_simple_dice);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
            actionBar.setSubtitle(R.string.instruction);
        }

        linearLayout = findViewById(R.id.rpg_simple_dice_linear_layout);

        tabLayout = findViewById(R.id.rpg_simple_dice_tab_layout);
        viewPager = findViewById(R.id.rpg_simple_dice_view_pager);

        // The adapter uses the support fragment manager both to create pages and, through
        // getFragment, to find them again by tag.
        rpgSimpleDicePagerAdapter = new RpgSimpleDicePagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(rpgSimpleDicePagerAdapter);

        // Tabs take their labels from getPageTitle and stay in step with swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_rpg_simple_dice, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the event; unknown ids go to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_clear_log:
                clearDiceHistory();
                return true;

            case R.id.menu_dice_bag:
                startActivity(new Intent(RpgSimpleDiceActivity.this, DiceBagActivity.class));
                return true;

            case R.id.menu_go_plus:
                goPlus();
                return true;

            case R.id.menu_rate_app:
                rateThisApp();
                return true;

            case R.id.menu_settings:
                startActivity(new Intent(RpgSimpleDiceActivity.this, SettingsActivity.class));
                return true;

            case R.id.menu_about:
                startActivity(new Intent(RpgSimpleDiceActivity.this, AboutActivity.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDiceRolled(Roll roll) {
        // getFragment returns null until the history page has been instantiated, and in that case
        // this roll is not added to any log.
        HistoryFragment historyFragment = (HistoryFragment) rpgSimpleDicePagerAdapter.getFragment(HISTORY_FRAGMENT);
        if (historyFragment != null) {
            historyFragment.addDiceRoll(roll);
        }
    }

    @Override
    public void onError(String errorMessage) {
        UiUtils.makeSnackbar(linearLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int errorResourceId) {
        UiUtils.makeSnackbar(linearLayout, errorResourceId, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The confirmation snackbar appears only when a history fragment was found and cleared.
     */
    private void clearDiceHistory() {
        HistoryFragment historyFragment = (HistoryFragment) rpgSimpleDicePagerAdapter.getFragment(HISTORY_FRAGMENT);
        if (historyFragment != null) {
            historyFragment.clearRolls();
            UiUtils.makeSnackbar(linearLayout, R.string.btn_clear_click, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void rateThisApp() {
        try {
            // If no installed app handles the market scheme, startActivity throws and the catch
            // retries with an http link to the web listing.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen off the back stack; NEW_DOCUMENT together with
            // MULTIPLE_TASK opens it in its own task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(goToMarket);

        } catch (Exception e) {
            try {
                String link = "http://play.google.com/store/apps/details?id=" + getPackageName();
                Intent goToMarketViaBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(goToMarketViaBrowser);

            } catch (Exception ex) {
                // Reached only when neither the market intent nor the web intent could be started.
                UiUtils.makeSnackbar(linearLayout, R.string.error_rate_this_app, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uses the same two-step fallback as rateThisApp, but targets the fixed package id below
     * instead of this app's own, and reuses the rate-app error text.
     */
    private void goPlus() {
        try {
            Uri uri = Uri.parse("market://details?id=br.com.ccpdev.rpgsimpledicev2");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(goToMarket);

        } catch (Exception e) {
            try {
                String link = "http://play.google.com/store/apps/details?id=br.com.ccpdev.rpgsimpledicev2";
                Intent goToMarketViaBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(goToMarketViaBrowser);

            } catch (Exception ex) {
                UiUtils.makeSnackbar(linearLayout, R.string.error_rate_this_app, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Serves the two pages and remembers each page's fragment tag by position, because
     * FragmentPagerAdapter assigns the tags itself.
     */
    private class RpgSimpleDicePagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager;
        private Context context;
        /**
         * Maps position to tag and is filled in instantiateItem, so it stays empty until the pager
         * first builds a page.
         */
        private Map<Integer, String> fragmentTags;

        private RpgSimpleDicePagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.fragmentTags = new HashMap<>();
            this.fragmentManager = fragmentManager;
            this.context = context;

        }

        @Override
        public Fragment getItem(int position) {
            // The base class calls this only when no fragment with this position's tag already
            // exists in the manager.
            switch (position) {
                case TABLETOP_FRAGMENT:
                    return TabletopFragment.newInstance();

                case HISTORY_FRAGMENT:
                    return HistoryFragment.newInstance();

                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns either an existing fragment found by tag or one just made by
            // getItem; recording the tag in both cases lets getFragment find restored fragments
            // too.
            Object object = super.instantiateItem(container, position);

            if (object instanceof Fragment) {
                Fragment fragment = (Fragment) object;
                String tag = fragment.getTag();
                fragmentTags.put(position, tag);
            }

            return object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case TABLETOP_FRAGMENT:
                    return context.getString(R.string.tabletop_tab_title);

                case HISTORY_FRAGMENT:
                    return context.getString(R.string.history_tab_title);

                default:
                    return null;
            }
        }

        /**
         * Returns null if the position was never instantiated; otherwise it asks the manager,
         * which can also return null.
         */
        private Fragment getFragment(int position) {
            String tag = fragmentTags.get(position);
            if (tag == null) {
                return null;
            } else {
                return fragmentManager.findFragmentByTag(tag);
            }
        }

        @Override
        public int getCount() {
            return FRAGMENT_COUNT;
        }
    }
}
